/*
 * Shows one category screen picked by a numeric page id and lets the user open that category's
 * modules. The id comes from the launching intent. initData uses it to choose the header logo, the
 * title and a list of ModuleBean entries, and binds that list to a grid through GirdAdapter.
 * Tapping a visible cell calls jump with the entry's id, which starts the matching activity, web
 * page or share screen. The module ids built in initData and the branches in jump must stay in
 * step, because an id with no branch does nothing when tapped.
 */
package com.ixranor.music.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.view.AdsLayout;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.activity.ActivityList;
import com.ixranor.music.app.category.ClassMain;
import com.ixranor.music.app.category.HuiYong;
import com.ixranor.music.app.exchange.ExchangeMain;
import com.ixranor.music.app.flowdonate.FlowDonateNewActivity;
import com.ixranor.music.app.fruit.FruitActivity;
import com.ixranor.music.app.memberrights.MemberRightsMain;
import com.ixranor.music.app.memberrights.TransformMember;
import com.ixranor.music.app.orderbusiness.OrderBusinessList;
import com.ixranor.music.app.player.ListMainActivity;
import com.ixranor.music.app.task.TaskEveryDayNew;
import com.ixranor.music.app.yigou.YiGouList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.utils.ui.UIUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onCreate must read the page id before initData runs, and initViews must run before initData and
 * initEvents, because both of those use the views it looks up.
 */
public class MainChoose extends BaseActivity implements View.OnClickListener {
	

	private ImageView iv_logo;
	private TextView tv_title;
	private ImageView iv_flag;
	private AdsLayout adsLayout;
	private ImageView iv_back;
	private ImageView iv_refresh;

	private GridView gridView = null;
	private GirdAdapter adapter = null;
	/**
	 * Stays 0 when the intent carries no page, so the default screen is the first branch of
	 * initData.
	 */
	private int jump_page_id = 0;// 跳转页面的标示符
	/**
	 * Rebuilt from scratch on every initData call; its order is the grid order.
	 */
	private ArrayList<ModuleBean> listData = null;

	private static HashMap<String, SoftReference<Bitmap>> mImageCache = new HashMap<String, SoftReference<Bitmap>>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_choose);
		Intent intent = getIntent();
		if (intent != null) {
			// A "page" string extra takes priority over the Uri query parameter of the same name.
			String page = intent.getStringExtra("page");
			if (StringUtil.isEmpty(page)) {
				Uri data = intent.getData();
				if (data != null) {
					page = data.getQueryParameter("page");
				}
			}
			// The page id is parsed only when some text was found; a non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			if (!StringUtil.isEmpty(page)) {
				jump_page_id = Integer.parseInt(page);
			}
		}
		// The view lookups in initViews must come first, because initData writes to iv_logo,
		// tv_title and gridView.
		initViews();
		initData();
		showAdvertNew();
		initEvents();
	}

	/**
	 * 初始化控件
	 */
	protected void initViews() {
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_flag = (ImageView) findViewById(R.id.iv_flag);
		adsLayout = (AdsLayout) findViewById(R.id.adsLayout);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
		gridView = (GridView) findViewById(R.id.gridview);
		
		// The ad banner shows page dots and flips every 3000 ms.
		adsLayout.setShowPageControl(true);
		adsLayout.startAds(1);
		adsLayout.flipperTime(3000);
	}

	protected void initEvents() {
		super.initEvents();
		iv_back.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
	}
	
	public void showAdvertNew() {
	
	}

	/**
	 * Only the back button has a branch here; clicks on any other view that uses this listener
	 * fall through with no effect.
	 */
	public void onClick(View v) {
		if (v == iv_back) {
			this.finish();
		}
	}

	protected void initData() {
		// Each branch sets the header and appends entries. The first argument of each ModuleBean
		// is the id later passed to jump, for example 8 opens OrderBusinessList.
		listData = new ArrayList<MainChoose.ModuleBean>();

		if (jump_page_id == 0) {  //天翼大讲堂
			iv_logo.setBackgroundResource(R.drawable.item1_click); // set logo
			tv_title.setText("天翼大讲堂");
			
			ModuleBean moduleBean = new ModuleBean(1,
					"天翼大讲堂",
					"3G业务FLASH 、动画精彩演示",
					R.drawable.tianyi_class, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(2,
					"精品软件推荐",
					"多款流行精品软件任你选",
					R.drawable.tianyi_app, true);
			listData.add(moduleBean);
			
		} else if (jump_page_id == 1) { // 高级会员
			iv_logo.setBackgroundResource(R.drawable.item2_click);
			tv_title.setText("高级会员");

			ModuleBean moduleBean = new ModuleBean(5,
					"会员权益",
					"超值会员特权 、礼品等你拿",
					R.drawable.member_rights, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(6,
					"成为高级会员",
					"音乐会员/流量会员优惠多多",
					R.drawable.member_become, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(7,
					"邀请好友",
					"升级体验,一键与好友齐齐分享",
					R.drawable.member_add, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(21,
					"音乐会员秒杀",
					"速度秒杀，惊喜不断，丰富奖品不容错过！",
					R.drawable.member_seckill, true);
			listData.add(moduleBean);
		} else if (jump_page_id == 2) { // 会员签到
			// Pages 2, 3, 8 and 9 add no entries, so the empty-list check below hides the grid and
			// only the header is shown.
			iv_logo.setBackgroundResource(R.drawable.item3_click);
			tv_title.setText("会员签到");

		} else if (jump_page_id == 3) { // 会员抽奖
			iv_logo.setBackgroundResource(R.drawable.item4_click);
			tv_title.setText("会员抽奖");

		} else if (jump_page_id == 4) { // 业务订购
			iv_logo.setBackgroundResource(R.drawable.item5_click);
			tv_title.setText("业务订购");

			ModuleBean moduleBean = new ModuleBean(8,
					"业务订购",
					"资费上有优惠，还送银币",
					R.drawable.order_business, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(9,
					"翼购商盟",
					"省时省心省钱的购物频道",
					R.drawable.order_yigou, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(11,
					"听书",
					"走路“看”书两不误",
					R.drawable.order_book, true);
			listData.add(moduleBean);
			// An invisible blank entry that brings the count from 3 to 4. The even-position
			// divider logic in getView then ends on a complete pair. Pages 5 and 6 pad the same
			// way, while pages 0, 1 and 7 already have an even count.
			moduleBean = new ModuleBean(0,
					"",
					"",
					0, false);
			listData.add(moduleBean);
		} else if (jump_page_id == 6) { // M-CLUB音乐
			iv_logo.setBackgroundResource(R.drawable.item6_click);
			tv_title.setText("M-CLUB音乐");

			ModuleBean moduleBean = new ModuleBean(12,
					"随身听",
					"海量流行歌曲抢先听",
					R.drawable.music_listen, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(13,
					"音乐排行榜",
					"最新最热门的流行乐曲榜单",
					R.drawable.music_ranking, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(14,
					"彩铃DIY",
					"我的彩铃听我的",
					R.drawable.music_diy, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(0,
					"",
					"",
					0, false);
			listData.add(moduleBean);
		} else if (jump_page_id == 9) { // 圈子
			iv_logo.setBackgroundResource(R.drawable.item7_click);
			tv_title.setText("圈子");
		} else if (jump_page_id == 7) {// G-CLUB游戏

			iv_logo.setBackgroundResource(R.drawable.item8_click);
			tv_title.setText("G-CLUB游戏");
			
			ModuleBean moduleBean = new ModuleBean(15,
					"幸运19",
					"数字竞猜，幸运尽在掌握",
					R.drawable.game_19, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(16,
					"水果机",
					"风行的大众水果老虎机游戏",
					R.drawable.game_fruit, true);
			listData.add(moduleBean);
		} else if (jump_page_id == 5) { // 俱乐部
			iv_logo.setBackgroundResource(R.drawable.item7_click);
			tv_title.setText("俱乐部活动");
			
			
			ModuleBean moduleBean = new ModuleBean(17,
					"每日任务",
					"领取任务，赚取银币",
					R.drawable.activity_task, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(18,
					"有奖活动",
					"多重有奖活动火热进行中",
					R.drawable.activity_award, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(19,
					"奖品兑换",
					"用我的银币换你的礼品",
					R.drawable.activity_exchange, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(20,
					"营业厅奖品领取",
					"玩转幸运大转盘，收获更多惊喜！",
					R.drawable.activity_receive, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(22,
					"流量捐赠",
					"流量也可以折现、存储、捐赠啦！",
					R.drawable.activity_donate, true);
			listData.add(moduleBean);
			moduleBean = new ModuleBean(0,
					"",
					"",
					0, false);
			listData.add(moduleBean);
		} else if (jump_page_id == 8) {// 校园专区
			iv_logo.setBackgroundResource(R.drawable.item9_click);
			tv_title.setText("校园专区");
		}

		// 将数据绑定到gridview
		if (listData.size() == 0) {
			gridView.setVisibility(View.GONE);
		} else {
			adapter = new GirdAdapter(this, null, listData);
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * Maps a module id to its destination. Ids 3, 4 and 10 are never created by initData, and any
	 * id not listed, such as 0 from a blank cell, falls through with no action.
	 */
	public void jump(int id) {
		if (id == 1){
			start(ClassMain.class);// 天翼大讲堂
		} else if (id == 2){
			start(HuiYong.class);// 精品软件推荐
		} else if (id == 3){
			// 不做任何跳转
		} else if (id == 4){
			start(StaffLogin.class);// 员工号码登录
		} else if (id == 5){
			start(MemberRightsMain.class);// 会员权益
		} else if (id == 6){
			start(TransformMember.class);// 成为高级会员
		} else if (id == 7){ // 邀请好友
			// Opens a share page instead of an activity class; the last argument is the string
			// "3".
			UIUtils.startShareWebView(this, "会员套餐订购分享", StatRes.member_order_share_content,
					String.valueOf(3));
		} else if (id == 8){
			start(OrderBusinessList.class);// 业务订购
		} else if (id == 9){
			start(YiGouList.class);// 翼购商盟
		} else if (id == 10){
			getApp();
			MusicApp.startAppsWall(this);// 直接进入应用墙
		} else if (id == 11){ // 听书
			Intent intent = new Intent(this, BaseWebview.class);
			intent.putExtra("title", "听书");
			intent.putExtra("url", "http://wap.cnrvoice.com/chinamobile/fs/dx.html");
			startActivity(intent);
		} else if (id == 12){
			start(ListMainActivity.class);// 随身听
		} else if (id == 13){
			start(RankList.class);// 音乐排行榜
		} else if (id == 14){
			Intent intent = new Intent(this, BaseWebview.class);
			intent.putExtra("title", "彩铃DIY");
			// The web page address comes from Urls rather than being written inline, as in the
			// branch above.
			intent.putExtra("url", Urls.RING_DIY);
			startActivity(intent);
		} else if (id == 15){
			start(Active19Home.class);// 幸运19
		} else if (id == 16){
			start(FruitActivity.class);// 水果机
		} else if (id == 17){
			start(TaskEveryDayNew.class);// 每日任务
		} else if (id == 18){
			start(ActivityList.class);// 有奖活动
		} else if (id == 19){
			start(ExchangeMain.class);// 奖品兑换
		} else if (id == 20){ // 营业厅奖品领取
			// Reuses the same login screen as id 4, with the IS_GIFT extra set to true.
			Intent intent = new Intent(this, StaffLogin.class);
			intent.putExtra("IS_GIFT", true);
			startActivity(intent);
		} else if (id == 21){ // 音乐会员秒杀
			Intent intent = new Intent(this, BaseWebview.class);
			intent.putExtra("title", "音乐会员秒杀");
			// The address is built from Constant.USER_ID, so its value at tap time decides the
			// page that loads.
			intent.putExtra("url",
					Urls.getMemberSeckillUrl(Constant.USER_ID));
			startActivity(intent);
		} else if (id == 22){
			start(FlowDonateNewActivity.class);// 流量捐赠
		}
	}

	/**
	 * 封装startActivity()
	 * 
	 * @param cls
	 */
	public void start(Class cls) {
		// All plain activity starts pass through IntentUtils, with this activity as the caller.
		IntentUtils.getInstance().startActivity(this, cls);
	}

	// 适配器
	class GirdAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<ModuleBean> list = null;// 数据来源
		private GridView gridview = null;// 对应gridview
		private Context context = null;// 上下文

		/**
		 * The list is stored by reference, not copied, so changes to listData after construction
		 * show up in getCount and getView.
		 */
		public GirdAdapter(Context context, GridView gridview,
				List<ModuleBean> list) {
			super();
			this.context = context;
			this.gridview = gridview;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// A null list counts as empty, so the grid asks for no cells.
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			// A null list returns null, but a position outside the list size throws from List.get.
			return list == null ? null : list.get(position);
		}

		/**
		 * The position is the id, so ids are only stable while the list order stays the same.
		 */
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Rows are inflated only when no recycled view is given. A recycled view already holds
			// its ViewHolder, so each view pays for the findViewById calls once.
			if (convertView == null) { // 优化 只初始化一次
				viewHolder = new ViewHolder();

				convertView = inflater.inflate(R.layout.item, null);
				viewHolder.item = (LinearLayout) convertView
						.findViewById(R.id.item);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tv_detail = (TextView) convertView
						.findViewById(R.id.tv_detail);
				viewHolder.view_vline = convertView
						.findViewById(R.id.view_vline);

				convertView.setTag(viewHolder); // Set convertView to ViewHolder
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Positions 0, 2 and 4 show the vertical line, and 1, 3 and 5 hide it.
			if (position%2 == 0) {// 设置竖线的显示
				viewHolder.view_vline.setVisibility(View.VISIBLE);
			} else {
				viewHolder.view_vline.setVisibility(View.INVISIBLE);
			}

			// A closure captures this bean, so every bind creates a fresh listener for the current
			// position.
			final ModuleBean bean = list.get(position);
			// Because cells are recycled, every bind must set visibility and the listener again.
			// Otherwise a blank cell could keep the content or click target of the entry it last
			// showed.
			if (!bean.isVisible()) {
				viewHolder.imageView.setVisibility(View.INVISIBLE);
				viewHolder.tv_title.setVisibility(View.INVISIBLE);
				viewHolder.tv_detail.setVisibility(View.INVISIBLE);
				// Removing the listener means a blank cell does nothing when tapped, instead of
				// calling jump with id 0.
				viewHolder.item.setOnClickListener(null);
			} else {
				// The item container is made visible again, since a recycled view may have come
				// from any earlier state.
				viewHolder.item.setVisibility(View.VISIBLE);
				viewHolder.imageView.setVisibility(View.VISIBLE);
				viewHolder.tv_title.setVisibility(View.VISIBLE);
				viewHolder.tv_detail.setVisibility(View.VISIBLE);
				
				// The icon is set as a background resource, not as an image source.
				viewHolder.imageView.setBackgroundResource(bean.getIcon());
				viewHolder.tv_title.setText(bean.getTitle());
				viewHolder.tv_detail.setText(bean.getDetail());
				
				// 点击跳转到对应模块
				viewHolder.item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Calls the outer activity's jump with the bean captured when this cell
						// was bound.
						MainChoose.this.jump(bean.getId());
					}
				});
			}

			return convertView;
		}

		// 存放控件
		class ViewHolder {
			/**
			 * Holds the clickable row container; the listener is set on it, not on the grid.
			 */
			LinearLayout item;
			ImageView imageView;
			TextView tv_title;
			TextView tv_detail;
			View view_vline;
		}
	}
	
	/**
	 * An immutable entry for one grid cell. An id of 0, empty texts, icon 0 and visible false
	 * together make a blank padding cell.
	 */
	class ModuleBean {
		private int id;
		private String title;
		private String detail;
		private int icon;
		/**
		 * When false, getView hides the icon and texts and removes the click listener.
		 */
		private boolean visible;
		public ModuleBean(int id, String title, String detail, int icon,
				boolean visible) {
			super();
			this.id = id;
			this.title = title;
			this.detail = detail;
			this.icon = icon;
			this.visible = visible;
		}
		public int getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getDetail() {
			return detail;
		}
		public int getIcon() {
			return icon;
		}
		public boolean isVisible() {
			return visible;
		}
	}
}
