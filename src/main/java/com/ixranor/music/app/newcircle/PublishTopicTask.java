/*
 * Background task that posts the topic text to the chosen circle through CircleAddTopic.postTopic
 * and reports the result. onPreExecute copies the text on the main thread and shows a progress
 * dialog. onPostExecute dismisses the dialog and, on HTTP 200, finishes the activity with
 * RESULT_OK and a changed flag in its intent; any other result shows a failure toast.
 */
package com.ixranor.music.app.newcircle;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.webview.DialogUtils;
import com.umeng.analytics.MobclickAgent;

final class PublishTopicTask extends AsyncTask{
   final CircleAddTopic topic;

   private ProgressDialog progressDialog = null;

   private String content;

   public PublishTopicTask(CircleAddTopic topic){
      super();
      this.topic = topic;
      MobclickAgent.onEvent(this.topic, "circle_add_topic");
   }

	protected final Object doInBackground(Object[] params) {
		// Stays 0 when no circle name is set, so no request is sent and the failure toast appears.
		Integer cod=0;
		if (topic.circleName!=null) {
			// The text and the current user's nickname go into the URL; only the picture travels
			// in the request body.
			String url = ApiUrls.addBroadcastUrl(topic.circleId,content,AppData.getCurrentUser().getString("nick_name"));
			 cod = topic.postTopic(url);
		}
       return cod;
	}

	protected final void onPostExecute(Object response) {
		Integer code = ((Integer) response);
		super.onPostExecute(code);
		DialogUtils.dismissProgress(this.topic, this.progressDialog);
		if ((code != null) && (code.intValue() == 200)) {
			Toast.makeText(this.topic, "发布成功！", 0).show();
			Intent intent = this.topic.getIntent();
			intent.putExtra("changed", true);
			this.topic.setResult(-1, intent);
			this.topic.finish();
		} else {
			Toast.makeText(this.topic, "发布失败！", 0).show();
		}
	}

	 @SuppressWarnings("static-access")
	protected final void onPreExecute() {
       super.onPreExecute();
       // Read here on the main thread, before doInBackground runs, so the background work never
       // touches the view.
       this.content = topic.getContentInput().getText().toString();
       this.progressDialog = DialogUtils.showProgress(this.topic, null,
			PromoConfig.waitTip);
	}
}
