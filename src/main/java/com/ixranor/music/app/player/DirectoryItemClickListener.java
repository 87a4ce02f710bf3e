/*
 * Moves the directory browser into the clicked subdirectory, using the click position as an index
 * into subDirectories, so that array must be in the same order as the adapter's rows.
 */
package com.ixranor.music.app.player;

import android.view.View;
import android.widget.AdapterView;

final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
	final ScanDirectoryActivity activity;
	public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
		 	activity.rootDir = activity.subDirectories[i];
            // Saves the adapter's selection before the listing is rebuilt, so checked paths carry
            // over to the new directory.
            activity.selectedPaths = activity.directoryAdapter.getSelectedPaths();
            ScanDirectoryActivity.showDirectory(activity, activity.rootDir);
            activity.directoryAdapter.notifyDataSetChanged();
	}
	 DirectoryItemClickListener(ScanDirectoryActivity activity){
		this.activity = activity;
	}
}
