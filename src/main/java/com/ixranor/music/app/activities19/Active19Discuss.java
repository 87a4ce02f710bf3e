/*
 * Discussion screen that lists comments and lets the user post text with emoticons. onCreate reads
 * the comment type from the intent, builds a 15-second PollingTimer around DiscussCountCallback,
 * sets up views and listeners, then starts LoadMessagesTask. Scrolling is handed to
 * MessageScrollListener and sending to SendMessageTask. The timer runs only while the screen is in
 * the foreground: onPause stops it and onResume restarts it with a 15-second first delay.
 * saveLastMessageId keeps the newest loaded comment ID in preferences under a key chosen by type.
 */
package com.ixranor.music.app.activities19;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.scheduler.PollingTimer;
import com.ixranor.a.util.StringUtils;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.newcircle.emoticon.EmoticonAdapter;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.SmileyTextHelper;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Active19Discuss extends BaseActivity implements OnClickListener {
	/** list刷新。 */
	LoadingView refreshView = null;

	/** 列表显示获信息评论。 */
	ListView messageList;

	/** 表情按钮 */
	private Button emojiButton;

	/** 发表新评论。 */
	EditText messageInput;

	/** 发表新评论。 */
	private Button sendButton;

	/** 评论类型。 */
	int type = 0;

	/** 评论列表适配器。 */
	MessageAdapter messageAdapter = null;

	/** 最近一次加载的评论编号。 */
	int lastMessageId = 0;

	/** 页面是否完成加载。 */
	int loaded = 0;

	/** 刷新定时器。 */
	PollingTimer timeoutTimer = null;

	/** 加载更多时，页。 */
	int page = 0;

	/** 加载更多时，每页数据的条目数。 */
	int pageSize = 20;

	/** 是否正在加载。 */
	protected boolean loading = false;

	/** true表示已经是最后一屏了。 */
	boolean noMore = false;

	/**
	 * 评论时动画。
	 */
	SmileyTextHelper loadingDialog = null;

	/**
	 * Created anew on each emoji button press and exposed through getEmojiDialog; it is null until
	 * the first press.
	 */
	private AlertDialog emojiDialog;

	/** 保存最后一条评论的编号。 */
	void saveLastMessageId(List list) {
		// A null or empty list leaves both lastMessageId and the stored preference unchanged.
		if (list != null && !list.isEmpty()) {
			// Type 1 stores under egg_commentId; every other type, including the default 0, shares
			// yaojiu_commentId.
			String key = this.type == 1 ? "egg_commentId" : "yaojiu_commentId";
			SharedPreferences preferences = this.getSharedPreferences(
					"musicsetting", MODE_PRIVATE);
			// The last element's ID is the one recorded, so the order of the list passed in
			// decides which comment is saved.
			this.lastMessageId = ((JsonMap) list.get(list.size() - 1))
					.getInt("ID");
			// commit writes synchronously and returns only after the preferences file has been
			// updated.
			preferences.edit().putInt(key, this.lastMessageId).commit();
		}
	}

	/** 加载评论信息。 */
	public final void loadMessages() {
		// Called at the end of onCreate, once initViews has created the adapter and list.
		LoadMessagesTask task = new LoadMessagesTask(this);
		task.execute("");
	}

	/**
	 * 初始化相关事件。
	 */
	@Override
	protected final void initData() {
		// 表情选择
		this.emojiButton.setOnClickListener(this);

		// initData must follow initViews, because the list and buttons it wires are only looked up
		// there.
		this.messageList.setOnScrollListener(new MessageScrollListener(this));
		this.sendButton.setOnClickListener(this);
	}

	/** 初始化布局条目 */
	@Override
	protected final void initViews() {

		String top_title_info = "幸运19讨论";
		UiHelper.showTopTitle(this, top_title_info);

		this.loadingDialog = new SmileyTextHelper(this);

		this.messageList = (ListView) this
				.findViewById(R.id.discuss_message_list);
		this.emojiButton = (Button) this.findViewById(R.id.emoji_button);
		this.messageInput = (EditText)this.findViewById(R.id.mesage_edit);
		this.sendButton = (Button) this.findViewById(R.id.send_button);
		this.messageAdapter = new MessageAdapter(this);
		this.refreshView = new LoadingView(this, true);
		this.refreshView.setRetryListener(new DiscussRefreshClickListener(this));
		this.messageList.setAdapter(this.messageAdapter);

	}

	public final EditText getMessageInput() {
		return this.messageInput;
	}

	/** 按了一个键。 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down finishes the screen at once and consumes the event; every other key
		// goes to the default dispatch.
		if (!(event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			return super.dispatchKeyEvent(event);
		}
		this.finish();
		return true;
	}

	public final AlertDialog getEmojiDialog() {
		return emojiDialog;
	}

	@Override
	public void onClick(View v) {
		if (v == this.emojiButton) {
			// 弹出一个选择窗口来选表情,使用的是AlertDialog
			AlertDialog.Builder build = new AlertDialog.Builder(this);

			LayoutInflater factory = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent because the dialog becomes its container through
			// setView.
			final View textEntryView = factory.inflate(
					R.layout.activity_yaojiu_mine_discuss_gridview, null);

			GridView gridview = (GridView) textEntryView
					.findViewById(R.id.mine_discuss_gridview); // 表情的gridview
			EmoticonAdapter adapter = new EmoticonAdapter(this);
			// The grid shows the 51 drawables in emojiIds in array order.
			adapter.setImageIds(emojiIds);
			gridview.setAdapter(adapter);

			build.setIcon(Color.parseColor("#FFFFFF"));

			// A new dialog replaces the stored one on every press, so getEmojiDialog returns the
			// latest one.
			this.emojiDialog = build.create();
			this.emojiDialog.setIcon(Color.parseColor("#FFFFFF"));
			// setView with zero spacing on all four sides lets the grid fill the dialog body.
			this.emojiDialog.setView(textEntryView, 0, 0, 0, 0);
			this.emojiDialog.show();

		} else if (v == this.sendButton) {
			final String content = this.messageInput.getText().toString();
			// Blank input only shows a toast, and nothing is sent.
			if (StringUtils.isBlank(content)) {
				Toast.makeText(this, "请输入消息内容", Toast.LENGTH_SHORT).show();
			} else {
				// The content is read once here and handed to the task, so later edits to the
				// input box do not change what is sent.
				SendMessageTask sendMsgTask = new SendMessageTask(this, content);
				sendMsgTask.execute("");
			}
		}
	}

	/** 执行自动加载 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 取消显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yaojiu_mine_discuss);
		
		//提示音
		new PlayTask().execute(34);

		// 获取启动参数。
		Intent intent = getIntent();
		if (intent != null) {
			// A missing type extra falls back to 0, which selects the yaojiu_commentId key in
			// saveLastMessageId.
			this.type = intent.getIntExtra("type", 0);
		}

		// The timer must exist before onResume, which runs after onCreate and restarts it.
		this.timeoutTimer = new PollingTimer(15L, TimeUnit.SECONDS,
				new DiscussCountCallback(this));

		// 初始化控件。
		this.initViews();

		// 初始化数据。
		this.initData();
		// loaded is set to 1 only after views and listeners are ready.
		this.loaded = 1;

		// 将当前Activity添加至活动Activity队列中进行管理
		ActivityStack.addActivity(this);
		
		this.loadMessages();
	}

	/** 完成资源的释放。 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 停止计时器
		this.timeoutTimer.stop();
		this.timeoutTimer = null;

		if (this.loadingDialog != null) {
			this.loadingDialog.release();
		}
		this.loadingDialog = null;

		// 清空列表数据
		this.releaseItemsDirect(this.messageAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.timeoutTimer.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume waits 15 seconds before the first poll.
		this.timeoutTimer.setInitialDelay(15L);
		this.timeoutTimer.restart();
	}

	/** 表情数据id定义 */
	public static final Integer[] emojiIds = { R.drawable.em_01,
			R.drawable.em_02, R.drawable.em_03, R.drawable.em_04,
			R.drawable.em_05, R.drawable.em_06, R.drawable.em_07,
			R.drawable.em_08, R.drawable.em_09, R.drawable.em_10,
			R.drawable.em_11, R.drawable.em_12, R.drawable.em_13,
			R.drawable.em_14, R.drawable.em_15, R.drawable.em_16,
			R.drawable.em_17, R.drawable.em_18, R.drawable.em_19,
			R.drawable.em_20, R.drawable.em_21, R.drawable.em_22,
			R.drawable.em_23, R.drawable.em_24, R.drawable.em_25,
			R.drawable.em_26, R.drawable.em_27, R.drawable.em_28,
			R.drawable.em_29, R.drawable.em_30, R.drawable.em_31,
			R.drawable.em_32, R.drawable.em_33, R.drawable.em_34,
			R.drawable.em_35, R.drawable.em_36, R.drawable.em_37,
			R.drawable.em_38, R.drawable.em_39, R.drawable.em_40,
			R.drawable.em_41, R.drawable.em_42, R.drawable.em_43,
			R.drawable.em_44, R.drawable.em_45, R.drawable.em_46,
			R.drawable.em_47, R.drawable.em_48, R.drawable.em_49,
			R.drawable.em_50, R.drawable.em_51 };

}
