/*
 * Validates the feedback text in PersonalCenter and submits it only when its length is 10 to 500
 * characters inclusive; for example, 9 or 501 characters get a warning toast and nothing is sent.
 * A valid text is sent through SubmitDescriptionTask together with the dialog, so the task can
 * dismiss the dialog once the response arrives.
 */
package com.ixranor.music.app.me;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.music.api.url.ApiUrls;

final class SubmitDescriptionListener implements DialogInterface.OnClickListener
{
	final PersonalCenter center;

	SubmitDescriptionListener(PersonalCenter center)
	{
		this.center = center;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (center.feedbackInput.getText().length() < 10)
		{
			Toast.makeText(center, "描述不得少于10个字", Toast.LENGTH_SHORT).show();
		}
		else if (center.feedbackInput.getText().length() > 500)
		{
			Toast.makeText(center, "描述不得大于500个字", Toast.LENGTH_SHORT).show();
		}
		else
		{
			String url = ApiUrls.saveSuggestUrl(AppData.userId, center.feedbackInput.getText().toString());
			SubmitDescriptionTask task = new SubmitDescriptionTask(this, url, dialog);
			task.execute(new String[] { "" });
		}
	}
}
