/*
 * A dialog-style activity that shows a server-defined form node and posts it. initViews reads a
 * JsonMap "result" from the intent, takes its server_url, name and node_forms, and parses
 * node_forms into formFields, which CaptchaFormAdapter displays. fieldValues holds the entered
 * values by the same index. On submit, the code checks the values, fills hidden fields from app
 * state, builds a form body from the fields marked need, and posts it through
 * MusicApi.postFormParsed from onClick itself. On success, the node's client_url picks the next
 * step: send a message to OrderBusinessDetail's handler, open a URI, or show the server message
 * and close.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.orderbusiness.OrderBusinessDetail;
import com.ixranor.music.app.trafficbank.util.StringUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class MyCustomDialog extends BaseActivity  implements View.OnClickListener {
	private TextView nameView = null;
	private ListView formList = null;
	/**
	 * Read on submit by the same index as formFields; this class does not fill it.
	 */
	String[] fieldValues = null;
	ArrayList formFields  = new ArrayList();  
	private JsonMap nodeData = new JsonMap();
	private Button submitButton, cancelButton;
	private CaptchaFormAdapter formAdapter;
	private String serverUrl = null;
	String extraText = null;
	private String flowId = null;
	private String activityId = null;
	
	@Override
	protected final void initViews() {
		this.nameView = (TextView) findViewById(R.id.txt_name);
		
		this.formList = (ListView) findViewById(R.id.node_form_list);
		this.formList.setDivider(null);
		this.formList.setDividerHeight(0);
		this.submitButton = (Button) findViewById(2131231546);
		this.submitButton.setOnClickListener(this);
		this.cancelButton = (Button) findViewById(R.id.btn_cancel);
		this.cancelButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		String jsonStr=null;
		nodeData = (JsonMap) intent.getSerializableExtra("result");
		serverUrl = nodeData.getString("server_url");
		flowId = intent.getStringExtra("flow_id");
		activityId = intent.getStringExtra("activityId");
		nameView.setText(nodeData.getString("name"));
		// node_forms is a JSON array string; each element becomes one JsonMap in formFields.
		jsonStr=nodeData.getString("node_forms");
		formFields.addAll(JsonParser.parseArrayList(jsonStr));
		formAdapter = new CaptchaFormAdapter(this);
		this.formList.setAdapter(formAdapter);
		
		
	}
	
	@Override
	public final boolean isPhoneNumber(String phoneFormat) {
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(14[^4,\\D])|(18[0,1,5-9]))\\d{8}$");
		return pattern.matcher(phoneFormat).matches();
	}

	@Override
	public void onClick(View v) {
		if (v == this.submitButton) {
			// Every slot must be non-empty before anything else happens, including the slots that
			// are overwritten below from app state.
			for (int i=0; i < fieldValues.length; i++ ){
				if(StringUtils.isEmpty(fieldValues[i])){
					Toast.makeText(this, "请认真填写资料", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			StringBuffer formBuffer=new StringBuffer();
			// Only fields whose need flag is true are sent, each under its reg_code as the key.
			for (int i=0 ;i < formFields.size(); i++){
				String commitType = ((JsonMap)formFields.get(i)).getString("reg_code");
				if(((JsonMap)formFields.get(i)).getBoolean("need")){
					// An invisible phone field takes AppData.extraInfo and is then checked by the
					// phone pattern like a typed one.
					if(commitType.equals("phone") && !((JsonMap)formFields.get(i)).getBoolean("visible")){
						fieldValues[i] = AppData.extraInfo;
					}
					if(commitType.equals("phone") && !isPhoneNumber(fieldValues[i])){
						Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
						return;
					}
					if(commitType.equals("userId")){
						fieldValues[i] = AppData.userId;
					}
					if(commitType.equals("activityId")){
						fieldValues[i] = activityId;
					}
					if(commitType.equals("nodeId")){
						fieldValues[i] = nodeData.getString("id");
					}
					// The first pair has no separator and later pairs start with "&". For example,
					// phone then userId give "phone=13812345678&userId=42".
					if(StringUtils.isEmpty(formBuffer.toString())){
						formBuffer = formBuffer.append(commitType).append("=").append(fieldValues[i]);
					}else{
						formBuffer.append("&").append(commitType).append("=").append(fieldValues[i]);
					}
				}
			}
			// The host comes from a system property, falling back to a built-in default, and the
			// node's server_url is appended to it.
			String postUrl = System.getProperty("music.memberportal.host", "https://www.member-portal.example:9443/client") + serverUrl;
			System.out.println(postUrl + "?" + formBuffer.toString());
			ApiResult result = MusicApi.postFormParsed(postUrl, formBuffer.toString());
			// Any code other than 200 shows a connection-failure toast and keeps the dialog open.
			if(result.getCode() == 200){
				JsonMap resultData = result.getData();
				if(resultData.getBoolean("status")){
					// For an action-execute node with a usable next_node, the code sends message 1
					// with the flow id, the next node id and the activity id, then closes. Without
					// a next_node, nothing happens and the dialog stays open.
					if(StringUtils.isUsable(nodeData.getString("client_url")) && ("actoinexecute").equals(nodeData.getString("client_url"))){
						if(StringUtils.isUsable(nodeData.getString("next_node"))){
							Message msg = new Message();
							msg.what = 1;
							Bundle data = new Bundle();
							data.putString("flowId", flowId);
							data.putString("nodeId", nodeData.getString("next_node"));
							data.putString("activityId", activityId);
							msg.setData(data);
							if(OrderBusinessDetail.instance != null){
								OrderBusinessDetail.instance.handler.sendMessage(msg);
							}
							finish();
						}
					}else if(StringUtils.isUsable(nodeData.getString("client_url")) && nodeData.getString("client_url").startsWith("ty3g")) {
						Uri uri = Uri.parse(nodeData.getString("client_url"));
						startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
					} else if(StringUtils.isUsable(nodeData.getString("client_url")) && "callHtmlJs".equals(nodeData.getString("client_url"))){
						Message msg = new Message();
						msg.what = 2;
						Bundle data = new Bundle();
						// This local nodeData shadows the field and holds the parsed data object
						// from the response.
						JsonMap nodeData = JsonParser.parseObject(resultData.getString("data"));
						data.putString("tick_code", nodeData.getString("tick_code"));
						data.putString("tick_password", nodeData.getString("tick_password"));
						msg.setData(data);
						if(OrderBusinessDetail.instance != null){
							OrderBusinessDetail.instance.handler.sendMessage(msg);
						}
						finish();
					}else if(StringUtils.isEmpty(nodeData.getString("client_url"))){
						Toast.makeText(this, resultData.getString("msg"), Toast.LENGTH_LONG).show();
						finish();
					}
				}else{
					// When the status is false, the server message is shown and the dialog stays
					// open for another try.
					Toast.makeText(this, resultData.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "网络连接失败", Toast.LENGTH_LONG).show();
			}
		} else if (v == this.cancelButton) {
			finish();
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		initViews();
	}
}
