/*
 * Shows a QR code for the "jsonStr" string passed in the intent extras. onCreate reads the string
 * and finds the image view, then initViews encodes the text with ZXing into a BitMatrix and paints
 * the matrix into an ARGB bitmap. An empty string shows a toast instead. The back button finishes
 * the activity.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

import java.util.Hashtable;

public class GetQRCode extends BaseActivity implements View.OnClickListener {
	private ImageView QR_Img;
	private Button backBtn;
	private String content = "";
	
	@Override
	protected final void initViews() {
		backBtn = (Button) findViewById(R.id.imgbtn_goback_qrcode);

		try {
			if (!content.equals("")) {

				// The hints make the encoder write the text as UTF-8
				Hashtable hints = new Hashtable<Object, String>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				// A requested size of 0 by 0 makes ZXing return the matrix at its natural size.
				BitMatrix matrix = new MultiFormatWriter().encode(content,
						BarcodeFormat.QR_CODE, 0, 0, hints);
				int width = matrix.getWidth();
				int height = matrix.getHeight();

				// New int arrays are all 0, which is fully transparent in ARGB_8888, so only set
				// modules become opaque black.
				int pixels[] = new int[width * height];
				// Here x walks rows and y walks columns. matrix.get takes (column, row), and x *
				// width + y is the row-major pixel index.
				for (int x = 0; x < height; x++) {
					for (int y = 0; y < width; y++) {
						if (matrix.get(y, x)) {
							pixels[x * width + y] = 0xff000000;
						}
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				// A stride of width matches the row-major layout of pixels.
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				QR_Img.setImageBitmap(bitmap);
			} else {
				Toast.makeText(this, "Text can not be empty",
						Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected final void initData() {
		super.initData();
		backBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == backBtn) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_layout);
		// QR_Img must be found before initViews, which draws into it.
		QR_Img = (ImageView) findViewById(R.id.id_qrcode_img);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			content = bundle.getString("jsonStr");
		}

		initViews();
		initData();
	}
}
