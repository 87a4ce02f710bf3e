package com.ixranor.music.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.ClassEndpoints;
import backend.ExchangeEndpoints;
import backend.HomeEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.memberrights.TransformMember;
import com.ixranor.music.app.exchange.ExchangeMain;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.appwall.AppWallList;
import com.ixranor.music.app.category.ClassDetailFlipper;
import com.ixranor.music.app.category.ClassMain;
import com.ixranor.a.device.AppEnvironment;
import com.ixranor.music.http.config.Urls;
import com.ixranor.music.app.category.HuiYong;
import com.ixranor.music.app.player.PlayerMainActivity;
import com.ixranor.music.app.slidingmenu.SlidingMenu;
import com.ixranor.music.app.widget.AdsView;
import com.ixranor.component.view.AdsLayout;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ViewFlipper;
import com.ixranor.music.MusicApp;
import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.fruit.FruitActivity;
import com.ixranor.music.app.me.MeBroadcast;
import com.ixranor.music.app.me.MeMessageRequest;
import com.ixranor.music.app.orderbusiness.OrderBusinessDetail;
import com.ixranor.music.app.player.recevier.AutoShutdownRecevier;
import com.ixranor.music.http.UserService;
import host.HostSetup;
import org.robolectric.android.controller.ActivityController;
import static com.ixranor.music.app.friend.FriendsTest.login;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		TestBackend.login("460030000000031");
		AppData.imsiNumber = "";
		AppData.channel = "";
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/** Row i of a list, laid out the way the ListView would. */
	private static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	private static boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void rankListOpensAChartWhoseSongsPlay() throws Exception {
		MusicApp app = (MusicApp) RuntimeEnvironment.getApplication();
		String file = "http://127.0.0.1:" + server.httpPort() + "/res/mp3/3002.mp3";
		HostSetup.registerMedia(file, 30000);
		RankList ranks = start(RankList.class, intent(RankList.class));
		assertTrue(TestBackend.waitFor(() -> ranks.adapter.getCount() == 2));
		ListView list = ranks.findViewById(R.id.list_layout);
		assertEquals("新歌榜", ((TextView) row(list, 0).findViewById(R.id.billboard_name)).getText().toString());
		assertEquals("晴天", ((TextView) row(list, 0).findViewById(R.id.music_name)).getText().toString());
		row(list, 0).performClick();
		Intent chart = shadowOf(ranks).getNextStartedActivity();
		assertEquals(RingOrder.class.getName(), chart.getComponent().getClassName());

		RingOrder order = start(RingOrder.class, chart);
		assertTrue(TestBackend.waitFor(() -> order.adapter.getCount() == 3));
		assertEquals("新歌榜", ((TextView) order.findViewById(R.id.main_title)).getText().toString());
		View song = row((ListView) order.findViewById(R.id.RingOrderListView), 1);
		assertEquals("红豆", ((TextView) song.findViewById(R.id.song)).getText().toString());
		assertEquals("王菲", ((TextView) song.findViewById(R.id.singer)).getText().toString());
		song.findViewById(R.id.play_btn).performClick();
		assertEquals(PlayerMainActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		// played from the chart song's file
		assertTrue(TestBackend.waitFor(() -> app.getPlayState() == 3 && "红豆".equals(app.getCurrentSong().getName())));
		assertEquals(file, app.getCurrentSong().getPath());
	}

	@Test
	public void aLectureDownloadsItsPicturesAndSoundsShowsThemAndEarnsItsScore() throws Exception {
		BackendServer.User user = server.state().usersById.get(AppData.userId);
		int score = user.score, views = ClassEndpoints.views("10");
		ClassMain lectures = start(ClassMain.class, intent(ClassMain.class));
		assertTrue(TestBackend.reachable(lectures.findViewById(R.id.classmain_channel_dyhy))); // a lecture's row, in the window
		lectures.findViewById(R.id.classmain_channel_dyhy).performClick();
		ClassDetailFlipper lecture = start(ClassDetailFlipper.class, shadowOf(lectures).getNextStartedActivity());

		// 32 pictures and 8 sounds, each big enough for the download to keep
		File club = new File(AppEnvironment.getStorageDir() + "/club");
		assertTrue(TestBackend.waitFor(() -> new File(club, "mp3/o8.mp3").length() > 10240));
		assertTrue(new File(club, "pic/anim10_31.jpg").length() > 10240);
		ImageView shown = lecture.findViewById(R.id.flipper);
		assertTrue(TestBackend.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable));
		assertEquals(480, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		assertTrue(TestBackend.waitFor(() -> ClassEndpoints.views("10") == views + 1));
		// shown to its last picture, the lecture's score is the user's
		assertTrue(TestBackend.waitFor(() -> user.score == score + 20));
	}

	@Test
	public void ringIsOrderedWithTheSmsKeyAndTheRegisteredStaffNumber() throws Exception {
		AppData.channel = "GZ0001";
		RingOrder songs = start(RingOrder.class, intent(RingOrder.class).putExtra("billboard_id", "1"));
		assertTrue(TestBackend.waitFor(() -> songs.adapter.getCount() == 3));
		row((ListView) songs.findViewById(R.id.RingOrderListView), 0).findViewById(R.id.order_btn).performClick();
		Intent ordering = TestBackend.waitForStartedActivity(songs);
		assertEquals(OrderDialog.class.getName(), ordering.getComponent().getClassName());
		assertEquals("600902000001", ordering.getStringExtra("ringId"));

		AppData.imsiNumber = "13900000000"; // a caller-ring user in the seed
		OrderDialog dialog = start(OrderDialog.class, ordering);
		assertEquals("13900000000", ((EditText) dialog.findViewById(R.id.input_phonenum)).getText().toString());
		dialog.sendButton.performClick();
		assertEquals(View.GONE, dialog.sendButton.getVisibility());
		assertTrue(TestBackend.waitFor(() -> toastIs("验证码已发送至13900000000")));

		type(dialog, R.id.input_code, "wrong");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(TestBackend.waitFor(() -> toastIs("验证码错误")));
		assertFalse(dialog.isFinishing());

		int before = HomeEndpoints.orders().size();
		type(dialog, R.id.input_code, HomeEndpoints.keySentTo("13900000000"));
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(TestBackend.waitFor(dialog::isFinishing));
		Map<String, String> order = HomeEndpoints.orders().get(before);
		assertEquals("600902000001", order.get("ringId"));
		assertEquals("晴天", order.get("musicName"));
		assertEquals("GZ0001", order.get("sale_id"));
		assertEquals("unpaid", order.get("state"));
	}

	@Test
	public void theSendButtonComesBackAfterThreeMinutes() {
		OrderDialog dialog = start(OrderDialog.class, intent(OrderDialog.class).putExtra("ringId", "600902000001"));
		type(dialog, R.id.input_phonenum, "13900000000");
		dialog.sendButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(View.VISIBLE, dialog.countdownText.getVisibility());
		assertEquals(View.GONE, dialog.sendButton.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals(View.VISIBLE, dialog.sendButton.getVisibility());
		assertEquals(View.GONE, dialog.countdownText.getVisibility());
	}

	@Test
	public void aUserWithoutCallerRingsOpensTheServiceThenComesBackToTheOrder() throws Exception {
		Intent ordering = intent(OrderDialog.class).putExtra("music_id", "3101").putExtra("name", "小幸运")
				.putExtra("ringId", "600902000101");
		OrderDialog dialog = start(OrderDialog.class, ordering);
		type(dialog, R.id.input_phonenum, "13300000001");
		dialog.sendButton.performClick();
		Intent opening = TestBackend.waitForStartedActivity(dialog);
		assertEquals(OpenCbrtDialog.class.getName(), opening.getComponent().getClassName());
		assertTrue(dialog.isFinishing());

		OpenCbrtDialog open = start(OpenCbrtDialog.class, opening);
		assertEquals("您还不是彩铃用户，请先开通彩铃！", ((TextView) open.findViewById(R.id.dialog_tip)).getText().toString());
		type(open, R.id.input_phonenum, "13300000001");
		open.sendButton.performClick();
		assertTrue(TestBackend.waitFor(() -> HomeEndpoints.keySentTo("13300000001") != null));
		type(open, R.id.input_code, HomeEndpoints.keySentTo("13300000001"));
		open.findViewById(R.id.btn_ok).performClick();
		Intent back = TestBackend.waitForStartedActivity(open);
		assertEquals(OrderDialog.class.getName(), back.getComponent().getClassName());
		assertEquals("600902000101", back.getStringExtra("ringId"));
		assertTrue(HomeEndpoints.isCbrtUser("13300000001"));
	}

	@Test
	public void staffNumberIsRegisteredOnlyWhenTheServerKnowsIt() throws Exception {
		StaffLogin login = start(StaffLogin.class, intent(StaffLogin.class));
		assertEquals("", ((TextView) login.findViewById(R.id.staff_input)).getText().toString()); // a hint, no text to send
		type(login, R.id.staff_input, "XX9999");
		login.findViewById(R.id.staff_submit).performClick();
		assertTrue(TestBackend.waitFor(() -> toastIs("工号不存在")));
		assertEquals("", AppData.channel);

		type(login, R.id.staff_input, "GZ0002");
		login.findViewById(R.id.staff_submit).performClick();
		assertTrue(TestBackend.waitFor(login::isFinishing));
		assertEquals("GZ0002", AppData.channel);
	}

	@Test
	public void giftModeQueriesTheBusinessHallPrize() throws Exception {
		StaffLogin login = start(StaffLogin.class, intent(StaffLogin.class).putExtra("IS_GIFT", true));
		assertEquals("查询", ((TextView) login.findViewById(R.id.staff_submit)).getText().toString());
		type(login, R.id.staff_input, "8866");
		login.findViewById(R.id.staff_submit).performClick();
		assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertNotNull(message);
		assertEquals("恭喜您获得：移动电源一个", message.getText().toString());
	}

	@Test
	public void lectureHallMenuSlidesOpenAndClosesOnAChoice() {
		MainChoose1 choose = start(MainChoose1.class, intent(MainChoose1.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ClassMain.class.getName(), choose.getLocalActivityManager().getCurrentActivity().getClass().getName());
		SlidingMenu menu = choose.getSlidingMenu();
		assertFalse(menu.isMenuShowing());

		choose.findViewById(R.id.btn_menu).performClick();
		assertTrue(menu.isMenuShowing());
		ListView items = menu.findViewById(R.id.sliding_menu_list);
		items.performItemClick(row(items, 1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isMenuShowing());
		Activity recommended = choose.getLocalActivityManager().getCurrentActivity();
		assertEquals(HuiYong.class.getName(), recommended.getClass().getName());
		assertEquals(System.getProperty("music.wapportal.host") + "/index.php",
				shadowOf((WebView) recommended.findViewById(R.id.huiyong_webview)).getLastLoadedUrl());
	}

	@Test
	public void tappingTheSecondLectureTabAgainShowsAFreshPageAndEndsTheOldOne() {
		MainChoose1 choose = start(MainChoose1.class, intent(MainChoose1.class));
		choose.findViewById(R.id.btn_feature2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity first = choose.getLocalActivityManager().getCurrentActivity();
		assertEquals(HuiYong.class.getName(), first.getClass().getName());

		choose.findViewById(R.id.btn_feature2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity second = choose.getLocalActivityManager().getCurrentActivity();
		assertEquals(HuiYong.class.getName(), second.getClass().getName());
		assertTrue(second != first);
		assertTrue(first.isDestroyed());
	}

	@Test
	public void bannerAdsLoadAndAClickIsCountedAndOpensItsPage() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout frame = new FrameLayout(host);
		host.setContentView(frame);
		AdsView ads = new AdsView(host, null);
		frame.addView(ads);
		ViewGroup pages = ads.findViewById(R.id.ad_scrollLayout);
		assertTrue(TestBackend.waitFor(() -> pages.getChildCount() == 2));
		// each ad shows its picture
		assertTrue(TestBackend.waitFor(() -> ((ImageView) pages.getChildAt(1)).getDrawable() instanceof BitmapDrawable));
		int before = HomeEndpoints.adClicks("11", "1");
		pages.getChildAt(0).performClick();
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(BaseWebview.class.getName(), page.getComponent().getClassName());
		assertEquals("/client/web/ads/flow.html", page.getDataString());
		assertTrue(TestBackend.waitFor(() -> HomeEndpoints.adClicks("11", "1") == before + 1));

		AdsLayout banner = new AdsLayout(host, null);
		frame.addView(banner);
		banner.setShowPageControl(true);
		banner.startAds(2);
		assertTrue(TestBackend.waitFor(() -> banner.getVisibility() == View.VISIBLE));
		ViewGroup scroll = banner.findViewById(R.id.android_image_scroll_view);
		assertEquals(1, scroll.getChildCount());
		assertEquals(480, ((BitmapDrawable) ((ImageView) scroll.getChildAt(0)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void appWallListShowsTheAppWallPage() {
		AppWallList wall = start(AppWallList.class, intent(AppWallList.class));
		assertEquals("应用墙", ((TextView) wall.findViewById(R.id.title)).getText().toString());
		WebView web = wall.findViewById(R.id.webView);
		assertEquals(Urls.HOST + "/analy/appwall.do", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void memberLotteryShowsThePageItsBridgeOpensScreensAndTheWinnersList() throws Exception {
		MemberLottery lottery = start(MemberLottery.class, intent(MemberLottery.class));
		WebView daily = (WebView) lottery.findViewById(R.id.daily_web_view);
		assertEquals(ApiUrls.getDailyLotteryUrl(AppData.userId, AppData.imsiNumber), shadowOf(daily).getLastLoadedUrl());

		LotteryNavigator page = new LotteryNavigator(lottery); // the page's "memberlottery" object
		page.TransformMember();
		assertEquals(TransformMember.class.getName(), shadowOf(lottery).getNextStartedActivity().getComponent().getClassName());
		page.exchangeBySilverCoin();
		Intent silver = shadowOf(lottery).getNextStartedActivity();
		assertEquals(ExchangeMain.class.getName(), silver.getComponent().getClassName());
		assertEquals("silver", silver.getStringExtra("exchange_type"));

		lottery.findViewById(R.id.rd_rules).performClick();
		assertTrue(TestBackend.waitFor(() -> lottery.dataCallback.getCount() == 2));
		assertEquals("阿花", ((JsonMap) lottery.dataCallback.getItem(1)).getString("nick_name"));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeShowsTheUsersFeedsAndOpensWhatIsTapped() throws Exception {
		BackendServer.User me = login(server);
		UserService.getContent(Urls.circleAddBroadcast(335, "周末一起听歌", me.nickName));
		Map<String, String> exchange = new java.util.HashMap<>();
		exchange.put("giftName", "爱奇艺会员月卡");
		exchange.put("time", "2099-01-01 08:00");
		ExchangeEndpoints.records(server).exchanges.computeIfAbsent(me.id, k -> new java.util.ArrayList<>()).add(exchange);

		ActivityController<MainHome> controller = Robolectric.buildActivity(MainHome.class, intent(MainHome.class)).setup();
		MainHome home = controller.get();
		ViewFlipper notices = home.findViewById(R.id.systemFlipper);
		assertTrue(TestBackend.waitFor(() -> notices.getChildCount() == 2));
		assertTrue(text(home.findViewById(R.id.userTip)).startsWith(me.nickName));
		assertTrue(text(home.findViewById(R.id.userTip)).endsWith("！您当前银币：" + me.score));
		assertEquals("周末一起听歌", text(home.findViewById(R.id.snsNew)));
		assertEquals(me.nickName + "2099-01-01 08:00成功兑换了爱奇艺会员月卡",
				text(((ViewGroup) home.findViewById(R.id.giftContent)).getChildAt(0)).trim());
		// with two offers the gallery starts on the second, a points-shop product
		assertEquals("PPLive会员1个月：全站高清影视畅看", text(home.findViewById(R.id.desc)));
		assertEquals("600银币", text(home.findViewById(R.id.price)));
		assertTrue(TestBackend.reachable(home.findViewById(R.id.giftArrow))); // the exchanges, last on the page

		notices.getChildAt(0).performClick();
		Intent notice = shadowOf(home).getNextStartedActivity();
		assertEquals(SysMessage.class.getName(), notice.getComponent().getClassName());
		assertEquals("新版上线", notice.getStringExtra("title"));
		Gallery offers = home.findViewById(R.id.gallery);
		assertTrue(offers.getChildAt(0).getRight() <= offers.getChildAt(1).getLeft()); // side by side
		offers.performItemClick(null, 0, 0);
		Intent offer = shadowOf(home).getNextStartedActivity();
		assertEquals(OrderBusinessDetail.class.getName(), offer.getComponent().getClassName());
		assertEquals("502", offer.getStringExtra("ID"));
		home.findViewById(R.id.desc).performClick();
		offer = shadowOf(home).getNextStartedActivity();
		assertEquals(com.ixranor.music.app.yigou.YiGouDetail.class.getName(), offer.getComponent().getClassName());
		assertEquals(701, offer.getIntExtra("id", 0));
		ViewGroup yule = home.findViewById(R.id.yuleContent);
		yule.getChildAt(0).performClick();
		assertEquals(Active19Home.class.getName(), started(home));
		yule.getChildAt(1).performClick();
		assertEquals(FruitActivity.class.getName(), started(home));
		yule.getChildAt(2).performClick();
		assertEquals(AppWallList.class.getName(), started(home));
		assertTrue(TestBackend.reachable(home.findViewById(R.id.yuleLayout))); // the section's word, in the window
		home.findViewById(R.id.yuleLayout).performClick();
		assertEquals(Entertainment.class.getName(), started(home));
		home.findViewById(R.id.cbrtLayout).performClick();
		assertEquals(RankList.class.getName(), started(home));
		controller.pause();

		// a login as another user: the home greets that one
		BackendServer.User other = login(server);
		MainHome again = start(MainHome.class, intent(MainHome.class));
		assertTrue(TestBackend.waitFor(() -> text(again.findViewById(R.id.userTip)).startsWith(other.nickName)));
	}

	@Test
	public void homeRefreshesItsFeedsAndTheMessageIconOpensBroadcastsWhenThereAreNew() throws Exception {
		BackendServer.User me = login(server);
		ActivityController<MainHome> controller = Robolectric.buildActivity(MainHome.class, intent(MainHome.class)).setup();
		MainHome home = controller.get();
		assertTrue(TestBackend.waitFor(() -> ((ViewGroup) home.findViewById(R.id.systemFlipper)).getChildCount() == 2));
		assertEquals(View.GONE, home.findViewById(R.id.newMsg).getVisibility());
		assertNotNull(((ImageView) home.findViewById(R.id.msg)).getDrawable()); // the icon shows
		home.findViewById(R.id.msg).performClick();
		assertEquals(MeMessageRequest.class.getName(), started(home));

		UserService.getContent(Urls.circleAddBroadcast(336, "新歌推荐", me.nickName));
		Thread refresh = new Thread(home.refleshMsgRun); // what the 30 s schedule runs
		refresh.start();
		refresh.join();
		assertTrue(TestBackend.waitFor(() -> "新歌推荐".equals(text(home.findViewById(R.id.snsNew)))));

		((MusicApp) RuntimeEnvironment.getApplication()).getNewMsgNoticer().setBroadcastCount(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.newMsg).getVisibility());
		home.findViewById(R.id.newMsg).performClick();
		assertEquals(MeBroadcast.class.getName(), started(home));
		((MusicApp) RuntimeEnvironment.getApplication()).getNewMsgNoticer().setBroadcastCount(0);
		controller.pause();
	}

	@Test
	public void entertainmentListsGamesAndSongsAndATappedSongPlays() throws Exception {
		MusicApp app = (MusicApp) RuntimeEnvironment.getApplication();
		app.initialize(app);
		HostSetup.registerMedia("http://127.0.0.1:" + server.httpPort() + "/res/mp3/2.mp3", 30000);
		Entertainment fun = start(Entertainment.class, intent(Entertainment.class));
		Gallery songs = fun.findViewById(R.id.gallery);
		assertTrue(TestBackend.waitFor(() -> songs.getAdapter().getCount() == 3));
		ViewGroup games = fun.findViewById(R.id.gameContent);
		assertEquals("幸运19开奖啦", text(games.getChildAt(0)));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // a frame lays the rows out
		assertTrue(games.getChildAt(2).getWidth() > 0); // one row each, laid out
		games.getChildAt(1).performClick();
		assertEquals(FruitActivity.class.getName(), started(fun));
		assertTrue(TestBackend.reachable(fun.findViewById(R.id.musicLayout))); // its word, in the window
		fun.findViewById(R.id.musicLayout).performClick();
		assertEquals(com.ixranor.music.app.player.ListMainActivity.class.getName(), started(fun));

		songs.performItemClick(null, 1, 1);
		// played from the song's address
		assertTrue(TestBackend.waitFor(() -> app.getPlayState() == 3 && "后来".equals(app.getCurrentSong().getName())));
		assertTrue(app.isPlaying());
		assertEquals("http://127.0.0.1:" + server.httpPort() + "/res/mp3/2.mp3", app.getCurrentSong().getPath());
		assertTrue(songs.getChildAt(0).getRight() <= songs.getChildAt(1).getLeft()); // the songs sit side by side
		new AutoShutdownRecevier().onReceive(app, new Intent());
		HostSetup.deliverServiceCommands();
	}

	@Test
	public void everyFunctionTileOpensItsScreen() {
		MainFunc func = start(MainFunc.class, intent(MainFunc.class));
		assertTrue(TestBackend.reachable(func.findViewById(R.id.func21))); // the last tile scrolls into the window
		String[] screens = { "category.ClassMain", "StaffLogin", "BaseWebview", "task.TaskEveryDayNew", "me.MeMoneySortMain",
				"YiGou", "orderbusiness.OrderBusinessList", "exchange.ExchangeMain", null, "activity.ActivityList",
				"activities19.Active19Home", "player.ListMainActivity", "newcircle.CircleNewMainActivity", "fruit.FruitActivity",
				"BaseWebview", null, "RankList", "musicbox.MagicBoxMain", "gravityball.GravityBallMain",
				"memberrights.MemberRightsMain", "schoolarea.SchoolArea" };
		for (int i = 1; i <= 21; i++) {
			func.findViewById(func.getResources().getIdentifier("func" + i, "id", func.getPackageName())).performClick();
			Intent opened = shadowOf(func).getNextStartedActivity();
			if (screens[i - 1] == null) {
				assertEquals(null, opened);
			} else {
				assertEquals("tile " + i, "com.ixranor.music.app." + screens[i - 1], opened.getComponent().getClassName());
			}
		}
		// tile 9 opens the app wall (the offer-wall SDK), tile 15 the DIY-ring page of the app's server
		assertTrue(func.getSharedPreferences("musicsetting", 0).getBoolean(com.ixranor.music.app.appwall.AppWallCustom.APPJOY_NAME, false));
		func.findViewById(R.id.func15Tip).performClick();
		assertEquals(Urls.HOST + "/ringdiy/detail.do", shadowOf(func).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void aNoticeShowsItsTitleAndContentAndItsLinkOpens() {
		SysMessage notice = start(SysMessage.class, intent(SysMessage.class).putExtra("type", 0).putExtra("title", "新版上线")
				.putExtra("content", "新版上线啦[微笑]，<a href=\"http://club.example/news\">查看详情</a>"));
		assertEquals("新版上线", text(notice.findViewById(R.id.main_title)));
		TextView content = notice.findViewById(R.id.sys_message_content);
		assertEquals("新版上线啦[微笑]，查看详情", content.getText().toString());
		android.text.Spanned spanned = (android.text.Spanned) content.getText();
		spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0].onClick(content);
		Intent chooser = shadowOf(notice).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("http://club.example/news", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
		notice.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(notice.isFinishing());
	}

	@Test
	public void gameSectionShowsTheFruitMachineAndItsMenuSwitchesToLucky19() {
		MClubGame games = start(MClubGame.class, intent(MClubGame.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FruitActivity.class.getName(), games.getLocalActivityManager().getCurrentActivity().getClass().getName());
		// the machine's spin button, below the section's buttons, scrolls into the window
		assertTrue(TestBackend.reachable(games.getLocalActivityManager().getCurrentActivity().findViewById(R.id.play_btn)));
		SlidingMenu menu = games.getSlidingMenu();
		games.findViewById(R.id.btn_menu).performClick();
		assertTrue(menu.isMenuShowing());
		ListView items = menu.findViewById(R.id.sliding_menu_list);
		assertEquals(1, items.getAdapter().getCount());
		items.performItemClick(row(items, 0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isMenuShowing());
		assertEquals(Active19Home.class.getName(), games.getLocalActivityManager().getCurrentActivity().getClass().getName());
		games.findViewById(R.id.btn_feature2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FruitActivity.class.getName(), games.getLocalActivityManager().getCurrentActivity().getClass().getName());
	}
}
