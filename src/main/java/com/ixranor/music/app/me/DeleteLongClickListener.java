/*
 * Shows a one-item action dialog when a download row is long-pressed; picking the delete item goes
 * to DeleteConfirmListener2 with the row's position.
 */
package com.ixranor.music.app.me;

import android.app.AlertDialog;
import android.view.View;

final class DeleteLongClickListener implements View.OnLongClickListener {
	final DownloadManageAdapter adapterOwner;
	private final int position;

	DeleteLongClickListener(final DownloadManageAdapter adapter, final int pos) {
		adapterOwner = adapter;
		position = pos;
	}

	@Override
	public final boolean onLongClick(View v) {
		(new AlertDialog.Builder(adapterOwner.activity)).setTitle("请选择操作").setItems(
				new String[] { "删除" }, new DeleteConfirmListener2(this, position)).show();
		// Returning false reports the long press as not consumed.
		return false;
	}
}
