/*
 * Background task that turns a picked or captured picture into a screen-sized stored copy through
 * CircleAddTopic, then shows it in the activity's preview. Given a bitmap it calls
 * compressAndSaveImage; given only a file name, decodeScaledImage. A progress dialog covers the
 * work from onPreExecute to onPostExecute.
 */
package com.ixranor.music.app.newcircle;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.ixranor.cache.BitmapCache;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class ImageProcessTask extends  AsyncTask {

    final CircleAddTopic topic;
    public ImageProcessTask(CircleAddTopic topic, Bitmap bitmap, String bookPhotoName){
    	super();
    	this.topic = topic;
    	this.bitmap = bitmap;
    	this.path = bookPhotoName;
    }

    ProgressDialog progressDialog = null;

	Bitmap bitmap;

	String path;

	protected final Object doInBackground(Object[] params) {
		if(bitmap!=null){
		   return topic.compressAndSaveImage(this.bitmap);
		}else{
		   return topic.decodeScaledImage(path);
		}
	}

	protected final void onPostExecute(Object data) {
		Bitmap b = (Bitmap)data;
		super.onPostExecute(b);
		// Returns early when the activity is gone, leaving its views untouched.
		if(UiHelper.isActivityGone(topic)){
    		return;
    	}
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			DialogUtils.dismissProgress(this.topic, this.progressDialog);
		}
		// Evicts any cached bitmap under the new imagePath so an older image cached under that
		// name is not reused.
		BitmapCache.getInstance().remove(topic.imagePath);
		this.topic.imageLayout.setVisibility(View.VISIBLE);
		this.topic.imagePreview.setBackgroundDrawable(new BitmapDrawable(b));
	}

	protected final void onPreExecute() {
	   super.onPreExecute();
	   this.progressDialog = DialogUtils.showProgress(this.topic, "", "正在处理图片...");
	}
}
