/*
 * Shows the outcome of one egg smash as a small untitled dialog and returns a result to the
 * activity that started it. onCreate reads the product id, type, score, icon and rate from the
 * launching intent before initViews uses them to pick the title and the multiplier label, so that
 * order must hold. The confirm and close buttons both finish with RESULT_FIRST_USER. Only confirm
 * adds hitNext and the multiplier, so those extras are what differ between the two results.
 */
package com.ixranor.music.app.egg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Constant;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

public class EggDialog extends BaseActivity {
	
	private ImageButton ibtnCloseDialog;
	private TextView tvTitle;
	private ImageView ivIcon; 
	private Button btnSure;
	private Button btnCancle;
	private TextView tvEggRate;
	private String productId = null;
	//产品类型，流量为0，应用为1
	private int productType = 0;
	private String score = null;
	private String icon = null;
	//是否翻倍
	private int rate = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.egg_dialog);
		
		Intent intent = getIntent();
		if(intent != null){
			productId = intent.getStringExtra("productId");
			productType = intent.getIntExtra("productType", 0);
			score = intent.getStringExtra("score");
			icon = intent.getStringExtra("icon");
			// A missing rate arrives as 0, not the field's initial 1, and rate 0 moves the title
			// choice to the score == 0 test in initViews.
			rate = intent.getIntExtra("rate", 0);
		}
		
		initViews();
		initEvents();
	}

	@Override
	protected void initEvents() {
		btnCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EggDialog.this.finish();
			}
		});
		btnSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = EggDialog.this.getIntent();
				// The extras go onto the launching intent itself, which is sent back, so the
				// caller also gets every extra it passed in; the rate is sent as a string under
				// "muilti".
				intent.putExtra("hitNext", 1);
				intent.putExtra("muilti", String.valueOf(rate));
				EggDialog.this.setResult(Activity.RESULT_FIRST_USER, intent);
				EggDialog.this.finish();
			}
		});
		
		ibtnCloseDialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EggDialog.this.setResult(Activity.RESULT_FIRST_USER, EggDialog.this.getIntent());
				EggDialog.this.finish();
			}
		});
	}

	@Override
	protected void initViews() {
		ibtnCloseDialog = (ImageButton) findViewById(R.id.closeDialogButton);
		tvTitle = (TextView) findViewById(R.id.title);
		ivIcon = (ImageView) findViewById(R.id.icon);
		btnSure = (Button) findViewById(R.id.sure);
		btnCancle = (Button) findViewById(R.id.cancle);
		btnCancle.setVisibility(View.GONE);
		tvEggRate = (TextView) findViewById(R.id.egg_rate);
		
		Constant.loadIcon(ivIcon, icon, 0);
		// For product type 0 with rate above 0, a score up to 100 gets the blue regret title and
		// anything higher the red congratulation, so score "150" shows red. With rate 0, only a
		// score of exactly 0 is blue. Other product types always get red.
		if(productType == 0){
			if(rate > 0){
				if(StringUtil.toInt(score) <= 100){
					tvTitle.setText(Html.fromHtml("<font color=\"blue\">很遗憾您砸中了</font>"));
				}else{
					tvTitle.setText(Html.fromHtml("<font color=\"red\">恭喜您砸中了</font>"));
				}
			}else{
				if(StringUtil.toInt(score) == 0){
					tvTitle.setText(Html.fromHtml("<font color=\"blue\">很遗憾您砸中了</font>"));
				}else{
					tvTitle.setText(Html.fromHtml("<font color=\"red\">恭喜您砸中了</font>"));
				}
			}
		}else{
			tvTitle.setText(Html.fromHtml("<font color=\"red\">恭喜您砸中了</font>"));
		}
		// The multiplier label appears only when the smash was multiplied, so rate 3 shows "X 3".
		if(rate > 1){
			tvEggRate.setVisibility(View.VISIBLE);
			tvEggRate.setText("X "+rate);
		}else{
			tvEggRate.setVisibility(View.GONE);
		}
		
		btnCancle.setVisibility(View.GONE);
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallowing the back key's down event stops back from dismissing the dialog, so it is
        // left through its buttons.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	return true;
        }
        return super.dispatchKeyEvent(event);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		productId = null;
		score = null;
		icon =null;
	}

}
