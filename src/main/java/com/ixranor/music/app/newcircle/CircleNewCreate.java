package com.ixranor.music.app.newcircle;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.UIUtils;

/**
 * 创建圈子；带 qz_id(int) 时修改该圈子(qz_name、label、qz_desc 为原值)，成功后返回 changed
 */
public class CircleNewCreate extends BaseActivity implements View.OnClickListener {

	private TextView tvTitle;
	private EditText etName;
	private EditText etLabel;
	private EditText etDesc;
	private TextView tvOkBtn;
	private TextView tvCancelBtn;
	private int snsId = 0; // 圈子id，0为新建

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_circle_create);
		initViews();
		initEvents();
		Intent intent = getIntent();
		if (intent != null) {
			snsId = intent.getIntExtra("qz_id", 0);
		}
		if (snsId != 0) {
			tvTitle.setText("修改圈子");
			etName.setText(intent.getStringExtra("qz_name"));
			etLabel.setText(intent.getStringExtra("label"));
			etDesc.setText(intent.getStringExtra("qz_desc"));
		}
	}

	@Override
	protected void initViews() {
		tvTitle = (TextView) findViewById(R.id.create_title);
		etName = (EditText) findViewById(R.id.create_circle_name);
		etLabel = (EditText) findViewById(R.id.create_circle_label);
		etDesc = (EditText) findViewById(R.id.create_circle_desc);
		tvOkBtn = (TextView) findViewById(R.id.create_circle_ok);
		tvCancelBtn = (TextView) findViewById(R.id.create_circle_cancel);
	}

	@Override
	protected void initEvents() {
		tvOkBtn.setOnClickListener(this);
		tvCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == tvOkBtn) {
			if (StringUtil.isEmpty(etName.getText().toString().trim())) {
				ToastUtil.show(this, "请填写圈子名称！");
			} else {
				new CreateCircleTask().execute("");
			}
		} else if (v == tvCancelBtn) {
			finish();
		}
	}

	/**
	 * 创建或修改圈子
	 */
	class CreateCircleTask extends AsyncTask<String, Void, ResResult> {
		ProgressDialog pd = null;
		String name, label, desc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			name = etName.getText().toString().trim();
			label = etLabel.getText().toString().trim();
			desc = etDesc.getText().toString().trim();
			pd = DialogUtils.showTip(CircleNewCreate.this, null, StatRes.wait_tip);
		}

		@Override
		protected ResResult doInBackground(String... params) {
			return UserService.getContent(Urls.getCircleCreateCircle(Constant.USER_ID, snsId, name, label, desc));
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(CircleNewCreate.this)) {
				return;
			}
			DialogUtils.dimiss(CircleNewCreate.this, pd);
			String what = snsId == 0 ? "创建圈子" : "修改圈子";
			if (result != null && result.getStatus() == 200 && !"false".equals(result.getContent())) {
				ToastUtil.show(CircleNewCreate.this, what + "成功！");
				Intent intent = getIntent();
				intent.putExtra("changed", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.show(CircleNewCreate.this, what + "失败！");
			}
		}
	}
}
