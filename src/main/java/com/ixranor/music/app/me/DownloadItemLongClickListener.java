/*
 * Opens a dialog with a single "删除" option when a download row is long-pressed, and passes itself
 * and the row's item to DeleteDownloadListener.
 */
package com.ixranor.music.app.me;

import android.app.AlertDialog;
import android.view.View;

import com.ixranor.music.app.schoolarea.model.DownloadItem;

final class DownloadItemLongClickListener implements
		android.view.View.OnLongClickListener {
	final DownloadListLoader loader;
	private final DownloadItem item;

	DownloadItemLongClickListener(DownloadListLoader downloadlistloader,
			DownloadItem downloaditem) {
		loader = downloadlistloader;
		item = downloaditem;
	}

	public final boolean onLongClick(View view) {
		(new AlertDialog.Builder(loader.activity))
				.setTitle("请选择操作")
				.setItems(new String[] { "删除" },
						new DeleteDownloadListener(this, item)).show();
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
