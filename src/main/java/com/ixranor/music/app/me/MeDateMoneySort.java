/*
 * Shows a list of DateMoneySortAdapter rows that is reloaded each time the activity resumes.
 * onCreate starts a PlayTask with 67, binds the adapter in initViews and registers the activity
 * with ActivityStack. onResume then runs a new DateMoneySortLoadTask, so the first load follows
 * onCreate and later loads follow every return to the front.
 */
package com.ixranor.music.app.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.ixranor.component.view.LoadingView;
import com.ixranor.a.device.ActivityStack;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.task.PlayTask;

public class MeDateMoneySort extends BaseActivity
{
    DateMoneySortAdapter adapter;
    
    LoadingView          progressDialog = null;
    
    private ListView     listView;
    
    /**
     * Nothing to set up here, and onCreate does not call it.
     */
    protected final void initData()
    {
    }
    
    protected final void initViews()
    {
        this.progressDialog = new LoadingView(this, true);
        listView = (ListView) findViewById(R.id.datemoney_sort_listview);
        adapter = new DateMoneySortAdapter(this);
        listView.setAdapter(adapter);
        // Retry from the loading view goes to DateMoneySortClickListener.
        progressDialog.setRetryListener(new DateMoneySortClickListener(this));
    }
    
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean processed = false;
        // Back (keycode 4) on key down (action 0) finishes the activity and is reported as
        // handled.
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
    
    public final void loadData()
    {
        DateMoneySortLoadTask loadTask = new DateMoneySortLoadTask(this);
        loadTask.execute(new String[] { "" });
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.me_datemoney_sort);
        
        PlayTask toneTask = new PlayTask();
        toneTask.execute(new Integer[] { Integer.valueOf(67) });
        
        this.initViews();
        
        ActivityStack.addActivity(this);
    }
    
    protected void onDestroy()
    {
        super.onDestroy();
        // The adapter's items are passed to releaseItems on destroy.
        releaseItems(adapter);
        progressDialog = null;
    }
    
    protected void onPause()
    {
        super.onPause();
    }
    
    protected void onResume()
    {
        super.onResume();
        loadData();
    }
}
