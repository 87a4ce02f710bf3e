/*
 * Builds a screen with a row of tabs that switch among four panels, several promotion buttons, and
 * an app list whose rows show download state and take download, pause and resume clicks. onCreate
 * binds every view, stores itself in the static instance, builds the tabs and clicks the first one
 * so its panel shows, then starts four loading tasks. createItemView works out each row's state
 * from the item, the file on disk, the DownloadManager's running and active checks and the size of
 * partial files, and gives the row a DownloadProgressCallback that keeps its bars current. The
 * static helpers keep a semicolon-joined list of finished URLs both in the preferences field and
 * in the finishUrls array.
 */
package com.ixranor.music.app.coca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixranor.common.file.FileUtils;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.coca.model.AppItem;
import com.ixranor.music.app.memberrights.GetRightsDialog;
import com.ixranor.music.app.memberrights.TransformMember;
import com.ixranor.music.app.schoolarea.DrawableLoader;
import com.ixranor.music.app.schoolarea.ProgressWithText;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.installer.AppInstaller;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class CocaActivity extends Activity implements OnClickListener {

	/**
	 * Set to the newest activity in onCreate and never cleared in this class.
	 */
	public static CocaActivity instance = null;

	/**
	 * Holds "musicsetting" after onCreate, but createItemView and onStart replace it with
	 * "package_download", so the finish-URL helpers read and write whichever store was assigned
	 * last.
	 */
	SharedPreferences preferences = null;
	private LinearLayout headerPanel;

	private LinearLayout footerPanel;

	LinearLayout listPanel;

	private LinearLayout tabContainer;

	LinearLayout firstPanel;

	/**
	 * Made while the activity is built, so it posts to that thread's looper; the download
	 * callbacks use it to move events onto the UI thread.
	 */
	Handler uiHandler = new Handler();

	List pendingItems = new ArrayList();

	String currentType = "1";

	private TextView promoText = null;

	List finishedItems = new ArrayList();

	LinearLayout emptyPanel = null;

    public DrawableLoader imageLoader = null;
    
    List downloadTasks = new ArrayList();

    List queuedItems = new ArrayList();
    
    LinearLayout bottomPanel;
    
    LinearLayout fourthPanel;
    
    int currentTab = 1;
    
    /**
     * Array form of the stored finish-URL list; removeFinishUrl blanks entries to "" instead of
     * removing them, so indexes stay stable until addFinishUrl rebuilds the array.
     */
    String[] finishUrls = null;
    
    private final String finishUrlsKey = "coca_download_finish_urls";
    
    private Button webButton;
    
    private Button transformButton;
    
    private Button monthlyRightsButton;
    
    TextView titleText;
    
    TextView subtitleText;
    
    LinearLayout detailPanel;
    
    LinearLayout secondPanel;
    
    private Button shareButton;
    
    private Button rightsButton;
    
    private Button transformButtonSecond;
    
    LinearLayout thirdPanel;
    
    private ImageView bannerImage;

	/**
	 * 从已下载完成的地址列表中移除指定项，并保存剩余的地址
	 */
	static void removeFinishUrl(CocaActivity activity, int index) {
		// finishUrls must already be set, or this length check throws NullPointerException; with a
		// single entry the stored list is cleared whatever index is passed.
		if (activity.finishUrls.length == 1) {
			activity.preferences.edit().putString("coca_download_finish_urls", "").commit();
			activity.finishUrls[0] = "";
		} else if (index >= 0) {
			// The entry is blanked and the non-blank rest are rejoined: for ["a","b","c"] and
			// index 1 the store gets "a;c" while the array holds ["a","","c"]. A negative index
			// changes nothing, and an index past the end throws.
			activity.finishUrls[index] = "";
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < activity.finishUrls.length; i++) {
				if (!activity.finishUrls[i].equals("")) {
					buffer.append(buffer.length() == 0 ? activity.finishUrls[i]
							: ";" + activity.finishUrls[i]);
				}
			}
			activity.preferences.edit().putString("coca_download_finish_urls", buffer.toString()).commit();
		}
	}

	/**
	 * 把地址追加到已下载完成的地址列表中并保存
	 */
	static void addFinishUrl(CocaActivity activity, String url) {
		// Each URL is stored with "&sendType=1" appended; with saved "x&sendType=1" and url "y"
		// the store becomes "x&sendType=1;y&sendType=1" and the array is rebuilt from it. Repeated
		// URLs are not filtered, so adding one twice stores it twice.
		String urls = url + "&sendType=1";
		String saved = activity.preferences.getString("coca_download_finish_urls", "");
		if (!saved.equals("")) {
			urls = saved + ";" + urls;
		}
		activity.preferences.edit().putString("coca_download_finish_urls", urls).commit();
		activity.finishUrls = urls.split(";");
	}

	static boolean hasSdcard() {
		// True only for the exact MEDIA_MOUNTED state, so storage mounted read-only counts as
		// absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private void buildTabs() {
		tabContainer.removeAllViews();
		String[] labels = getResources().getStringArray(R.array.coca_tabs);
		// Ids come from coca_tab_ids at the same index as each label, or 0 if that array is
		// shorter; TabSelectListener picks the panel to show by these ids.
		TypedArray ids = getResources().obtainTypedArray(R.array.coca_tab_ids);
		
		int i = 0;
		for(String label : labels) {
			TextView label1 = (TextView)  getLayoutInflater().inflate(R.layout.tab_item, null);
			label1.setId(ids.getResourceId(i, 0));
			label1.setOnClickListener(new TabSelectListener(this));
			label1.setText(label);
			label1.setTextSize(16);
			label1.setTextColor(Color.WHITE);
			label1.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT,1);
			tabContainer.addView(label1,params);
			i++;
			// Once the first tab is added, performClick runs TabSelectListener at once, so the
			// first panel is the one showing at start.
			if( i == 1) {
				label1.performClick();
				label1.setSelected(true);
			}
		}
		// The TypedArray is recycled only after the loop because every tab reads its id from it.
		ids.recycle();
	}

	public final View createItemView(int position, final AppItem item) {
		View row = getLayoutInflater().inflate(R.layout.app_item_view,null);
		// Rows alternate colours by position: 0, 2, 4 get app_item_even and 1, 3, 5 get
		// app_item_odd.
		if( (position % 2) ==0 ) {
			row.setBackgroundColor(getResources().getColor(R.color.app_item_even));
		} else {
			row.setBackgroundColor(getResources().getColor(R.color.app_item_odd));
		}
		
		final ImageView imageView = (ImageView) row.findViewById(R.id.app_thumb);
		// A null result means no image is ready yet; the placeholder is set now, and
		// DrawableCallback sets the real image, or the placeholder again, when loading ends.
		Drawable drawable = imageLoader.loadDrawable(item.getIconUrl(),new DrawableCallback(this,imageView));
        if( drawable == null ) {
        	imageView.setImageDrawable(getResources().getDrawable(R.drawable.default_app_thumb));
        } else {
        	imageView.setImageDrawable(drawable);
        }

		TextView nameView = (TextView)row.findViewById(R.id.app_name);
		TextView sizeView = (TextView)row.findViewById(R.id.app_size);
		TextView scoreView = (TextView)row.findViewById(R.id.app_score);
		TextView descView = (TextView)row.findViewById(R.id.app_des);
		
		nameView.setText(item.getName());
		sizeView.setText(item.getSizeText());
		int pingfen =item.getScore() / 100; 
		// 评分值除以100后取整显示
		scoreView.setText(getResources().getString(R.string.score_fen).replace("__", String.valueOf(pingfen)));
		scoreView.setTextColor(getResources().getColor(R.color.app_score));
		
		descView.setText(getResources().getString(R.string.app_info_detail).replace("__", item.getDetail()));

		//install button
		final Button installButton = (Button) row.findViewById(R.id.btn_install);
		// The download button and both bars start hidden; the state checks below make exactly one
		// of them visible.
		installButton.setVisibility(View.GONE);
		//下载进度条，百分比进度
		final ProgressWithText progress = (ProgressWithText)row.findViewById(R.id.progress1);
		progress.setVisibility(View.GONE);
		
		final ProgressWithText progress2 = (ProgressWithText)row.findViewById(R.id.progress2);
		progress2.setVisibility(View.GONE);
		//检查文件是否存在的方法
		final FileUtils fileUtil = new FileUtils();
		// A file of this name in the download folder marks the row as downloaded whatever the
		// item's download state is.
		final boolean isExist = FileUtils.exists2(StoragePaths.appDownloadDir + item.getFileName());
	    // 获得存放临时文件的共享文件
	    preferences = getApplicationContext().getSharedPreferences("package_download", 0);
	    // Size recorded per package name. 0 means nothing was recorded, and then the item's file
	    // size in megabytes is used instead: 5 gives 5 242 880 bytes.
	    long pkgSize = preferences.getLong(item.getPackageName(), 0);
	    if(pkgSize==0){
	    	pkgSize=item.getFileSize() * 1024L * 1024L;
	    }
	     // Unboxed in the comparisons below, so a null result would throw NullPointerException.
	     Long finishedSize = FileUtil.getPartsSize(StoragePaths.appDownloadDir, item.getDownloadName());
		float percent = 0;
		// A percentage is computed only while the partial size is below the full size: 2 621 440
		// of 10 485 760 bytes gives 25.0. When the parts reach or pass the full size, percent
		// stays 0.
		if( pkgSize > 0  && (pkgSize-finishedSize)>0  ) {
			percent = (float) finishedSize / (pkgSize) * 100;
			item.setProgress(percent);
		}
			// A downloaded item shows the primary bar full with the "already downloaded" label and
			// its progress set to 100.
			if( item.getDownloadState()==1 || isExist) { // 已经下载好了，显示“已下载”
				progress.setVisibility(View.VISIBLE);
				progress.setLabel(getResources().getString(R.string.already_downloaded));
				progress.setProgress(100);
				item.setProgress(100.0f);
			} else {
				if( DownloadManager.isRunning(item.getPackageName()) ) { // 正在下载中
					progress.setVisibility(View.VISIBLE);
					progress.setLabel(getResources().getString(R.string.downloading));
					progress.setProgress((int)percent);
				} else if( !DownloadManager.isActive(item.getPackageName()) && !(percent > 0)){ // 还没下载，显示“下载”按钮
					installButton.setVisibility(View.VISIBLE);
					installButton.setText(getResources().getString(R.string.download));
					
				} else {
					// Every other case, such as active but not running or partly downloaded, shows
					// the secondary bar as paused at the computed percent.
					progress2.setVisibility(View.VISIBLE);
					progress2.setLabel(getResources().getString(R.string.download_pause));
					progress2.setProgress((int)percent);
				}
			}
		
		// 下载回调
		final DownloadProgressCallback progressCallback = new DownloadProgressCallback(this,progress,progress2,item,fileUtil);

		// A download that was already running when the row was rebuilt now reports to this row's
		// bars instead of the old ones.
		if(DownloadManager.isRunning(item.getPackageName())) { // 重新注册当前下载任务的回调
			DownloadManager.setListener(item.getPackageName(), progressCallback);
		}
		
		// 下载按钮
		installButton.setOnClickListener(new DownloadClickListener(this,item,progressCallback,installButton,progress));

		// 进度条
		progress.setOnClickListener(new ProgressClickListener(this,item,progressCallback,progress,progress2));
		
        
		progress2.setOnClickListener(new ProgressDownloadClickListener(this,item,pkgSize,progress,progressCallback,progress2));

		return row;
	}

	/**
	 * 清除状态条上 Tab 的选中状态
	 */
	public final void clearTabSelection() {
		// Called by TabSelectListener before it marks the tapped tab selected.
		int c = tabContainer.getChildCount();
		for(int i=0; i < c; i++) {
			tabContainer.getChildAt(i).setSelected(false);
		}
	}

	/**
	 * The button is added without clearing the container, and its click starts the given task
	 * through TaskStartClickListener; showMessage clears the container, so calling it afterwards
	 * removes the button.
	 */
	public final void addRetryButton(LinearLayout container, final AsyncTask task) {
		Button btn = new Button(this);
		btn.setText(getResources().getString(R.string.retry));
		btn.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		container.addView(btn,params);
		btn.setOnClickListener(new TaskStartClickListener(this,task));
	}
	
	public final void showMessage(LinearLayout container, String message) {
		// Whatever the container held is replaced by one centred black line of text.
		container.removeAllViews();
		TextView view = new TextView(this);
		view.setText(message);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 5, 0, 5);
		container.addView(view,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	}
	/**
	 * 显示提示对话框
	 */
	 protected final void showDialog(final String tip,final String msg ,final String lable1, final String lable2, final int on) {  
		// The positive button goes to WifiSettingsDialogListener along with the on value; a
		// negative button that only dismisses is added only when lable2 is neither null nor empty.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this); /* 定义对话框 */
		builder.setMessage(msg).setTitle(tip);
		builder.setPositiveButton(lable1, new WifiSettingsDialogListener(this, on));

		if (lable2 != null && !lable2.equals("")) {
			builder.setNegativeButton(lable2, new DismissListener(this));
		}

		final AlertDialog ad = builder.create();
		ad.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.coca);
		instance = this;
		imageLoader = new DrawableLoader();

        BitmapFactory.decodeResource(this.getResources(), R.drawable.img_lenovo_music);
		
		// Starts as "musicsetting"; the first createItemView call or the next onStart switches it
		// to "package_download".
		preferences = getSharedPreferences("musicsetting", MODE_PRIVATE);

		UiHelper.showTopTitle(this, this.getResources().getString(R.string.entertainment_zone_text));

		Display display = getWindowManager().getDefaultDisplay();
		int appWidth = display.getWidth();
		
		bannerImage = (ImageView)findViewById(R.id.banner_image);

		tabContainer = (LinearLayout)findViewById(R.id.coca_tabs);

		//first panel
		firstPanel = (LinearLayout)findViewById(R.id.first_panel);

		monthlyRightsButton = (Button)findViewById(R.id.monthly_rights_btn);
		monthlyRightsButton.setOnClickListener(this);

		transformButton = (Button)findViewById(R.id.transform_btn);
		transformButton.setOnClickListener(this);

		titleText = (TextView)findViewById(R.id.title);
		subtitleText = (TextView)findViewById(R.id.subtitle);
		detailPanel = (LinearLayout)findViewById(R.id.detail_panel);

		UiHelper.highlightPhoneNumber(this, findViewById(R.id.ct_china_unicom_detail), getResources().getString(R.string.coca_youhui_message));

        webButton = (Button)findViewById(R.id.web_btn);
        webButton.setOnClickListener(this);

        promoText = (TextView)findViewById(R.id.promo_text);
        String mobileText = getResources().getString(R.string.china_mobile_text);
        SpannableString spanStr = new SpannableString(mobileText);
        // 设置样式
        spanStr.setSpan( new RelativeSizeSpan(0.8f), 20, mobileText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spanStr.setSpan( new StyleSpan(Typeface.BOLD), 20, mobileText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spanStr.setSpan( new ForegroundColorSpan(Color.RED),20, mobileText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        promoText.setText(spanStr);

        // second panel
        secondPanel = (LinearLayout)findViewById(R.id.second_panel);
        emptyPanel = (LinearLayout)findViewById(R.id.empty_panel);

        shareButton = (Button)findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        
        rightsButton = (Button)findViewById(R.id.rights_btn);
        rightsButton.setOnClickListener(this);
        
        transformButtonSecond = (Button)findViewById(R.id.transform_btn_2);
        transformButtonSecond.setOnClickListener(this);
        

        thirdPanel = (LinearLayout)findViewById(R.id.third_panel);
        headerPanel = (LinearLayout)findViewById(R.id.header_panel);
        // Alpha 150 of 255 makes the header and footer backgrounds partly see-through.
        headerPanel.getBackground().setAlpha(150);
        listPanel = (LinearLayout)findViewById(R.id.panel_list);

        fourthPanel = (LinearLayout)findViewById(R.id.fourth_panel);
        footerPanel = (LinearLayout)findViewById(R.id.footer_panel);
        footerPanel.getBackground().setAlpha(150);
        
        bottomPanel = (LinearLayout)findViewById(R.id.bottom_panel);
        
		// Must follow the panel lookups, because clicking the first tab calls hidePanels and sets
		// panel visibility; done earlier, those fields would still be null.
		buildTabs();

		// The loading tasks start only after every view field is assigned.
		new LoadPackageTask(this).execute("");
		new LoadPrizeRecordsTask(this).execute("");
		new LoadPrizeSummariesTask(this).execute("");
		new LoadAppListTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by view identity; each pair of buttons that share an action maps to
		// one branch.
		if( v == shareButton ) {
			UiHelper.shareDefault((Context)this, "SHARE_COCA");
		} else if( v == monthlyRightsButton || v == rightsButton) {
			// GetRightsDialog gets a fixed set of package values plus the page extra, passed
			// through IntentParams.
			JsonMap jsonMap = new JsonMap();
			jsonMap.put("id", "2");
			jsonMap.put("gprs_packet_name", "30元流量会员套餐");
			jsonMap.put("packet_type", "30");
			jsonMap.put("order_info", "KTLL30");
			jsonMap.put("type", "1");
			jsonMap.put("to_phone", "10001");
			jsonMap.put("is_show", "1");
			Intent it = new Intent(this, GetRightsDialog.class);
			it.putExtra("page",151);
			IntentParams.putParamsToIntent(it, jsonMap);
			startActivity(it);
		} else if( v == transformButton || v == transformButtonSecond ) {
			Intent it = new Intent(this,TransformMember.class);
			// Starts the member screen with FLAG_ACTIVITY_NEW_TASK.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		} else if( v == webButton || v == webButton) {
			Intent it = new Intent(this,BaseWebview.class);
			it.putExtra("title", getResources().getString(R.string.gprs_info_title));
			it.putExtra("url", ApiUrls.TELE_ADDRESS_URL);
			it.putExtra("share_content", PromoConfig.drinkPromoTextAlt);
			startActivity(it);
		}
	}
	
	/**
	 * 隐藏主面板
	 */
	public final void hidePanels() {
		// Hides all four panels so the tab handler can then show just one.
		firstPanel.setVisibility(View.GONE);
		secondPanel.setVisibility(View.GONE);
		fourthPanel.setVisibility(View.GONE);
		thirdPanel.setVisibility(View.GONE);
	}
	/**
	 * add a empty view
	 */
	public final View createEmptyView() {
		View v = getLayoutInflater().inflate(R.layout.height,null);
		return v;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Calls AppInstaller.startPendingChecker on every resume, including the first one after
		// onCreate.
		AppInstaller.startPendingChecker();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Every start switches preferences to "package_download", so after returning to this
		// screen the helpers use that store.
		preferences =  getApplicationContext().getSharedPreferences("package_download", 0);
	}

}
