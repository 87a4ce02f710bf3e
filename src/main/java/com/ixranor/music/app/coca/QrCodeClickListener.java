/*
 * Click handler that opens GetQRCode with its text passed as the "jsonStr" extra, or shows a toast
 * when the text is empty.
 */
package com.ixranor.music.app.coca;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ixranor.music.app.memberrights.GetQRCode;

final class QrCodeClickListener implements OnClickListener {

	final CocaActivity activity;
	private final String text;
	
	QrCodeClickListener(CocaActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void onClick(View v) {
		// The text must not be null; only the empty string takes the toast branch.
		if(!text.equals("")) {
			Intent intent = new Intent(activity,GetQRCode.class);
			intent.putExtra("jsonStr", text);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "Text can not be empty", Toast.LENGTH_SHORT).show();
		}
	}
}
