/*
 * Runs the data-donation screen. On start it fetches package details from the server and binds a
 * download service, then draws a round progress bar and an animated background from the service's
 * task list. Tapping the central image either pauses a running task or, after checks on network
 * type, phone number and storage, asks the server to approve a start. Approval sets DONATE_CAN and
 * leads through checkNet to startDown, which queues a new task or resumes the old one. Service
 * callbacks feed progressChanged, which takes the first queued task and lets setVisible and
 * setbackground redraw. When a task finishes, the server is told and the downloaded files are
 * deleted.
 */
package com.ixranor.music.app.flowdonate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixranor.a.device.ApnManager;
import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.log.Logs;
import com.ixranor.common.system.Historys;
import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.system.SystemResource;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.me.MePersonalInfo;
import com.ixranor.music.app.memberrights.GetRightsDialog;
import com.ixranor.music.app.memberrights.NetMember;
import com.ixranor.music.app.model.TrackInfo;
import com.ixranor.music.download.DBService;
import com.ixranor.music.download.DownloadService;
import com.ixranor.music.download.DownloadServiceProxy;
import com.ixranor.music.download.MusicDown;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.Bundles;
import com.ixranor.utils.ui.UIUtils;

import java.io.File;
import java.util.List;

/**流量救助的新版本，中间有转圈效果。*/
public class FlowDonateNewActivity extends BaseActivity implements
		View.OnClickListener, DownloadService.TaskChangeListener, DownloadService.ProgressChangeListener,
		DownloadServiceProxy.ServiceConnectionListener {
	/**
	 * Static, so it is shared by all instances; while true, both start paths refuse Wi-Fi and show
	 * a dialog whose positive button opens Wi-Fi settings.
	 */
	private static boolean DOWNLOAD_3GONLY = true; // 只允许用移动网络下载,不允许用wlan下载,用于流量赠送下载

	/**
	 * Created in initService before any service call and unbound in onDestroy; every queue read
	 * and task command goes through it.
	 */
	private DownloadServiceProxy downloadServiceProxy;

	/**
	 * First task of the service's list, as read by progressChanged; null when the list is empty or
	 * that task has state 3. setbackground reads its sizes whenever DONATE_DOING is true.
	 */
	private MusicDown downData = null;
	private ImageView ivFlowdonateBg, iv_back;
	private RoundProgressBar mRoundProgressBar;
	private Button btnFlowDonateSize, btn_flowdonation_share;
	private Button btnFlowDonateRecord,// 捐赠记录
			btnFlowCheck, // 流量校验
			btnBecomeMember,// 开通会员
			btnMemberInfo;// 会员权益

	private ImageView ivFlowDonateTxt;

	private Animation mFadeIn, mFadeOut, mRotate;
	/**
	 * Toggled by the fade-out listener so the idle background alternates between two drawables on
	 * each fade cycle.
	 */
	private boolean flag = true;

	/**
	 * True when the server reports a nonzero status on load, or after a finish; selects the
	 * flow_bg2_4/flow_bg2_5 backgrounds and the flowdonate_again image.
	 */
	private boolean DONATE_AGAIN = false;
	/**
	 * setVisible sets this true only when downData is non-null, which setbackground relies on
	 * before reading downData's sizes.
	 */
	private boolean DONATE_DOING = false;
	/**
	 * True only when downData has state 1; it makes a tap on the central image pause instead of
	 * start.
	 */
	private boolean DONATE_DOWNLOAD_TASK = false;
	/**
	 * Set only on the UI thread after the server approves a start; while true, onServiceConnected
	 * starts the download instead of reading the queue. Pause and finish clear it.
	 */
	private boolean DONATE_CAN = false;
	/**
	 * These four stay empty until getInitDataTask parses packageInfo; fileName also builds the
	 * paths that delateFile removes.
	 */
	private String fileName = "";
	private String fileSize = "";
	private String fileId = "";
	private String fileUrl = ""; // 文件下载地址
	/**
	 * Downloaded byte count of the first queued task, sent with the start request so the server
	 * sees how far an earlier attempt got.
	 */
	private int downSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flowdonate_new);
		initService();
		initViews();
		initEvents();
		// initAnim must run before the first setbackground, which starts mFadeIn or mRotate; that
		// first call comes from the load task's onPostExecute.
		initAnim();
		Historys.put(this);

		// Loads package details off the main thread; its onPostExecute fills the file fields and
		// draws the first state.
		new getInitDataTask().execute("");
	}

	/** 初始化后台服务 */
	private void initService() {
		downloadServiceProxy = new DownloadServiceProxy(this);
		downloadServiceProxy.setConnectionListener(this);
		downloadServiceProxy.setProgressChangeListener(this);
		downloadServiceProxy.setTaskChangeListener(this);
		downloadServiceProxy.startAndBindService();
	}

	protected void initViews() {
		btnFlowDonateSize = (Button) findViewById(R.id.btn_donate_size);
		ivFlowdonateBg = (ImageView) findViewById(R.id.iv_flowdonate_bg2);
		mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundBar1);
		ivFlowDonateTxt = (ImageView) findViewById(R.id.iv_flowdonate_txt);
		btnFlowDonateRecord = (Button) findViewById(R.id.btn_flow_record);
		btnFlowCheck = (Button) findViewById(R.id.btn_flow_checksize);
		btnBecomeMember = (Button) findViewById(R.id.btn_become_member);
		btnMemberInfo = (Button) findViewById(R.id.btn_member_info);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_flowdonation_share = (Button) findViewById(R.id.btn_flowdonation_share);
	}

	protected void initEvents() {
		super.initEvents();
		ivFlowDonateTxt.setOnClickListener(this);
		btnFlowDonateRecord.setOnClickListener(this);
		btnFlowCheck.setOnClickListener(this);
		btnBecomeMember.setOnClickListener(this);
		btnMemberInfo.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_flowdonation_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The central image is a pause button while a task is running and a start or resume button
		// otherwise; after a pause, onTaskPause clears DONATE_CAN and refreshes.
		if (v == ivFlowDonateTxt) {
			if (DONATE_DOING && DONATE_DOWNLOAD_TASK) {
				if (downData != null) {
					downloadServiceProxy.pause(downData);
				}
			} else {
				/** 判断当前是否是wifi网络 */
				if (DOWNLOAD_3GONLY
						&& "wifi".equalsIgnoreCase(new ApnManager().getNetworkType(this))) {// 当前为wifi网络
					// Process type 1 makes the positive button open Wi-Fi settings; no start
					// request is sent from a Wi-Fi connection.
					showDialog(getResources().getString(R.string.dialog_title),
							getResources().getString(R.string.flowdonate_download_net_tip),
							getResources().getString(R.string.dialog_positivebutton),
							getResources().getString(R.string.dialog_negativebutton), 1);
				} else if (StringUtil.isEmpty(Constant.MSISDN)) {
					// An empty MSISDN blocks the donation because the start request carries it;
					// the positive button opens the personal info screen.
					new AlertDialog.Builder(this)
							.setTitle("温馨提示")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setMessage("你的手机号码为空暂不能捐赠，请先在个人中心完善个人信息！")
							.setPositiveButton("确定", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,int which) {
									Intent intent = new Intent(FlowDonateNewActivity.this, MePersonalInfo.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							})
							.setNegativeButton("取消", null).create().show();
				} else {
					// The start request goes out only when external storage is mounted; otherwise
					// a toast is shown and no state changes.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						new startDonateDownloadTask().execute("");
					} else {
						ToastUtil.show(this, "sd卡不存在，请插入sd卡后再进行捐赠!");
					}
				}
			}
		}else if(v==btn_flowdonation_share){
			UIUtils.startShareWebView(this, getResources().getString(R.string.coca_activityshare_title), StatRes.member_flowdonation_share, "4");
		} else if (v == btnFlowDonateRecord) {
			// 捐赠记录
			Intent intent = new Intent(this, DonateRecordActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (v == btnFlowCheck) {
			// 流量校验
			if (Constant.existClient(this, 6)) {
				IntentUtils.getInstance().startPackage(this, Constant.getPackName(6));
			} else {
				ToastUtil.show(this, "[掌上营业厅]客户端不存在，请求无法识别");
			}
		} else if (v == btnBecomeMember) {
			// 开通会员
			MapBean mapBean = new MapBean();
			// A fixed member package description that Bundles copies into the intent extras for
			// GetRightsDialog.
			mapBean.put("id", "2");
			mapBean.put("gprs_packet_name", "30元流量会员套餐");
			mapBean.put("packet_type", "30");
			mapBean.put("order_info", "KTLL30");
			mapBean.put("type", "1");
			mapBean.put("to_phone", "10001");
			mapBean.put("is_show", "1");
			Intent intent = new Intent(this, GetRightsDialog.class);
			intent.putExtra("page", 151);
			Bundles.writeToIntent(intent, mapBean);
			startActivity(intent);
		} else if (v == btnMemberInfo) {
			// 会员权益
			Intent intent = new Intent(this, NetMember.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (v == iv_back) {
			this.finish();
		}
	}

	/**
	 * Runs after the server approves a start and DONATE_CAN is set, checking Wi-Fi again at that
	 * moment before startDown.
	 */
	private void checkNet() {
		/** 判断当前是否是wifi网络 */
		if (DOWNLOAD_3GONLY
				&& "wifi".equalsIgnoreCase(new ApnManager().getNetworkType(this))) {// 当前为wifi网络
			showDialog(getResources().getString(R.string.dialog_title),
					getResources().getString(R.string.flowdonate_download_net_tip),
					getResources().getString(R.string.dialog_positivebutton),
					getResources().getString(R.string.dialog_negativebutton), 1);
		} else {
			startDown();
		}
	}

	/** 开始下载 */
	private void startDown() {
		// A first task with state 4 or 5 is resumed through start(); otherwise a new task is built
		// only when DONATE_CAN is true, and if neither holds nothing happens.
		if (downData != null && (downData.getState() == 4
				|| downData.getState() == 5)) {// 已有任务，恢复下载
			downloadServiceProxy.start();
		} else if (DONATE_CAN) {
			/**** 流量救助组装downdata相关信息 ****/
			/** 音乐信息实例 ***/
			TrackInfo mb = new TrackInfo();
			mb.setName(fileName); // 设置名字
			mb.setNetUrl(fileUrl); // 设置下载地址
			mb.setId(1);

			MusicDown music = Bundles.convertInfoToDown(mb);
			// Queuing the task makes the service call onNewTask, which refreshes the screen
			// through the handler.
			downloadServiceProxy.newTask(music);
		}
	}

	/**
	 * Maps the flags to a background, a text image and an animation. Downloading gives the
	 * rotation and pause image, paused gives the resume image with the fade loop, idle gives the
	 * start or again image with the fade loop. Example: DONATE_DOING true, DONATE_DOWNLOAD_TASK
	 * false, DONATE_AGAIN true gives flow_bg2_4, flowdonate_resume and the fade loop. It returns
	 * at once when the activity is finishing.
	 */
	public void setbackground() {
		if (UIUtils.finished(this))
			return;

		if (DONATE_DOING) {
			if (DONATE_DOWNLOAD_TASK) {
				// 正在下载，显示暂停按钮的背景
				ivFlowdonateBg.setBackgroundResource(R.drawable.flow_bg2_1);
				ivFlowdonateBg.startAnimation(mRotate);
				ivFlowDonateTxt.setBackgroundResource(R.drawable.flowdonate_pause);
			} else {
				// 暂停，文件存在
				if (DONATE_AGAIN) {
					ivFlowdonateBg.setBackgroundResource(R.drawable.flow_bg2_4);
				} else {
					ivFlowdonateBg.setBackgroundResource(R.drawable.flow_bg2_2);
				}
				ivFlowDonateTxt.setBackgroundResource(R.drawable.flowdonate_resume);
				ivFlowdonateBg.startAnimation(mFadeIn);
				setListener();
			}
			setSize(downData.getDownSize(), downData.getTotalSize());

		} else {
			// With no task the ring and size text are reset to zero.
			setSize(0, 0);
			if (DONATE_AGAIN) {
				ivFlowdonateBg.setBackgroundResource(R.drawable.flow_bg2_4);
				ivFlowDonateTxt.setBackgroundResource(R.drawable.flowdonate_again);
			} else {
				ivFlowdonateBg.setBackgroundResource(R.drawable.flow_bg2_2);
				ivFlowDonateTxt.setBackgroundResource(R.drawable.flowdonate_start);
			}
			ivFlowdonateBg.startAnimation(mFadeIn);
			setListener();
		}
	}

	/**
	 * Process type 1 opens Wi-Fi settings, 2 dismisses and finishes the activity, and any other
	 * value, such as the 0 callers pass, only dismisses. The negative button is added only when
	 * its name is non-empty, so callers pass "" to get a single button.
	 */
	protected void showDialog(String title, String tip, String positiveName,
			String negativeName, final int processType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tip).setTitle(title);

		builder.setPositiveButton(positiveName,
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (processType) {
						case 1:
							Intent wifiSettingsIntent = new Intent(
									Settings.ACTION_WIFI_SETTINGS);
							startActivity(wifiSettingsIntent);
							break;
						case 2:
							dialog.dismiss();
							finish();
							break;
						}
						dialog.dismiss();
					}
				});
		if (negativeName != null && !negativeName.equals("")) {
			builder.setNegativeButton(negativeName,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		builder.create().show();
	}

	private void initAnim() {
		mFadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		mFadeOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		mRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
	}

	/**
	 * Chains the two fades into a loop: the end of fade-in starts fade-out, and the end of
	 * fade-out swaps the background and starts fade-in again. Example: flag true and DONATE_AGAIN
	 * false sets flow_bg2_2 and flips flag, so the next cycle sets flow_bg2_3.
	 */
	private void setListener() {
		mFadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ivFlowdonateBg.startAnimation(mFadeOut);
			}
		});
		mFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				int resource;
				if (flag) {
					if (DONATE_AGAIN) {
						resource = R.drawable.flow_bg2_4;
					} else {
						resource = R.drawable.flow_bg2_2;
					}
				} else {
					if (DONATE_AGAIN) {
						resource = R.drawable.flow_bg2_5;
					} else {
						resource = R.drawable.flow_bg2_3;
					}
				}
				flag = !flag;
				ivFlowdonateBg.setBackgroundResource(resource);
				ivFlowdonateBg.startAnimation(mFadeIn);
			}
		});
	}

	// 显示
	private void setSize(long pgs, long total) {
		// Percent is computed in long before the cast and stays 0 when total is 0. Example: pgs
		// 5,242,880 and total 20,971,520 give 25 percent and num 5; the megabyte count truncates.
		if (mRoundProgressBar != null && btnFlowDonateSize != null) {
			int precent = 0;
			if (total != 0) {
				precent = (int) (100 * pgs / total);
			}

			mRoundProgressBar.setProgress(precent);

			int num = (int) (pgs / 1024 / 1024);
			btnFlowDonateSize.setText(getResources().getString(R.string.flowdonate_size,num));
		}
	}

	/**
	 * Recomputes DONATE_DOING and DONATE_DOWNLOAD_TASK from the current downData on every refresh,
	 * then redraws, so the flags follow the latest task.
	 */
	private void setVisible() {
		if (downData != null) {
			/** 下载状态 */
			DONATE_DOING = true;

			if (downData.getState() == 1) {
				/** 正在下载状态 */
				DONATE_DOWNLOAD_TASK = true;
			} else {
				/** 下载暂停状态 */
				DONATE_DOWNLOAD_TASK = false;
			}
		} else {
			/** 可以下载，文件不存在 */
			DONATE_DOING = false;
			DONATE_DOWNLOAD_TASK = false;
		}
		Logs.e("Download", "DONATE_DOING : " + DONATE_DOING + "/DONATE_DOWNLOAD_TASK : "+DONATE_DOWNLOAD_TASK);
		setbackground();
	}

	@Override
	public void onServiceConnected() {
		// With a start already approved it downloads at once; otherwise an empty service queue
		// makes it ask the service to restore unfinished tasks from its database before refreshing
		// the screen.
		if (DONATE_CAN) {
			startDown();
		} else {
			List<MusicDown> musicList = downloadServiceProxy.getMusicList();
			if (musicList == null || musicList.size() == 0) {
				/** 下载队列没有任务，查找数据库是否有任务 */
				downloadServiceProxy.checkUnFinished();
			}
			progressChanged();
		}
	}

	@Override
	public void onServiceDisconnected() {
		/** 断开连接 */
	}

	@Override
	public void onProgressChanged() {
		// Progress updates call progressChanged directly, while task events go through the
		// handler.
		progressChanged();

	}

	@Override
	public void onNewTask() {
		/** 有新任务添加到队列 */
		downloadTasksChanged();
	}

	@Override
	public void onTaskPause() {
		/** 下载任务有暂停 */
		DONATE_CAN = false;
		downloadTasksChanged();
	}

	@Override
	public void onTaskFinish() {
		/** 下载任务完成 */
		DONATE_AGAIN = true;
		// These flags are set before the redraw is posted, but setVisible derives DONATE_DOING
		// again from downData. The finish report and the file deletion start right after, without
		// waiting for the redraw or the server reply.
		DONATE_CAN = false;
		DONATE_DOING = false;
		DONATE_DOWNLOAD_TASK = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setVisible();
			}
		});
		new finishDonateDownloadTask().execute("");
		delateFile();
	}

	@Override
	public void onTaskBreak() {
		/** 下载任务中断 */
		downloadTasksChanged();
	}

	/** 界面变化时，通知主线程 显示内容刷新 */
	private void downloadTasksChanged() {
		// Any message makes the handler run progressChanged.
		handler.sendEmptyMessage(0);
	}

	/** 返回键监听 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A Back key-down finishes the activity and consumes the event; every other key goes to
		// the default dispatch.
		final int keyCode = event.getKeyCode();
		boolean flag = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			finish();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * Created with the activity, so it posts to the main thread. Returning false lets Handler also
	 * run its own handleMessage.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			progressChanged();
			return false;
		}
	});

	/** 界面进度变化 */
	private void progressChanged() {
		// Starts from null so an empty queue leaves no stale task. A task with state 3 counts as
		// no task. A task with state 5 is kept so startDown can resume it, and the toast text
		// depends on HttpUtils.NET_TYPE.
		downData = null;
		List<MusicDown> musicList = downloadServiceProxy.getMusicList();
		if (musicList != null && musicList.size() > 0) {
			downData = musicList.get(0);
			Logs.e("Download", "progressChanged(wode)------------downData.getState : " + downData.getState() + "/downSize : " + downData.getDownSize() + "/totalSize : "+downData.getTotalSize());
			if (downData.getState() == 3) {
				downData = null;
			} else if (downData.getState() == 5) {// 错误下载,服务端改变状态
				if (HttpUtils.NET_TYPE.equals("wifi")) {
					ToastUtil.show(this, "捐赠异常，建议使用3G网络！");
				}else {
					ToastUtil.show(this, "捐赠异常，请重新再试！");
				}
			}
			// Read from the first task even when downData was cleared for state 3.
			downSize = musicList.get(0).getDownSize();
		}
		setVisible();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding stops the service callbacks for this screen; the flags are reset after it.
		downloadServiceProxy.unbindService();
		downData = null;
		DONATE_AGAIN = false;
		DONATE_CAN = false;
		DONATE_DOING = false;
		DONATE_DOWNLOAD_TASK = false;
	}

	/** 删除数据库记录 */
	public void deleteRecord(MusicDown music) {
		// Removes the task's database row by its id.
		DBService.getInstance().delete(music.getId());
	}

	/** 删除 指定目录和文件名称删除，防止清除sd卡内其他的文件 */
	public void delateFile() {
		// 初始化 File 对象
		String filePath = SystemResource.getAppDataDirectory() + "/"
				+ "download" + "/" + fileName+".zip";
		// Only two files are removed: <app data dir>/download/<fileName>.zip and the same path
		// with ".dt" appended. For example, fileName "pkg" gives download/pkg.zip and
		// download/pkg.zip.dt.
		String tempFilePath = filePath + ".dt";

		File file = new File(filePath);
		File tempFile = new File(tempFilePath);

		if (file.exists()) {
			file.delete();
		}

		if (tempFile.exists()) {
			tempFile.delete();
		}
	}

	/** 获得下载数据 */
	class getInitDataTask extends AsyncTask<String, Integer, ResResult> {
		/**
		 * A non-cancelable progress dialog blocks input until the package details arrive.
		 */
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(FlowDonateNewActivity.this, "请稍候", "正在加载数据...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected ResResult doInBackground(String... params) {
			// Requests the donation index data for Constant.USER_ID.
			return UserService.getObjResult(Urls.getFlowDonateIndexDataUrl(Constant.USER_ID), 3);
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			// A result that arrives after the activity is finishing is ignored, dialog included.
			if (UIUtils.finished(FlowDonateNewActivity.this)) return;
			if (dialog != null && dialog.isShowing()) {
				DialogUtils.dimiss(FlowDonateNewActivity.this, dialog);
			}
			// Success needs status 200 and a result map; a server status of 0 means no earlier
			// donation, and anything else sets DONATE_AGAIN.
			if (result != null && result.getStatus() == 200 && result.getResultMap() != null) {
				MapBean bean = result.getResultMap();
				int status = bean.getInt("status");
				if (status == 0) {
					DONATE_AGAIN = false;
				} else {
					DONATE_AGAIN = true;
				}
				String packageInfo = bean.get("packageInfo");
				// packageInfo arrives as a JSON string and is parsed into its own map.
				MapBean map = JsonParse.parseToObjMap(packageInfo);
				fileName = map.get("file_name");
				fileSize = map.get("file_size");
				fileId = map.get("unid");
				fileUrl = map.get("file_url");

				setVisible();
			} else {
				// Process type 2 closes the screen when the user confirms, since nothing can start
				// without package details.
				showDialog("温馨提示", "数据加载失败，请重新进入界面", "确定", "", 2);
			}
		}
	}

	/** 开始流量捐赠 */
	class startDonateDownloadTask extends AsyncTask<String, Integer, ResResult> {
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(FlowDonateNewActivity.this, "请稍候", "正在加载数据...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected ResResult doInBackground(String... params) {
			// The request carries the user, phone number, file size and name, network type, bytes
			// already downloaded and file id.
			ResResult res = UserService.getObjResult(Urls.getDonateDownloadStartUrl(Constant.USER_ID, Constant.MSISDN, fileSize, fileName, HttpUtils.NET_TYPE, downSize, fileId), 3);
			MapBean data = res.getResultMap();
			// On status true with code 1, DONATE_CAN is set and checkNet runs, both posted to the UI thread.
			// onPostExecute checks the same fields again only to choose the message.
			if (data != null) {
				boolean status = data.getBoolean("status");
				int code = data.getInt("code");
				String msg = data.get("msg");

				if (status && code == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Skips the start if the activity is finishing by the time the
							// runnable reaches the UI thread.
							if (UIUtils.finished(FlowDonateNewActivity.this)) return;
							DONATE_CAN = true;
							checkNet();
						}
					});
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(FlowDonateNewActivity.this)) return;
			if (dialog != null && dialog.isShowing()) {
				DialogUtils.dimiss(FlowDonateNewActivity.this, dialog);
			}
			// Approval only shows a toast here; the download itself starts from the runnable
			// posted in doInBackground.
			if (result != null && result.getStatus() == 200 && result.getResultMap() != null) {
				MapBean data = result.getResultMap();
				boolean status = data.getBoolean("status");
				int code = data.getInt("code");
				String msg = data.get("msg");
				if (status && code == 1) {
					ToastUtil.show(FlowDonateNewActivity.this, "已开始进行流量捐赠，请留意捐赠进度！");
				} else {
					// An empty server message is replaced with a default text in a dialog that
					// only dismisses.
					if (StringUtil.isEmpty(msg)) {
						msg = "服务器保存捐赠开始状态失败，请稍后再试！";
					}
					showDialog("温馨提示", msg, "确定", "", 0);
				}
			} else if (result != null && result.getStatus() == 1000) {
				Toast.makeText(FlowDonateNewActivity.this, "网络连接超时，请重试！", Toast.LENGTH_LONG).show();
			} else if (result != null && result.getStatus() == 500) {
				Toast.makeText(FlowDonateNewActivity.this, "提交失败！请联系客服。", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(FlowDonateNewActivity.this, "网络连接失败，请重试！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/** 流量捐赠结束 */
	class finishDonateDownloadTask extends
			AsyncTask<String, Integer, ResResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResResult doInBackground(String... params) {
			// Reports completion with the file size and id for the current user.
			return UserService.getObjResult(Urls
					.getDonateDownloadFinishUrl(Constant.USER_ID, fileSize, fileId), 3);
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(FlowDonateNewActivity.this)) return;
			// The screen is redrawn before the reply is checked.
			setVisible();
			if (result != null && result.getStatus() == 200 && result.getResultMap() != null) {
				MapBean data = result.getResultMap();
				boolean status = data.getBoolean("status");
				int code = data.getInt("code");
				String msg = data.get("msg");
				// Status true with code 1 sets DONATE_AGAIN; any other reply shows the server's
				// message, or a default text, in a dialog that only dismisses.
				if (status && code == 1) {
					DONATE_AGAIN = true;
				} else {
					if (StringUtil.isEmpty(msg)) {
						msg = "服务器保存捐赠完成状态失败，请联系客服！";
					}
					showDialog("温馨提示", msg, "确定", "", 0);
				}
			} else if (result != null && result.getStatus() == 1000) {
				Toast.makeText(FlowDonateNewActivity.this, "网络连接超时，请联系客服！", Toast.LENGTH_LONG).show();
			} else if (result != null && result.getStatus() == 500) {
				Toast.makeText(FlowDonateNewActivity.this, "提交失败！请联系客服。", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(FlowDonateNewActivity.this, "网络连接失败，请联系客服！", Toast.LENGTH_LONG).show();
			}
		}
	}
}
