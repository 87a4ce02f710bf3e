/*
 * A click anywhere on a scan list row flips that row's checkbox, which is looked up by id inside
 * the clicked row view.
 */
package com.ixranor.music.app.player;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.ixranor.music.R;

final class ScanItemToggleListener implements AdapterView.OnItemClickListener {
	final ScanMusicActivity activity;
	
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_scan_item);
		checkbox.setChecked(!checkbox.isChecked());
	}

	ScanItemToggleListener(ScanMusicActivity activity) {
		this.activity = activity;
	}
}
