/*
 * Builds a full-screen translucent dialog around the content view and stores it in the owner's
 * dialog field. It then shows the dialog, reports the entrance and starts the content view.
 */
package cn.domob.ads;

import android.app.Dialog;

import cn.domob.ui.DialogContentView;

final class DialogShowTask implements Runnable {
	final DialogContentView contentView;
	final VideoAdView owner;

	DialogShowTask(VideoAdView vav, DialogContentView dcv) {
		owner = vav;
		contentView = dcv;
	}

	public final void run() {
		owner.dialog = new Dialog(owner.context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		owner.dialog.setContentView(contentView);
		owner.dialog.show();
		// The dialog is made non-cancelable after show(). The dismiss listener receives this task
		// so it can reach the owner and the view.
		owner.dialog.setCancelable(false);
		owner.dialog.setOnDismissListener(new DialogDismissListener(this));
		owner.reportEntrance();
		contentView.show();
	}
}
