/*
 * Shows one bitmap from BitmapCache in a sized ImageView and closes on the close button or on a
 * Back press. onCreate sets up the window and layout, reads the "key" string extra, then calls
 * initViews before initEvents, because initEvents needs the button that initViews looks up. The
 * image view is sized and filled only when the key is non-empty and the cache returns a bitmap for
 * it; otherwise it keeps whatever the layout gives it.
 */
package com.ixranor.music.app.newcircle;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.music.R;
import com.ixranor.cache.BitmapCache;

/**
 * Full-screen viewer for a bitmap looked up in BitmapCache by the "key" extra. It closes on the
 * close button or on Back.
 */
public class ShowImageActivity extends ActivityGroup implements OnClickListener{
	private ImageButton closeImageButton;
	private ImageView showImageView;
	/**
	 * Screen size in pixels, filled in initViews and used for the 70% and 90% size limits.
	 */
	private DisplayMetrics dm;
	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private Matrix matrix = null;
	private Bitmap bitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_image);
		this.matrix = new Matrix();
		// Stays "" when the intent has no extras; Bundle.getString returns null if extras exist
		// but hold no "key".
		String bitmapKey = "";
		Intent intent = getIntent();	
		Bundle extras = intent.getExtras(); 
		if (extras != null) {
			bitmapKey = extras.getString("key");
		}
		this.initViews(bitmapKey);
		this.initEvents();
	}
	
	private void initViews(String bitmapKey) {
		closeImageButton = (ImageButton) this.findViewById(R.id.closeImageButton);
		showImageView = (ImageView) this.findViewById(R.id.showImageView);
		dm = new DisplayMetrics();
		// dm must be filled here, before the size branches below read widthPixels and
		// heightPixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (!StringUtil.isEmpty(bitmapKey)) {
			this.bitmap = BitmapCache.getInstance().getBitmap(bitmapKey);
			if (this.bitmap != null) {
				int imageWidth = 0;
				int imageHeight = 0;
				// 图片真实宽&高<120x200时宽放大到120；小于屏幕70%时按真实尺寸展示；否则按屏幕90%等比缩放
				if (this.bitmap.getWidth() < 120 && this.bitmap.getHeight() < 200) {
					imageWidth = 120;
					// Integer arithmetic keeps the aspect ratio, e.g. a 60x100 bitmap becomes 120
					// wide and 120*100/60 = 200 high.
					imageHeight = 120*this.bitmap.getHeight()/this.bitmap.getWidth();
				} else if (this.bitmap.getWidth() < dm.widthPixels*0.7
						&& this.bitmap.getHeight() < dm.heightPixels*0.7) {
					imageWidth = this.bitmap.getWidth();
					imageHeight = this.bitmap.getHeight();
				} else {
					// Example on a 1080x1920 screen with a 2000x1000 bitmap: width 972, height
					// 972*1000/2000 = 486, which is under 1728, so it is kept.
					imageWidth = (int)(dm.widthPixels*0.9);
					imageHeight = imageWidth*this.bitmap.getHeight()/this.bitmap.getWidth();
					if (imageHeight > dm.heightPixels*0.9) {
						// Example: a 1000x4000 bitmap gives 3888 > 1728, so height becomes 1728
						// and width 1728*1000/4000 = 432.
						imageHeight = (int)(dm.heightPixels*0.9);
						imageWidth = imageHeight*this.bitmap.getWidth()/this.bitmap.getHeight();
					}
				}
				
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth,imageHeight);
				showImageView.setLayoutParams(params);
				showImageView.setImageBitmap(this.bitmap);
			}
		}
	}
	
	/**
	 * 初始化事件
	 */
	protected void initEvents() {
		this.closeImageButton.setOnClickListener(this);
	}

	/**
	 * 监听点击
	 */
	public void onClick(View v) {
		if (v == closeImageButton) {
			this.finish();
		}
	}
	
	/**
	 * 按back键关闭
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consume;
        // Only the press (ACTION_DOWN) of Back finishes and is consumed; the later release and all
        // other keys go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                	this.finish();
                        consume = true;
                        break;
                default:
                	consume = super.dispatchKeyEvent(event);
                        break;
                }
        } else {
                consume = super.dispatchKeyEvent(event);
        }
        return consume;
	}
	
	/**
	 * 收回内存
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only drops the references; the bitmap is not recycled here and stays in BitmapCache.
		this.bitmap = null;
		this.matrix = null;
		this.dm = null;
	}
}
