/*
 * Shows a one-button alert built from the launching intent's extras and finishes at once when
 * there are no extras. The title falls back to a default string, and the message formats the
 * mingci and diff values into a string resource.
 */
package com.ixranor.music.app.coca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixranor.music.R;

public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String tip = bundle.getString("tip");
			// A missing key reads as 0 for mingci and 0.0 for diff, so the message still formats.
			Long mingci = bundle.getLong("mingci");
			Double diff = bundle.getDouble("diff");
			
			if (tip == null || tip.equals("")) {
				tip = this.getResources().getString(R.string.regret);
			}
			// mingci and diff fill the two format arguments of lenovo_passed in that order.
			String msg = this.getResources().getString(R.string.lenovo_passed, mingci, diff);
			String lable1 = this.getResources().getString(R.string.ok);
			String lable2 = "";
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(this); /* 定义对话框 */
			builder.setMessage(msg).setTitle(tip);
			builder.setPositiveButton(lable1, new DialogPositiveListener(this));

			if (lable2 != null && !lable2.equals("")) {
				builder.setNegativeButton(lable2, new DialogNegativeListener(this));
			}

			final AlertDialog ad = builder.create();
			ad.show();
		
		} else {
			DialogActivity.this.finish();
		}
	}

}
