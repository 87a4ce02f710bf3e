/*
 * Shows a title-less dialog-style screen whose title is the HTML "msg" extra from the launching
 * intent, with one confirm button. When the "hasGift" extra is true, the first press hides the
 * button and runs GetPrizeTask, which sends the "object" extra and the check value to the server.
 * On success an AlertDialog offers to open FriendMain. On failure the server message or a generic
 * message is toasted and the button is shown again. Back presses are swallowed, so the screen
 * closes only through the button or that dialog.
 */
package com.ixranor.music.app.musicpackage;

import com.ixranor.music.app.friend.FriendMain;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.ui.UIUtils;

public class DownloadDialog extends BaseActivity implements View.OnClickListener {

	private LinearLayout llMyDialogLayout;
	private TextView tvTitle, tvDesc;
	private Button btnSure;
	private LinearLayout llChoiceLayout, lllayout2;
	private String msg, obj;
	private ImageView ivOperator3;
	private TextView tvName3;

	/**
	 * Sent with every prize request; nothing in this class changes it from 1.
	 */
	private int check = 1;
	private int choice = 0;
	/**
	 * Cleared on the first press, so a later press finishes the activity instead of retrying. For
	 * example, that happens after a failed claim makes the button visible again.
	 */
	private boolean hasGift = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_dialog);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		llMyDialogLayout = (LinearLayout) findViewById(R.id.myDialogLayout);
		tvTitle = (TextView) findViewById(R.id.title);
		tvDesc = (TextView) findViewById(R.id.desc);
		btnSure = (Button) findViewById(R.id.sure);
		llChoiceLayout = (LinearLayout) findViewById(R.id.choiceLayout);

		Intent intent=getIntent();
		if (null != intent) {
			msg = intent.getStringExtra("msg");
			obj = intent.getStringExtra("object");
			choice = intent.getIntExtra("choice",0);
			hasGift = intent.getBooleanExtra("hasGift",false);
		} else {
			finish();
		}
		
		// msg holds HTML markup, which Html.fromHtml turns into styled text before it is shown.
		tvTitle.setText(Html.fromHtml(msg));

		// The choice layout is hidden whatever value the choice extra carried.
		llChoiceLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {
		btnSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSure) {
			// a download that won a gift ("hasGift") claims it first; once tried, the button closes
			if (hasGift) {
				hasGift = false;
				btnDismiss();
			} else {
				finish();
			}
		}
	}

	/**
	 * Each instance keeps the obj and check values it was built with, so the request uses the
	 * values current when the button was pressed.
	 */
	class GetPrizeTask extends AsyncTask<String, Void, ResResult> {

		private String obj;
		private int check;

		public GetPrizeTask(String obj, int check) {
			this.obj = obj;
			this.check = check;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResResult doInBackground(String... arg0) {
			return UserService.getObjResult(Urls.getColeType(obj, check));
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			// Skips all UI work if the activity has gone away while the request ran.
			if (UIUtils.finished(DownloadDialog.this))
				return;
			// A reply counts only with status 200 and a non-null result map. Within it, the
			// boolean "status" field picks the follow-up dialog or a toast of the server's "msg"
			// text with the button restored.
			if (null != result && result.getStatus() == 200
					&& null != result.getResultMap()) {
				MapBean data = result.getResultMap();
				boolean status = data.getBoolean("status");
				String content = data.get("msg");
				if (status) {
					ToastUtil.show(DownloadDialog.this, content);
					makeDialog();
				} else {
					ToastUtil.show(DownloadDialog.this, content);
					btnSure.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtil.show(DownloadDialog.this, "操作失败，请重试！");
				btnSure.setVisibility(View.VISIBLE);
			}
		}
	}

	public void makeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("兑奖成功").setMessage("是否邀请好友一起参加这个活动呢？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(DownloadDialog.this,
								FriendMain.class);
						intent.putExtra("isOutdide", true);
						startActivity(intent);
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.create().show();
	}

	/**
	 * Hiding the button before starting the task, together with the isShown check, means repeated
	 * taps cannot start a second request while one is running.
	 */
	private synchronized void btnDismiss() {
		if (btnSure.isShown()) {
			btnSure.setVisibility(View.GONE);
			new GetPrizeTask(obj, check).execute("");
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Returning true for a back key-down keeps the activity open. Key-up events and all
			// other keys take the default handling.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
