/*
 * AsyncTask that loads the ad list for AdsView. onPreExecute sends message 1 to show the
 * placeholder. doInBackground fetches the list URL for the current user. onPostExecute parses the
 * JSON on the main thread, stores isGzdx, adList and isShown on the view, and sends message 2 with
 * the list so AdsHandler builds the pages.
 */
package com.ixranor.music.app.widget;

import android.os.AsyncTask;
import android.os.Message;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.url.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdsLoadTask extends AsyncTask {
    final AdsView adsView;

	AdsLoadTask(AdsView adsview){
		super();
		adsView =adsview;
	}
	
     protected final void onPreExecute(){
        adsView.handler.obtainMessage(1).sendToTarget();
        super.onPreExecute();
    }
    
     protected final Object doInBackground(Object objs[])
    {
        // The execute arguments are ignored.
        return MusicApi.fetchRaw(ApiUrls.adsListUrl(1, AppData.userId));
    }
    
     protected final void onPostExecute(Object obj)
    {
        ApiResult apiresult = (ApiResult)obj;
        List list = new ArrayList();
        // Only a 200 result is parsed; any other result leaves the view's fields and pages
        // unchanged.
        if(apiresult!=null&&apiresult.getCode() == 200){
        	JSONObject jsonobject;
        	try
                {
                    jsonobject = new JSONObject(apiresult.getMessage());
                    // Each missing key throws JSONException, which is caught here. Fields set
                    // before the failure stay set: if only "isShow" is missing, adList is updated
                    // and message 2 is sent, but isShown keeps its old value.
                    JSONArray jsonarray = jsonobject.getJSONArray("lists");
                    adsView.isGzdx = jsonobject.getBoolean("isgzdx");
                    List list1 = JsonParser.parseArray(jsonarray);
                    adsView.adList = list1;
                    Message message = adsView.handler.obtainMessage(2, list1);
                    message.sendToTarget();
                    adsView.isShown = jsonobject.getBoolean("isShow");
                }
                catch(JSONException jsonexception) {
                	jsonexception.printStackTrace();
                }
            }else if(apiresult != null && apiresult.getCode() != 1000){
            	apiresult.getCode();
            }
      }
       
}
