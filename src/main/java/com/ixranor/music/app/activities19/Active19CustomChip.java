/*
 * Screen for assembling per-number silver-coin bets for the current period and then submitting
 * them. initViews reads the period data from the launching intent, and each number's amount is
 * edited in Active19CustomDialog. onActivityResult records each returned amount both in betStore
 * and in chipAmounts, and totalChips is recomputed from chipAmounts. The three buttons reload the
 * bet list, confirm a clear, or check totalChips against the user's SCORE before showing a
 * confirmation dialog. onResume empties the list and reloads it each time the screen returns to
 * the foreground.
 */
package com.ixranor.music.app.activities19;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.dialog.DismissClickListener;
import com.ixranor.data.AppData;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Active19CustomChip extends ScrollLoadDataActivity implements
		OnClickListener {

	private TextView periodText;
	private TextView coinsText;
	private Button refreshButton;
	private Button chipInButton;
	private Button clearButton;
	/**
	 * Period label taken from the intent's BETVERSION extra; it is shown in periodText and in the
	 * bet confirmation message.
	 */
	String periodNumber;
	private JsonMap betInfo;

	private ListView chipList;
	ChipListAdapter chipAdapter;
	/**
	 * Holds the number-to-amount bets as Integers; buildBetString reads its selection, and
	 * onDestroy saves it before the reference is dropped.
	 */
	BetSelector betStore = null;
	/**
	 * Raw amount strings keyed by Integer bet number, kept beside betStore to recompute
	 * totalChips; a second edit of the same number replaces the earlier string.
	 */
	HashMap chipAmounts = null;
	/**
	 * Sum of the amounts in chipAmounts for numbers 0 to 19, recomputed after every dialog result
	 * and checked before a bet is placed.
	 */
	int totalChips = 0;

	/** 打开指定号码的投注窗口。 */
	void openCustomDialog(String number) {
		Intent intent = new Intent(this, Active19CustomDialog.class);
		intent.putExtra("number", number);
		// Both dialog launchers use request code 1000, but onActivityResult does not check it, so
		// any result with code 1 and data counts as a bet.
		this.startActivityForResult(intent, 1000);
	}

	/** 打开指定号码的投注窗口，并带入已投注的金额。 */
	void openCustomDialogWithValue(String number, String value) {
		Intent intent = new Intent(this, Active19CustomDialog.class);
		intent.putExtra("number", number);
		// Passing the current amount lets the dialog prefill its field; a blank value or "0" still
		// shows an empty field there.
		intent.putExtra("value", value);
		this.startActivityForResult(intent, 1000);
	}

	/** 将投注列表拼接为“号码,金额”并以“|”分隔的字符串。 */
	String buildBetString() {
		// Each selected entry is appended as |number,amount, and the leading bar is cut off at the
		// end. Bets {3→50, 7→20} give "3,50|7,20" in the map's iteration order, and no bets give
		// an empty string.
		Set set = this.betStore.getSelected().entrySet();
		StringBuffer buffer = StringUtils.newStringBuffer();
		for (Object item : set) {
			Map.Entry entry = (Map.Entry) item;
			int number = (Integer) entry.getKey();
			long amount = ((Integer) entry.getValue()).intValue();
			buffer.append("|").append(number).append(",").append(amount);
		}
		return buffer.length() > 0 ? buffer.substring(1) : "";
	}

	/** 更新界面投注总金额显示。 */
	final void refreshCoinsText() {
		String coinsFmt = "投注银币：";
		coinsText.setText(coinsFmt + String.valueOf(this.totalChips));
	}

	/** 投注总金额清零。 */
	void resetTotalChips() {
		// Only the field is reset; call refreshCoinsText afterwards for the label to show zero.
		this.totalChips = 0;
	}

	/** 加载更多的投注信息 */
	@Override
	public final void loadNextPage() {
		// Each call starts a new GetBetInfoTask on this activity; the refresh button and onResume
		// both go through here.
		GetBetInfoTask task = new GetBetInfoTask(this);
		task.execute("");
	}

	/**
	 * 初始化相关事件。
	 */
	@Override
	protected final void initData() {
		// Must run after initViews, since the buttons are only looked up there.
		this.chipInButton.setOnClickListener(this);
		this.clearButton.setOnClickListener(this);
		this.refreshButton.setOnClickListener(this);

	}

	/** 初始化布局条目 */
	@Override
	protected final void initViews() {
		String titleStr = this.getResources().getString(R.string.chip_title);
		UiHelper.showTopTitle(this, titleStr);
		this.periodText = (TextView) this.findViewById(R.id.periodText);
		this.coinsText = (TextView) this.findViewById(R.id.coinsText);
		this.refreshButton = (Button) this.findViewById(R.id.refreshButton);
		this.chipInButton = (Button) this.findViewById(R.id.btnComfirm);
		this.clearButton = (Button) this.findViewById(R.id.clearButton);

		// 列表显示投注内容
		this.chipList = (ListView) this.findViewById(R.id.chiplist);
		this.chipAdapter = new ChipListAdapter(this);
		this.chipList.setAdapter(this.chipAdapter);

		// 投注列表，用于保存用户投注内容。
		this.betStore = new BetSelector();
		this.chipAmounts = new HashMap();

		// 获取页面参数。
		Intent intent = getIntent();

		if (intent != null) {
			// The BETVERSION extra is stored under the lowercase key betversion, which is the key
			// read back for the period number below.
			betInfo = new JsonMap();
			betInfo.put("RUNTIME", intent.getStringExtra("RUNTIME"));
			betInfo.put("ISOVER", intent.getStringExtra("ISOVER"));
			betInfo.put("neartime", intent.getStringExtra("neartime"));
			betInfo.put("betversion", intent.getStringExtra("BETVERSION"));
			betInfo.put("BETID", intent.getStringExtra("BETID"));
		}

		this.periodNumber = this.betInfo.getString("betversion");
		// 投注期数
		if (this.betInfo != null) {
			String periodFmt = "当前期数：";
			periodText.setText(periodFmt + periodNumber);
		}
	}

	/** 按返回键时关闭页面。 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** 从自定义投注弹出窗口返回。 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 若取消投注进行返回，不操作
		if (data == null || resultCode != 1) return;

		String num = data.getStringExtra("num");
		String val = data.getStringExtra("value");

		// The number arrives as a string and becomes the Integer key for both stores. A blank
		// value leaves amt at 0 for betStore, while chipAmounts still stores the raw string.
		int indv = StringUtils.parseIntOrZero(num);
		int amt = 0;

		if (!StringUtils.isBlank(val)) {
			amt = StringUtils.parseIntOrZero(val);
		}

		// 放入投注列表中
		this.betStore.setBet(indv, amt);

		//处理投注金额二次修改的问题。
		if(this.chipAmounts.containsKey(indv)){
			this.chipAmounts.remove(indv);
			this.chipAmounts.put(indv, val);
		}
		else{
			this.chipAmounts.put(indv, val);
		}

		//刷新投注总金额
		totalChips = 0;
		// Only keys 0 to 19 are summed, so amounts stored under other numbers never count toward
		// the total. For example, "50" under 3 and "20" under 7 give totalChips 70.
		for (int i = 0; i < 20; i++) {
			if (!StringUtils.isBlank((String) this.chipAmounts.get(i))) {
				totalChips = totalChips
						+ StringUtils
								.parseIntOrZero((String) this.chipAmounts
										.get(i));

			}
		}

		this.refreshCoinsText();
	}

	// 投注分为：投注、清空、刷新
	@Override
	public void onClick(View v) {

		// 刷新
		if (v == this.refreshButton) {

			// 刷新投注列表
			this.loadNextPage();

			// 清空
		} else if (v == this.clearButton) {

			// Clearing happens only in ClearConfirmListener after the user confirms; cancel just
			// dismisses the dialog.
			AlertDialog.Builder build = new AlertDialog.Builder(this)
			.setTitle("清空投注")
			.setMessage("确定要清空所有号码的投注吗？")
			.setPositiveButton(R.string.ok, new ClearConfirmListener(this))
			.setNegativeButton(R.string.cancel, new DismissClickListener());

			AlertDialog ad = build.create();
			ad.show();

			// 投注
		} else if (v == this.chipInButton) {

			// 获取当前可用的银币数
			int currentCoins = AppData.getCurrentUser().getInt("SCORE");

			// 投注内容
			String btnInfo;

			// (1) 当投注总额大于可用银币数时，系统提示错误，不允许投注
			if (this.totalChips > currentCoins) {
				// A total above the user's SCORE is refused with a toast before any dialog is
				// shown.
				btnInfo = "您投注的银币大于您可用的银币数！";
				Toast.makeText(this, btnInfo, Toast.LENGTH_LONG).show();
			} else if (this.totalChips < 0
					|| this.totalChips > Integer.MAX_VALUE) {
				// A negative total, which the int sum yields once it wraps past its range, is
				// refused here as too large.
				btnInfo = "您投注的银币数额过大,不能投注，请清空投注后重新投注";
				Toast.makeText(this, btnInfo, Toast.LENGTH_LONG).show();
			} else {
				// (2) 界面弹出投注确认
				btnInfo = "您将于" + periodNumber + "期投注" + totalChips + "个银币！"
						+ "当前可用银币数为：" + currentCoins + "。";
				// The bet itself is placed by BetConfirmListener only after the user accepts this
				// message.
				AlertDialog.Builder build = new AlertDialog.Builder(this)
				.setTitle("投注")
				.setMessage(btnInfo)
				.setPositiveButton(R.string.ok, new BetConfirmListener(this))
				.setNegativeButton(R.string.cancel, new DismissClickListener());

				AlertDialog ad = build.create();
				ad.show();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 取消显示标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after content is set. initViews then needs the inflated layout.
		setContentView(R.layout.activity_yaojiu_mine_chip);

		// 友盟统计。
		MobclickAgent.onEvent(this, "enter_yaojiu_MANUAL_CHIPIN");
		
		//提示音
		new PlayTask().execute(58);

		// 初始化控件。
		this.initViews();

		// 初始化数据。
		this.initData();

		// 将当前Activity添加至活动Activity队列中进行管理
		ActivityStack.addActivity(this);
	}

	/** 完成资源的释放。 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 任务参数
		MusicApp.clearTaskContent(this.betInfo);

		// 清空投注列表
		if (this.betStore != null) {
			// Saved before the reference is dropped.
			this.betStore.save();
		}
		this.betStore = null;

		MusicApp.clearMap(this.chipAmounts);

		// 清空列表数据
		this.releaseItems(this.chipAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is emptied before reloading, so each return to the screen, including after a
		// bet dialog closes, starts from an empty list and a fresh fetch.
		this.chipAdapter.setItems(new ArrayList(0));
		this.loadNextPage();
	}

}
