/*
 * Sends the prebuilt feedback URL on a background thread, then on the UI thread shows a toast
 * chosen by whether the parsed response code is 200. The feedback dialog is dismissed in either
 * case.
 */
package com.ixranor.music.app.me;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;

/**
 * 问题描述提交异步任务类
 */
final class SubmitDescriptionTask extends AsyncTask<String, Object, Object>
{
	final SubmitDescriptionListener owner;
	private final String data;
	private final DialogInterface dialog;

	SubmitDescriptionTask(SubmitDescriptionListener owner, String url, DialogInterface dialog)
	{
		this.owner = owner;
		this.data = url;
		this.dialog = dialog;
	}

	protected final Object doInBackground(String... params)
	{
		// The URL comes from the constructor; the execute arguments are not used.
		return MusicApi.getSongList(data);
	}

	protected final void onPostExecute(Object object)
	{
		SongListResult result = (SongListResult) object;
		super.onPostExecute(result);
		if (result.getCode() == 200)
		{
			Toast.makeText(owner.center, "", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(owner.center, "", Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
}
