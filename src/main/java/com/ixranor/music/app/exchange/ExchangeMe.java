/*
 * Activity listing the user's own exchanges in a paged list. onCreate sets the layout, builds the
 * list, the adapter and a hidden loading view, then requests the first page. Each page is fetched
 * by a new ExchangeMeLoadTask, and the adapter's items are released when the activity is
 * destroyed.
 */
package com.ixranor.music.app.exchange;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.task.PlayTask;

public class ExchangeMe extends ScrollLoadDataActivity {
	

	private ListView listView;		
	LoadingView loadingView = null;	
	ExchangeMeAdapter adapter = null;
	ExchangeMain exchangeMain = null;
	
	@Override
	public final void loadNextPage() {
		new ExchangeMeLoadTask(this).execute("");
	}

	@Override
	protected final void initViews() {
			
		listView = (ListView)findViewById(R.id.exchange_me_list);
		adapter = new ExchangeMeAdapter(this);
		
		listView.setAdapter(adapter);
		// The activity listens for scrolling itself, as a ScrollLoadDataActivity.
		listView.setOnScrollListener(this);
		
		loadingView = new LoadingView(this, true);
		loadingView.setRetryListener(new ExchangeMeRefreshListener(this)); 
		loadingView.hide();
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// Back finishes this activity directly instead of passing the key on.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			this.finish();
    		return true;    		
    	}
    	else
    		return super.dispatchKeyEvent(event);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		this.setContentView(R.layout.exchange_me);

		new PlayTask().execute(63);
	    
	    // A parent of another type makes this cast throw, and with no parent the field stays null.
	    exchangeMain = (ExchangeMain) this.getParent();
	    
	    // The views and adapter are created before the first page is requested.
	    initViews();
	    loadNextPage();
	    
	    new LoadDataTask(this).execute("90003");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.releaseItemsDirect(adapter);
	}

}
