/*
 * Shows the user's donated-flow records loaded from the server and lets them redeem any pending
 * record for a friend's number, for themselves, or as a coin. onStart calls initTestData, which
 * attaches a fresh adapter and runs getFlowDonateRecordTask; that task parses the returned JSON
 * into DonateRecordBean objects and hands them to the adapter. For rows with status "1" the
 * adapter wires three icons to showConfirmDialog, which starts exchangeFlowDonateTask. That task
 * opens OperateResult on success; otherwise it reloads the list and reshows the dialog with the
 * server message.
 */
package com.ixranor.music.app.flowdonate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Constant;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.flowdonate.bean.DonateRecordBean;
import com.ixranor.music.app.memberrights.OperateResult;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 流量赠送兑换记录
 */
public class DonateRecordActivity extends BaseActivity implements View.OnClickListener {

	private ListView listview_donaterecord = null;
	/**
	 * Stays null until the first successful load, and the adapter counts null as zero rows; after
	 * that it holds the last parsed list, which initTestData hands to each new adapter so old rows
	 * stay visible while a reload runs.
	 */
	private List<DonateRecordBean> donatelist = null;
	private DonateRecordAdapter adapter = null;
	private ImageView iv_back;
	private TextView tv_nodata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flowdonaterecord);
		this.initViews();
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the screen becomes visible again, so coming back from
		// OperateResult after a successful exchange refetches the records with their new status.
		this.initTestData();
	}
	
	@Override
	protected void initViews() {
		listview_donaterecord = (ListView) findViewById(R.id.listview_donaterecord);
		iv_back  = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_nodata=(TextView) findViewById(R.id.tv_flownodata_text);
	}
	
	@Override
	public void onClick(View v) {
		// The back icon is the only view given this listener.
		if(v.equals(iv_back)){
			finish();
		}
	}
	public void initTestData(){
		// A new adapter is built on every reload rather than reusing the old one; the task later
		// fills it through refresh.
		adapter = new DonateRecordAdapter(this, donatelist);
		listview_donaterecord.setAdapter(adapter);
		// The empty string argument is never read by doInBackground.
		new getFlowDonateRecordTask().execute("");
		
	}
	
	class getFlowDonateRecordTask extends AsyncTask<String, Integer, ResResult> {
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// ProgressDialog.show already displays the dialog, and making it non-cancelable blocks
			// the screen until onPostExecute dismisses it.
			dialog = ProgressDialog.show(DonateRecordActivity.this, "请稍候", "正在加载数据...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected ResResult doInBackground(String... params) {
			return UserService.getObjResult(Urls.getFlowDonateRecordUrl(Constant.USER_ID));
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			// The request can finish after the activity is closed, so views are left untouched in
			// that case.
			if (UIUtils.finished(DonateRecordActivity.this)) {
				return;
			}
			if (dialog != null && dialog.isShowing()) {
				DialogUtils.dimiss(DonateRecordActivity.this, dialog);
			}
			// Status 200 with a result map counts as success; 1000 shows a timeout message, 500 a
			// submit-failed message, and a null result or any other code a generic connection
			// failure.
			if (result != null && result.getStatus() == 200 && result.getResultMap() != null) {
				String flowGiftDetailList = result.getResultMap().get("flowGiftDetailList");
				try {
					// If flowGiftDetailList is not JSON array text, the JSONException is only
					// logged, and donatelist, the rows and the no-data label keep their previous
					// state.
					List<MapBean> list = JsonParse.parseToListMap(new JSONArray(flowGiftDetailList));
					// Each load replaces the list rather than appending to it.
					donatelist  = new ArrayList<DonateRecordBean>();
					for (int i = 0; i < list.size(); i++) {
						MapBean bean = list.get(i);
						DonateRecordBean drBean = new DonateRecordBean();
						// The keys mix upper and lower case exactly as the server's field names
						// are read; a missing key goes to the bean as whatever MapBean.get
						// returns.
						drBean.setId(bean.get("unid"));
						drBean.setPackageId(bean.get("PACKAGE_ID"));
						drBean.setFlow(bean.get("FLOW"));
						drBean.setStatus(bean.get("status"));
						drBean.setCreateTime(bean.get("CREATE_TIME"));
						drBean.setType(bean.get("type"));
						drBean.setMobile(bean.get("toimsidn"));
						donatelist.add(drBean);
					}
					
					if(donatelist.size()==0){
						tv_nodata.setVisibility(View.VISIBLE);
					}else{
						tv_nodata.setVisibility(View.GONE);
					}
					adapter.refresh(donatelist);
					UIUtils.setListViewHeightBasedOnChildren(listview_donaterecord);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (result != null && result.getStatus() == 1000) {
				Toast.makeText(DonateRecordActivity.this, "网络连接超时，请重试！", Toast.LENGTH_LONG).show();
			} else if (result != null && result.getStatus() == 500) {
				Toast.makeText(DonateRecordActivity.this, "提交失败！请联系客服。", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(DonateRecordActivity.this, "网络连接失败，请重试！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Type picks the prompt and action: 1 asks for a phone number, 2 sends to Constant.MSISDN, 3
	 * sends an empty number for the coin option, and 0 only shows msg with a single OK button. For
	 * example, type 3 leaves mobile as "" and starts the exchange with type 3.
	 */
	private void showConfirmDialog(final int type,final String flow_donation_finish_id,final String packageId,final String msg){
		String tip = "";
		if(type==1){
			tip = "您选择兑换给朋友，请输入一个电信号码";
		}else if(type==2){
			tip = "您确定兑换给自己？";
		}else if(type==3){
			tip = "目前您可以兑换一个金币\n是否兑换？";
		}else if(type==0){
			tip = msg;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tip).setTitle("温馨提示");
		
		// The EditText is always created but only attached for type 1, where it is read in the
		// positive button handler.
		final EditText edit = new EditText(this);
		if(type==1){
			edit.setInputType(InputType.TYPE_CLASS_PHONE);
			builder.setView(edit);
		}
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String mobile = "";
				if(type==0){
					dialog.dismiss();
				}else{
					if(type==1){
						mobile = edit.getText().toString();
						// Returning here skips the request, yet the dialog still closes after the
						// handler, as AlertDialog buttons do by default, so the user must tap the
						// icon again to retry.
						if(StringUtil.isEmpty(mobile)){
							ToastUtil.show(DonateRecordActivity.this, "手机号码不能为空!");
							return;
						}else if(!isPhoneNumber(mobile)){
							ToastUtil.show(DonateRecordActivity.this, "手机号码格式错误，请重新输入！");
						    return;
						}
					}else if(type==2){
						mobile = Constant.MSISDN;
					}
					new exchangeFlowDonateTask(flow_donation_finish_id,mobile,type,packageId).execute("");
				}
			};
		});
		// Message-only dialogs (type 0) get no cancel button.
		if(type!=0){
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		
		builder.create().show();
	}
	
	/**
	 * 流量兑换
	 */
	class exchangeFlowDonateTask extends AsyncTask<String, Integer, ResResult> {
		/**
		 * Each task carries the parameters of the one record and choice it submits.
		 */
		ProgressDialog dialog = null;
		private String flow_donation_finish_id = "";
		private String toimsidn = "";
		private int type;
		private String packageId = "";

		public exchangeFlowDonateTask(String flow_donation_finish_id,
				String toimsidn,int type,String packageId) {
			this.flow_donation_finish_id = flow_donation_finish_id;
			this.toimsidn = toimsidn;
			this.type = type;this.packageId = packageId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(DonateRecordActivity.this, "请稍候", "正在提交数据...");
			dialog.setCancelable(false);
			dialog.show();
		}
		@Override
		protected ResResult doInBackground(String... params) {
			// The request is built from the current user id, the record id, the target number, the
			// choice type and the package id.
			return UserService.getObjResult(Urls.getDonateRelationUrl(Constant.USER_ID,
					flow_donation_finish_id,toimsidn,type,packageId));
		}
		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(DonateRecordActivity.this)) {
				return;
			}
			if (dialog!=null && dialog.isShowing()) {
				DialogUtils.dimiss(DonateRecordActivity.this, dialog);
			}
			if(result != null && result.getStatus()==200 && result.getResultMap()!= null){
				MapBean bean = result.getResultMap();
				boolean status = bean.getBoolean("status");
				int code = bean.getInt("code");
				String msg = bean.get("msg");
				// Both the boolean status and code 1 in the result map are required; anything else
				// counts as a failed exchange.
				if(status && code == 1){
					Intent intent = new Intent(DonateRecordActivity.this, OperateResult.class);
					intent.putExtra("page", 160);//160:赠送流量成功
					// NEW_TASK is set on the intent; the list is not reloaded here because onStart
					// refetches it when the user comes back.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DonateRecordActivity.this.startActivity(intent);
				}else{
					// On a rejected exchange the list is reloaded first so row states match the
					// server, then the message, or a default text if empty, is shown in a type 0
					// dialog.
					initTestData();
					if(StringUtil.isEmpty(msg)){
						msg = "兑换失败，请稍后再试";
					}
					showConfirmDialog(0,"","",msg);
				}
			}else if(result != null && result.getStatus()==1000){
				Toast.makeText(DonateRecordActivity.this, "网络连接超时，请重试！",Toast.LENGTH_LONG).show();
			}else if(result != null && result.getStatus()==500){
				Toast.makeText(DonateRecordActivity.this, "提交失败！请联系客服。",Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(DonateRecordActivity.this, "网络连接失败，请重试！",Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Binds DonateRecordBean entries to rows built from flowdonaterecord_item, reusing recycled
	 * row views through ViewHolder.
	 */
	public class DonateRecordAdapter extends BaseAdapter{
		private Context context = null;
		private List<DonateRecordBean> list = null;
		private LayoutInflater layoutInflater = null;
		
		public DonateRecordAdapter(Context context,
				List<DonateRecordBean> list) {
			this.context = context;
			this.list = list;
			layoutInflater = LayoutInflater.from(this.context);
		}
	
		@Override
		public int getCount() {
			// A null list is shown as an empty list.
			return list==null?0:list.size();
		}
	
		@Override
		public DonateRecordBean getItem(int index) {
			// Returns a blank bean when the list is null, though getCount then reports zero so
			// rows never request it.
			return list==null?new DonateRecordBean():list.get(index);
		}
	
		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so no stable ids are offered.
			return 0;
		}
		
		public void refresh(List<DonateRecordBean> list){
			// Keeps the caller's list reference and redraws the rows.
			this.list = list;
			this.notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DonateRecordBean bean = getItem(position);
			ViewHolder holder;
			// A new row is inflated and its child views looked up once only; a recycled row reuses
			// the holder stored in its tag.
			if(convertView == null){
				convertView = this.layoutInflater.inflate(R.layout.flowdonaterecord_item, null);
				holder = new ViewHolder();
				holder.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_record_title);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_record_status);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_record_time);
				holder.ivFrind = (ImageView) convertView.findViewById(R.id.iv_choose_friend);
				holder.ivFrindCheck = (ImageView) convertView.findViewById(R.id.iv_friend_check);
				holder.ivMine = (ImageView) convertView.findViewById(R.id.iv_choose_me);
				holder.ivMineCheck = (ImageView) convertView.findViewById(R.id.iv_me_check);
				holder.ivKing = (ImageView) convertView.findViewById(R.id.iv_choose_king);
				holder.ivKingCheck = (ImageView) convertView.findViewById(R.id.iv_king_check);
				holder.layout_mobile = (LinearLayout) convertView.findViewById(R.id.flowdonate_record_layout);
				holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_record_mobile);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tvTitle.setText("捐赠流量"+bean.getFlow()+"M");
			holder.tvTime.setText(bean.getCreateTime());
			
			// Recycled rows keep the previous record's checkmarks, icon backgrounds, click
			// listeners and number panel, so all are reset before applying this record's status;
			// without this a finished row could keep a pending row's clickable icons.
			holder.ivFrindCheck.setVisibility(View.GONE);
			holder.ivMineCheck.setVisibility(View.GONE);
			holder.ivKingCheck.setVisibility(View.GONE);
			holder.ivFrind.setBackgroundResource(R.drawable.frind_unchoose);
			holder.ivMine.setBackgroundResource(R.drawable.me_unchoose);
			holder.ivKing.setBackgroundResource(R.drawable.king_unchoose);
			holder.ivFrind.setOnClickListener(null);
			holder.ivMine.setOnClickListener(null);
			holder.ivKing.setOnClickListener(null);
			holder.layout_mobile.setVisibility(View.GONE);
			
			String status = bean.getStatus();//是否兑换成功（0失败，1未兑换，2兑换成功）
			if(status.equals("0")){
				holder.tvStatus.setText("流量消耗失败");
				holder.tvStatus.setTextColor(Color.parseColor("#A80101"));
			}else if(status.equals("1")){
				holder.tvStatus.setText("等待选择操作");
				holder.tvStatus.setTextColor(Color.parseColor("#A67705"));
				holder.ivFrind.setBackgroundResource(R.drawable.frind_choose);
				holder.ivMine.setBackgroundResource(R.drawable.me_choose);
				holder.ivKing.setBackgroundResource(R.drawable.king_choose);
				holder.ivFrind.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showConfirmDialog(1,bean.getId(),bean.getPackageId(),"");
					}
				});
				holder.ivMine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showConfirmDialog(2,bean.getId(),bean.getPackageId(),"");
					}
				});
				holder.ivKing.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showConfirmDialog(3,bean.getId(),bean.getPackageId(),"");
					}
				});
			}else if(status.equals("2")){
				holder.tvStatus.setText("完成捐赠");
				holder.tvStatus.setTextColor(Color.parseColor("#027538"));
				
				
				// For finished records the stored type marks the option taken: 1 also shows the
				// recipient number, and 2 and 3 only show their checkmark.
				String type = bean.getType();
				if(type.equals("1")){
					holder.layout_mobile.setVisibility(View.VISIBLE);
					holder.tvMobile.setText(bean.getMobile());
					holder.ivFrindCheck.setVisibility(View.VISIBLE);
				}else if(type.equals("2")){
					holder.ivMineCheck.setVisibility(View.VISIBLE);
				}else if(type.equals("3")){
					holder.ivKingCheck.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
		
		class ViewHolder{
			private LinearLayout linear_item = null;
			private TextView tvTitle = null;
			private TextView tvStatus = null;
			private TextView tvTime = null;
			private ImageView ivFrind = null;
			private ImageView ivMine = null;
			private ImageView ivKing = null;
			private ImageView ivFrindCheck = null;
			private ImageView ivMineCheck = null;
			private ImageView ivKingCheck = null;
			private LinearLayout layout_mobile = null;
			private TextView tvMobile = null;
		}
	}
}
