/*
 * Reads every saved download task from the downloads table and shows them in the activity's list.
 * The rows become DownloadItem objects in a private list on the background thread. When the task
 * ends, that list replaces the contents of the activity's shared list, and the adapter redraws.
 */
package com.ixranor.music.app.me;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;

import com.ixranor.music.app.schoolarea.model.DownloadItem;

final class LoadDownloadsTask extends AsyncTask<Object, Object, Object> {
	final DownloadManageActivity activity;
	/**
	 * Filled only by doInBackground; an AsyncTask instance can execute only once, so this list
	 * starts empty on each load.
	 */
	private final ArrayList<DownloadItem> loaded = new ArrayList<DownloadItem>();

	LoadDownloadsTask(final DownloadManageActivity downloadmanageactivity) {
		activity = downloadmanageactivity;
	}

    @Override
    protected final Object doInBackground(Object[] objs) {
        // Rows are collected off the UI thread. The list is replaced and the adapter notified on
        // the UI thread after every row is read.
        SQLiteDatabase db = activity.downloadHelper.getReadableDatabase();
        // All columns and all rows are read, in the order the database returns them; a null or
        // empty cursor leaves the list empty, which still clears the shown list.
        Cursor cursor = db.query("dl_table", null, null, null, null, null,
                null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String sourceId = cursor.getString(cursor
                        .getColumnIndex("sourceid"));
                String url = cursor.getString(cursor
                        .getColumnIndex("sourceurl"));
                String imgUrl = cursor.getString(cursor
                        .getColumnIndex("imgurl"));
                String title = cursor.getString(cursor
                        .getColumnIndex("name"));
                double size = cursor.getDouble(cursor
                        .getColumnIndex("filesize"));
                int status = cursor.getInt(cursor
                        .getColumnIndex("state"));

                DownloadItem item = new DownloadItem(sourceId,
                        title, imgUrl, url, status);
                item.setFileSize(size);
                loaded.add(item);

            } while (cursor.moveToNext());

        }
        if (cursor != null) {
            cursor.close();
        }
        return null;

    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        activity.downloadList.clear();
        activity.downloadList.addAll(loaded);
        activity.adapter.notifyDataSetChanged();
    }
}
