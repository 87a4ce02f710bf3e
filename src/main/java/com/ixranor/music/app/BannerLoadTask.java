package com.ixranor.music.app;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.app.memberrights.model.MemberRight;
import com.ixranor.utils.ui.UiHelper;

final class BannerLoadTask extends AsyncTask<Object, Void, Object> {
	/*动态的标签页*/
	private String openUrl = "";
	List items = null;
	final NewWebviewActivity activity;
	BannerLoadTask(NewWebviewActivity activity) {
		this.activity = activity;
	}

	private Object loadTabs() {

		try {
			if (!StringUtils.isBlank(activity.listData))
			{
				activity.tabArray = new JSONArray(activity.listData);
				openUrl = activity.tabArray.getJSONObject(activity.selectedIndex).getString("openurl");

				items = new ArrayList();

				Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				int mSecondpadding = activity.getResources().getDimensionPixelOffset(R.dimen.top_title_layout);
				int twidth = mDisplay.getWidth() - mSecondpadding;

				activity.tabImages = new ImageView[activity.tabArray.length()];
				activity.tabNames = new TextView[activity.tabArray.length()];
				activity.tabViews = new View[activity.tabArray.length()];
				activity.tabWidth = activity.tabArray.length() > 4 ? twidth / 4 : twidth / activity.tabArray.length();


				/**
				 * 获取tab
				 */
				int len = activity.tabArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject json = activity.tabArray.getJSONObject(i);
					String mPreferUrl = json.getString("imageIcon");
					String pagename = json.getString("name");


					MemberRight mMemberRight = new MemberRight(i, pagename, i, mPreferUrl);
					items.add(mMemberRight);
					activity.tabViews[i] = LayoutInflater.from(activity.context).inflate(R.layout.banner_item, null);
					activity.tabViews[i].setLayoutParams(new ViewGroup.LayoutParams(activity.tabWidth, ViewGroup.LayoutParams.FILL_PARENT));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}


	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		try {
			activity.tabAdapter.setItems(items);


			int len = activity.tabArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = activity.tabArray.getJSONObject(i);
				String mPreferUrl = json.getString("imageIcon");
				TextView tabname = (TextView) activity.tabViews[i].findViewById(R.id.tab_name);
				final ImageView tabimage = (ImageView) activity.tabViews[i].findViewById(R.id.tab_image);
				activity.tabImages[i] = tabimage;
				activity.tabNames[i] = tabname;

				tabimage.setTag(mPreferUrl);
				activity.imageLoader.loadDrawable(mPreferUrl, new BannerImageCallback(this, tabimage, i));

				tabname.setText(json.getString("name"));
				activity.tabContainer.addView(activity.tabViews[i]);
				activity.tabViews[i].setOnClickListener(new BannerClickListener(this, i, json));

			}

			activity.tabNames[activity.selectedIndex].setTextColor(Color.parseColor("#018701"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!StringUtils.isBlank(openUrl))
			activity.loadTabUrl(openUrl);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.player == null) activity.player = UiHelper.createFullPlayer(activity.context);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadTabs();
	}
}
