/*
 * Collects a name, phone number and SMS verification code, then submits a purchase for the item
 * given by the launching intent. Tapping send runs SendCodeTask, and a reply containing "true"
 * starts a three-minute MyCount countdown through dotimer that hides the send button. Tapping sure
 * validates the fields, asks for confirmation and runs BuyTask with the intent's id and type.
 * BuyTask's result opens MyConsume and closes the page, shows a message, or offers the no-money
 * action, and then resets the countdown. The timer is shared by both tasks and is cancelled in
 * onDestroy.
 */
package com.ixranor.music.app.yigou;

import java.net.HttpURLConnection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.common.system.Historys;
import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.me.MyConsume;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 信息提交页
 */
public class YiGouSubmitInfo2 extends BaseActivity implements View.OnClickListener {

	private Button btnSure, btnCancle, // 提交和取消
			btnSend;// 发送验证码
	/**
	 * Countdown label shown in place of btnSend while mc runs; onTick writes the remaining seconds
	 * into it.
	 */
	private TextView tvSended;
	private EditText etName, // 用户姓名
			etPhone, // 手机号码
			etCheckcode;// 验证码

	/**
	 * Item id and type read from the launching intent in onCreate (defaults 0 and 2) and sent
	 * unchanged with the purchase request.
	 */
	private int id, type;
	/**
	 * Send-button countdown created in onCreate and set to null in onDestroy; only dotimer starts
	 * or cancels it.
	 */
	private MyCount mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yigou_exchange_info_2);
		new SendPageIdTask().execute(62);
		Intent it = getIntent();
		// Extras are read only when an intent is present; otherwise id and type keep their field
		// value of zero.
		if (it != null) {
			id = it.getIntExtra("id", 0);
			type = it.getIntExtra("type", 2);
		}
		// initViews must run before initEvents, which attaches listeners to the buttons that
		// initViews looks up.
		initViews();
		initEvents();
		Historys.put(this);
		// 1000 * 60 * 3 = 180000 ms ticking every 1000 ms; the timer is not started here, only by
		// dotimer(true) after a code is sent.
		mc = new MyCount(1000 * 60 * 3, 1000);
	}

	@Override
	protected void initEvents() {
		btnSure.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		etName = (EditText) findViewById(R.id.name);
		etPhone = (EditText) findViewById(R.id.phone);
		btnSend = (Button) findViewById(R.id.send);
		tvSended = (TextView) findViewById(R.id.sended);
		etCheckcode = (EditText) findViewById(R.id.checkcode);
		btnSure = (Button) findViewById(R.id.sure);
		btnCancle = (Button) findViewById(R.id.cancle);
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		String tips = "您还未填写您的";

		// Fields are checked in the order name, phone, code, then phone format, and only the first
		// failure is shown; all must pass before the confirmation dialog appears.
		if (v == btnSure) {
			if (StringUtil.isEmpty(etName.getText().toString())
					|| etName.getText() == null) {
				ToastUtil.show(YiGouSubmitInfo2.this, tips + "用户姓名。");
			} else if (StringUtil.isEmpty(etPhone.getText().toString())
					|| etPhone.getText() == null) {
				ToastUtil.show(YiGouSubmitInfo2.this, tips + "手机号码。");
			} else if (StringUtil.isEmpty(etCheckcode.getText().toString())
					|| etCheckcode.getText() == null) {
				ToastUtil.show(YiGouSubmitInfo2.this, tips + "验证码。");
			} else if (!isPhoneNumber(etPhone.getText().toString())) {
				ToastUtil.show(YiGouSubmitInfo2.this, "请输入正确的手机格式。");
			} else {
				// Values are captured into finals now, so edits made while the dialog is open do
				// not change what BuyTask submits.
				final String receiveName = etName.getText().toString();
				final String receivePhone = etPhone.getText().toString();
				final String receiveCode = etCheckcode.getText().toString();
				String receiveTips = "您的姓名：" + receiveName + "，手机号码："
						+ receivePhone + "；您确定所填信息无误并购买吗？";
				new AlertDialog.Builder(YiGouSubmitInfo2.this)
						.setTitle("购买")
						.setMessage(receiveTips)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The purchase runs only from the positive button; the
										// negative button just dismisses and keeps the entered
										// data.
										new BuyTask(receiveName, receivePhone,
												receiveCode).execute("");
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
			}
		} else if (v == btnCancle) {
			// Clears name and phone only; the verification code field and any running countdown
			// are left as they are.
			etName.setText("");
			etPhone.setText("");
		} else if (v == btnSend) {
			// A code is requested only for a non-empty phone that passes isPhoneNumber; the
			// countdown starts later in SendCodeTask, and only on success.
			if (StringUtil.isEmpty(etPhone.getText().toString())) {
				Toast.makeText(YiGouSubmitInfo2.this, "请输入一个手机号", Toast.LENGTH_LONG).show();
			} else if (!isPhoneNumber(etPhone.getText().toString())) {
				ToastUtil.show(YiGouSubmitInfo2.this, "请输入正确的手机格式。");
			} else {
				new SendCodeTask(etPhone.getText().toString()).execute("");
			}
		}
	}

	/**
	 * 提交兑换信息到服务器
	 */
	class BuyTask extends AsyncTask<String, Void, ResResult> {
		private ProgressDialog pd = null;
		private String userName = null;
		private String phone = null;
		private String code = null;

		/**
		 * 构造函数
		 * 
		 * @param userName
		 * @param phone
		 * @param code
		 */
		public BuyTask(String userName, String phone, String code) {
			// Records the Umeng analytics event when the task is constructed, once per confirmed
			// purchase attempt, before it executes.
			MobclickAgent.onEvent(YiGouSubmitInfo2.this, "exchange_prize");
			this.userName = userName;
			this.phone = phone;
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog covers the page until onPostExecute dismisses it.
			pd = ProgressDialog.show(YiGouSubmitInfo2.this, null, "请稍候...");
		}

		@Override
		protected ResResult doInBackground(String... params) {
			// Runs on a worker thread, combining the outer activity's id and type plus
			// Constant.USER_ID with the entered values into the request URL.
			String getUrl = Urls.buyProd(id, userName, phone, Constant.USER_ID,
					code, type);
			return UserService.getObjResult(getUrl);
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			// If UIUtils.finished returns true, this returns before touching dialogs, views or the
			// timer.
			if (UIUtils.finished(YiGouSubmitInfo2.this)) {
				return;
			}
			if (pd != null && pd.isShowing()) {
				DialogUtils.dimiss(YiGouSubmitInfo2.this, pd);
			}
			// Only an HTTP 200 result with a result map is read by its "code": 0 opens MyConsume
			// and closes this page, 1 shows the server message, and 2 shows the
			// yigou_no_money dialog (PromoConfig, loaded at login).
			if (result != null
					&& result.getStatus() == HttpURLConnection.HTTP_OK
					&& result.getResultMap() != null
					&& result.getResultMap().getInt("code") == 0) {
				Toast.makeText(YiGouSubmitInfo2.this,
						result.getResultMap().get("msg"), Toast.LENGTH_SHORT)
						.show();

				Intent intent = new Intent(YiGouSubmitInfo2.this,
						MyConsume.class);
				startActivity(intent);
				// Finishing here removes the form from the back stack behind MyConsume.
				finish();
			} else if (result != null
					&& result.getStatus() == HttpURLConnection.HTTP_OK
					&& result.getResultMap() != null
					&& result.getResultMap().getInt("code") == 1) {
				Toast.makeText(YiGouSubmitInfo2.this,
						result.getResultMap().get("msg"), Toast.LENGTH_SHORT)
						.show();
			} else if (result != null
					&& result.getStatus() == HttpURLConnection.HTTP_OK
					&& result.getResultMap() != null
					&& result.getResultMap().getInt("code") == 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						YiGouSubmitInfo2.this);
				builder.setTitle("温馨提示")
						.setMessage(PromoConfig.yigouNoMoneyText)
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// With no action configured, the redirect step is skipped
										// and the button only dismisses the dialog and closes the
										// page.
										if (!StringUtil
												.isEmpty(StatRes.yigou_no_money_action)) {
											Uri targetUri = Uri
													.parse(StatRes.yigou_no_money_action);
											if (targetUri != null) {
												// For example, an action whose query has system=1
												// opens its url parameter in a browser and returns,
												// leaving the dialog up and the page open; app=1
												// opens the app wall and returns in the same way.
												int isSystemUi = StringUtil
														.toInt(targetUri
																.getQueryParameter("system"));
												if (isSystemUi == 1) {
													IntentUtils.getInstance()
															.startBrowser(
																	targetUri.getQueryParameter("url"),
																	YiGouSubmitInfo2.this);
													return;
												}
												int isApp = StringUtil
														.toInt(targetUri
																.getQueryParameter("app"));
												// 打开应用墙
												if (isApp == 1) {
													MusicApp app = (MusicApp) getApplicationContext();
													MusicApp.startAppsWall(YiGouSubmitInfo2.this);
													return;
												}
											}

											// Any other action URI is offered to the user through
											// a system chooser before the dialog is dismissed and
											// the page closes.
											Intent intent = new Intent(
													Intent.ACTION_VIEW);
											intent.setData(targetUri);
											startActivity(Intent
													.createChooser(intent,
															"Choose"));

										}

										dialog.dismiss();
										finish();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				AlertDialog ad = builder.create();
				ad.show();
			} else if (result != null
					&& result.getStatus() == 1000) {
				Toast.makeText(YiGouSubmitInfo2.this, "网络连接超时！",
						Toast.LENGTH_LONG).show();
			} else if (result != null
					&& result.getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				Toast.makeText(YiGouSubmitInfo2.this, "服务端异常，请重试！",
						Toast.LENGTH_LONG).show();
			} else {
				// Covers a null result, other statuses, a missing result map and any code other
				// than 0, 1 and 2.
				Toast.makeText(YiGouSubmitInfo2.this, "提交订单失败！",
						Toast.LENGTH_LONG).show();
			}
			// Runs after every branch, cancelling any code countdown and showing the send button
			// again, so a new code can be requested after a failed purchase.
			dotimer(false);
		}
	}

	/**
	 * 发送验证码
	 */
	class SendCodeTask extends AsyncTask<String, Void, ResResult> {
		private ProgressDialog pd = null;
		private String phoneNum = null;

		public SendCodeTask(String phoneNum) {
			super();
			this.phoneNum = phoneNum;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(YiGouSubmitInfo2.this, null, "请稍候...");
		}

		@Override
		protected ResResult doInBackground(String... params) {
			String getUrl = Urls.doSendCode(phoneNum);
			// Uses getContent rather than getObjResult, so the reply is judged as raw text in
			// onPostExecute.
			return UserService.getContent(getUrl);
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(YiGouSubmitInfo2.this)) {
				return;
			}
			if (pd != null && pd.isShowing()) {
				DialogUtils.dimiss(YiGouSubmitInfo2.this, pd);
			}
			// Success is any content containing the substring "true"; everything else, including a
			// null result, restores the send button.
			if (result != null && result.getContent().contains("true")) {
				Toast.makeText(YiGouSubmitInfo2.this, "验证码已发送，请留意手机短信。",
						Toast.LENGTH_SHORT).show();
				dotimer(true);
			} else {
				Toast.makeText(YiGouSubmitInfo2.this, "验证码发送失败，请联系我们。",
						Toast.LENGTH_SHORT).show();
				dotimer(false);
			}
		}
	}

	/**
	 * 限制发送按钮，防止用户反复发送验证码
	 * 
	 * @param b
	 *            true 开始倒计时并隐藏发送按钮，false 恢复发送按钮
	 */
	void dotimer(boolean b) {
		// Each call to mc.start restarts the countdown from the full three minutes.
		if (b) {
			mc.start();
			btnSend.setVisibility(View.GONE);
			tvSended.setVisibility(View.VISIBLE);
		} else {
			mc.cancel();
			btnSend.setVisibility(View.VISIBLE);
			tvSended.setVisibility(View.GONE);
		}
	}

	/**
	 * Locks resending: each tick relabels tvSended, and finishing calls dotimer(false) to bring
	 * back the send button.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			dotimer(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, e.g. 65400 ms left shows "(65)秒后重试".
			tvSended
					.setText("(" + millisUntilFinished / 1000 + ")" + "秒后重试");
		}
	}

	/**
	 * 返回键按下时直接关闭页面
	 * 
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key-down and consumed, finishing the page at once; its key-up and all
		// other keys go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			}

		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so no tick or finish callback updates views after destruction.
		if (mc != null)
			mc.cancel();
		mc = null;
	}

}
