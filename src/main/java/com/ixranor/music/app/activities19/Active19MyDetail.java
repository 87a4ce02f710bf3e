/*
 * Shows the details of one bet record. The record is read from the launching intent, and its
 * fields fill the header once, in initViews. Each onResume clears the item list and starts a
 * DetailLoadTask through loadNextPage, so the list is refetched every time the screen comes back.
 * onDestroy clears the record map and drops the cached strings and numbers.
 */
package com.ixranor.music.app.activities19;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;

public class Active19MyDetail extends ScrollLoadDataActivity {

	DetailListAdapter detailAdapter;
	private TextView versionText;// betVersion
	private TextView betCoinsText;// betCoins
	private TextView resultNumberText;// resultNumber
	private TextView profitText;// profitAndLoss
	private TextView runtimeText;// runtime
	private JsonMap recordData;
	private ListView listView;
	int isOver;
	String betVersion;
	private String betScores;
	private String profitAndLoss;
	private String runTime;
	/**
	 * The winning number shown is RESULT1 plus RESULT2; for example, 3 and 5 show 8.
	 */
	Integer resultSum = null;
	private Integer result1 = null;
	private Integer result2 = null;

	@Override
	public final void loadNextPage() {
		new DetailLoadTask(this).execute("");
	}

	@Override
	protected final void initData() {
		// Do nothing here actually ...
	}

	@Override
	protected final void initViews() {
		UiHelper.showTopTitle(this, "我的投注详情");
		recordData = IntentParams
				.betParamsFromIntent(getIntent());
		versionText = (TextView) findViewById(R.id.listen_detail_version);
		betCoinsText = (TextView) findViewById(R.id.longsong_listen_detail_period_number);
		resultNumberText = (TextView) findViewById(R.id.longsong_listen_detail_service_name);
		profitText = (TextView) findViewById(R.id.circle_vote_text);
		runtimeText = (TextView) findViewById(R.id.circle_vote_time);
		listView = (ListView) findViewById(R.id.listView);
		detailAdapter = new DetailListAdapter(this);
		listView.setAdapter(detailAdapter);
		result1 = recordData.getInt("RESULT1");
		result2 = recordData.getInt("RESULT2");
		resultSum = result1 + result2;
		betVersion = recordData.getString("BETVERSION");
		betScores = recordData.getString("BETSCORES");
		profitAndLoss = recordData.getString("PROFITANDLOSS");
		isOver = recordData.getInt("ISOVER");
		runTime = recordData.getString("RUNTIME");
		betCoinsText.setText("我投注的银币：" + betScores);
		versionText.setText(betVersion + "");
		runtimeText.setText(StringUtils
				.formatTimestamp(runTime, "") + "");
		// An ISOVER of 0 means the round is not drawn: the profit is left blank and the number
		// line reads "未开奖". Any other value shows the sum and the profit-and-loss string.
		if (isOver == 0) {
			profitText.setText("");
			resultNumberText.setText("开奖数字：" + "未开奖");
		} else {
			resultNumberText.setText(resultSum + "");
			profitText.setText(profitAndLoss + "");
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.a19mydetail);
		// initData is never called here; all setup happens in initViews.
		this.initViews();
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.releaseItems(detailAdapter);
		// Releases the record map obtained from the intent along with the adapter's items.
		MusicApp.clearMap(recordData);
		betVersion = null;
		betScores = null;
		profitAndLoss = null;
		runTime = null;
		resultSum = null;
		result1 = null;
		result2 = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Empties the list before the reload, so stale rows are not shown while the task runs.
		detailAdapter.setItems(new ArrayList(0));
		this.loadNextPage();
	}
}
