/*
 * Handles a tap in the booked-choice dialog's list. It reads the "text" entry of the tapped row's
 * map, returns it as the "result" extra with result code 20, and closes the dialog.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 选择结果
 */
final class BookedItemClickListener implements AdapterView.OnItemClickListener {
	final BookedCustomDialog dialog;
	
	BookedItemClickListener(BookedCustomDialog bookedCustomDialog){
		this.dialog = bookedCustomDialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The cast assumes every dataList entry is a Map<String, String>.
		final Map<String, String> map = (Map<String, String>) dialog.dataList.get(position);
		intent.putExtra("result", map.get("text"));
		dialog.setResult(20, intent);
		dialog.finish();
	}
}
