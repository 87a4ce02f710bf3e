/*
 * Runs the daily-task screen. On every resume it fetches the task list in the background, fills a
 * list of action rows and one highlighted daily-task panel, and writes the results into shared
 * fields that the UI-thread callbacks then read. The panel's status, taken from the task's "over"
 * value, selects one of three button looks and what each button does: claiming a task runs
 * GetMissionTask and then opens a screen chosen by doAction, collecting a finished task runs
 * GetPaytask, and swapping runs ChangeMissionTask. List rows also lead to doAction, through
 * ListItemClickListener.
 */
package com.ixranor.music.app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.common.http.HttpGeter;
import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.system.Historys;
import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.friend.FriendAdd;
import com.ixranor.music.app.friend.FriendMain;
import com.ixranor.music.app.me.MePersonalInfo;
import com.ixranor.music.app.me.PersonalCenter;
import com.ixranor.music.app.newcircle.CircleNewMainActivity;
import com.ixranor.music.app.newcircle.CircleSearch;
import com.ixranor.music.app.player.ListMainActivity;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 *
 * 功能：每日任务
 *
 */
public class TaskEveryDayNew extends BaseActivity {

	/**
	 * Shows firstList through DataAdapter; each row is one action item with its own progress
	 * counts.
	 */
	private ListView lvFirstList;
	private LinearLayout llEverydayLayout;// 今日任务入口
	private TextView tvMissionCount;// 今天已经完成任务总数
	private LinearLayout llEverydaytaskLayout;// 一个大布局 每天每天任务的
	private ImageView ivMissionIcon;// icon
	private TextView tvMissionTitle;// icon后面的标题
	private TextView tvMissionDesc;// 描述
	private TextView tvMissionCalc;// 个数 比如:1/1
	private Button btnMissionGetmission;// 领取任务
	private TextView tvMissionScore;// 分数
	private Button btnMissionChangeTask;// 更换任务

	/**
	 * Replaced on a background thread by GetTaskListTask and handed to the adapter only in
	 * onPostExecute, on the UI thread.
	 */
	private List<MapBean> firstList = null;
	/**
	 * Starts as an empty MapBean from initViews, so a click before the first load passes an empty
	 * map. It is replaced by GetTaskListTask, GetPaytask and ChangeMissionTask, and passed to the
	 * click tasks.
	 */
	private MapBean everyDayTask = null;
	private DataAdapter firstAdapter = null;

	/**
	 * Last "over" value that was shown. ItemClickListener compares it with the Status constants,
	 * so it must stay in step with the buttons that displayIcon drew. Its default of 0 counts as
	 * UNRECIEVE before any load.
	 */
	private int statue;
	/**
	 * allNum and taskNum feed the summary line. A nonzero isOver means every daily task is done,
	 * and the panel is hidden.
	 */
	private int allNum;
	private int taskNum;
	private int isOver;

	/** 处理返回键 **/
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is handled. Returning true stops the event from reaching the
		// default handling after finish().
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter first, then drops the view and data references through the MusicApp
		// helpers.
		destroyResource(firstAdapter);
		lvFirstList = null;
		MusicApp.setNull(firstList);
		MusicApp.setMapNull(everyDayTask);
		MusicApp.setObjNull(llEverydayLayout);
		MusicApp.setObjNull(llEverydaytaskLayout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_everyday_new);

		// Reports this page with id 29 on its own background task, which does not depend on the
		// task list loading.
		SendPageIdTask s = new SendPageIdTask();
		s.execute(29);

		// initEvents attaches listeners to views found in initViews, so the order matters.
		initViews();
		initEvents();
		Historys.put(TaskEveryDayNew.this);

	}

	@Override
	protected void initViews() {

		llEverydayLayout = (LinearLayout) findViewById(R.id.everydayLayout);
		tvMissionCount = (TextView) findViewById(R.id.mission_count);

		llEverydaytaskLayout = (LinearLayout) findViewById(R.id.everydaytask_layout);
		ivMissionIcon = (ImageView) findViewById(R.id.mission_icon);
		tvMissionTitle = (TextView) findViewById(R.id.mission_title);
		tvMissionDesc = (TextView) findViewById(R.id.mission_desc);
		tvMissionCalc = (TextView) findViewById(R.id.mission_calc);
		btnMissionGetmission = (Button) findViewById(R.id.mission_getmission);
		tvMissionScore = (TextView) findViewById(R.id.mission_score);
		btnMissionChangeTask = (Button) findViewById(R.id.mission_changetask);

		lvFirstList = (ListView) findViewById(R.id.firstList);
		firstAdapter = new DataAdapter(false);
		lvFirstList.setAdapter(firstAdapter);
		everyDayTask = new MapBean();

	}

	@Override
	protected void initEvents() {
		ItemClickListener clickListener = new ItemClickListener();
		btnMissionGetmission.setOnClickListener(clickListener);
		btnMissionChangeTask.setOnClickListener(clickListener);
		llEverydayLayout.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each resume, so returning from a screen opened by doAction shows the updated
		// progress.
		excuteTask();

	}

	private void excuteTask() {
		new GetTaskListTask().execute("");
	}

	private void diaplayUI(MapBean data) {

		// Fills the panel from one task map. The calc line joins finishedCount and t_count, for
		// example 1 and 3 give "1/3". statue is stored before displayIcon so that clicks match the
		// buttons drawn. The summary uses taskNum and allNum from the latest fetch.
		tvMissionTitle.setText(data.get("name"));
		tvMissionDesc.setText(data.get("desc"));
		tvMissionScore.setText(data.get("score"));
		tvMissionCalc.setText("" + data.get("finishedCount") + "/"
				+ data.get("t_count"));
		statue = data.getInt("over");

		displayIcon(statue);
		loadIcon(data);
		tvMissionCount.setText("今天已经完成了" + taskNum + "个任务，共能领取" + allNum + "个");
	}

	/**
	 * Codes compared with a task's "over" value: 0 means not yet taken, 2 means taken and in
	 * progress, and 1 means finished with the reward still to collect.
	 */
	private class Status {
		public static final int UNRECIEVE = 0;
		public static final int DONE = 1;
		public static final int GOT = 2;
	}

	/**
	 * 显示操作按钮
	 * 
	 * @param status
	 */
	private void displayIcon(int status) {
		// Each of the three codes sets the text, background and colour of both buttons. Any other
		// value leaves the buttons as they were.
		if (status == Status.UNRECIEVE) {
			btnMissionGetmission.setBackgroundResource(R.drawable.mg_btn_blue_selector);
			btnMissionGetmission.setText("领取任务");
			btnMissionGetmission.setTextColor(0xffffffff);
			btnMissionChangeTask
					.setBackgroundResource(R.drawable.mg_btn_blue_selector);
			btnMissionChangeTask.setText("换个任务");
			btnMissionChangeTask.setTextColor(0xffffffff);
		} else if (status == Status.GOT) {
			btnMissionGetmission.setBackgroundResource(R.drawable.mg_btn_on);
			btnMissionGetmission.setText("已领取");
			btnMissionGetmission.setTextColor(0xff727171);
			btnMissionChangeTask.setBackgroundResource(R.drawable.mg_btn_on);
			btnMissionChangeTask.setText("换个任务");
			btnMissionChangeTask.setTextColor(0xff727171);
		} else if (status == Status.DONE) {
			btnMissionGetmission.setBackgroundResource(R.drawable.mg_btn_selector);
			btnMissionGetmission.setText("领取银币");
			btnMissionGetmission.setTextColor(0xff000000);
			btnMissionChangeTask.setBackgroundResource(R.drawable.mg_btn_on);
			btnMissionChangeTask.setText("换个任务");
			btnMissionChangeTask.setTextColor(0xff727171);

		}
	}

	private void loadIcon(MapBean everyDayTask) {
		HttpUtils.getHttpGeter();
		// Looks up the bitmap by the task's icon URL. When getBitmap returns null, the icon falls
		// back to the mission_listen drawable.
		Bitmap bitMap = HttpGeter.getBitmap(everyDayTask.getIconurl(), null);
		if (bitMap != null) {
			ivMissionIcon.setBackgroundDrawable(new BitmapDrawable(bitMap));
		} else {
			ivMissionIcon.setBackgroundResource(R.drawable.mission_listen);

		}
	}

	/**
	 * Maps an a_type code to a screen. Several codes share a target: 7 and 15 both open the circle
	 * screen with pageId 2, and 3 and 4 both open friends with the "friend" extra. Unmatched codes
	 * do nothing.
	 */
	private void doAction(int action) {
		if (action == 1) {//加载个人信息
			IntentUtils.getInstance().startActivity(this,
					MePersonalInfo.class);
		} else if (action == 13) {// 活动

			IntentUtils.getInstance().startActivity(this,
					Active19Home.class);

		} else if (action == 11 || action == 12) {//加载个人页面

			IntentUtils.getInstance().startActivity(this,
					PersonalCenter.class);

		} else if (action == 14) { //加好友
			IntentUtils.getInstance().startActivity(this,
					FriendAdd.class);

		} else if(action == 5){//音乐领地
			Intent mIntent = new Intent(this,CircleNewMainActivity.class);
			mIntent.putExtra("pageId", 1);
			startActivity(mIntent);
		}else if(action == 7 || action == 15){//音乐领地 热门
			Intent mIntent = new Intent(this,CircleNewMainActivity.class);
			mIntent.putExtra("pageId", 2);
			startActivity(mIntent);
		}else if(action == 8){//领地（找新领地）
			Intent mIntent = new Intent(this, CircleSearch.class);
			startActivity(mIntent);
		}
		else if (action == 2) {//好友
			Intent intent = new Intent(this, FriendMain.class);
			intent.putExtra("isOutdide", true);
			startActivity(intent);

		} else if (action == 3 || action == 4) {//加好友
			Intent intent = new Intent(this, FriendMain.class);
			intent.putExtra("friend", true);
			startActivity(intent);
		} else if (action == 9 || action == 10) {
			Intent mIntent = new Intent(this,ListMainActivity.class);
			startActivity(mIntent);
		}else if(action == 6){
			Intent mIntent = new Intent(this,CircleNewMainActivity.class);
			startActivity(mIntent);
		}

	}

	/**
	 * Full reload of the list, the panel and the counts.
	 */
	class GetTaskListTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度框
			pd = DialogUtils.showTip(TaskEveryDayNew.this, "",
					"请稍后，正在加载任务信息");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ResResult result = UserService.getObjResult(Urls.newTaskList());
			// Gives false when the result or its map is null or any parse throws. onPostExecute
			// then only dismisses the dialog and leaves the old UI in place.
			if (result != null && result.getResultMap() != null) {
				MapBean map = result.getResultMap();
				try {
					firstList = JsonParse.parseToListMap(map
							.get("firstActionList"));
					everyDayTask = JsonParse.parseToObjMap(map.get("taskInfo"));
					allNum = map.getInt("chooseAllNum");
					taskNum = map.getInt("choosedTaskNum");
					// chooseIsOver goes through StringUtil.toInt instead of getInt, unlike the two
					// counts above it.
					isOver = StringUtil.toInt(map.get("chooseIsOver"));
					return true;
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Skips all UI work if the activity has already finished by the time the request
			// returns.
			if (UIUtils.finished(TaskEveryDayNew.this))
				return;
			if (pd != null && pd.isShowing()) {
				DialogUtils.dimiss(TaskEveryDayNew.this, pd);
			}
			// 如果为真
			if (result) {
				firstAdapter.changeDatas(firstList);
				// isOver 0 draws the panel. Any other value shows the congratulation text and
				// hides the panel.
				if (isOver == 0) {
					diaplayUI(everyDayTask);
				} else {
					tvMissionCount.setText("今天全部日常任务都完成了，恭喜您！");
					llEverydaytaskLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Collects the reward for a task in the DONE state. The server wraps its answer in a "data"
	 * object.
	 */
	class GetPaytask extends AsyncTask<String, Void, Boolean> {
		MapBean task = null;
		ProgressDialog pd = null;

		public GetPaytask(MapBean task) {
			this.task = task;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度框
			pd = ProgressDialog.show(TaskEveryDayNew.this, "", "请稍候...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ResResult result = UserService.getObjResult(Urls
					.getTaskPay(task.get("url")));
			if (result != null && result.getResultMap() != null) {
				MapBean map = result.getResultMap();
				try {
					JsonParse.parseToObjMap(map.get("data"));
					MapBean data = JsonParse.parseToObjMap(map.get("data"));
					// taskInfo and the counts are read from inside "data", whereas GetTaskListTask
					// reads them at the top level of the map.
					everyDayTask = JsonParse.parseToObjMap(data
							.get("taskInfo"));
					allNum = data.getInt("chooseAllNum");
					taskNum = data.getInt("choosedTaskNum");
					isOver = StringUtil.toInt(data.get("chooseIsOver"));
					return true;
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (UIUtils.finished(TaskEveryDayNew.this))
				return;
			if (pd != null && pd.isShowing()) {
				DialogUtils.dimiss(TaskEveryDayNew.this, pd);
			}
			if (result) {
				// Draws the same as diaplayUI and also makes the panel visible again, in case an
				// earlier load hid it.
				if (isOver == 0) {
					llEverydaytaskLayout.setVisibility(View.VISIBLE);
					tvMissionTitle.setText(everyDayTask.get("name"));
					tvMissionDesc.setText(everyDayTask.get("desc"));
					tvMissionScore.setText(everyDayTask.get("score"));
					tvMissionCalc.setText(""
							+ everyDayTask.get("finishedCount") + "/"
							+ everyDayTask.get("t_count"));
					statue = everyDayTask.getInt("over");

					displayIcon(statue);
					loadIcon(everyDayTask);
					tvMissionCount.setText("今天已经完成了" + taskNum + "个任务，共能领取"
							+ allNum + "个");
				} else {
					tvMissionCount.setText("今天全部日常任务都完成了，恭喜您！");
					llEverydaytaskLayout.setVisibility(View.GONE);
				}
			} else {
				// On failure it shows a toast and runs a full reload, so the panel and the counts
				// match the server again.
				ToastUtil.show(TaskEveryDayNew.this, "领取银币失败！");
				excuteTask();

			}
		}
	}

	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each button's action depends on statue. Collecting works only in DONE, and swapping
			// only in UNRECIEVE.
			if (v == btnMissionGetmission) {
				if (statue == Status.UNRECIEVE) {
					new GetMissionTask(everyDayTask).execute("");
				} else if (statue == Status.GOT) {
					ToastUtil.show(TaskEveryDayNew.this,"当前任务正在进行中哦！");
				} else if (statue == Status.DONE) {
					new GetPaytask(everyDayTask).execute("");
				}
			} else if (v == btnMissionChangeTask) {
				if (statue == Status.UNRECIEVE) {
					new ChangeMissionTask().execute("");
				} else {
					ToastUtil.show(TaskEveryDayNew.this, "当前任务正在进行中,完成后才能更换任务哦");
				}
			}
		}
	}

	/**
	 * Claims a task. The analytics event "everyDay_task" is logged as soon as the object is built,
	 * before execute runs.
	 */
	class GetMissionTask extends AsyncTask<String, Void, ResResult> {
		MapBean task = null;
		ProgressDialog pd = null;

		public GetMissionTask(MapBean task) {
			MobclickAgent.onEvent(TaskEveryDayNew.this, "everyDay_task");
			this.task = task;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度框
			pd = ProgressDialog.show(TaskEveryDayNew.this, "", "请稍候...");

		}

		@Override
		protected ResResult doInBackground(String... params) {
			// Uses getContent because success is judged from the raw body text, not a parsed map.
			ResResult result = UserService.getContent(Urls.getTask(task
					.get("url")));
			return result;
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(TaskEveryDayNew.this))
				return;
			if (pd != null && pd.isShowing()) {
				DialogUtils.dimiss(TaskEveryDayNew.this, pd);
			}
			// Success needs a non-null result, status 200 and a body other than the literal
			// "false". The user is then sent to do the task through its a_type. statue is not
			// changed here; the reload on resume refreshes it.
			if (result != null && result.getStatus() == 200
					&& !result.getContent().equals("false")) {
				doAction(task.getInt("a_type"));

			} else {
				ToastUtil.show(TaskEveryDayNew.this, "领取任务失败！");

			}
		}
	}

	/**
	 * Asks the server for a replacement task. Only the panel changes; the counts stay as they
	 * were.
	 */
	class ChangeMissionTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度框
			pd = ProgressDialog.show(TaskEveryDayNew.this, "", "请稍候，正在加载任务信息...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ResResult result = UserService.getObjResult(Urls
					.changeTask());
			if (result != null && result.getStatus() == 200) {
				MapBean resultMap = result.getResultMap();
				try {
					MapBean task = JsonParse.parseToObjMap(resultMap
							.get("data"));
					// When "data" parses to null, the old everyDayTask is kept and the result is
					// still true if the old one exists, so the panel is drawn again with the
					// previous task.
					if (task != null) {
						everyDayTask = task;
					}
					return everyDayTask != null;
				} catch (Exception e) {
					return false;
				}

			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (UIUtils.finished(TaskEveryDayNew.this))
				return;
			if (pd != null && pd.isShowing()) {
				DialogUtils.dimiss(TaskEveryDayNew.this, pd);
			}
			// 如果为真
			if (result) {
				diaplayUI(everyDayTask);
			}
		}
	}

	/**
	 * Stores the a_type of the row when it is bound, so a click opens that row's screen.
	 */
	class ListItemClickListener implements View.OnClickListener {
		private int action;

		public ListItemClickListener(int action) {
			this.action = action;

		}

		@Override
		public void onClick(View v) {
			doAction(action);

		}

	}

	/**
	 * Renders firstList rows. This activity passes display=false, so the score shows without the
	 * "/次" suffix.
	 */
	class DataAdapter extends CommonListAdapter {

		LayoutInflater layoutInflater = null;
		private boolean display;// 显示分数

		public DataAdapter(boolean display) {
			this.display = display;
			layoutInflater = LayoutInflater.from(TaskEveryDayNew.this);
		}

		class ViewHolder {
			TextView tvTip;
			TextView tvScore;
			Button btnAction;
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {

			MapBean data = (MapBean) list.get(position);
			ViewHolder holder = null;
			// Inflates a row only when there is no recycled view. Recycled rows reuse the
			// ViewHolder kept in the tag.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.task_everyday_item1,
						null);
				holder = new ViewHolder();
				holder.tvTip = (TextView) convertView.findViewById(R.id.tip);
				holder.tvScore = (TextView) convertView.findViewById(R.id.score);
				holder.btnAction = (Button) convertView
						.findViewById(R.id.action);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvTip.setText(data.get("name"));
			if (display) {
				holder.tvScore.setText(data.get("score") + "/次");
			} else {
				holder.tvScore.setText(data.get("score"));
			}
			// The progress suffix appears only when t_count is above 1. For example, 2 of 3 gives
			// "(已完成<font color="red">2</font>/3)", rendered through Html.fromHtml so the 2 shows
			// in red. A count of 1 shows just the name.
			int finish = data.getInt("finishedCount");
			int all = data.getInt("t_count");
			String percent = "";
			if (all > 1) {
				percent = "(已完成<font color=\"red\">" + finish + "</font>/" + all
						+ ")";
			}
			String tip = data.get("name") + percent;

			holder.tvTip.setText(Html.fromHtml(tip));
			// finish < all shows "做任务". Equal or higher counts show "已完成", but the listeners below
			// are still attached, so a completed row stays clickable.
			if (finish < all) {
				holder.btnAction
						.setBackgroundResource(R.drawable.mg_btn_blue_selector);
				holder.btnAction.setText("做任务");
				holder.btnAction.setTextColor(0xffffffff);

			} else {
				holder.btnAction.setBackgroundResource(R.drawable.mg_btn_on);
				holder.btnAction.setTextColor(0xff727171);
				holder.btnAction.setText("已完成");

			}
			// A new listener is made on every bind and set on both the button and the row, so
			// tapping either one runs doAction.
			ListItemClickListener listener = new ListItemClickListener(
					data.getInt("a_type"));
			holder.btnAction.setOnClickListener(listener);
			convertView.setOnClickListener(listener);

			return convertView;
		}

	}

}
