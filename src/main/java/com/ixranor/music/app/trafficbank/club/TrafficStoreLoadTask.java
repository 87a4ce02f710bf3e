/*
 * Loads the traffic-club index for the current user and shows a membership line on
 * TrafficStore1Activity. On a 200 reply, doInBackground parses the JSON, sets the activity's
 * gzdxFlag, appends each flowTypeList entry to the activity's itemList and keeps the raw gprsType
 * text. onPostExecute releases the loading dialog. It then writes the error body, a non-member
 * message or a member line built from gprsType.
 */
package com.ixranor.music.app.trafficbank.club;

import android.os.AsyncTask;

import com.ixranor.http.NetConfig;
import com.ixranor.data.AppData;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.music.app.trafficbank.club.model.FlowType;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.util.JsonParser;
import com.ixranor.utils.ui.UiHelper;

import java.util.Iterator;
import java.util.List;

final class TrafficStoreLoadTask extends AsyncTask {

    final TrafficStore1Activity activity;
    private String errorMessage;
    private LoadingDialog progressDialog;
    /**
     * Set only when the reply parses, and read by onPostExecute.
     */
    String gprsType;

    TrafficStoreLoadTask(TrafficStore1Activity trafficStore1Activity) {
        super();
    	gprsType = "";
        this.activity = trafficStore1Activity;
    }

    @Override
    protected final Object doInBackground(Object p[]) {
    	// The host can be overridden with the system property music.trafficclub.host. The user id
    	// is appended without encoding.
    	HttpResponse2 httpresponse = NetConfig.queryTrafficBank(System.getProperty("music.trafficclub.host", "https://www.trafficclub.example:9443/client") + "/flowGift/flowGiftIndex.do?userId=" + AppData.userId);
        if (httpresponse.getStatusCode() != 200) {
            // Any non-200 status stores the body as the error text, which onPostExecute shows as
            // it is.
            errorMessage = httpresponse.getBody();
        } else {
            PropertyMap propertymap = JsonParser.parseObject(httpresponse.getBody());
            if (propertymap != null) {
                List list = JsonParser.parseArray(propertymap.get("flowTypeList"));
                // Boolean.parseBoolean gives true only for "true" in any case, so a missing or
                // other value makes the flag 0.
                boolean flag = Boolean.parseBoolean(propertymap.get("isgzdx"));
                activity.gzdxFlag = flag ? 1 : 0;
                PropertyMap propertymap1;
                FlowType flowtype;
                // Entries are appended to itemList, which is not cleared here.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); activity.itemList.add(flowtype)) {
                    propertymap1 = (PropertyMap) iterator.next();
                    // Each entry needs a numeric UNID; parseInt throws on a missing or non-numeric
                    // value.
                    flowtype = new FlowType(Integer.parseInt(propertymap1.get("UNID")), propertymap1.get("url"), propertymap1.get("name"));
                }
            	gprsType = propertymap.get("gprsType");

            }
        }
        // The activity's own list is returned, so onPostExecute gets that same object.
        return ((Object) (activity.itemList));
    }

    @Override
    protected final void onPostExecute(Object p) {
        super.onPostExecute((List) p);
        UiHelper.releasePlayer(progressDialog);
        if (errorMessage != null) {
            activity.countText.setText(errorMessage);
        } else if(gprsType == null || "".equals(gprsType)){
	        activity.countText.setText("很抱歉，你当前不是会员！");
        }else{
        	PropertyMap propertymap1 = JsonParser.parseObject(gprsType);
        	// A gprsType that does not parse to an object leaves the count text unchanged.
        	if(propertymap1 == null || "".equals(propertymap1)){
        		return;
        	}
        	int m_type = Integer.parseInt(propertymap1.get("m_type"));
        	int packet_type = Integer.parseInt(propertymap1.get("packet_type"));
        	String str = "";
        	// m_type 1 gives the traffic label and any other value the music label. The line then
        	// reads packet_type, the yuan unit and that label, so m_type 1 with packet_type 10
        	// gives a 10-yuan traffic member.
        	if(m_type == 1){
        		str = "流量";	
        	}else{
        		str = "音乐";
        	}
	        activity.countText.setText("您当前是"+packet_type + "元"+str+"会员");

        }
        	
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The loading dialog is shown over the parent activity and released in onPostExecute.
        progressDialog = UiHelper.createPlayer(activity.getParent());
    }
}
