package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加或修改一个自动投注模式：名称和19个号码各自的投注银币（extra "modeId"为要修改的模式）。
 * 每行的三个按钮分别加10、50、100，点金额可直接填写；保存后返回结果码100。
 */
public class Active19AddMode extends BaseActivity implements View.OnClickListener {

	private static final int[] CHIP_STEPS = { 10, 50, 100 };

	EditText modeNameView;
	private ListView listView;
	private Button saveButton;
	AddModeAdapter chipAdapter;
	BetSelector betSelector = null;
	/** 号码 -> 银币 */
	final HashMap chipValues = new HashMap(20);
	/** 列表显示的金额，与chipValues为同一份 */
	final HashMap amounts = chipValues;
	String editModeId = null;
	JsonMap modeInfo = null;
	List modeInfoList = null;

	/** 第row个号码按第col个按钮加注 */
	final void changeChipValue(Integer row, Integer col) {
		Integer old = (Integer) chipValues.get(row);
		setChipValue(row, (old == null ? 0 : old) + CHIP_STEPS[col - 1]);
	}

	final void setChipValue(int number, int value) {
		chipValues.put(number, value);
		betSelector.setBet(number, value);
	}

	/** 模式内容："号码,银币"以"|"分隔，不含0银币的号码 */
	final String getModeParams() {
		StringBuffer buffer = StringUtils.newStringBuffer();
		for (Object item : betSelector.getSelected().entrySet()) {
			Map.Entry entry = (Map.Entry) item;
			if ((Integer) entry.getValue() > 0) {
				buffer.append("|").append(entry.getKey()).append(",").append(entry.getValue());
			}
		}
		return buffer.length() > 0 ? buffer.substring(1) : "";
	}

	@Override
	protected final void initViews() {
		editModeId = getIntent().getStringExtra("modeId");
		UiHelper.showTopTitle(this, editModeId == null ? "添加模式" : "修改模式");
		modeNameView = (EditText) findViewById(R.id.mode_name_edit);
		listView = (ListView) findViewById(R.id.modeslist);
		saveButton = (Button) findViewById(R.id.fastbuy_save_btn);
		betSelector = new BetSelector();
		chipAdapter = new AddModeAdapter(this);
		List rows = new ArrayList(19);
		for (int i = 0; i < 19; i++) {
			rows.add(Integer.valueOf(i));
		}
		chipAdapter.setItems(rows);
		listView.setAdapter(chipAdapter);
	}

	@Override
	protected final void initData() {
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == saveButton) {
			if (StringUtils.isBlank(modeNameView.getText().toString())) {
				ToastHelper.showToast(this, "请输入模式名称");
			} else if (getModeParams().length() == 0) {
				ToastHelper.showToast(this, "请至少为一个号码投注");
			} else {
				new ModeSubmitTask(this, editModeId == null).execute("");
			}
		}
	}

	/** Active19CustomDialog填写的金额 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == 1) {
			setChipValue(StringUtils.parseIntOrZero(data.getStringExtra("num")),
					StringUtils.parseIntOrZero(data.getStringExtra("value")));
			chipAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.active_19addmode);
		initViews();
		initData();
		ActivityStack.addActivity(this);
		if (editModeId != null) {
			new ModeDetailLoadTask(this, editModeId).execute("");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		betSelector.clear();
	}
}
