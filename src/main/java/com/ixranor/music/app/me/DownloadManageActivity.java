/*
 * Shows the download list in a ListView and, when opened with a download's id, records that
 * download in DownloadDatabase before the list loads. onCreate builds the adapter and database,
 * registers the intent's task, then calls initViews, which binds the adapter. onResume starts a
 * LoadDownloadsTask each time the activity comes to the front, so the list is reloaded on every
 * return.
 */
package com.ixranor.music.app.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.installer.DownloadDatabase;
import com.ixranor.music.app.trafficbank.util.StringUtils;
import com.ixranor.utils.ui.UiHelper;

import java.io.File;
import java.util.ArrayList;

public class DownloadManageActivity extends BaseActivity
{
    
    DownloadDatabase   downloadHelper;
    
    Handler            handler        = new Handler();
    
    private ListView   listView       = null;
    
    ArrayList          downloadList   = new ArrayList();
    
    private String     downloadId     = null;
    
    private String     downloadName   = null;
    
    private String     sourceUrl      = null;
    
    private String     imgUrl         = null;
    
    SharedPreferences  prefs;
    
    DownloadManageAdapter adapter        = null;
    
    /**
     * init views component
     */
    @Override
    protected final void initViews()
    {
        UiHelper.showTopTitle(this, "下载管理");
        listView = (ListView) findViewById(R.id.recommend_listview);
        listView.setAdapter(adapter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.recommend_download);
        
        prefs = getApplicationContext().getSharedPreferences(
            "package_download", Context.MODE_PRIVATE);
        
        // Created before initViews runs, because initViews hands this adapter to the ListView; in
        // the other order the list would get null.
        adapter = new DownloadManageAdapter(this);
        
        downloadHelper = new DownloadDatabase(this);
        
        Intent intent = getIntent();
        
        if(intent != null && StringUtils.isUsable(intent.getStringExtra("id")))
        {
            downloadId = intent.getStringExtra("id");
            downloadName = intent.getStringExtra("name");
            sourceUrl = intent.getStringExtra("sourceUrl");
            imgUrl = intent.getStringExtra("imgUrl");
            
            // The file name is the last path segment of sourceUrl, e.g. "files/pkg/game.apk" gives
            // "game.apk", and is looked up in the app download directory.
            String fileName = sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1);
            File file = new File(StoragePaths.appDownloadDir, fileName);
            // A file already on disk marks the task as state 3, which DownloadManagerActivity
            // shows as complete: a new row is inserted with the file's length, or an existing row
            // is updated.
            if(file.exists())
            {
                if(!downloadHelper.hasTask(sourceUrl))
                {
                    downloadHelper.insertTask(
                            downloadId, sourceUrl, imgUrl, downloadName, file.length(),
                            3);
                }
                else
                {
                    downloadHelper.updateState(sourceUrl,
                        3);
                }
            }
            else
            {
                // No file yet: a new task is inserted with size 0 and state 0, and an existing row
                // is left untouched.
                if(!downloadHelper.hasTask(sourceUrl))
                    downloadHelper
                        .insertTask(
                            downloadId, sourceUrl, imgUrl, downloadName, 0.0,
                            0);
            }
        }
        
        initViews();
    }
    
    protected void onResume()
    {
        super.onResume();
        LoadDownloadsTask loadDownloadsTask = new LoadDownloadsTask(
            this);
        loadDownloadsTask.execute(new String[] { "" });
    }
    
}
