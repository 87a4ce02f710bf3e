/*
 * Shows invite records in a paged ListView. onCreate runs initViews, then initData, then the first
 * loadNextPage, and each loadNextPage call starts a new InviteRecordLoadTask.
 */
package com.ixranor.music.app.me;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;

public class MeInviteRecord extends ScrollLoadDataActivity
{
    private ListView            listView;
    
    InviteRecordAdapter adapter;
    
    LoadingView              progressDialog;
    
    public final void loadNextPage()
    {
        InviteRecordLoadTask loadTask = new InviteRecordLoadTask(this);
        loadTask.execute(new String[] { "" });
    }
    
    protected final void initData()
    {
        super.initData();
        // listView comes from initViews, so this order in onCreate is required; the activity
        // itself handles scroll events.
        listView.setOnScrollListener(this);
    }
    
    protected final void initViews()
    {
        listView = (ListView) findViewById(R.id.comment_listview);
        progressDialog = new LoadingView(this, true);
        
        adapter = new InviteRecordAdapter(this);
        listView.setAdapter(adapter);
        
        // Retry from the loading view is handled by InviteRecordClickListener.
        progressDialog.setRetryListener(new InviteRecordClickListener(this));
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The title bar is removed before setContentView, as Android requires requestWindowFeature
        // to come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.invite_record);
        
        initViews();
        initData();
        
        this.loadNextPage();
    }
}
