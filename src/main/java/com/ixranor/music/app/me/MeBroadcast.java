/*
 * Shows the user's broadcasts in one ListView with two tabs, 0 and 1, each with its own
 * BroadcastAdapter and load task. Switching tabs starts that tab's task, then swaps in a new
 * adapter and resets offset. A clicked item is remembered in the current adapter and its topic
 * page is opened for a result; the reply can update the item's comment count or clear the tab and
 * reload it. tabIndex and the inherited offset are the state shared by all these steps.
 */
package com.ixranor.music.app.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.newcircle.CircleMainTopic;
import com.ixranor.utils.ui.SmileyTextHelper;

import java.util.ArrayList;
import java.util.List;

public class MeBroadcast extends ScrollLoadDataActivity implements View.OnClickListener
{
    private LinearLayout allTabLayout;
    
    private TextView     allTabText;
    
    private LinearLayout commentTabLayout;
    
    private TextView     commentTabText;
    
    private ListView     listView;
    
    LoadingView          progressDialog;
    
    SmileyTextHelper     loadingHelper = null;
    
    BroadcastAdapter        allAdapter;
    
    BroadcastAdapter     commentAdapter;
    
    /**
     * Current tab: 0 uses allAdapter and BroadcastLoadTask, any other value uses commentAdapter
     * and BroadcastPageTask.
     */
    int                  tabIndex      = 0;
    
    /**
     * remember the clicked item in the adapter of the current tab and open its page
     */
    static void addToAdapter(MeBroadcast broadcast, JsonMap item)
    {
        // The adapter is chosen by the tab that is current when the item is clicked.
        if(broadcast.tabIndex == 0)
        {
            broadcast.allAdapter.setSelectedItem(item);
        }
        else
        {
            broadcast.commentAdapter.setSelectedItem(item);
        }
        // the broadcast's page answers with its tab, new reply count and whether it changed
        Intent intent = new Intent(broadcast, CircleMainTopic.class);
        intent.putExtra("qz_id", item.getInt("qz_id"));
        intent.putExtra("broadcast_id", item.getInt("broadcast_id"));
        intent.putExtra("num", item.getInt("comment_count"));
        intent.putExtra("tab", broadcast.tabIndex);
        // Request code 0; onActivityResult does not check the code, only the extras in the reply.
        broadcast.startActivityForResult(intent, 0);
    }
    
    private void updateTabs()
    {
        // Each call replaces the current tab's adapter with a new one and resets offset to 0, so
        // earlier rows are dropped, and marks only that tab's layout and text as selected.
        if(tabIndex == 0)
        {
            offset = 0;
            allAdapter = new BroadcastAdapter(this);
            listView.setAdapter(allAdapter);
            
            allTabLayout.setSelected(true);
            allTabText.setSelected(true);
            commentTabLayout.setSelected(false);
            commentTabText.setSelected(false);
        }
        else
        {
            offset = 0;
            commentAdapter = new BroadcastAdapter(this);
            listView.setAdapter(commentAdapter);
            
            allTabLayout.setSelected(false);
            allTabText.setSelected(false);
            commentTabLayout.setSelected(true);
            commentTabText.setSelected(true);
        }
    }
    
    @Override
    public final void loadNextPage()
    {
        // Each call starts a new task for the current tab; which task runs is fixed by tabIndex at
        // the time of the call.
        if(tabIndex == 0)
        {
            BroadcastLoadTask loadTask = new BroadcastLoadTask(this);
            loadTask.execute(new String[] { "" });
        }
        else
        {
            BroadcastPageTask pageTask = new BroadcastPageTask(
                this);
            pageTask.execute(new String[] { "" });
        }
    }
    
    @Override
    protected final void initData()
    {
        super.initData();
        allTabLayout.setOnClickListener(this);
        allTabText.setOnClickListener(this);
        
        commentTabLayout.setOnClickListener(this);
        commentTabText.setOnClickListener(this);
        
        // The activity itself receives scroll events as the list's OnScrollListener.
        listView.setOnScrollListener(this);
    }
    
    @Override
    protected final void initViews()
    {
        loadingHelper = new SmileyTextHelper(this);
        
        allTabLayout = (LinearLayout) findViewById(R.id.broadcast_all_tab_layout);
        allTabText = (TextView) findViewById(R.id.broadcast_all_tab);
        
        commentTabLayout = (LinearLayout) findViewById(R.id.broadcast_comment_tab_layout);
        commentTabText = (TextView) findViewById(R.id.broadcast_comment_tab);
        
        listView = (ListView) this.findViewById(R.id.comment_listview);
        
        progressDialog = new LoadingView(this, true);
        // The loading view's retry goes to MeBroadcastClickListener.
        progressDialog
            .setRetryListener(new MeBroadcastClickListener(this));
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean processed = false;
        // 0 is KeyEvent.ACTION_DOWN and 4 is KEYCODE_BACK: Back finishes the activity on key down,
        // and the event is reported as handled.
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
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A reply with num above 0 sets the remembered item's comment_count to that number as a
        // string, e.g. num 5 stores "5", and refreshes the list; tabIndex is taken from the reply,
        // defaulting to 0.
        if(data != null && data.getIntExtra("num", 0) > 0)
        {
            tabIndex = data.getIntExtra("tab", 0);
            
            JsonMap item = null;
            if(tabIndex == 0)
            {
                item = allAdapter.getSelectedItem();
            }
            else
            {
                item = commentAdapter.getSelectedItem();
            }
            if(item != null)
            {
                item.put("comment_count", data.getIntExtra("num", 0)
                    + "");
                if(tabIndex == 0)
                {
                    allAdapter.notifyDataSetChanged();
                }
                else
                {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
        
        // changed=true clears the reply tab's adapter, resets offset and loads its first page
        // again; both branches can run for the same reply.
        if(data != null && data.getBooleanExtra("changed", false))
        {
            tabIndex = data.getIntExtra("tab", 0);
            offset = 0;
            List<JsonMap> items = new ArrayList<JsonMap>(0);
            if(tabIndex == 0)
            {
                allAdapter.setItems(items);
            }
            else
            {
                commentAdapter.setItems(items);
            }
            this.loadNextPage();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if(v == allTabLayout || v == allTabText)
        {
            // The page load is started before updateTabs replaces the adapter.
            tabIndex = 0;
            loadNextPage();
            updateTabs();
        }
        else if(v == commentTabLayout || v == commentTabText)
        {
            tabIndex = 1;
            loadNextPage();
            updateTabs();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.me_broadcast);
        
        initViews();
        initData();
        
        // The first page is requested before updateTabs builds and selects tab 0's adapter.
        loadNextPage();
        
        updateTabs();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The smiley helper is released once, then both the helper and the loading view are
        // dropped.
        if(loadingHelper != null)
        {
            loadingHelper.release();
        }
        loadingHelper = null;
        progressDialog = null;
    }
}
