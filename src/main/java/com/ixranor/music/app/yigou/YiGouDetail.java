/*
 * Shows one purchasable item's detail page in a WebView and lets the user buy it only when their
 * score covers its price. onCreate reads id, type and sale from the launching intent, falls back
 * to the data URI's query parameters when no id extra was given, and then loads the detail URL for
 * that id. The buy button compares the user's SCORE with sale: it either opens YiGouSubmitInfo2 or
 * shows a dialog whose confirm button follows a configured action URI. The back key walks the
 * WebView history before closing the activity.
 */
package com.ixranor.music.app.yigou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.http.config.Urls;
import com.ixranor.music.web.DownloadListener2;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.utils.webview.WebViewHelper;

public class YiGouDetail extends BaseActivity {
  private WebView wvWebView;
  private WebViewHelper webUtil;
  private Button btnBuy;
  private int id;
  private int type;
  private int sale = 0;
  private TextView tvTitle;
  private ImageView ivHelp;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before setContentView, because Android rejects window features
    // once content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.yigou_detail);
    // initViews must come before initEvents, since initEvents attaches a listener to btnBuy, which
    // initViews assigns.
    initViews();
    initEvents();
    Intent intent = this.getIntent();
    if (intent != null) {
      id = intent.getIntExtra("id", 0);
      // Without extras, type defaults to 2 and sale to 0, so the buy check then compares the score
      // against 0.
      type = intent.getIntExtra("type", 2);
      sale = intent.getIntExtra("sale", 0);
      // The URI fallback applies only when the id extra is missing or 0, and it then replaces type
      // with the URI's type parameter.
      if (id == 0) {
        Uri uri = intent.getData();
        if (uri != null) {
          id = StringUtil.toInt(uri.getQueryParameter("id"));
          type = StringUtil.toInt(uri.getQueryParameter("type"));
        }
      }
    }
    webUtil = new WebViewHelper();

    // If neither source supplies an id, the page is requested with id 0.
    webUtil.loadPage(this, wvWebView, Urls.getYiGouDetail(id));
    // 在用户进入此页面的时候把此模块进入量添加 1
    new SendPageIdTask().execute(new Integer[] { Integer.valueOf(139) });
  }

  @Override
  protected void initViews() {
    wvWebView = (WebView) findViewById(R.id.webView);
    wvWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    wvWebView.setDownloadListener(new DownloadListener2(this));
    btnBuy = (Button) findViewById(R.id.buy);
    tvTitle = (TextView) findViewById(R.id.title);
    ivHelp = (ImageView) findViewById(R.id.help);
    ivHelp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View paramView) {
        Intent intent = new Intent(YiGouDetail.this, BaseWebview.class);
        intent.putExtra("title", YiGouDetail.this.getString(R.string.yigou_help));
        // The help page address is the "music.icon.host" system property, or the built-in default
        // host, followed by "/yigou/help.do", and it opens in BaseWebview under the yigou_help
        // title.
        intent.putExtra("url", System.getProperty("music.icon.host", "http://203.0.113.1:8989/client") + "/yigou/help.do");
        startActivity(intent);
      }
    });
  }

  @Override
  protected void initEvents() {
    super.initEvents();
    btnBuy.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View paramView) {
        // sale is read when the button is clicked. For example, a SCORE of "150" with sale 100
        // opens the submit page, while sale 200 shows the dialog.
        if (StringUtil.toInt(Constant.getUserInfo().get("SCORE")) >= sale) {
          Intent intent = new Intent(YiGouDetail.this, YiGouSubmitInfo2.class);
          intent.putExtra("id", id);
          intent.putExtra("type", type);
          startActivity(intent);
        } else {
          new AlertDialog.Builder(YiGouDetail.this).setTitle("温馨提示：").setMessage(PromoConfig.yigouNoMoneyText)
              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  // With an empty action, confirming only dismisses the dialog and finishes this
                  // activity.
                  if (!StringUtil.isEmpty(StatRes.yigou_no_money_action)) {
                    Uri uri = Uri.parse(StatRes.yigou_no_money_action);
                    if (uri != null) {
                      int sys = StringUtil.toInt(uri.getQueryParameter("system"));
                      // system=1 opens the URI's url parameter in a browser and returns early, so
                      // the dialog is neither dismissed nor the activity finished on that path.
                      if (sys == 1) {
                        IntentUtils.getInstance().startBrowser(uri.getQueryParameter("url"), YiGouDetail.this);
                        return;
                      }
                      int app = StringUtil.toInt(uri.getQueryParameter("app"));
                      // app=1 opens the apps wall and returns early in the same way.
                      if (app == 1) {
                        MusicApp mApp = (MusicApp) YiGouDetail.this.getApplicationContext();
                        MusicApp.startAppsWall(YiGouDetail.this);
                        return;
                      }
                    }
                    // Any other action URI is offered to a chooser as an ACTION_VIEW intent, and
                    // then the activity finishes.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    YiGouDetail.this.startActivity((Intent.createChooser(intent, "Choose")));
                  }
                  dialog.dismiss();
                  YiGouDetail.this.finish();
                }
              }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              }).create().show();
        }
      }
    });
  }

  /**
   * activity的返回优先交给WebView来处理
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean result = false;
    // Only the key-down of BACK is handled here and reported as consumed. Every other event goes
    // to the normal dispatch.
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

      // The null check matters because onDestroy clears wvWebView.
      if (wvWebView != null && wvWebView.canGoBack()) {
        wvWebView.goBack();
      } else {
        this.finish();
      }
      result = true;
    } else {
      result = super.dispatchKeyEvent(event);
    }
    return result;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    wvWebView = null;
    webUtil = null;
  }
}
