/*
 * Sign-in screen where a member writes a short mood message and submits it, with a list of recent
 * sign-ins below. onCreate sets the layout, then initViews builds the list adapter and loading
 * view, initData wires the click handlers, and loadNextPage starts the two loading tasks. The
 * template button opens BookedCustomDialog for a result, and onActivityResult inserts the chosen
 * phrase at the cursor. The emoji button shows a grid built from the icons array. Static helpers
 * and getters let other classes reach the list, the signed-in flag, the edit field and the emoji
 * dialog.
 */
package com.ixranor.music.app.memberrights;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.music.app.newcircle.emoticon.EmoticonAdapter;
import com.ixranor.music.app.widget.ItemListBuilder;
import com.ixranor.display.ToastHelper;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会员签到页面
 */
public class MemberBookedIn extends ScrollLoadDataActivity implements
		View.OnClickListener {

	/** 签到操作 提交 */
	private Button submitButton;
	/** 模板 */
	private ImageView templateButton;
	/** 带来好友 */
	private ImageView shareButton;
	/** 标题头像 */
	private ImageView headerImage;
	/** 输入内容框 */
	EditText contentEdit;

	/** 最近签到列表 */
	ListView messageList;

	/**
	 * Built in initViews with this activity and set as the adapter of messageList.
	 */
	TopicListAdapter signInAdapter;
	/**
	 * Created in initViews with BookedInClickListener as its retry action, then hidden at once.
	 */
	com.ixranor.component.view.LoadingView pullLoader = null;

	// 表情窗口
	private ImageView emojiButton;
	/**
	 * Rebuilt on every emoji click and exposed through getEmojiDialog.
	 */
	private AlertDialog emojiDialog;

	/**
	 * Starts false. markSignedIn sets it, and nothing in this class clears it.
	 */
	boolean signedIn = false;

	/** 显示签到列表 */
	static void showMessageList(MemberBookedIn activity) {
		// Static so that code holding only the activity can reveal the list.
		activity.messageList.setVisibility(View.VISIBLE);
	}

	/** 标记已签到 */
	static void markSignedIn(MemberBookedIn activity) {
		activity.signedIn = true;
	}

	public final EditText getContentEdit() {
		return this.contentEdit;
	}

	/** 初始化表情，点击事件 */
	@Override
	protected final void initData() {
		super.initData();
		// 有带来好友点击事件
		this.shareButton.setOnClickListener(this);
		this.emojiButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.templateButton.setOnClickListener(this);
	}

	/**
	 * Drawable ids for the emoji grid, given to a new EmoticonAdapter in this order on each emoji
	 * click.
	 */
	public static final Integer[] icons = { 2130838358, 2130838359, 2130838360,
			2130838361, 2130838362, 2130838363, 2130838364, 2130838365,
			2130838366, 2130838367, 2130838368, 2130838369, 2130838370,
			2130838371, 2130838372, 2130838373, 2130838374, 2130838375,
			2130838376, 2130838377, 2130838378, 2130838379, 2130838380,
			2130838381, 2130838382, 2130838383, 2130838384, 2130838385,
			2130838386, 2130838387, 2130838388, 2130838389, 2130838390,
			2130838391, 2130838392, 2130838393, 2130838394, 2130838395,
			2130838396, 2130838397, 2130838398, 2130838399, 2130838400,
			2130838401, 2130838402, 2130838403, 2130838404, 2130838405,
			2130838406, 2130838407, 2130838408 };

	/** 初始化页面 */
	@Override
	protected final void initViews() {
		UiHelper.showTopTitle(this, "最近签到活动");
		this.messageList = ((ListView) findViewById(2131231471));
		this.templateButton = ((ImageView) findViewById(2131231469));
		this.shareButton = ((ImageView) findViewById(2131231470));
		// 签到列表
		this.signInAdapter = new TopicListAdapter(this);
		this.messageList.setAdapter(this.signInAdapter);

		this.emojiButton = ((ImageView) findViewById(2131231468));
		this.contentEdit = ((EditText) findViewById(2131231466));
		this.submitButton = ((Button) findViewById(2131231467));
		// Created with true and hidden at once, so it only appears when other code shows it.
		this.pullLoader = new LoadingView(this, true);
		this.pullLoader
				.setRetryListener(new BookedInClickListener(this));
		this.pullLoader.hide();
	}

	/**
	 * 加载下一页
	 */
	@Override
	public final void loadNextPage() {
		// Each call starts both tasks. onCreate calls it once after the views are wired.
		new LoadMembersTask(this).execute(new String[] { "" });
		new LoadDataTask(this).execute(new String[] { "60001" });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set before initViews, which looks up every view by id.
		setContentView(2130903230);

		initViews();
		initData();

		loadNextPage();
	}

	private void showTemplateDialog() {
		// Each of the six phrases is wrapped in a map under "text". The list is sent to
		// BookedCustomDialog as "data" with request code 1, and the chosen phrase comes back
		// through onActivityResult.
		String[] templates = { "天气真好，出来冒个泡。。", "郁了个闷，在家长蘑菇。",
				"这个家伙很懒，什么都不想说。", "心情就是没心情。", "不要让我说话，我无话可说。", "心情好就签个到。" };

		ItemListBuilder items = new ItemListBuilder(this);
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		ListView templateListView = new ListView(this);

		ArrayList list = new ArrayList();
		for (int i = 0; i < templates.length; i++) {
			HashMap map = new HashMap();
			map.put("text", templates[i]);
			list.add(map);
		}
		items.setItems(list);

		Intent intent = new Intent(this, BookedCustomDialog.class);
		intent.putExtra("data", list);
		
		startActivityForResult(intent, 1);

		// After the activity is started, a list dialog of the same phrases is still built and
		// stored in templateDialog, but this method never shows it.
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, templates);
		templateListView.setBackgroundColor(Color.parseColor("#D8E9B2"));
		templateListView.setCacheColorHint(Color.parseColor("#D8E9B2"));
		templateListView.setAdapter(adapter);
		templateListView
				.setOnItemClickListener(new PhraseItemClickListener(this,
						templates));

		dlg.setIcon(Color.parseColor("#D8E9B2"));
		this.templateDialog = dlg.create();

		Window w = this.templateDialog.getWindow();
		w.setAttributes(w.getAttributes());
		w.setBackgroundDrawableResource(2130837573);
		this.templateDialog.setIcon(Color.parseColor("#D8E9B2"));
		this.templateDialog.setView(templateListView);
	}

	AlertDialog templateDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String value;
		// Only result code 20 is handled. The 50-character check measures the text before
		// insertion: 51 characters are refused, while 45 characters plus a 10-character phrase
		// become 55, which submit then rejects.
		if (resultCode == 20) {
			if (contentEdit.getText().length() > 50) {
				ToastHelper.showToast(this, "超过50字了，请简短一些吧~");
				return;
			}
			// The phrase goes in at the start of the current selection, after which the field
			// takes focus and the soft keyboard is opened.
			value = data.getStringExtra("result");
			(contentEdit).getText().insert(
					(contentEdit).getSelectionStart(), value);

			contentEdit.requestFocus();
			contentEdit.requestFocusFromTouch();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(contentEdit, 0);

		}
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		if (v == this.headerImage)
			return;
		else if (v == this.emojiButton) {
			// The grid view and its adapter are inflated again on each tap rather than kept.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(2130903258, null);
			GridView gridview = (GridView) view.findViewById(2131231564);
			EmoticonAdapter adapter = new EmoticonAdapter(
					this);
			adapter.setImageIds(icons);
			gridview.setAdapter(adapter);
			builder.setIcon(Color.parseColor("#FFFFFF"));
			this.emojiDialog = builder.create();
			this.emojiDialog.setIcon(Color.parseColor("#FFFFFF"));
			this.emojiDialog.setView(view, 0, 0, 0, 0);
			this.emojiDialog.show();
		} else if (v == this.templateButton)
			showTemplateDialog();
		else if (v == this.shareButton)
			UiHelper.shareDefault(this, "SHARE_QD");
		else if (v == this.submitButton) {
			// A blank message gets a prompt, and trimmed text over 50 characters gets a toast.
			// Otherwise OrderActionTask gets the untrimmed text, so "  hi  " passes and is sent
			// with its spaces.
			String content = this.contentEdit.getText().toString();
			if (StringUtils.isBlank(content)) {
				ToastHelper.showToast(this, "写两句心情吧~");
				return;
			}
			if (content.trim().length() > 50) {
				ToastHelper.showToast(this, "超过50字了，请简短一些吧~");
				return;
			}
			new OrderActionTask(this, content).execute(new String[] { "" });
		}
	}

	public final AlertDialog getEmojiDialog() {
		return this.emojiDialog;
	}
}
