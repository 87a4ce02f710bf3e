/*
 * Screen for converting member packages, with two radio tabs, three entry layouts and a right-side
 * sliding menu that triggers those entries. Taps on tabs and layouts all go through onClick, which
 * runs LoadPackagesTask or opens a web page, and every tab or layout tap also starts a
 * LoadDataTask with its own code. tabSelection records the active entry and decides what a list
 * tap does in onItemClick: a package popup for 2, an order detail screen for 1. The static helpers
 * give other classes in the package access to the loading dialog and the music list screen.
 */
package com.ixranor.music.app.memberrights;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.music.app.SlidingMenuBaseActivity;
import com.ixranor.music.app.memberrights.model.MemberRight;
import com.ixranor.music.app.orderbusiness.OrderBusinessDetail;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.music.app.share.ShareConfig;
import com.ixranor.music.app.slidingmenu.SlidingMenu;
import com.ixranor.music.app.slidingmenu.SlidingMenuHelper;
import com.ixranor.music.app.slidingmenu.adapter.SlidingMenuListController;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class TransformMember extends SlidingMenuBaseActivity implements
	View.OnClickListener, AdapterView.OnItemClickListener {

    /* 页面变量区 */
    private SlidingMenu slidingMenu;
    private SlidingMenuHelper slidingMenuHelper3;

    private SlidingMenuListController memberAdapter;

    private ImageButton backButton;// 返回按钮

    private int selectedIndex = 0;
    RadioGroup tabGroup = null;
    private RadioButton radioTabOne = null;
    private RadioButton radioTabTwo = null;

    private LinearLayout layoutBusiness = null;// 业务推荐
    private LinearLayout layoutPacks = null;
    private LinearLayout layoutOrder = null;
    ListView listViewTop = null;
    ListView listViewBottom = null;
    PackageListAdapter listAdapter = null;
    private MemberCardAdapter dataLoader = null;
    /**
     * Holds the popup from the latest package-list tap; each new tap replaces the reference.
     */
    PopupWindow popup = null;// 套餐详情窗口
    /**
     * Set by showLoading and released by hideLoading; calling hideLoading before any showLoading
     * passes null.
     */
    LoadingDialog loadingDialog = null;
    /**
     * 1 after the first tab is tapped and 2 after the second; onItemClick reads it to pick the
     * popup's icon and name.
     */
    int memberMode = 1;
    /**
     * 1 for business recommendations, 2 for the package list and 3 for ordering. It starts at 2,
     * so a list tap before any menu choice opens the package popup.
     */
    private int tabSelection = 2;
    private SharedPreferences prefs;
    
    /* 页面变量区 */

    static void openMusicListBox(TransformMember member, JsonMap item) {
	Intent intent = new Intent(member, MusicListBox.class);
	IntentParams.putParamsToIntent(intent, item);
	member.startActivity(intent);
    }

    static void showLoading(TransformMember member) {
	// The new dialog overwrites any earlier one, so hideLoading can release only the latest.
	member.loadingDialog = UiHelper.createPlayer(member);
    }

    static void hideLoading(TransformMember member) {
	UiHelper.releasePlayer(member.loadingDialog);
    }

    /* Activity方法区 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	slidingMenuHelper3 = new SlidingMenuHelper(this);
	slidingMenuHelper3.init();
	LayoutInflater inflater = getLayoutInflater();
	View contentView = inflater.inflate(R.layout.activity_transform, null);
	setContentView(contentView);

	// Must be opened before initViews, which reads and clears the splash flag in these
	// preferences.
	prefs = getSharedPreferences("musicsetting", MODE_PRIVATE);
	
	// 左侧菜单相关设置
	memberAdapter = new SlidingMenuListController(this);

	View listView = memberAdapter.createView();
	attachMenuView(listView);

	slidingMenu = getSlidingMenu();
	slidingMenu.showContent();
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	// The behind offset is two thirds of the screen width; for example, 1080 px wide gives 1080 -
	// 360 = 720 px.
	int cw = dm.widthPixels - dm.widthPixels / 3;
	slidingMenu.setBehindOffset(cw);
	slidingMenu.setMode(SlidingMenu.RIGHT);
	slidingMenu.setShadowDrawable(R.drawable.shadow);
	slidingMenu.setFadeDegree(0.0f);
	// Rows carry ids 2, 3 and 1 in that display order.
	List<MemberRight> menuList=new ArrayList<MemberRight>();
	menuList.add(new MemberRight(2L, "", 2, R.drawable.nav_right_member_card));
	menuList.add(new MemberRight(3L, "", 3, R.drawable.nav_right_specail_num));
	menuList.add(new MemberRight(1L, "", 1, R.drawable.nav_right_book_music));
	memberAdapter.setItems(menuList);

	initViews();
	initData();

	// Type 1 and any other value, including the -1 default, select the second tab. Type 2 opens
	// business recommendations through onClick, which also sets tabSelection to 1.
	int type = this.getIntent().getIntExtra("type", -1);
	if (type == 1) {
	    onClick(radioTabTwo);
	    radioTabTwo.setChecked(true);
	} else if (type == 2) {
	    onClick(layoutBusiness);
	} else {
	    onClick(radioTabTwo);
	    radioTabTwo.setChecked(true);
	    tabSelection = 2;
	}
    }

    @Override
    public final void onSlidingMenuSelected(int mId) {
	// Each branch sets tabSelection, then performClick runs onClick, which overwrites it. mId 0
	// ends at 2 after layoutPacks reloads the list (because 1 is not 2), mId 1 ends at 3 and mId 2
	// ends at 1.
	if (mId == 0) {
	    tabSelection = 1;
	    layoutPacks.performClick();
	    memberAdapter.highlightItem(0);
	} else if (mId == 1) {
	    tabSelection = 2;
	    layoutOrder.performClick();
	    memberAdapter.highlightItem(1);
	} else if (mId == 2) {
	    tabSelection = 3;
	    layoutBusiness.performClick();
	    memberAdapter.highlightItem(2);
	}
    }

    /* Activity方法区 */
    /* 页面方法区 */
    @Override
    protected final void initData() {
	super.initData();

	radioTabOne.setOnClickListener(this);
	radioTabTwo.setOnClickListener(this);

	// Both lists share onItemClick, which reads the tapped row through parent, so either list
	// works.
	listViewTop.setOnItemClickListener(this);

	listViewBottom.setOnItemClickListener(this);

	layoutBusiness.setOnClickListener(this);
	layoutPacks.setOnClickListener(this);
	layoutOrder.setOnClickListener(this);

	// 返回键
	backButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews() {
	// 标题栏
	UiHelper.showTopTitle(this,
		getResources().getString(R.string.txt_transform));

	// 选项组
	tabGroup = (RadioGroup) findViewById(R.id.grp_menu_tab);
	radioTabOne = (RadioButton) findViewById(R.id.radio_tab_one);
	radioTabTwo = (RadioButton) findViewById(R.id.radio_tab_two);
	listViewTop = (ListView) findViewById(R.id.listview_top);
	listViewBottom = (ListView) findViewById(R.id.listview_bottom);

	layoutBusiness = (LinearLayout) findViewById(R.id.layout_business);
	layoutPacks = (LinearLayout) findViewById(R.id.layout_packs);
	layoutOrder = (LinearLayout) findViewById(R.id.layout_order);

	// 返回键
	backButton = (ImageButton) findViewById(R.id.btn_back);
	
	splashImage = (ImageView) findViewById(R.id.img_trans_splash);
	// The flag defaults to true, so the splash shows the first time this screen is created. It is
	// then committed as false, so later visits skip it.
	if (prefs.getBoolean("transform_meber_splash", true)){
		splashImage.setVisibility(View.VISIBLE);
		splashImage.setOnClickListener(this);
		prefs.edit().putBoolean("transform_meber_splash", false).commit();
	}
	
	((TextView) layoutBusiness.findViewById(R.id.txt_num)).setText("");
	((TextView) layoutPacks.findViewById(R.id.txt_num)).setText("");
	((TextView) layoutOrder.findViewById(R.id.txt_num)).setText("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// Rows must be JsonMap items or the cast fails.
	final JsonMap map = (JsonMap) parent.getItemAtPosition(position);
	if (tabSelection == 2) {
	    LayoutInflater mLayoutInflater = (LayoutInflater) this
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View viewMember = mLayoutInflater.inflate(
		    R.layout.activity_item_package_info, null, true);
	    LinearLayout layoutRoot = (LinearLayout) viewMember
		    .findViewById(R.id.layout_item_root);
	    ImageView iconView = (ImageView) viewMember
		    .findViewById(R.id.image_member_logo);
	    TextView nameView = (TextView) viewMember
		    .findViewById(R.id.txt_pack_name);
	    TextView descView = (TextView) viewMember
		    .findViewById(R.id.txt_pack_desc);
	    TextView rateView = (TextView) viewMember
		    .findViewById(R.id.txt_pack_rate);
	    Button btnChange = (Button) viewMember
		    .findViewById(R.id.btn_get_rights);

	    // 背景
	    layoutRoot.setBackgroundResource(layoutBackgrounds[position % layoutBackgrounds.length]);

	    // 图标区
	    if (memberMode == 1) {
		iconView.setBackgroundResource(R.drawable.image_rights_net);
		nameView.setText("");
	    } else if (memberMode == 2) {
		iconView.setBackgroundResource(R.drawable.image_rights_net);
		nameView.setText("");
	    }

	    descView.setText(Html.fromHtml(map.getString("gprs_packet_desc")));
	    rateView.setText(Html.fromHtml(map.getString("tips")));

	    // 按钮
	    btnChange
		    .setBackgroundResource(buttonBackgrounds[position % buttonBackgrounds.length]);

	    // 监听
	    layoutRoot.requestFocus();
	    layoutRoot.setOnClickListener(new LoadingDialogDismissListener(this));

	    btnChange.requestFocus();
	    btnChange.setOnClickListener(new TransformItemClickListener(this, map));

	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Width is the screen width minus 60 times the density truncated to an int. For example,
	    // 1080 px at density 2.75 gives 1080 - 2 * 60 = 960 px; a density of 1.5 counts as 1.
	    int currentWidth = dm.widthPixels - ((int) dm.density) * 60;
	    popup = new PopupWindow(viewMember, LayoutParams.MATCH_PARENT,
		    LayoutParams.WRAP_CONTENT, true);
	    popup.setWidth(currentWidth);
	    popup.showAtLocation(viewMember, Gravity.CENTER, 0, 0);
	    popup.update();

	} else if (tabSelection == 1) {
	    Intent intent = new Intent(TransformMember.this,
		    OrderBusinessDetail.class);
	    intent.putExtra("ID", map.getString("id"));
	    // 设置资费
	    intent.putExtra("price", map.getString("price"));
	    // 设置标题
	    intent.putExtra("title", map.getString("title"));
	    // 设置产品编号
	    intent.putExtra("code", map.getString("code"));
	    intent.putExtra("isward", map.getString("isward"));
	    intent.putExtra("to_phone", map.getString("to_phone"));

	    // 设置分享文字
	    intent.putExtra("share_title", "");
	    startActivity(intent);
	}
    }
    /* 页面方法区 */
    /* 点击事件方法区 */
    @Override
    public void onClick(View v) {
	if (v.equals(radioTabOne)) {
	    // 加载列表数据
	    memberMode = 1;
	    loadMemberData();

	    LoadDataTask task = new LoadDataTask(this);
	    task.execute("30001");
	} else if (v.equals(radioTabTwo)) {
	    // 加载列表数据
	    memberMode = 2;
	    LoadPackagesTask task = new LoadPackagesTask(this);
	    task.execute();

	    LoadDataTask loadDataTask = new LoadDataTask(this);
	    loadDataTask.execute("30002");
	} else if (v.equals(layoutBusiness)) {
	    tabSelection = 1;
	    Intent intent = new Intent();
	    intent.setClass(this, BaseWebview.class);

	    // The page opens through a system chooser wrapping the explicit BaseWebview intent, with
	    // share text looked up in ShareConfig under SHARE_YWTJ.
	    Uri myUri = Uri.parse("ty3g://www.musicportal.example:8000/BaseWebview.do?title=\u4e1a\u52a1\u63a8\u8350&url=/orderbus/toBusinessInfo.do?userid="
		    + AppData.userId);
	    // 业务推荐的分享信息
	    String shareContent = ShareConfig.findByTitle("SHARE_YWTJ").getString("share_content");
	    intent.putExtra("share_content", shareContent);
	    intent.putExtra("share_title", "");
	    intent.setData(myUri);
	    this.startActivity(Intent.createChooser(intent, "Choose"));

	    LoadDataTask loadDataTask = new LoadDataTask(this);
	    loadDataTask.execute("30003");
	} else if (v.equals(layoutPacks)) {
	    // The list reloads only when switching from another entry. A repeat tap while tabSelection
	    // is already 2 just highlights menu row 0 again and starts the LoadDataTask.
	    if (tabSelection != 2) {
		// 加载列表数据
		tabSelection = 2;
		loadMemberData();
	    }

	    memberAdapter.highlightItem(0);

	    LoadDataTask task = new LoadDataTask(this);
	    task.execute("30004");
	} else if (v.equals(layoutOrder)) {
	    // Works like the business entry, but with the SHARE_YWDG share text and a URI built from
	    // the user id.
	    tabSelection = 3;
	    Intent intent = new Intent();
	    intent.setClass(this, BaseWebview.class);

	    Uri myUri = Uri
		    .parse(""
			    + AppData.userId);
	    String shareContent = ShareConfig.findByTitle("SHARE_YWDG").getString("share_content");
	    intent.putExtra("share_content", shareContent);

	    intent.putExtra("share_title", "");
	    intent.setData(myUri);
	    this.startActivity(Intent.createChooser(intent, "Choose"));

	    LoadDataTask loadDataTask = new LoadDataTask(this);
	    loadDataTask.execute("30005");
	} else if (v.equals(backButton)) {
	    // The back button toggles the sliding menu instead of leaving the screen.
	    slidingMenu.toggle();
	} else if (v == splashImage){
		// Tapping the splash hides it for this visit; the stored flag already keeps it from
		// showing on later visits.
		splashImage.setVisibility(View.GONE);
	}
    }

    @Override
    public final void refreshSlidingMenu() {
    }
    /* 点击事件方法区 */
    /* 自定义方法区 */
    /**
     * 加载列表数据
     */
    private void loadMemberData() {
    	// Shared by the first tab and the packs layout; it builds a fresh LoadPackagesTask on each
    	// call because an AsyncTask can execute only once.
    	LoadPackagesTask task = new LoadPackagesTask(this);
    	task.execute();
    }
    
    /**
     * Found in initViews and made visible only while the stored splash flag is true.
     */
    private ImageView splashImage;

    /* 自定义方法区 */

    // 套餐列表背景
    private int[] layoutBackgrounds = { R.color.state_rights_one,
	    R.color.state_rights_two, R.color.state_rights_three,
	    R.color.state_rights_four, R.color.state_rights_five };
    private int[] placeholderIds = {};
    // 套餐列表按钮背景
    private int[] buttonBackgrounds = { R.color.state_rights_one, R.color.state_rights_two,
	    R.color.state_rights_three, R.color.state_rights_four, R.color.state_rights_five };

}
