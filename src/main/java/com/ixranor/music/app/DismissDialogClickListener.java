/*
 * Dialog button handler that only closes the dialog it is attached to; the stored activity
 * reference is never read in this class.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;

/**
 * download:退出弹出窗口
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final DownloadManageWebActivity	activity;

	DismissDialogClickListener(DownloadManageWebActivity paramDownloadManageWebActivity)
	{
		this.activity = paramDownloadManageWebActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}
