/*
 * Runs a three-page flow-donation wizard: page 0 picks an amount, a duration and a recipient from
 * lists loaded by getFlowDonateIndexDataTask, page 1 lists the phone numbers that will receive it,
 * and page 2 confirms. setPageVisible switches pages and records the shown one in CURRENT_PAGE,
 * which the refresh button and back key read. next() validates the choice and either lists the
 * user's own number or opens FriendMain after setting personSize. submitDataTask sends the choice
 * and then stores the donated months in preferences. stopFlowDonateTask flips the server-side
 * donation status held in DONATE_STATUS and rewrites or clears those preferences.
 */
package com.ixranor.music.app.flowdonate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.http.ResBean;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.view.AdsLayout;
import com.ixranor.config.Constant;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.flowdonate.bean.FlowMonth;
import com.ixranor.music.app.flowdonate.bean.FlowValue;
import com.ixranor.music.app.friend.FriendMain;
import com.ixranor.music.app.me.MePersonalInfo;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowDonateActivity extends BaseActivity implements View.OnClickListener{
	private ImageView img_top;
	private Spinner spinner_flowdonatecount;
	private Spinner spinner_flowdonatetime;
	private Spinner spinner_flowdonatetarget;
	private TableRow tablerow_flowdonatecount;
	private EditText edittext_flowdonatecount;
	private Button btnchoose_next;
	private Button btnchoose_see;
	private Button btn_stopDonate;
	private Button btn_pre;
	private Button btnchooseperson_next;
	private Button btn_finish;
	private Button btnfinish_see;
	private ScrollView scrollview_donate;
	private ScrollView scrollview_chooseperson;
	private ScrollView scrollview_finish;
	private ListView listview_person;
	private ArrayAdapter<FlowValue> adapter_flowdonatecount;
	private ArrayAdapter<FlowMonth> adapter_flowdonatetime;
	private ArrayAdapter<String> adater_flowdonatetarger;
	private   AdsLayout adsLayout; 
	/**
	 * Static, so it is shared by every instance of this screen; it is read by the refresh handler
	 * and by dispatchKeyEvent.
	 */
	private static  int CURRENT_PAGE=0;
	private ArrayList<String> list_data;
	private ArrayAdapter<String> adapter;
	private ImageView iv_back;
	private ImageView iv_refresh ;
	private List<FlowValue> flowValueList=null;
	private List<FlowMonth> flowMonthList=null;
	private List<String> flowTargerList=null;
	/**
	 * True while the amount spinner is on the entry whose flow is "0". In that case getDonateFlow
	 * reads the typed amount instead of the spinner value.
	 */
	private static boolean FLOWDONATECOUNT_OTHERS=false;
	private FlowValue flowValue=null;
	private FlowMonth flowMonth=null;
	/**
	 * Set in onCreate and cleared in onDestroy only when it still points at this object, so a
	 * newer instance is not wiped by an older one finishing.
	 */
	public static FlowDonateActivity instance=null;
	private int Donate_Target=1;//0 给朋友捐赠，1自己
	/**
	 * Written by next() before FriendMain opens, as the amount divided by 150.
	 */
	public static     int personSize=0;
	
	/**
	 * Stays -1 until the index data supplies a status, which keeps the stop button hidden. A value
	 * of 0 shows a resume button and 1 shows a stop button.
	 */
	public  int DONATE_STATUS=-1;//捐赠状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flowdonate);
		instance=this;
		initViews();
		// Started after initViews because its onPostExecute calls initSpinnerValues, which needs
		// the spinners already looked up.
		new getFlowDonateIndexDataTask().execute((String[])null);
	}



	@Override
	protected void onDestroy() {
		if(instance==this){
			instance=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	
	
	@Override
	protected void initViews() {
		adsLayout   = (AdsLayout)findViewById(R.id.adsLayout);
		adsLayout.setShowPageControl(true);
		adsLayout.startAds(1);
		adsLayout.flipperTime(3000);
		img_top =(ImageView) findViewById(R.id.img_top);
		//动态调整IMG_top 高度
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.set1);
		int width=getWindowManager().getDefaultDisplay().getWidth();
		// Scales the header to full screen width while keeping the drawable's aspect ratio. For a
		// 1080-pixel-wide screen and a 720x240 bitmap, 1.0*1080*240/720 gives 360. The 1.0 makes
		// the arithmetic floating point.
		img_top.getLayoutParams().height=(int) (1.0*width*bitmap.getHeight()/bitmap.getWidth());
		
		// img_top must be assigned before this call because setPageVisible sets its background.
		// The call finds the three scroll views itself.
		setPageVisible(0);
		spinner_flowdonatecount =(Spinner)findViewById(R.id.spinner_flowdonatecount);
		spinner_flowdonatetime =(Spinner)findViewById(R.id.spinner_flowdonatetime);
		spinner_flowdonatetarget =(Spinner)findViewById(R.id.spinner_flowdonatetarget);
		edittext_flowdonatecount=(EditText)findViewById(R.id.edittext_flowdonatecount);
		tablerow_flowdonatecount =(TableRow)findViewById(R.id.tablerow_flowdonatecount);
		
		btnchoose_next=(Button)findViewById(R.id.btnchoose_next);
		btnchoose_next.setOnClickListener(this);
		btnchoose_see =(Button)findViewById(R.id.btnchoose_see);
		btnchoose_see.setOnClickListener(this);
		btn_stopDonate =(Button)findViewById(R.id.btn_stop_donate);
		btn_stopDonate.setOnClickListener(this);
		btn_pre=(Button)findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this); 
		btnchooseperson_next=(Button)findViewById(R.id.btnchooseperson_next);
		btnchooseperson_next.setOnClickListener(this);
		listview_person=(ListView)findViewById(R.id.ListView_person);
		btn_finish=(Button)findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
		btnfinish_see=(Button)findViewById(R.id.btnfinish_see);
		btnfinish_see.setOnClickListener(this);
		iv_back =(ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_refresh =(ImageView)findViewById(R.id.iv_refresh);
		iv_refresh.setOnClickListener(this);
		
	}

	/**
	 * Rebuilds all three spinner adapters each time index data arrives. The adapters wrap the list
	 * objects directly, so lists replaced by the load task need new adapters. The method ends with
	 * initDonateStatus so the stop button reflects the status parsed in the background.
	 */
	public void initSpinnerValues(){
		if(flowValueList==null){
			flowValueList=new ArrayList<FlowValue>();
		}
		adapter_flowdonatecount=new ArrayAdapter<FlowValue>(this,android.R.layout.simple_spinner_item, flowValueList);
		adapter_flowdonatecount.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_flowdonatecount.setAdapter(adapter_flowdonatecount);
		spinner_flowdonatecount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
		

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				flowValue=flowValueList.get(arg2);
				// A flow of "0" marks the "other amount" entry, which reveals the row holding the
				// amount EditText.
				if(flowValue.getFlow().equals("0")){
					FLOWDONATECOUNT_OTHERS=true;
					tablerow_flowdonatecount.setVisibility(View.VISIBLE);
				}else{
					FLOWDONATECOUNT_OTHERS=false;
					tablerow_flowdonatecount.setVisibility(View.GONE);
				}
				
			}

		

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			// Falls back to the first entry; flowValue otherwise keeps its previous selection.
			flowValue=	flowValueList.get(0);
			}

			
		});
		if(flowMonthList==null){
			flowMonthList=new ArrayList<FlowMonth>();
		}
		adapter_flowdonatetime=new ArrayAdapter<FlowMonth>(this,android.R.layout.simple_spinner_item,flowMonthList);
		adapter_flowdonatetime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_flowdonatetime.setAdapter(adapter_flowdonatetime);
		spinner_flowdonatetime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				  flowMonth=flowMonthList.get(arg2);
			}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		flowMonth=flowMonthList.get(0);
				
			}
			
		});
		
		// The targets are fixed, and their position is inverted into Donate_Target: position 0
		// ("self") becomes 1 and position 1 ("friend") becomes 0. That value is sent unchanged to
		// the server.
		flowTargerList=new ArrayList<String>();
		flowTargerList.add("自己");
		flowTargerList.add("朋友");
		adater_flowdonatetarger=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, flowTargerList);
		adater_flowdonatetarger.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_flowdonatetarget.setAdapter(adater_flowdonatetarger);
		spinner_flowdonatetarget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(arg2==0){//自己
					Donate_Target=1;
				}else{//朋友
					Donate_Target=0;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			Donate_Target=1;	
			}
		});
		
		this.initDonateStatus();
		
	}

	
	/**
	 * 初始化捐赠状态
	 * 
	 */
	public void initDonateStatus(){
		// The button text names the opposite action: a stopped donation (0) offers resume, and an
		// active one (1) offers stop.
		if(DONATE_STATUS==0){
			btn_stopDonate.setVisibility(View.VISIBLE);
			btn_stopDonate.setText("恢复捐赠");
		}else if(DONATE_STATUS==1){
			btn_stopDonate.setVisibility(View.VISIBLE);
			btn_stopDonate.setText("停止捐赠");
		}else{
			btn_stopDonate.setVisibility(View.GONE);
		}
	}
	

	@Override
	public void onClick(View v) {
		if(v.equals(btnchoose_next)){
			next();
		}
		else if(v.equals(btnchoose_see)||v.equals(btnfinish_see)){
			Intent intent=new Intent(this,DonateRecordActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else if(v.equals(btn_pre)){
			setPageVisible(0);
		}else if(v.equals(btnchooseperson_next)){
			// The submit task sends list_data, which setArrayListData filled before page 1
			// appeared.
			new submitDataTask().execute("");
		}else if(v.equals(this.iv_back)||v.equals(btn_finish)){
			finish();
		}else if(v.equals(iv_refresh)){
			// Refresh works only on page 0, because reloading rebuilds that page's spinners.
			if(CURRENT_PAGE==0)
			new getFlowDonateIndexDataTask().execute((String[])null);
		}else if(v.equals(this.btn_stopDonate)){
			// The task gets the status being requested, the opposite of the current one: 0 asks
			// for 1 and 1 asks for 0.
			if(DONATE_STATUS==0){
				new stopFlowDonateTask(1).execute("");
			}else if(DONATE_STATUS==1){
				new stopFlowDonateTask(0).execute("");
			}
		}
		
	}

	/**
	 * Both lists must be non-empty first, or only a "refresh" toast appears. A custom amount must
	 * parse and be divisible by 300: 900 passes, while 1000 leaves 100 and shows a toast. Empty or
	 * non-numeric text throws NumberFormatException, which the catch below turns into an
	 * input-error toast.
	 */
	public void next(){
		if(flowMonthList!=null&&flowMonthList.size()!=0&&flowValueList!=null&&flowValueList.size()!=0){
			try{
			if(FLOWDONATECOUNT_OTHERS){
				int count =	 Integer.parseInt(edittext_flowdonatecount.getText().toString());
				if(count%300!=0){
					Toast.makeText(this, "捐赠量必须为300的倍数", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Without the user's own number there is nothing to donate from or to. The dialog
			// offers the personal-info screen, and next() returns, so the user must press next
			// again afterwards.
			if(StringUtil.isEmpty(Constant.MSISDN)){
				new AlertDialog.Builder(this).setTitle("温馨提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您的手机为空，请您先完善个人信息中的手机号码！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(FlowDonateActivity.this,MePersonalInfo.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).create().show();
				return;
				
			}
			// For the self target, the only recipient is the user's own number, and
			// setArrayListData moves to page 1.
			if(this.Donate_Target==1){//直接给自己捐赠
			ArrayList<String> list=new ArrayList<String>();
			list.add(Constant.MSISDN);
			this.setArrayListData(list);
			
			}else{//跳转朋友界面，给多个朋友捐赠
				// Each friend slot takes 150 of the chosen amount, e.g. "600" gives 4 friends. The
				// "0" other-amount entry uses the typed amount instead.
				personSize=Integer.parseInt(getDonateFlow())/150;
				Intent intent=new Intent(this,FriendMain.class); 
				intent.putExtra("isOutdide", true);
				intent.putExtra("isFlowDonate", true);
				startActivity(intent);
				return;
				
			}
			
			}catch(NumberFormatException  e){
				Toast.makeText(this, "捐赠量输入有误，请重新输入", Toast.LENGTH_SHORT).show();
				return;
			}
			
		}else{
			ToastUtil.show(this, "数据获取失败或者不全，请刷新获取!");
		}
	}

	/**
	 * Hides all three pages and then shows the requested one, so exactly one is visible for 0 to
	 * 2. Any other number hides all three and leaves the header image unchanged. CURRENT_PAGE is
	 * set even then.
	 */
	public void setPageVisible(int pageNo){
		CURRENT_PAGE=pageNo;
		scrollview_donate=(ScrollView)findViewById(R.id.scrollv_donatechoose);
		scrollview_donate.setVisibility(View.GONE);
		scrollview_chooseperson=(ScrollView)findViewById(R.id.scrollv_donatechooseperson);
		scrollview_chooseperson.setVisibility(View.GONE);
		scrollview_finish=(ScrollView)findViewById(R.id.scrollv_donatefinish);
		scrollview_finish.setVisibility(View.GONE);
		
		switch (pageNo) {
		case 0:
			img_top.setBackgroundDrawable(getResources().getDrawable(R.drawable.set1));
			scrollview_donate.setVisibility(View.VISIBLE);
			break;
		case 1:
			img_top.setBackgroundDrawable(getResources().getDrawable(R.drawable.set2));
			scrollview_chooseperson.setVisibility(View.VISIBLE);
			break;
		case 2:
			img_top.setBackgroundDrawable(getResources().getDrawable(R.drawable.set3));
			scrollview_finish.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	private String getDonateFlow(){
		// Returns the raw EditText text for the custom amount, which next() validates; otherwise
		// it returns the selected entry's flow string.
		return FLOWDONATECOUNT_OTHERS?edittext_flowdonatecount.getText().toString():flowValue.getFlow();
	}
	/**
	 * Strips spaces from each number and joins them with commas, dropping the trailing comma. For
	 * example, ["1 2", "34"] gives "12,34". A null or empty list gives "".
	 */
	public String getMobileString(){
		String mobile_str="";
		if(list_data!=null){
			int size=list_data.size();
			if(size>0){
				StringBuffer buffer= StringUtil.getBuffer();
				for(int  i=0;i<size;i++){
					buffer.append(list_data.get(i).replace(" ", "")).append(",");
				}
				mobile_str=buffer.toString().substring(0, buffer.length()-1);
			}
		}
		return mobile_str;
	}
	/**
	 * Adding one month gives the start and adding another gives the end, both as yyyy-MM. Calendar
	 * rolls the year, so a December submission yields January and February of the next year.
	 */
	public void saveData(){
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
		
		c.add(Calendar.MONTH, 1);
		String start = sf.format(c.getTime());
		
		c.add(Calendar.MONTH, 1);
		String end = sf.format(c.getTime());
		saveSharePre(getDonateFlow(), start, end);
	}
	
	/**
	 * Each key is committed separately into the "musicsetting" preferences. Empty strings are how
	 * a stopped donation clears them.
	 */
	public void saveSharePre(String flow,String start,String end){
		SharedPreferences  sp=getSharedPreferences("musicsetting", MODE_PRIVATE);
		sp.edit().putString(FlowConfig.FLOW_SIZE, flow).commit();
		sp.edit().putString(FlowConfig.FLOW_MONTH_START, start).commit();
		sp.edit().putString(FlowConfig.FLOW_MONTH_END, end).commit();
	}
	//设置listview
	public void setArrayListData(ArrayList<String> data){
		// Copies the caller's list, so the clear() done on back does not touch the caller's list.
		list_data=new ArrayList<String>();
		list_data.addAll(data);
		adapter = new ArrayAdapter<String>(FlowDonateActivity.this, R.layout.adapter_textview,list_data);
		
		listview_person.setAdapter(adapter);
		UIUtils.setListViewHeightBasedOnChildren(listview_person);
		
		this.setPageVisible(1);
	}
	
	
	 @Override
	    public boolean dispatchKeyEvent(KeyEvent event) {
		 boolean flag=false;
	        // Back on page 1 returns to page 0 and forgets the numbers instead of leaving the
	        // screen. Returning false there skips the default handling; every other key event goes
	        // to the superclass.
	        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&CURRENT_PAGE==1) {
	        	setPageVisible(0);
	        	list_data.clear();
	        } else {
	            flag= super.dispatchKeyEvent(event);
	        }
	        return flag;
	    }
	 
	
	/**
	 * Posts the donation. The amount is captured in onPreExecute on the UI thread, while
	 * doInBackground reads flowMonth and list_data directly. Success needs HTTP status 200, a
	 * result-map status of true and a code of 1; the 1000 and 500 statuses map to the timeout and
	 * server-error toasts.
	 */
	class submitDataTask extends AsyncTask<String, Integer, ResResult>{
		String flow;
		ProgressDialog dialog=null;
		protected void onPreExecute()
		{ super.onPreExecute();
			dialog=ProgressDialog.show(FlowDonateActivity.this, "请稍候","正在提交数据...");
			// Captured before the background step so the value sent matches the amount shown when
			// submit was pressed.
			flow=getDonateFlow();
			dialog.setCancelable(false);
			dialog.show();
		};
		@Override
		protected ResResult doInBackground(String... arg0) {
			
			return UserService.getObjResult(Urls.submitFlowDonateDataUrl(Constant.USER_ID, flow, flowMonth.getMonth_times(), getMobileString(), Donate_Target, Constant.MSISDN));
		}
		protected void  onPostExecute(ResResult result) 
		{super.onPostExecute(result);
		// Skips all dialog and UI work when the activity has already finished by the time the
		// request returns.
		if(!UIUtils.finished(FlowDonateActivity.this)){
			if (dialog != null && dialog.isShowing()) {
				DialogUtils.dimiss(FlowDonateActivity.this, dialog);
			}
			if(result!=null&&result.getStatus()==200&&result.getResultMap()!=null){
				MapBean data=result.getResultMap();
				boolean suc=data.getBoolean("status");
				int code=data.getInt("code");
				String msg=data.get("msg");
				if(suc&&code==1){//提交成功
					// Preferences are saved before page 2 is shown, using the same amount
					// getDonateFlow returns now.
					saveData();
					setPageVisible(2);
				}else{
				    if(!StringUtil.isEmpty(msg)){
						ToastUtil.show(FlowDonateActivity.this,msg);
				    }
				}
			}else if(result!=null&&result.getStatus()==1000){
				Toast.makeText(FlowDonateActivity.this,"网络连接超时，请重试！",Toast.LENGTH_LONG).show();
			}else if(result!=null&&result.getStatus()==500){
				Toast.makeText(FlowDonateActivity.this,"提交失败！请联系客服。",Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(FlowDonateActivity.this,"网络连接失败，请重试！",Toast.LENGTH_LONG).show();
			}
		}
	}
	}
	
	/**
	 * Loads the amount list, the month list and the current donation status. The task returns true
	 * for any HTTP 200, even if the JSON failed to parse. A list left null keeps the previous list
	 * when onPostExecute runs.
	 */
	public class getFlowDonateIndexDataTask extends AsyncTask<String, Void, Boolean>{
		List<FlowValue> newValueList=null;
		List<FlowMonth> newMonthList=null;
		ProgressDialog dialog=null;
		protected void onPreExecute()
		{ super.onPreExecute();
			dialog=ProgressDialog.show(FlowDonateActivity.this, "请稍候","正在加载数据...");
			dialog.setCancelable(true);
			dialog.show();
		};
		@Override
		protected Boolean doInBackground(String... params){
			ResBean res= HttpUtils.getHttpGeter().getStream(Urls.getFlowDonateIndexDataUrl(Constant.USER_ID), UserService.headers);
			if(res!=null&&res.getStatus()==200){
				JSONObject json=null;
				try {
					json=new JSONObject(res.getData());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(json!=null){
					JSONArray flowValueArray=null;  
					JSONArray flowMonthArray=null;
					JSONObject flowDonateInfo=null;
					try {
						   // All three lookups share one try block, so a missing flowValueList
						   // also leaves the month array and status object null.
						   flowValueArray=json.getJSONArray("flowValueList");  
						flowMonthArray=json.getJSONArray("flowMonthList");
						flowDonateInfo=json.getJSONObject("flowDonationInfo");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(flowValueArray!=null){
						newValueList=new ArrayList<FlowValue>();
						for(int i=0,length=flowValueArray.length();i<length; i++){
							JSONObject js;
							try {
								js = flowValueArray.getJSONObject(i);
								// The flow integer is turned into a string, which is the form the
								// "0" check in the amount spinner compares against. Malformed
								// entries are skipped silently.
								newValueList.add(new FlowValue(js.getInt("id"), js.getInt("flow")+"", js.getString("name")));
							} catch (JSONException e1) {
								
							}
						}
					}
	                if(flowMonthArray!=null){
					newMonthList=new ArrayList<FlowMonth>();
					for(int i=0,length=flowMonthArray.length();i<length; i++){
						JSONObject js;
						try {
							js = flowMonthArray.getJSONObject(i);
							newMonthList.add(new FlowMonth(js.getInt("id"), js.getInt("month_times")+"", js.getString("name")));
						} catch (JSONException e1) {
							
						}
					}
	                }	
	                if(flowDonateInfo!=null){
	                	try {
							String status= flowDonateInfo.getString("status");
							// Written from the background thread; initSpinnerValues shows the new
							// value through initDonateStatus once onPostExecute runs.
							DONATE_STATUS=Integer.parseInt(status);
						} catch (Exception e) {
							e.printStackTrace();
						}
	                }
				}
	               return true;
			}
			return false;
		}
		protected void  onPostExecute(Boolean result) 
		{super.onPostExecute(result);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// A false result, meaning no 200 response, leaves the spinners and lists as they were.
		if(result){
			if(newValueList!=null){
				flowValueList=newValueList;
			}
			if(newMonthList!=null){
				flowMonthList=newMonthList;
			}
			
			initSpinnerValues();
		}
	 	}
	}
	
	
	/**
	 * Asks the server to set the donation status to the given value, then adopts the status the
	 * server returns rather than the requested one. On resume (1), the first element of
	 * flowGiftDetailList supplies the amount and months to save. On stop, the saved values are
	 * cleared.
	 */
	class stopFlowDonateTask extends AsyncTask<String, Integer, ResResult>{
		ProgressDialog dialog=null;
		public  stopFlowDonateTask(int  status){
			this.status=status;
		}
		
		int status;
		protected void onPreExecute()
		{ super.onPreExecute();
			dialog=ProgressDialog.show(FlowDonateActivity.this, "请稍候","正在 处理...");
			dialog.setCancelable(false);
			dialog.show();
		};
		@Override
		protected ResResult doInBackground(String... params) {
			return UserService.getObjResult(Urls.stopFlowDonateUrl(Constant.USER_ID, status));
		}
		protected void  onPostExecute(ResResult result) 
		{super.onPostExecute(result);
		if(!UIUtils.finished(FlowDonateActivity.this)){
			if (dialog != null && dialog.isShowing()) {
				DialogUtils.dimiss(FlowDonateActivity.this, dialog);
			}
			if(result!=null&&result.getStatus()==200&&result.getResultMap()!=null){
				MapBean data=result.getResultMap();
				String sta=data.get("status");
				if(StringUtil.isEmpty(sta)){
					ToastUtil.show(FlowDonateActivity.this, "操作失败，请稍后重试！");
				}else{
					// An empty status counts as failure above. Here the server's value drives both
					// the button and the preference update.
					DONATE_STATUS=Integer.parseInt(sta);
					initDonateStatus();
					String msg="";
					if(DONATE_STATUS==1){
						msg="恢复";
						String str=data.get("flowGiftDetailList");
						if(!StringUtil.isEmpty(str)){
							String flowv="";
							String smday="";
							String emday="";
							try {
								MapBean  mapbean=JsonParse.parseToObjMap(new JSONArray(str).getJSONObject(0));
								flowv=mapbean.get("donation_flow_value");
								smday=mapbean.get("start_year_month");
								emday=mapbean.get("end_year_month");
								
							} catch (JSONException e) {
								e.printStackTrace();
								flowv="";
								smday="";
								emday="";
							}finally{
								// Runs whether or not parsing succeeded; on a JSONException the
								// fields were reset, so empty strings are stored.
								saveSharePre(flowv,smday,emday);
							}
							
						
						}
					}else{
						msg="停止";
						saveSharePre("","","");
					}
					ToastUtil.show(FlowDonateActivity.this, "操作成功，捐赠已"+msg);
				}
				
			}else if(result!=null&&result.getStatus()==1000){
				Toast.makeText(FlowDonateActivity.this,"网络连接超时，请重试！",Toast.LENGTH_LONG).show();
			}else if(result!=null&&result.getStatus()==500){
				Toast.makeText(FlowDonateActivity.this,"提交失败！请联系客服。",Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(FlowDonateActivity.this,"网络连接失败，请重试！",Toast.LENGTH_LONG).show();
			}
		}
		}
		
	}
}
