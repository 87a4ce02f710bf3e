/*
 * Activity where a user enters a phone number and a verification code, plus an account typed twice
 * for pay types 1 and 3, to claim a member right. onCreate reads the page, id, pay type, JSON
 * payload, profile and rights type from the launching intent. It then calls initViews, which shows
 * rows and labels by pay type and may post message 1 to RightsHandler, and initData, which wires
 * the clicks. The send-code button starts RightsFetchTask, and submit checks the inputs and picks
 * a task by page and pay type. Static helpers let other classes show the confirm dialog, open
 * OperateResult or share, and setCountdownActive swaps the send button for the countdown text.
 */
package com.ixranor.music.app.memberrights;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.config.AppConstants;
import com.ixranor.data.AppData;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.display.ToastHelper;
import com.ixranor.utils.ui.DialogUtils;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.utils.ui.UiHelper;

/**
 * 填写手机号及验证码领取权益的页面
 */
public class GetRightsDialog extends BaseActivity implements View.OnClickListener {
	/** 标题 */
	String title;
	/**
	 * onResume shows this layout when the rights type is blank and hides it, keeping its space,
	 * for "memberinfo".
	 */
	private LinearLayout rightsLayout;
	
	/**
	 * Null until onCreate fills it from the intent. showOrderConfirm reads its "needQQ" and
	 * "gprs_packet_name" keys and needs it to be set.
	 */
	com.ixranor.music.api.parse.JsonMap profile = null;
	/**
	 * Read from the "page" extra, default 0. Submit only starts a task for 149, 150 or 151, and
	 * the value is also passed on to OperateResult.
	 */
	int page = 0;
	/**
	 * Read from the "id" extra and used only by the page-149 tasks; it becomes null when that
	 * extra is absent.
	 */
	String rightsId = "";
	/**
	 * Read from the "p_type" extra. Values 1 and 3 require the account and confirm fields, and
	 * every other value skips them.
	 */
	int payType = 0;
	/**
	 * Read from the "jsonStr" extra; on page 150 a blank value blocks submission with a toast.
	 */
	String jsonData = "";
	
	private EditText phoneEdit;
	private Button sendCodeButton;
	TextView countdownText;
	private EditText codeEdit;
	private Button submitButton;
	private Button cancelButton;

	private LinearLayout accountRow;
	private LinearLayout confirmRow;

	EditText accountEdit;
	private EditText confirmAccountEdit;
	private TextView accountLabel;
	private TextView confirmLabel;
	/**
	 * Created in onCreate before initViews and initData. Cancelled and set to null in onDestroy,
	 * so setCountdownActive must not run after that.
	 */
	private ResendCountdownTimer timer;

	private final int modeNone = 0;
	private final int modeQQ = 1;
	private final int modeTwo = 2;
	private final int modeThree = 3;
	private final int modeFour = 4;
	private final int modeFive = 5;
	/**
	 * initViews copies payType into this. On page 149 it picks PayStatusTask when it equals 6 and
	 * OrderTask otherwise.
	 */
	private int currentType = modeNone;
	private String rightsType;

	/** 弹出带确认和取消按钮的提示框 */
	static void showConfirmDialog(GetRightsDialog dialog, String message, String positiveText) {
		// Static so that code holding only the activity can raise it. The positive button hands
		// off to SubscribeClickListener and the "取消" button to FinishClickListener.
		new AlertDialog.Builder(dialog).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(2131362188).setMessage(message)
				.setPositiveButton(positiveText, new SubscribeClickListener(dialog))
				.setNegativeButton("取消", new FinishClickListener(dialog))
				.create().show();
	}

	/** 打开操作结果页面并关闭当前页面 */
	static void openOperateResult(GetRightsDialog dialog) {
		// Forwards page and p_type so the result screen sees the same context, then finishes this
		// screen so that Back skips it.
		Intent intent = new Intent(dialog, OperateResult.class);
		intent.putExtra("page", dialog.page);
		intent.putExtra("p_type", dialog.payType);
		dialog.startActivity(intent);
		dialog.finish();
	}

	/** 分享订购申请，无标题时使用默认分享内容 */
	static void shareOrder(GetRightsDialog dialog) {
		// title comes from the "title" extra read in initViews. When it is blank, the fixed key
		// "SHARE_YWDG" is passed in its place with the same message.
		if (!StringUtils.isBlank(dialog.title)) {
			UiHelper.shareWithToast(dialog, dialog.title, AppConstants.SHARE_LINK,
					"你的会员订购申请已经提交， 一键分享即可马上获赠5积分！立即分享给你的小伙伴吧！");
		} else {
			UiHelper.shareWithToast(dialog, "SHARE_YWDG", AppConstants.SHARE_LINK,
					"你的会员订购申请已经提交， 一键分享即可马上获赠5积分！立即分享给你的小伙伴吧！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903179);

		// Absent extras leave page 0 and p_type 0 (modeNone), while getStringExtra gives null for
		// a missing id or rights type.
		Intent i = getIntent();
		if (null != i) {
			this.page = i.getIntExtra("page", 0);
			this.rightsId = i.getStringExtra("id");
			this.payType = i.getIntExtra("p_type", modeNone);
			this.jsonData = i.getExtras().getString("jsonStr");
			this.profile = IntentParams.packetParamsFromIntent(i);
			this.rightsType = i.getStringExtra("rights_type");
		}

		// The timer has to exist before setCountdownActive can run, so it is created ahead of
		// initViews and initData.
		this.timer = new ResendCountdownTimer(this);
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.timer != null) {
			this.timer.cancel();
		}
		this.timer = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any rights type other than blank or "memberinfo" leaves the layout's visibility
		// unchanged.
		if (StringUtils.isBlank(this.rightsType)) {
			this.rightsLayout.setVisibility(View.VISIBLE);
		} else {
			if ("memberinfo".equals(this.rightsType)) {
				this.rightsLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/** 初始化数据 */
	@Override
	protected final void initData() {
		super.initData();
		this.sendCodeButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		// For "memberinfo" with a stored number, the number is put in the phone field and submit
		// is clicked in code. The input goes through the same checks in onClick without a user
		// tap, which works because initViews has already bound the buttons.
		if (!StringUtils.isBlank(getIntent().getStringExtra("rights_type"))
				&& getIntent().getStringExtra("rights_type").equals(
						"memberinfo")
				&& !StringUtils.isBlank(AppData.imsiNumber)) {
			this.phoneEdit.setText(AppData.imsiNumber);
			this.submitButton.performClick();
		}
	}

	/** 初始化控件 */
	@Override
	protected final void initViews() {
		this.rightsLayout = ((LinearLayout) findViewById(2131231292));

		this.phoneEdit = ((EditText) findViewById(2131231294));
		this.sendCodeButton = ((Button) findViewById(2131231298));
		this.countdownText = ((TextView) findViewById(2131231295));
		this.codeEdit = ((EditText) findViewById(2131231297));
		this.accountRow = ((LinearLayout) findViewById(2131231299));
		this.accountEdit = ((EditText) findViewById(2131231301));
		this.confirmRow = ((LinearLayout) findViewById(2131231302));
		this.confirmAccountEdit = ((EditText) findViewById(2131231304));
		this.submitButton = ((Button) findViewById(2131231305));
		this.cancelButton = ((Button) findViewById(2131231290));

		this.accountLabel = ((TextView) findViewById(2131231300));
		this.confirmLabel = ((TextView) findViewById(2131231303));

		// Only types 1 and 3 show the account and confirm rows. Each of those types then swaps
		// both labels to name its own account.
		this.currentType = this.payType;
		if (this.payType == 1 || this.payType == 3) {
			this.accountRow.setVisibility(View.VISIBLE);
			this.confirmRow.setVisibility(View.VISIBLE);
		} else {
			this.accountRow.setVisibility(View.GONE);
			this.confirmRow.setVisibility(View.GONE);
		}
		if (this.payType == 3) {
			this.accountLabel.setText("淘宝账号：");
			this.confirmLabel.setText("确认账号：");
		}
		if (this.payType == 1) {
			this.accountLabel.setText("QQ号码：");
			this.confirmLabel.setText("确认QQ：");
		}

		Intent intent = getIntent();
		String rightsType = intent.getStringExtra("rights_type");
		this.title = intent.getStringExtra("title");

		// In "memberinfo" mode one row is hidden only when a number is stored and another is
		// always hidden, and the header text is replaced.
		if (!StringUtils.isBlank(rightsType)
				&& rightsType.equals("memberinfo")) {
			if (!StringUtils.isBlank(AppData.imsiNumber)) {
				findViewById(2131231293).setVisibility(View.GONE);
			}
			findViewById(2131231296).setVisibility(View.GONE);
			((TextView) findViewById(2131230764)).setText("会员权益领取");
		} else {
			// Three cases follow. For userType 2 with a device id, the profile-incomplete dialog
			// is shown and given the handler. For userType 1 with a stored number, the phone field
			// is filled and locked and message 1 is posted with that number. Otherwise message 1
			// is posted with the stored number as it stands, which may be null. Every case hides
			// the same section.
			Handler h = new RightsHandler(this);

			if ((AppData.userType == 2) && AppData.deviceId != null
					&& !"".equals(AppData.deviceId)) {
				DialogUtils.showProfileIncompleteDialog(this, h);

				findViewById(2131231291).setVisibility(View.GONE);
			} else if ((AppData.userType == 1) && AppData.imsiNumber != null
					&& !"".equals(AppData.imsiNumber)) {
				this.phoneEdit.setText(AppData.imsiNumber);
				this.phoneEdit.setEnabled(false);
				h.obtainMessage(1, AppData.imsiNumber).sendToTarget();

				findViewById(2131231291).setVisibility(View.GONE);
			} else {
				findViewById(2131231291).setVisibility(View.GONE);
				h.obtainMessage(1, AppData.imsiNumber).sendToTarget();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A blank field and a badly formatted number each get their own toast. Only a valid number
		// starts RightsFetchTask.
		if (v == this.sendCodeButton) {
			if (StringUtils.isBlank(this.phoneEdit.getText().toString())) {
				Toast.makeText(this, "请输入一个手机号", 1).show();
			} else if (!isPhoneNumber(this.phoneEdit.getText().toString())) {
				ToastHelper.showToast(this, "请输入正确的手机格式。");
			} else {
				new RightsFetchTask(this, this.phoneEdit.getText().toString())
						.execute(new String[] { "" });
			}
		} else if (v == this.submitButton) {
			// Names the account field in the error toasts for types 1 and 3; it stays empty for
			// other types.
			String title = "";
			if (this.payType == 1) {
				title = "QQ号";
			}
			if (this.payType == 3) {
				title = "淘宝账号";
			}
			// Checks run in order: stored number, phone format, account filled, confirm filled,
			// and the two matching. For example, with payType 1, account "123" and confirm "124",
			// the first four pass and the fifth shows the mismatch toast.
			if (StringUtils.isBlank(AppData.imsiNumber)) {
				String t = "您还未填写您的";
				ToastHelper.showToast(this, t + "手机号码。");
			} else if (!isPhoneNumber(this.phoneEdit.getText().toString())) {
				ToastHelper.showToast(this, "请输入正确的手机格式。");
			} else if (((this.payType != 1) && (this.payType != 3))
					|| ((!StringUtils.isBlank(this.accountEdit.getText()
							.toString())) && (this.accountEdit.getText() != null))) {
				if (((this.payType != 1) && (this.payType != 3))
						|| ((!StringUtils.isBlank(this.confirmAccountEdit
								.getText().toString())) && (this.confirmAccountEdit
								.getText() != null))) {
					if (((this.payType != 1) && (this.payType != 3))
							|| (this.accountEdit.getText().toString()
									.equals(this.confirmAccountEdit.getText()
											.toString()))) {
						// account is read for every type, so non-account types pass an empty
						// string to SmsOrderTask.
						String phone = this.phoneEdit.getText().toString();
						String code = this.codeEdit.getText().toString();
						String account = this.accountEdit.getText().toString();

						// Page 149 uses ChangeOrderTask with the account for types 1 and 3, and
						// PayStatusTask or OrderTask for other types. Page 151 always uses
						// SmsOrderTask, and page 150 does so only when jsonData is non-blank. Any
						// other page starts nothing and shows no message.
						if (this.page == 149) {
							if ((this.payType != 1) && (this.payType != 3))
								// 其他类型
								if ((this.currentType == 6))
									new PayStatusTask(this, phone, code,
											this.rightsId, AppData.userId,
											this.payType)
											.execute(new String[] { "" });
								else
									new OrderTask(this, phone, code,
											this.rightsId, AppData.userId,
											this.payType)
											.execute(new String[] { "" });
							else {
								// QQ、淘宝
								new ChangeOrderTask(this, phone, code,
										this.rightsId, AppData.userId, account)
										.execute(new String[] { "" });
							}
						} else if (this.page == 151) {
							new SmsOrderTask(this, phone, code,
									AppData.userId, account)
									.execute(new String[] { "" });
						} else if (this.page == 150) {
							if (StringUtils.isBlank(this.jsonData)) {
								ToastHelper.showToast(this, "提交失败，数据为空！");
							} else {
								new SmsOrderTask(this, phone, code,
										AppData.userId, account)
										.execute(new String[] { "" });
							}
						}
					} else {
						String t = title;
						ToastHelper.showToast(this, t + "输入不一致，请重新输入。");
					}
				} else {
					String t = "您还未填写您的";
					ToastHelper.showToast(this, t + title);
				}
			} else {
				String t = "您还未填写您的";
				ToastHelper.showToast(this, t + title);
			}
		} else if (v == this.cancelButton)
			finish();
	}

	/**
	 * 弹出订购确认对话框，需要时填写QQ号码
	 * 
	 * @param value
	 *            传给确认按钮的参数
	 */
	public final void showOrderConfirm(String value) {
		// Only when needQQ is "1" is the EditText placed in the dialog. QqConfirmListener receives
		// it in every case, together with value.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(2131362188);
		final EditText detail = new EditText(this);
		
		if (profile.getString("needQQ").equals("1")) {
			dialogBuilder.setMessage("您将订购" + profile.getString("gprs_packet_name")
					+ ",资费将由中国电信收取。20—28日期间成功开通即可获赠30个Q币！");	
			detail.setHint("请填写QQ号码");		
			dialogBuilder.setView(detail);			
		} else {
			dialogBuilder.setMessage("您将订购" + profile.getString("gprs_packet_name")
					+ ",资费将由中国电信收取。");				
		}
		
		// Back or an outside tap reaches CancelListener, while the cancel button goes to
		// DismissClickListener.
		dialogBuilder.setOnCancelListener(new CancelListener(this));
		dialogBuilder.setPositiveButton(
				getResources().getString(android.R.string.ok),
				new QqConfirmListener(this, detail, value));
		dialogBuilder.setNegativeButton(
				getResources().getString(android.R.string.cancel),
				new DismissClickListener(this));
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * 设置倒计时
	 * 
	 * @param active
	 *            是否开始倒计时
	 */
	final void setCountdownActive(boolean active) {
		// true starts the timer and shows the countdown in place of the send button; false cancels
		// it and restores the button.
		if (active) {
			this.timer.start();
			this.sendCodeButton.setVisibility(View.GONE);
			this.countdownText.setVisibility(View.VISIBLE);
		} else {
			this.timer.cancel();
			this.sendCodeButton.setVisibility(View.VISIBLE);
			this.countdownText.setVisibility(View.GONE);
		}
	}
}
