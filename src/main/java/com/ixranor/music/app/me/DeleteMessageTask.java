/*
 * Deletes rows of the local messageList table on a background thread while a progress dialog is
 * shown, then reports the outcome on the UI thread. The row count returned by
 * DatabaseProvider.delete decides the result: above zero gives a toast and a direct call to
 * activity.onResume(), and zero gives a different toast.
 */
package com.ixranor.music.app.me;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.database.MessageDao;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class DeleteMessageTask extends AsyncTask<String, Object, Object>{
	final MeSystemMsg activity;
	int messageId;
	private ProgressDialog dialog = null;
	public DeleteMessageTask(MeSystemMsg activity, int messageId)
	{
		this.activity = activity;
		this.messageId = messageId;
	}
	
	protected final Object doInBackground(String... params)
	{
		MessageDao dao = activity.msgStore;
		int id = this.messageId;
		// The id is passed as a bound argument, so messageId 7 becomes "_id=?" with {"7"}; the
		// count is 0 when no row matches.
		return (int) DatabaseProvider.getInstance().delete("messageList", "_id=?", new String[]{String.valueOf(id)});
	}

	protected final void onPostExecute(Object object)
	{
		Integer deleted = (Integer) object;
		super.onPostExecute(deleted);
		// Stops before touching dialogs or toasts once the activity is gone.
		if (UiHelper.isActivityGone(activity))
		{
			return;
		}

		if (dialog != null && dialog.isShowing())
		{
			DialogUtils.dismissDialog(activity, dialog);
		}
		if (deleted > 0)
		{
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
			activity.onResume();
		}
		else
		{
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		}
	}
	protected final void onPreExecute()
	{
		super.onPreExecute();
		dialog = ProgressDialog.show(activity, null, "");
	}
}
