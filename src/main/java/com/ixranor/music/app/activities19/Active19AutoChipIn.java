package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

/**
 * 幸运19自动投注：选一个保存的投注模式，开始或停止由服务器按该模式每期自动投注；
 * 模式的添加和修改在Active19ManageMode中。
 */
public class Active19AutoChipIn extends BaseActivity implements View.OnClickListener {

	ListView modeList;
	ModeListAdapter modeAdapter;
	TextView stateText;
	private Button autoButton;
	private Button manageButton;

	/** 列表中选中的模式（ModeListAdapter按选中标记设置） */
	String selectedModeId = null;
	/** 正在自动投注的模式 */
	String autoModeId = null;

	/** 开始或停止自动投注 */
	final void handleButtonClick() {
		if (autoModeId != null) {
			new AutoModeTask(this).execute(ApiUrls.stopModeAutoUrl(autoModeId));
		} else if (selectedModeId == null) {
			ToastHelper.showToast(this, "请先选择一个投注模式");
		} else {
			new AutoModeTask(this).execute(ApiUrls.startModeAutoUrl(selectedModeId));
		}
	}

	/** 显示模式列表，自动投注中的模式为选中项 */
	final void showModes(List modes) {
		if (UiHelper.isActivityGone(this) || modes == null) {
			return;
		}
		autoModeId = null;
		selectedModeId = null;
		for (Object item : modes) {
			JsonMap mode = (JsonMap) item;
			mode.setFlag(mode.getInt("is_auto") == 1);
			if (mode.isFlag()) {
				autoModeId = mode.getString("mode_id");
			}
		}
		modeAdapter.setItems(modes);
		if (autoModeId != null) {
			autoButton.setText("停止自动投注");
			stateText.setText("自动投注中");
		} else {
			autoButton.setText("开始自动投注");
			stateText.setText(modes.isEmpty() ? "请先添加投注模式" : "选择一个模式开始自动投注");
		}
	}

	@Override
	protected final void initViews() {
		UiHelper.showTopTitle(this, "自动投注");
		modeList = (ListView) findViewById(R.id.modeslist);
		stateText = (TextView) findViewById(R.id.fastbuy_title_text);
		autoButton = (Button) findViewById(R.id.autochipinbutton);
		manageButton = (Button) findViewById(R.id.manage_mode_btn);
		modeAdapter = new ModeListAdapter(this);
		modeList.setAdapter(modeAdapter);
	}

	@Override
	protected final void initData() {
		autoButton.setOnClickListener(new AutoChipInClickListener(this));
		manageButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == manageButton) {
			Intent intent = new Intent(this, Active19ManageMode.class);
			intent.putExtra("currentModeId", selectedModeId);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.active_19autochipin);
		initViews();
		initData();
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从模式管理返回时重新加载
		new AutoModeTask(this).execute((String) null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseItems(modeAdapter);
	}
}
