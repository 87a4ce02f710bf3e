/*
 * A background task reads every row of the "dl_table" download table into DownloadItem objects.
 * Back on the UI thread, it rebuilds the download list. onPreExecute shows the loading view, and
 * onPostExecute hides it, empties scrollView and container, then adds one view per item with a
 * long-press delete handler. DeleteDownloadListener runs a new instance after each deletion, so
 * the list always reflects the table.
 */
package com.ixranor.music.app.me;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.ixranor.music.app.schoolarea.model.DownloadItem;

import java.util.ArrayList;
import java.util.Iterator;

final class DownloadListLoader extends AsyncTask {
	final DownloadManagerActivity activity;

	DownloadListLoader(DownloadManagerActivity downloadmanageractivity) {
		activity = downloadmanageractivity;
	}

	protected final Object doInBackground(Object aobj[]) {
		ArrayList arraylist = new ArrayList();
		SQLiteDatabase sqlitedatabase = activity.downloadHelper.getReadableDatabase();
		// Rows come back ordered by _id descending, so the row with the highest _id is shown
		// first.
		Cursor cursor = sqlitedatabase.query("dl_table", null, null, null, null,
				null, "_id DESC");
		// A null cursor or an empty table leaves the list empty, which onPostExecute renders as a
		// blank list.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String sourceid = cursor.getString(cursor
						.getColumnIndex("sourceid"));
				String sourceurl = cursor.getString(cursor
						.getColumnIndex("sourceurl"));
				String imgurl = cursor
						.getString(cursor.getColumnIndex("imgurl"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				double filesize = cursor.getDouble(cursor
						.getColumnIndex("filesize"));
				int state = cursor.getInt(cursor.getColumnIndex("state"));
				DownloadItem downloaditem = new DownloadItem(sourceid, name,
						imgurl, sourceurl, state);
				downloaditem.setFileSize(filesize);
				arraylist.add(downloaditem);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return arraylist;
	}

	protected final void onPostExecute(Object obj) {
		ArrayList arraylist = (ArrayList) obj;
		super.onPostExecute(arraylist);
		activity.loadingView.hide();
		activity.scrollView.loadFinished();
		// Both views are cleared before refilling so that repeated loads never stack duplicate
		// rows. When there are no items, nothing is re-added, and scrollView stays empty.
		activity.scrollView.removeAllViews();
		activity.container.removeAllViews();
		if (arraylist != null && arraylist.size() > 0) {
			for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
				DownloadItem downloaditem = (DownloadItem) iterator.next();
				// Height 0 with weight 1 lets scrollView take the remaining height of its parent.
				// This is only set when there is at least one item.
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1,
						0);
				layoutparams.weight = 1.0F;
				activity.scrollView.setLayoutParams(layoutparams);
				View itemView = activity.createItemView(downloaditem);
				itemView.setOnLongClickListener(
						new DownloadItemLongClickListener(this, downloaditem));
				activity.container.addView(itemView,
						new LinearLayout.LayoutParams(-1, -2));
			}

			// The filled container is attached to scrollView once, after all rows are added.
			activity.scrollView.addView(activity.container);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.loadingView.showLoading();
	}
}
