/*
 * Activity for posting text to one of the user's circles. onCreate builds the views, prefills the
 * input from an ACTION_SEND intent, reads the preferences and the device IMSI, then loads the
 * circle list. CircleAdapter and CircleClickListener keep circleId, circleName and savedCircleId
 * on this activity. PublishTask reads those fields together with the input text when publish is
 * tapped. Back and cancel both finish the activity.
 */
package com.ixranor.music.app.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.a.device.DeviceInfo;
import com.ixranor.a.util.StringUtils;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

import java.util.List;

/**
 * @menu 图圈分享
 */
public class ShareToUs extends ScrollLoadDataActivity implements
		View.OnClickListener {

	EditText contentInput;
	private TextView cancelButton;
	private TextView publishButton;
	private ListView listView;
	/**
	 * Current selection, written by CircleAdapter while binding and by CircleClickListener on a
	 * tap. PublishTask sends nothing while circleName is null.
	 */
	int circleId;
	String circleName;
	LoadingView refreshHelper;
	/**
	 * Last value read from "saveCircleId". It is -1 when nothing is stored and 0 after a row past
	 * position 30 was picked.
	 */
	int savedCircleId;
	private LinearLayout listContainer;
	CircleAdapter circleAdapter;
	String userId;
	SharedPreferences settings = null;
	boolean existFlag = false;
	int selectedPosition;
	JsonMap shareInfo;
	List circleList;

	@Override
	public final void loadNextPage() {
		/**
		 * @menu 加载图圈列表
		 */
		new CircleListTask(this).execute(new String[] { "" });
	}

	@Override
	protected final void initData() {
		// Relies on initViews having already assigned these views, which is the order onCreate
		// uses.
		contentInput.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		contentInput = (EditText) this.findViewById(R.id.edit);
		cancelButton = (TextView) this.findViewById(R.id.cancel);
		publishButton = (TextView) this.findViewById(R.id.btn_publish);
		listView = (ListView) this.findViewById(R.id.listview);
		listContainer = (LinearLayout) this.findViewById(R.id.listcontainer);
		circleAdapter = new CircleAdapter(this);
		refreshHelper = new LoadingView(this, true);
		listView.setAdapter(circleAdapter);
		listView.setOnScrollListener(this);
		// The loading view's retry action reloads the circle list through ShareToUsClickListener.
		refreshHelper.setRetryListener(new ShareToUsClickListener(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean hasConsumed = false;
		// Back is handled on key down and marked consumed so the base class does not process it
		// too. All other keys fall through to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			/**
			 * @menu 按键监听
			 */
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				hasConsumed = true;
				break;
			default:
				break;
			}
		}

		if (!hasConsumed) {
			hasConsumed = super.dispatchKeyEvent(event);
		}
		return hasConsumed;
	}

	@Override
	public void onClick(View v) {

		if (v == publishButton) {
			String content = contentInput.getText().toString();
			// Blank input only shows a toast and starts no task.
			if (StringUtils.isBlank(content))
				Toast.makeText(this, "请填写内容！", Toast.LENGTH_SHORT).show();
			else
				/**
				 * 提交内容
				 */
				new com.ixranor.music.app.share.PublishTask(this)
						.execute(new String[] { "" });

		} else if (v == cancelButton) {
			this.finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * @menu 分享到图圈
		 */
		// 设置View
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lenovo_share_to_us_activity);

		// 初始化
		initViews();
		initData();

		// 获取用户分享的文本信息
		Intent intent = this.getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		if ((Intent.ACTION_SEND.equals(action)) && type != null
				&& "image/*".equals(type)) {
			String content = intent.getStringExtra(Intent.EXTRA_TEXT);
			if (content != null) {
				contentInput.setText(" //" + content);
			}
		}

		// 获取数据存储对象
		settings = getSharedPreferences("musicsetting", 0);
		existFlag = settings.getBoolean("exist", false);
		Context context = this.getApplicationContext();
		// userId holds the device IMSI read through the application context.
		userId = DeviceInfo.getImsi(context);
		// 开始加载图圈列表
		loadNextPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Items and list references are released after super.onDestroy so no views or data outlive
		// the activity.
		releaseItems(circleAdapter);
		listContainer = null;
		listView = null;
		userId = null;
		circleName = null;
		settings = null;
		MusicApp.clearList(circleList);
		MusicApp.clearTaskContent(shareInfo);
	}
}
