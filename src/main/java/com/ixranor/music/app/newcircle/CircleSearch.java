/*
 * Lets the user search circles by label, either by typing one or by tapping one of the labels
 * floating in a KeywordsFloaw view. Both routes open CircleSignList with the label as the "label"
 * extra. On creation GetLabelCircleTask requests 100 labels into labelList, and initFloaw then
 * feeds at most ten of them into the floating view. The more button, or a click on the label area,
 * clears the view and feeds a new random pick from the same list without another request.
 */
package com.ixranor.music.app.newcircle;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.FooterView;
import com.ixranor.component.view.KeywordsFloaw;
import com.ixranor.music.R;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CircleSearch extends ScrollLoadDataActivity implements
		OnClickListener {

	private TextView tvCircleName;
	private KeywordsFloaw flLabelLayout;
	private EditText etKey;
	private TextView tvSearch;
	private TextView btnMore;
	private FooterView footerView;
	/**
	 * Labels from the last successful request; null until then, so both feed methods return
	 * without doing anything.
	 */
	private List<MapBean> labelList;

	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		boolean result = true;
		if (key.getAction() == KeyEvent.ACTION_DOWN) {
			switch (key.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				result = super.dispatchKeyEvent(key);
				break;
			}
		} else {
			result = super.dispatchKeyEvent(key);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		footerView = null;
		flLabelLayout = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_circle_sign_search);
		initViews();
		initEvents();
		excuteTask();
		new SendPageIdTask().execute(81);
		new SendPageIdTask().execute(80);
	}

	@Override
	protected void initViews() {
		tvCircleName = (TextView) findViewById(R.id.circle_name);
		flLabelLayout = (KeywordsFloaw) findViewById(R.id.labelLayout);
		etKey = (EditText) findViewById(R.id.key);
		tvSearch = (TextView) findViewById(R.id.search);
		btnMore = (TextView) findViewById(R.id.more);
		footerView = new FooterView(this, true);
		footerView.setReloadButtonListener(new OnClickListener() {
			public void onClick(View view) {
				excuteTask();
			}
		});
	}

	/**
	 * Runs once labels arrive. It sets the animation duration, routes label clicks to this
	 * activity's onClick, feeds the labels and shows them.
	 */
	private void initFloaw() {
		if (labelList == null || labelList.size() == 0) {
			return;
		}
		int duration = 800;
		flLabelLayout.setDuration(duration);
		flLabelLayout.setOnItemClickListener(this);
		feedKeywordsFlow(flLabelLayout);
		flLabelLayout.go2Show(1);
	}

	@Override
	protected void initEvents() {
		tvSearch.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		// A click on the label area itself is handled like the more button in onClick.
		flLabelLayout.setOnClickListener(this);
	}

	/**
	 * With fewer than ten labels, all are fed in list order. With ten or more, ten distinct random
	 * indexes are used; for example, 100 labels give 10 of the 100 with no repeats.
	 */
	private void feedKeywordsFlow(KeywordsFloaw keywordsFlow) {
		if (labelList == null || labelList.size() == 0) {
			return;
		}
		int len = labelList.size();
		if (len < 10) {
			String tmp = null;
			for (int i = 0; i < len; i++) {
				tmp = labelList.get(i).get("label");
				keywordsFlow.feedKeyword(tmp);
			}
		} else {
			// pick 10 distinct labels at random
			String tmp = null;
			ArrayList<Integer> randList = new ArrayList<Integer>();
			for (int i = 0; i < 10; i++) {
				int ran = getRandIndex(len, randList);
				tmp = labelList.get(ran).get("label");
				keywordsFlow.feedKeyword(tmp);
			}

		}

	}

	/**
	 * Keeps drawing until it finds an index not yet in randList, then records it. The loop ends
	 * because callers draw at most ten indexes from a list of at least ten.
	 */
	private int getRandIndex(int len, ArrayList<Integer> randList) {
		Random random = new Random();
		int index = random.nextInt(len);
		while (randList.contains(index)) {
			index = random.nextInt(len);
		}
		randList.add(index);
		return index;
	}

	@Override
	public void onClick(View v) {
		if (v == tvSearch) {
			String label = etKey.getText().toString();
			// An empty search field shows a prompt toast instead of opening the result screen.
			if (StringUtil.isEmpty(label)) {
				ToastUtil.show(CircleSearch.this, "请先输入搜索内容");
			} else {
				Intent intent = new Intent(this, CircleSignList.class);
				intent.putExtra("label", label);
				startActivity(intent);
			}
		} else if (v == btnMore || v == flLabelLayout) {
			// Clears the shown labels first, so a new pick never mixes with the old one.
			flLabelLayout.rubKeywords();
			feedKeywordsFlow(flLabelLayout);
			flLabelLayout.go2Show(1);
			new SendPageIdTask().execute(81);
		} else if (v instanceof TextView) {

			String keyword = ((TextView) v).getText().toString();
			Intent intent = new Intent(this, CircleSignList.class);
			intent.putExtra("label", keyword);
			startActivity(intent);
		}
	}

	@Override
	public void excuteTask() {
		new GetLabelCircleTask().execute("");
	}

	/**
	 * Builds a result in memory with status 200 and 100 numbered labels, without any network
	 * request.
	 */
	public ResResultList getDatas() {
		ResResultList result = new ResResultList();
		result.setStatus(200);
		List<MapBean> datas = new ArrayList<MapBean>();
		String tmp = null;
		MapBean data = null;
		for (int i = 0; i < 100; i++) {
			data = new MapBean();
			tmp = "热门" + i;
			data.put("label", tmp);
			datas.add(data);
		}
		result.setResultMaps(datas);
		return result;
	}

	class GetLabelCircleTask extends AsyncTask<String, Void, ResResultList> {

		@Override
		protected ResResultList doInBackground(String... params) {
			// Sets the inherited page size and asks for that many labels.
			pageSize = 100;
			return UserService.getResult(Urls.getCircleLabels(pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			// Returns early if the activity has finished, so no views are touched after close.
			if (UIUtils.finished(CircleSearch.this)) {
				return;
			}
			// A null reply, a null label list or a status other than 200 shows the footer's reload
			// button, which reruns excuteTask.
			if (result != null && result.getResultMaps() != null
					&& result.getStatus() == 200) {
				footerView.hide();
				labelList = result.getResultMaps();
				initFloaw();
			} else {
				footerView.showReload();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading();
		}

	}
}
