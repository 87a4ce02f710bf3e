/*
 * Shows consumption records in a paged ListView. onCreate binds the adapter and list in initViews,
 * makes the activity the list's scroll listener in initData, loads the first page and starts a
 * PlayTask with 72. Each loadNextPage call runs a new ConsumptionLoadTask.
 */
package com.ixranor.music.app.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.task.PlayTask;

public class MeConsumption extends ScrollLoadDataActivity
{
    
    ListView         listView = null;
    
    LoadingView      progressDialog = null;
    
    ConsumptionAdapter adapter    = null;
    
    @Override
    public final void loadNextPage()
    {
        new ConsumptionLoadTask(this).execute(new String[] { "" });
    }
    
    @Override
    protected final void initData()
    {
        // Needs listView from initViews, so initViews must run first.
        this.listView.setOnScrollListener(this);
    }
    
    @Override
    protected final void initViews()
    {
        adapter = new ConsumptionAdapter(this);
        listView = (ListView) findViewById(R.id.consumption_listview);
        listView.setAdapter(adapter);
        
        this.progressDialog = new LoadingView(this, true);
        // Retrying from the loading view goes through MeConsumptionClickListener.
        this.progressDialog.setRetryListener(new MeConsumptionClickListener(this));
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean processed = false;
        // Back (keycode 4) pressed down (action 0) finishes the activity and consumes the event;
        // all other events go to the superclass.
        if(event.getAction() == 0 && event.getKeyCode() == 4)
        {
            finish();
            processed = true;
        }
        else
        {
            processed = super.dispatchKeyEvent(event);
        }
        return processed;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.me_consuptions);
        
        initViews();
        initData();
        
        loadNextPage();
        
        PlayTask toneTask = new PlayTask();
        toneTask.execute(new Integer[] { Integer.valueOf(72) });
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The adapter's items are handed to releaseItems before the loading view is dropped.
        this.releaseItems(this.adapter);
        this.progressDialog = null;
    }
    
}
