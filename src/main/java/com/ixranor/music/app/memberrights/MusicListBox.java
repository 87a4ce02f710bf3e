/*
 * Shows the music-box items passed in through the intent and lets the user submit them. onCreate
 * reads boxInfo from the intent, builds the views, wires the listeners and starts a
 * MusicListLoadTask. Tapping the title reloads the list. Tapping submit turns the adapter's items
 * into a JSON array string and opens GetRightsDialog with that string, fixed extras and the
 * boxInfo parameters.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListBox extends ScrollLoadDataActivity implements View.OnClickListener {
	ListView listView = null;
	LoadingView loadingView = null;
	MusicListAdapter boxAdapter = null;
	TextView titleView = null;
	Button submitButton = null;
	/**
	 * Parameters read from the launching intent; they are copied into the intent for
	 * GetRightsDialog on submit.
	 */
	JsonMap boxInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_box_info_list);
		new PlayTask().execute(new Integer[]{Integer.valueOf(153)});
		boxInfo = IntentParams.packetParamsFromIntent(getIntent());
		initViews();
		initData();
		loadNextPage();
	}
	
	@Override
	public final void loadNextPage() {
		new MusicListLoadTask(this).execute(new String[]{""});
	}
	
	@Override
	protected final void initViews() {
		this.titleView = (TextView) findViewById(R.id.txt_title);
		this.submitButton = (Button) findViewById(R.id.btn_submit);
		this.listView = (ListView) findViewById(R.id.list_view);
		UiHelper.showTopTitle(this,"会员彩铃");
		this.loadingView = new LoadingView(this, true);
		this.loadingView.setRetryListener(new MusicListRefreshListener(this));
		this.boxAdapter = new MusicListAdapter(this);
		this.listView.setAdapter(boxAdapter);
	}

	

	@Override
	protected final void initData() {
		super.initData();
		this.titleView.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
	}
	
	/**
	 * Builds one JSON object per item, holding the current user id, SET_MENU_ID fixed at 0, the
	 * item's MUSIC_BOX_ID, and the item's UNID as MUSIC_BOX_INFO_ID. An empty list gives "[]". Two
	 * items give an array of two such objects, in adapter order.
	 */
	private static String buildJson(List items)
			throws JSONException {
		JSONArray array = new JSONArray();
		for (int i = 0; i < items.size(); ++i) {
			JSONObject object = new JSONObject();
			object.put("USER_ID", AppData.userId);
			object.put("SET_MENU_ID", 0);
			object.put("MUSIC_BOX_ID",
					((JsonMap) items.get(i)).getString("MUSIC_BOX_ID"));
			object.put("MUSIC_BOX_INFO_ID",
					((JsonMap) items.get(i)).getString("UNID"));
			array.put(object);
		}

		return array.toString();
	}

	@Override
	public void onClick(View v) {
		if (v == titleView) {
			// Tapping the title starts another load task, the same one onCreate starts.
			loadNextPage();
		} else if (v == submitButton) {
			Intent intent = new Intent(MusicListBox.this, GetRightsDialog.class);
			String jsonStr;
			try {
				jsonStr = buildJson(boxAdapter.items);
			} catch (JSONException e) {
				// If building the JSON fails, the dialog still opens, with an empty jsonStr.
				jsonStr = "";
				e.printStackTrace();
			}
			intent.putExtra("title", "SHARE_HYTC");
			// The page extra 150 is the same value OperateResult checks to choose its music-member
			// message.
			intent.putExtra("page", 150);
			intent.putExtra("jsonStr", jsonStr);
			IntentParams.putParamsToIntent(intent, boxInfo);
			startActivity(intent);
		}
	}
}
