/*
 * Uploads the mobile byte total off the main thread and, on a 200 reply, zeroes row 1 so counting
 * restarts.
 */
package com.ixranor.music.traffic;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;

final class UploadTrafficTask extends AsyncTask {

	final UploadCheckRunnable outer;
	private final long bytes;

	UploadTrafficTask(UploadCheckRunnable runnable, long bytes) {
		super();
		this.outer = runnable;
		this.bytes = bytes;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Runs on a worker thread; the execute argument is ignored, and the user id and byte count
		// go into the URL.
		return MusicApi.fetchRaw(ApiUrls.uploadFlowUrl(AppData.userId, bytes));
	}

	@Override
	protected final void onPostExecute(Object result) {
		final ApiResult raw = (ApiResult) result;
		// A null result or any code but 200 leaves the stored total in place, so the next upload
		// includes it again along with newer bytes.
		if (raw == null)
			return;
		if (raw.getCode() == 200) {
			TrafficDatabaseHelper help = new TrafficDatabaseHelper(outer.service, "db_traffic", (byte) 0);
			SQLiteDatabase db = help.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("traffic", 0);
			db.update("traffic_account", values, "id=?", new String[] { 1 + "" });
			db.close();
			Log.e(outer.service.getPackageName(), "本次上传流量:" + bytes + "字节");
		}

	}

}
