package com.ixranor.music.app.yigou;

import com.ixranor.music.app.BaseWebview;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.ExchangeEndpoints;

import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.YiGou;
import com.ixranor.music.app.me.MyConsume;
import com.ixranor.music.http.config.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points shop on the old HTTP stack: product types, products, a product's page, the buyer form
 * with its SMS code (paid in SCORE) and "my orders" (YiGou).
 */
@RunWith(RobolectricTestRunner.class)
public class YiGouTest {

	private static int nextUser = 71;

	private BackendServer server;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		user = TestBackend.login("4600300000000" + nextUser++);
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static <T extends Activity> T start(Intent intent, Class<T> cls) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static View row(android.widget.AbsListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	/** Whether the view shows the picture the list loaded for the item (IconLoadTask). */
	private static boolean showsPicture(android.widget.AbsListView list, int i, int view) {
		android.graphics.drawable.Drawable shown = row(list, i).findViewById(view).getBackground();
		String key = ((com.ixranor.music.http.bean.MapBean) list.getAdapter().getItem(i)).getKey();
		return key != null && shown instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) shown).getBitmap() == com.ixranor.cache.BitmapCache.getInstance().getBitmap(key);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aProductTypeOpensItsProductsAndAProductItsPage() throws Exception {
		YiGouProductList types = start(intent(YiGouProductList.class), YiGouProductList.class);
		GridView grid = types.findViewById(R.id.productGridView);
		assertTrue(TestBackend.waitFor(() -> grid.getAdapter().getCount() == 2));
		assertTrue(TestBackend.waitFor(() -> showsPicture(grid, 0, R.id.image)));
		row(grid, 0).performClick();
		Intent products = shadowOf(types).getNextStartedActivity();
		assertEquals(YiGouList.class.getName(), products.getComponent().getClassName());

		YiGouList list = start(products, YiGouList.class);
		assertEquals("影音会员", ((TextView) list.findViewById(R.id.title)).getText().toString());
		list.findViewById(R.id.help).performClick();
		Intent help = shadowOf(list).getNextStartedActivity();
		assertEquals(BaseWebview.class.getName(), help.getComponent().getClassName());
		assertEquals(System.getProperty("music.icon.host") + "/yigou/help.do", help.getStringExtra("url"));
		ListView rows = list.findViewById(R.id.ListView);
		assertTrue(TestBackend.waitFor(() -> rows.getAdapter().getCount() == 2));
		assertTrue(TestBackend.waitFor(() -> showsPicture(rows, 0, R.id.icon)));
		View first = row(rows, 0);
		assertEquals("PPLive会员1个月", text(first, R.id.title));
		assertEquals("600银币", text(first, R.id.price));
		first.findViewById(R.id.detail).performClick();
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(YiGouDetail.class.getName(), page.getComponent().getClassName());
		assertEquals(701, page.getIntExtra("id", 0));

		YiGouDetail detail = start(page, YiGouDetail.class);
		assertEquals(Urls.getYiGouDetail(701), shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

		// all products when no type is given
		YiGouList all = start(intent(YiGouList.class), YiGouList.class);
		ListView allRows = all.findViewById(R.id.ListView);
		assertTrue(TestBackend.waitFor(() -> allRows.getAdapter().getCount() == 3));
	}

	@Test
	public void aListScrolledToTheEndOfItsFirstPageLoadsTheNextPage() throws Exception {
		ActivityController<YiGouList> controller = Robolectric.buildActivity(YiGouList.class, intent(YiGouList.class));
		controller.get().pageSize = 2;
		ListView rows = controller.setup().get().findViewById(R.id.ListView);
		assertTrue(TestBackend.waitFor(() -> rows.getAdapter().getCount() == 2));
		shadowOf(rows).populateItems();
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(TestBackend.waitFor(() -> rows.getAdapter().getCount() == 3));
		assertEquals("电影票代金券", text(row(rows, 2), R.id.title));
	}

	@Test
	public void aProductIsBoughtWithTheSmsCodeAndShowsInMyOrders() throws Exception {
		YiGouDetail detail = start(intent(YiGouDetail.class).putExtra("id", 702).putExtra("sale", 300), YiGouDetail.class);
		detail.findViewById(R.id.buy).performClick();
		Intent buy = shadowOf(detail).getNextStartedActivity();
		assertEquals(YiGouSubmitInfo2.class.getName(), buy.getComponent().getClassName());
		assertEquals(702, buy.getIntExtra("id", 0));

		YiGouSubmitInfo2 form = start(buy, YiGouSubmitInfo2.class);
		((EditText) form.findViewById(R.id.name)).setText("赵六");
		((EditText) form.findViewById(R.id.phone)).setText("13312347001");
		form.findViewById(R.id.send).performClick();
		assertTrue(TestBackend.waitFor(() -> form.findViewById(R.id.sended).getVisibility() == View.VISIBLE));
		String code = ExchangeEndpoints.records(server).codes.get("13312347001");
		((EditText) form.findViewById(R.id.checkcode)).setText("1" + code);
		form.findViewById(R.id.sure).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.checkcode)).setText(code);
		form.findViewById(R.id.sure).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的姓名：赵六，手机号码：13312347001；您确定所填信息无误并购买吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent consume = TestBackend.waitForStartedActivity(form);
		assertEquals(MyConsume.class.getName(), consume.getComponent().getClassName());
		assertTrue(form.isFinishing());
		assertEquals(700, user.score);

		YiGou mine = start(intent(YiGou.class), YiGou.class);
		ListView orders = mine.findViewById(R.id.ListView);
		assertTrue(TestBackend.waitFor(() -> orders.getAdapter().getCount() == 1));
		assertEquals("爱音乐彩铃包", text(row(orders, 0), R.id.title));
		assertEquals("300银币", text(row(orders, 0), R.id.price));
	}

	@Test
	public void notEnoughScoreStopsTheBuyBeforeTheForm() throws Exception {
		YiGouDetail detail = start(intent(YiGouDetail.class).putExtra("id", 703).putExtra("sale", 1500), YiGouDetail.class);
		detail.findViewById(R.id.buy).performClick();
		AlertDialog low = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提示：", shadowOf(low).getTitle().toString());
		assertEquals("您的银币不足，无法兑换该商品，快去做任务赚银币吧！", shadowOf(low).getMessage().toString());
		low.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());

		// the server keeps the same rule when the form is reached anyway
		YiGouSubmitInfo2 form = start(intent(YiGouSubmitInfo2.class).putExtra("id", 703), YiGouSubmitInfo2.class);
		((EditText) form.findViewById(R.id.name)).setText("赵六");
		((EditText) form.findViewById(R.id.phone)).setText("13312347002");
		form.findViewById(R.id.send).performClick();
		assertTrue(TestBackend.waitFor(() -> ExchangeEndpoints.records(server).codes.containsKey("13312347002")));
		((EditText) form.findViewById(R.id.checkcode)).setText(ExchangeEndpoints.records(server).codes.get("13312347002"));
		form.findViewById(R.id.sure).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm
				&& "温馨提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
		assertEquals("您的银币不足，无法兑换该商品，快去做任务赚银币吧！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1000, user.score);
	}
}
