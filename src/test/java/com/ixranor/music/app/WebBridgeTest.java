package com.ixranor.music.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.me.MePersonalInfo;
import com.ixranor.music.app.memberrights.GetRightsDialog;
import com.ixranor.music.app.memberrights.TransformMember;
import com.ixranor.music.app.player.database.MessageDao;
import com.ixranor.music.app.player.entity.MessageEntity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.WebEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HTML5 page screen and its JS bridge "jsb": each test opens a page as MainGroup does and calls
 * the bridge as the page would (JavaScript does not run under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

	private BackendServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = startAsNonMember();
		context = RuntimeEnvironment.getApplication();
	}

	/** Starts the stand-in; the member flags a login only ever switches on start off again. */
	static BackendServer startAsNonMember() throws Exception {
		AppData.musicUser = false;
		AppData.rechargeFlag = false;
		return TestBackend.start();
	}

	/** Logs in through LoginActivity with the SIM's IMSI, as the app's start does. */
	static void login(String imsi) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(TestBackend.waitForStartedActivity(screen));
	}

	/** Opens a tab page the way MainGroup.openPage does. */
	private NewWebviewActivity openPage(String path, String pageId) {
		Intent i = new Intent(context, NewWebviewActivity.class);
		i.putExtra("url", System.getProperty("music.wwwportal.host") + path);
		i.putExtra("pageTemplate", "SimplePage");
		i.putExtra("setPageScore", true);
		if (pageId != null) {
			i.putExtra("pageId", pageId);
		}
		return Robolectric.buildActivity(NewWebviewActivity.class, i).setup().get();
	}

	private static WebJsBridge jsb(NewWebviewActivity page) {
		return (WebJsBridge) shadowOf(page.webView).getJavascriptInterface("jsb");
	}

	/** startView with {3GType:{value:action}, 3GData:{value:data}} plus the given top-level entries. */
	private static Intent startView(NewWebviewActivity page, String action, String data, String extra) throws Exception {
		jsb(page).startView(("{'3GType':{'value':'" + action + "'},'3GData':{'value':" + data + "}" + extra + "}").replace('\'', '"'));
		return TestBackend.waitForStartedActivity(page);
	}

	private String portal(String path) {
		return System.getProperty("music.wwwportal.host") + path;
	}

	@Test
	public void tabPageLoadsSignedAndReportsItsPageId() throws Exception {
		int visits = server.requestCount("/client/gg/savePageClick.do");
		NewWebviewActivity page = openPage("/new2014/task/guess.html", "500001");

		assertEquals(portal("/new2014/task/guess.html"), shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(shadowOf(page.webView).getLastAdditionalHttpHeaders().containsKey("userId"));
		assertTrue(TestBackend.waitFor(() -> server.requestCount("/client/gg/savePageClick.do") > visits));
		page.refreshView.getChildAt(0).performClick(); // the pull-to-refresh header
		assertEquals(1, shadowOf(page.webView).getReloadInvocations());
	}

	@Test
	public void loadErrorShowsTheLocal404Page() throws Exception {
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);

		shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, -2, "net::ERR_NAME_NOT_RESOLVED",
				portal("/new2014/index/index.html"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("file:///android_asset/error_404.html", shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(page.loadError);
	}

	@Test
	public void pageTimeoutAfterNoProgressShowsThe404Page() throws Exception {
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);
		WebPageClient client = (WebPageClient) shadowOf(page.webView).getWebViewClient();
		client.onPageStarted(page.webView, portal("/new2014/index/index.html"), null);

		Thread timer = new Thread(new PageLoadTimeoutTask(client)); // what the 20 s timer runs, on its own thread
		timer.start();
		timer.join();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("file:///android_asset/error_404.html", shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void aRedirectBeforeThePageFinishedStopsTheTimeoutOfTheLoadItReplaces() throws Exception {
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);
		WebPageClient client = (WebPageClient) shadowOf(page.webView).getWebViewClient();
		client.onPageStarted(page.webView, portal("/new2014/index/index.html"), null);
		Timer first = page.loadTimer;

		client.onPageStarted(page.webView, portal("/new2014/index/index.html?from=redirect"), null);
		client.onPageFinished(page.webView, portal("/new2014/index/index.html?from=redirect"));

		try {
			first.schedule(new TimerTask() { public void run() { } }, 60000L);
			first.cancel();
			fail("the first load's timeout is still due");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void navigationActionsOpenPagesUrisAndTheBrowser() throws Exception {
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);
		String tabs = "[{'name':'A','imageIcon':'" + portal("/new2014/a.png") + "','openurl':'" + portal("/new2014/a.html")
				+ "'},{'name':'B','imageIcon':'" + portal("/new2014/b.png") + "','openurl':'" + portal("/new2014/b.html") + "'}]";

		Intent link = startView(page, "link", "{'auth':false,'':'true','OpenURL':'" + portal("/new2014/task/list.html")
				+ "','ValueData':{'type':'3'},'pageId':'20001'}", ",'Title':{'value':'任务'},'ListData':{'value':{'Data':" + tabs
				+ "}},'ListSeled':{'value':'1'},'PageTemplate':{'value':'TabPage'}");
		assertEquals(NewWebviewActivity.class.getName(), link.getComponent().getClassName());
		assertEquals(portal("/new2014/task/list.html") + "?type=3", link.getStringExtra("url"));
		assertEquals("任务", link.getStringExtra("title"));
		assertEquals("TabPage", link.getStringExtra("pageTemplate"));
		assertEquals("20001", link.getStringExtra("pageId"));
		assertTrue(link.getBooleanExtra("enableRefresh", false));
		// the new page shows the banner tabs and loads the selected one
		NewWebviewActivity tabbed = Robolectric.buildActivity(NewWebviewActivity.class, link).setup().get();
		assertTrue(TestBackend.waitFor(() -> portal("/new2014/b.html").equals(shadowOf(tabbed.webView).getLastLoadedUrl())));
		assertEquals(2, tabbed.tabContainer.getChildCount());
		assertEquals("B", ((TextView) tabbed.tabContainer.getChildAt(1).findViewById(R.id.tab_name)).getText().toString());

		Intent share = startView(page, "LinkShare", "{'auth':false,'OpenURL':'" + portal("/new2014/gift/share.html")
				+ "','share_content':'好礼相送'}", ",'PageTemplate':{'value':'SimplePage'}");
		assertEquals(portal("/new2014/gift/share.html"), share.getStringExtra("url"));
		assertEquals("好礼相送", share.getStringExtra("share_content"));

		Intent local = startView(page, "local", "{'auth':false,'OpenURL':'ty3g://club/member'}", "");
		assertEquals(Uri.parse("ty3g://club/member"), local.getData());

		Intent browser = startView(page, "browser", "{'auth':false,'OpenURL':'http://www.example.com/'}", "");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.example.com/"), browser.getData());

		jsb(page).startView("{\"3GType\":{\"value\":\"go_back\"}}");
		assertTrue(page.isFinishing());
	}

	@Test
	public void aTabPageWithAnEmptyTabListStaysOpen() throws Exception {
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);
		Intent link = startView(page, "link", "{'auth':false,'':'true','OpenURL':'" + portal("/new2014/task/list.html") + "'}",
				",'Title':{'value':'任务'},'ListData':{'value':{'Data':[]}},'ListSeled':{'value':'0'},'PageTemplate':{'value':'TabPage'}");
		assertEquals("[]", link.getStringExtra("listData"));
		NewWebviewActivity tabbed = Robolectric.buildActivity(NewWebviewActivity.class, link).setup().get();
		// the banner task (serial, as the app's tasks run) has ended once a task queued after it has
		AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
			@Override protected Void doInBackground(Void... none) { return null; }
		}.execute();
		assertTrue(TestBackend.waitFor(() -> after.getStatus() == AsyncTask.Status.FINISHED));
		assertFalse(tabbed.isFinishing());
	}

	@Test
	public void downloadActionOpensTheDownloadScreenWithTheFile() throws Exception {
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);

		Intent next = startView(page, "download", "{'auth':false,'OpenURL':'" + portal("/new2014/app/game.html")
				+ "','appId':'77','downurl':'http://127.0.0.1/client/download/game.apk','appname':'Game','fileName':'game.apk',"
				+ "'isgzdx':1,'uploadType':0}", "");

		assertEquals(DownloadManageWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(portal("/new2014/app/game.html"), next.getStringExtra("url"));
		assertEquals("77", next.getStringExtra("appId"));
		assertEquals("http://127.0.0.1/client/download/game.apk", next.getStringExtra("appDownUrl"));
		assertEquals("Game", next.getStringExtra("appName"));
		assertEquals("game.apk", next.getStringExtra("fileName"));
		assertEquals(1, next.getIntExtra("isgzdx", -1));
		assertEquals(0, next.getIntExtra("uploadType", -1));
	}

	@Test
	public void shareActionSharesTheConfiguredTextWithTheFriendsPhone() throws Exception {
		login("460010000000000");
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);

		Intent chooser = startView(page, "share", "{'auth':false,'FXType':'SHARE_LLJZ','FriendPhone':'13312345678'}", "");

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("尾号5678的好友，我送你流量啦，快来天翼3G俱乐部领取！", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void telephoneEmailAndSmsActions() throws Exception {
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);

		Intent dial = startView(page, "telephone", "{'auth':false,'tel':'10001'}", "");
		assertEquals(Uri.parse("tel:10001"), dial.getData());

		Intent mail = startView(page, "email", "{'auth':false,'to':'a@example.com','CC':'b@example.com','Title':'Hi',"
				+ "'Content':'Hello'}", "");
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("a@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("b@example.com", send.getStringArrayExtra(Intent.EXTRA_CC)[0]);
		assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));

		jsb(page).startView("{\"3GType\":{\"value\":\"mesg\"},\"3GData\":{\"value\":{\"auth\":false,\"ToNumber\":\"10086\",\"Content\":\"hello\"}}}");
		SmsManager sms = SmsManager.getDefault();
		assertTrue(TestBackend.waitFor(() -> shadowOf(sms).getLastSentTextMessageParams() != null));
		assertEquals("10086", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("hello", shadowOf(sms).getLastSentTextMessageParams().getText());
		ContentResolver resolver = page.getContentResolver();
		assertEquals(Uri.parse("content://sms/sent"), shadowOf(resolver).getInsertStatements().get(0).getUri());
		assertEquals("10086", shadowOf(resolver).getInsertStatements().get(0).getContentValues().getAsString("address"));
		// the radio reports the message sent, then delivered
		shadowOf(sms).getLastSentTextMessageParams().getSentIntent().send(page, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("信息已发送，请稍后留意短信！", ShadowToast.getTextOfLatestToast());
		shadowOf(sms).getLastSentTextMessageParams().getDeliveryIntent().send(page, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("信息已送达", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void membersOnlyActionAndPupWindowLeadNonMembersToTransformMember() throws Exception {
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);

		jsb(page).startView("{\"3GType\":{\"value\":\"link\"},\"3GData\":{\"value\":{\"auth\":true,\"OpenURL\":\"x\"}}}");
		assertTrue(TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)));
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.get_coupon), shadowOf(gate).getMessage().toString());
		gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TransformMember.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		jsb(page).pupWindow("1", "会员专享", "开通会员");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("会员专享", shadowOf(alert).getMessage().toString());
		assertEquals("开通会员", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TransformMember.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void localDataPrefsMessagesAndUserInfo() throws Exception {
		login("460010000000000");
		NewWebviewActivity page = openPage("/new2014/message/Index.html", null);
		WebJsBridge jsb = jsb(page);

		assertTrue(jsb.saveJsbMsg("jsb__lastTab_", "2"));
		assertEquals("2", jsb.getJsbMsg("jsb__lastTab_"));
		assertEquals(AppData.userId, jsb.getJsbMsg("jsb__userId_")); // written by the login
		assertEquals(AppData.userId, new JSONObject(jsb.getUserInfo()).getString("userid"));

		MessageEntity system = new MessageEntity("1", "s1", "公告", "", "欢迎", "2014-01-01");
		MessageDao.insert(system);
		MessageDao.insert(new MessageEntity("2", "f1", "好友", "100009", "你好", "2014-01-02"));
		JSONArray systemMessages = new JSONArray(jsb.getMessagesByType("1"));
		assertEquals("欢迎", systemMessages.getJSONObject(0).getString("msg_content"));
		assertEquals("0", systemMessages.getJSONObject(0).getString("msg_statu"));
		assertEquals("你好", new JSONArray(jsb.getMessagesByTypeAndFriendId("2", "100009")).getJSONObject(0).getString("msg_content"));
		assertEquals("2", new JSONArray(jsb.getMessagesExceptByType("1")).getJSONObject(0).getString("msg_type"));
		assertEquals("f1", new JSONObject(jsb.getNewerMessage("2", "100009")).getString("msg_server_id"));

		int id = ((MessageEntity) MessageDao.queryByType("1").get(0)).getId();
		assertTrue(jsb.updateMessageStutas(String.valueOf(id)));
		assertEquals("1", new JSONArray(jsb.getMessagesByType("1")).getJSONObject(0).getString("msg_statu"));
	}

	@Test
	public void memberClaimsARightAndGetsTheRightsDialog() throws Exception {
		server.state().login("460030000000001", null).musicUser = true;
		login("460030000000001");
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);

		jsb(page).getRightsItemInfo("3001", "5", "1", "2");
		Intent next = TestBackend.waitForStartedActivity(page);

		assertEquals(GetRightsDialog.class.getName(), next.getComponent().getClassName());
		assertEquals(149, next.getIntExtra("page", 0));
		assertEquals("3001", next.getStringExtra("id"));
		assertEquals(1, next.getIntExtra("p_type", 0));
		Map<String, String> claim = WebEndpoints.records(server).claims.get(WebEndpoints.records(server).claims.size() - 1);
		assertEquals(AppData.userId, claim.get("userid"));
		assertEquals("3001", claim.get("proid"));
	}

	@Test
	public void nonMemberClaimGetsTheMembershipDialog() throws Exception {
		NewWebviewActivity page = openPage("/new2014/index/index.html", null);
		int claims = WebEndpoints.records(server).claims.size();

		jsb(page).getRightsItemInfo("3001", "5", "1", "2");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(2131362190), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TransformMember.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(claims, WebEndpoints.records(server).claims.size());
	}

	@Test
	public void gotoLocalViewOpensNativeScreens() throws Exception {
		NewWebviewActivity page = openPage("/new2014/account/person.html", "80001");

		jsb(page).gotoLocalView("1");
		assertEquals(TransformMember.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		jsb(page).gotoLocalView("2");
		assertEquals(MePersonalInfo.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void baseWebviewShowsTitledPageSharesAndGoesHome() throws Exception {
		Intent i = new Intent(context, BaseWebview.class);
		i.putExtra("title", "彩铃DIY");
		i.putExtra("url", portal("/new2014/ring/diy.html"));
		i.putExtra("share_title", "ring");
		i.putExtra("share_content", "我在DIY彩铃");
		BaseWebview page = Robolectric.buildActivity(BaseWebview.class, i).setup().get();

		assertEquals("彩铃DIY", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(portal("/new2014/ring/diy.html"), shadowOf(page.webView).getLastLoadedUrl());
		page.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals("我在DIY彩铃", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		page.findViewById(R.id.home_btn).performClick();
		assertEquals(MainGroup.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void baseWebviewBackClosesThePageItLoaded() throws Exception {
		Intent i = new Intent(context, BaseWebview.class);
		i.putExtra("title", "帮助");
		i.putExtra("url", portal("/new2014/help.html"));
		BaseWebview page = Robolectric.buildActivity(BaseWebview.class, i).setup().get();

		assertEquals(android.view.View.GONE, page.findViewById(R.id.btn_share).getVisibility());
		// the loaded page is the whole history: back has no page to step back to
		page.findViewById(R.id.back_btn).performClick();
		assertEquals(0, shadowOf(page.webView).getGoBackInvocations());
		assertTrue(page.isFinishing());
	}
}
