/*
 * Serves as the base for list pages of flow gift records. onCreate sets the shared layout, binds
 * four column header views and the list, attaches a FlowRecordAdapter, and then calls the subclass
 * hook setColumnTitles.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.club.adapter.FlowRecordAdapter;

/**
 * 流量赠与记录列表页面的基类
 * @ClassName: BaseTrafficDonateDataListviewActivity 
 *
 */
public abstract class BaseTrafficDonateDataListviewActivity extends Activity {

	protected TextView firstColumnView;
	protected TextView secondColumnView;
	protected TextView thirdColumnView;
	protected TextView fourthColumnView;
	
	protected ListView listView;
	protected FlowRecordAdapter listAdapter;  
	
	/**
	 * 设置各列的标题栏
	 */
	protected abstract void setColumnTitles();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.flowdatadetailview);
		
		firstColumnView    = (TextView)findViewById(R.id.flow_detailview_col1);
		secondColumnView   = (TextView)findViewById(R.id.flow_detailview_col2);
		thirdColumnView    = (TextView)findViewById(R.id.flow_detailview_col3);
		fourthColumnView   = (TextView)findViewById(R.id.flow_detailview_col4);
		
		listView    = (ListView)findViewById(R.id.flow_detailview_list);
		listAdapter = new FlowRecordAdapter(this);
		listView.setAdapter(listAdapter);
		// Called last, after all four header views are bound, so subclasses can set their text
		// directly; a subclass overriding onCreate must call super first to get the views and the
		// adapter.
		setColumnTitles();
	};
	
}
