/*
 * Shows a list of recently booked items using the wlan_recentlybooked_dialog layout. It reads the
 * "data" intent extra into dataList, gives the list a BookedDialogAdapter built on this activity,
 * and sends item taps to BookedItemClickListener.
 */
package com.ixranor.music.app.memberrights;

import android.os.Bundle;
import android.widget.ListView;

import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

import java.util.ArrayList;

public class BookedCustomDialog extends BaseActivity {
	private BookedDialogAdapter adapter;
	private ListView listView = null;
	ArrayList dataList = new ArrayList();

	@Override
	protected final void initViews() {
		this.listView = (ListView) this.findViewById(R.id.recentlyBookedList);
		// If the "data" extra is absent, dataList becomes null instead of keeping its initial
		// empty list.
		this.dataList = (ArrayList) this.getIntent().getSerializableExtra("data");
		this.adapter = new BookedDialogAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new BookedItemClickListener(this));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up recentlyBookedList
		// in it.
		setContentView(R.layout.wlan_recentlybooked_dialog);
		this.initViews();
	}
}
