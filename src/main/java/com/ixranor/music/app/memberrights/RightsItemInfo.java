/*
 * Shows a member rights product's detail page in a WebView and reports the outcome of a rights
 * request in dialogs. onCreate reads the item id and type codes from intent extras, or from the
 * launching URI when the id is missing. It then sets up views, attaches
 * RightsPurchaseClickListener to the buy button and loads the detail URL for the item and user.
 * Other classes in the package report results through the static helpers, which forward to
 * showMessage and showDialog.
 */
package com.ixranor.music.app.memberrights;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import com.ixranor.data.AppData;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.R;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.web.DownloadListener2;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.WebViewHelper;

public class RightsItemInfo extends BaseActivity {
      private final String tag = RightsItemInfo.class.getSimpleName();
      
      private WebView webView;
      private Button confirmButton;
      
      private WebViewHelper pageLoader;
      
      /**
       * Used both in the detail URL and by openGetRights.
       */
      String itemId = "";
      int productType = 0;
      int memberTypeCode = 0;
      
      private String rightsType;
      private final int kindNone = 0;
      
      private final int kindOne = 1;
  	  private final int kindTwo = 2;
  	  private final int kindThree = 3;
  	  private final int kindFour = 4;
  	  private final int kindFive = 5;
      
  	  int currentType = kindNone;
      
    /**
     * Shows the result of a rights request, depending on the member kind, state and result code.
     */
    static void showGetRightsResult(RightsItemInfo info, int state, String msg, int code, int memberKind) {
		// Code 4 is checked before memberKind: state 2 gives a fixed notice, otherwise msg is
		// shown, even for unknown kinds.
		if (code == 4) {
			if (state == 2) {
				info.showMessage("\u5c0a\u656c\u7684\u7528\u6237\uff0c\u60a8\u5df2\u7533\u8bf7\u9886\u53d6\u7231\u5947\u827a\u4f1a\u5458\u6743\u76ca\uff0c\u8bf7\u52ff\u91cd\u590d\u9886\u53d6\uff0c\u8c22\u8c22\uff01");
			} else if (!StringUtils.isBlank(msg)) {
				info.showMessage(msg);
			} else {
				info.showMessage("");
			}
		} else if (memberKind == 1) {
			if (state == 2) {
				if (code == 1) {
					info.showDialog(info.getResources().getString(R.string.txt_rights_net_applied), "会员套餐", 1);
				} else if (code == 2) {
					info.showDialog(info.getResources().getString(R.string.txt_rights_net_applied_type), "会员套餐", 1);
				} else {
					info.showDialog(msg, "会员套餐", 1);
				}
			} else if (state == 3) {
				if (code == 1) {
					info.showMessage(info.getResources().getString(R.string.txt_rights_net_failed));
				} else if (code == 5) {
					info.showMessage(msg);
				} else if (code == 2) {
					info.showMessage(info.getResources().getString(R.string.txt_rights_net_failed_type));
				} else {
					info.showMessage(msg);
				}
			} else if (state != 5 && state != 6) {
				if (!StringUtils.isBlank(msg)) {
					info.showMessage(msg);
				}
			} else {
				info.showDialog(msg, "\u9a6c\u4e0a\u66f4\u6539\u5957\u9910", 1);
			}
		} else if (memberKind == 2) {
			if (state == 0) {
				info.showDialog(info.getResources().getString(R.string.txt_rights_music_none), "会员套餐", 2);
			} else if (state == 2) {
				if (code == 3) {
					info.showMessage(info.getResources().getString(R.string.txt_rights_music_applied));
				} else {
					info.showMessage(msg);
				}
			} else if (!StringUtils.isBlank(msg)) {
				info.showMessage(msg);
			}
		}
	}

	static void showNotice(RightsItemInfo info, String msg) {
		info.showMessage(msg);
	}

	static void showTransformDialog(RightsItemInfo info, String msg, String bookedType) {
		info.showDialog(msg, bookedType, 3);
	}

    @Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_rights_detail);
		PlayTask playTask=new PlayTask();
		// The same 149 is later sent as the "page" extra by openGetRights.
		playTask.execute(new Integer[]{149});
		
		Intent intent=this.getIntent();
		if (intent != null) {
			itemId=intent.getStringExtra("id");
			intent.getStringExtra("p_rest");
			String productTypes = intent.getStringExtra("p_type");
			String memberType = intent.getStringExtra("mtype");
			rightsType = intent.getStringExtra("rights_type");
			
			// URI query values are used only when the extras give no usable id. They then also
			// replace the product and member types read from the extras, with null where a
			// parameter is absent.
			if("0".equals(itemId) || StringUtils.isBlank(itemId)){
				Uri u=intent.getData();
				if(u!=null){
					itemId=u.getQueryParameter("id");
					u.getQueryParameter("p_rest");
					productTypes = u.getQueryParameter("p_type");
					memberType = u.getQueryParameter("mtype");
				}
			}
			
			if(!StringUtils.isBlank(productTypes)) {
				// Only blank text is skipped; non-numeric text such as "2a" makes parseInt throw
				// NumberFormatException.
				productType = Integer.parseInt(productTypes);
				currentType = productType;
			}
			
			if(!StringUtils.isBlank(memberType)) {
				memberTypeCode = Integer.parseInt(memberType);
			}
		}
		// initViews must come first because initData and the page load use the confirmButton and
		// webView it looks up.
		initViews();
		initData();
		
		pageLoader = new WebViewHelper();
	    pageLoader.loadPage(this, webView, ApiUrls.memberProductDetailUrl(itemId, AppData.userId));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView = null;
		pageLoader = null;
	}

	@Override
	protected final void initViews() {
		webView=(WebView) findViewById(R.id.web);
		webView.setScrollBarStyle(0);
		webView.setDownloadListener(new DownloadListener2(this));
		confirmButton = (Button) findViewById(R.id.btn_buy_rights);
		UiHelper.showTopTitle(this, getResources().getString(R.string.txt_topbar_rights_detail));
	}

	@Override
	protected final void initData() {
		super.initData();
		confirmButton.setOnClickListener(new RightsPurchaseClickListener(this));
	}
	
	private void showMessage(String str) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setMessage(str)
				.setPositiveButton(R.string.btn_confirm, new DialogDismissListener(this)).create();
		// Back cannot dismiss it; the confirm button's DialogDismissListener closes it and
		// DialogSearchKeyListener gets its key events.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogSearchKeyListener(this));
		dialog.show();
	}

	public final void openGetRights() {
		final Intent intent = new Intent(this,
				GetRightsDialog.class);
		intent.putExtra("page", 149);
		intent.putExtra("id", itemId);
		intent.putExtra("p_type", productType);
		intent.putExtra("rights_type", rightsType);
		this.startActivity(intent);
	}
	
	final void showDialog(String msg, String bookedType, int memberType){
		// The negative button has no listener, so tapping it only dismisses the dialog.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("").setMessage(msg).
		setPositiveButton(bookedType, new TransformDialogClickListener(this, memberType)).
		setNegativeButton("", null).create().show();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down steps back through the WebView history and, with none left, finishes
		// the activity. Both cases consume the event, while key-up and other keys go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
					return true;
				}else{
					finish();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
}
