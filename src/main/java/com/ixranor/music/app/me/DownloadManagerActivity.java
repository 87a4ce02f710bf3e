/*
 * Builds download rows for a scroll view, starting, resuming or showing each download as its row
 * is built. onCreate registers a task passed by intent in DownloadDatabase, then initViews starts
 * a DownloadListLoader. createItemView builds one row from a DownloadItem, and the task's state in
 * the database decides the row's label, its button and whether DownloadManager is started. A
 * DownloadProgressCallback for each row receives progress for that row's views.
 */
package com.ixranor.music.app.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.installer.DownloadDatabase;
import com.ixranor.music.app.schoolarea.model.DownloadItem;
import com.ixranor.music.app.trafficbank.util.StringUtils;
import com.ixranor.music.app.widget.OnScrollStopListener;
import com.ixranor.music.app.widget.ProgressText;
import com.ixranor.music.app.widget.ScrollViewX;
import com.ixranor.utils.ui.ImageLoaderHelper;
import com.ixranor.utils.ui.UiHelper;

import java.io.File;

public class DownloadManagerActivity extends BaseActivity
{
    
    LoadingView                loadingView;
    
    ScrollViewX                scrollView;
    
    DownloadDatabase           downloadHelper;
    
    Handler                    handler       = new Handler();
    
    private String             downloadId    = null;
    
    private String             downloadName  = null;
    
    private String             sourceUrl     = null;
    
    private String             imgUrl        = null;
    
    SharedPreferences          prefs;
    
    /**
     * Captured when the activity is constructed; createItemView uses it to get the image loader.
     */
    Context                    context       = this;
    
    LinearLayout               container;
    
    /**
     * Created with the field initializers and attached to the scroll view in initViews.
     */
    private OnScrollStopListener listener    = new ManagerCallback(this);
    
    /**
     * create list item view for list view
     * 
     * @param _item download item
     * @return view
     */
    final View createItemView(final DownloadItem _item)
    {
        View itemView = getLayoutInflater().inflate(R.layout.recommend_download_layout, null);
        
        ImageView headImg = (ImageView) itemView.findViewById(R.id.download_img);
        // The icon is loaded with options that skip the memory cache.
        ImageLoaderHelper.getImageLoader(context).displayImage(_item.getImgUrl(), headImg,
            ImageLoaderHelper.noMemoryCacheOptions());
        
        TextView textName = (TextView) itemView
            .findViewById(R.id.download_name_text);
        TextView textSize = (TextView) itemView
            .findViewById(R.id.download_size_text);
        TextView textStart = (TextView) itemView
            .findViewById(R.id.download_start_click_text);
        ProgressText progressBar = (ProgressText) itemView
            .findViewById(R.id.download_progress_bar);
        
        Button recommendBtn = (Button) itemView
            .findViewById(R.id.me_button);
        
        textName.setText(_item.getName());
        
        // skey is the file name after the last slash of the source URL; a URL with no slash gives
        // the whole string, since lastIndexOf returns -1 and -1 + 1 is 0.
        int index = _item.getSourceUrl().lastIndexOf("/");
        String skey = _item.getSourceUrl().substring(index + 1);
        
        // One callback per row, shared by the download start, the listener reattachment and the
        // button listener below, so progress lands in this row's views.
        DownloadProgressCallback callback = new DownloadProgressCallback(
            this, _item, textSize, progressBar, recommendBtn, textStart);
        
        // State 3 is a finished download: full progress, its size in MB and the install label,
        // with the button given a FolderPathClickListener for skey. The early return keeps the
        // start/pause listener below from replacing it.
        if(_item.getState() == 3)
        {
            progressBar.setProgress(100);
            textSize.setText(_item.getSizeMb() + "MB");
            recommendBtn.setBackgroundResource(R.drawable.button_gree_shape);
            textStart.setText("安装");
            
            recommendBtn.setOnClickListener(new FolderPathClickListener(this, skey));
            return itemView;
        }
        else
        {
            progressBar.clearText();
            // State 2 shows the download label and button shape; any other unfinished state shows
            // the pause label.
            if(downloadHelper.getState(_item.getSourceUrl()) == 2)
            {
                textStart.setText("下载");
                recommendBtn.setBackgroundResource(R.drawable.button_download_shape);
            }
            else
            {
                textStart.setText("暂停");
                recommendBtn
                    .setBackgroundResource(R.drawable.button_instrument_shape);
            }
            // A download is started, and its state set to 1, when the row is new (state 0) or is
            // recorded as state 1 while DownloadManager has no running task for the URL.
            if((!DownloadManager.isRunning(_item.getSourceUrl()) && downloadHelper
                .getState(_item.getSourceUrl()) == 1)
                || downloadHelper.getState(_item.getSourceUrl()) == 0)
            {
                
                _item.getId();
                _item.getName();
                
                DownloadManager.startDownload(0, _item.getSourceUrl(),
                    this.prefs, callback);
                
                downloadHelper.updateState(_item.getSourceUrl(),
                    1);
            }
            else if(DownloadManager.isRunning(_item.getSourceUrl()))
            {
                // Already running: only the listener is swapped to this row's callback, so the new
                // views receive progress.
                DownloadManager.setListener(_item.getSourceUrl(),
                    callback);
            }
            else if(downloadHelper.getState(_item.getSourceUrl()) == 2)
            {
                // The temp name is skey without its extension plus "_1.tmp", e.g. "song.apk" gives
                // "song_1.tmp"; a skey without a dot is used whole.
                String sname = skey.lastIndexOf(".") < 0 ? skey : skey.substring(0,
                    skey.lastIndexOf("."));
                
                // For state 2 with nothing running, progress comes from the partial temp file when
                // that file exists.
                String tmpName = sname + "_1.tmp";
                File tmpfile = new File(StoragePaths.appDownloadDir
                    + tmpName);
                if(tmpfile.exists())
                {
                    // Percent done is the temp file length over the total size times 100, computed
                    // in float and floored; e.g. 3,000,000 of 12,000,000 bytes gives 25.
                    float progress = (float) ((float) tmpfile.length()
                        / _item.getTotalSize() * 100.0);
                    
                    String currentSize = StringUtils
                        .formatMegabytes(tmpfile.length());
                    textSize.setText(currentSize + "MB / " + _item.getSizeMb()
                        + "MB");
                    
                    progressBar.setProgress((int) Math.floor(progress));
                }
            }
        }
        
        // An unfinished row's button and label start or pause the download; a finished row keeps
        // the file manager listener set above.
        DownloadButtonClickListener buttonListener = new DownloadButtonClickListener(
            this, _item, recommendBtn, textStart, callback);
        recommendBtn.setOnClickListener(buttonListener);
        textStart.setOnClickListener(buttonListener);
        
        return itemView;
    }
    
    /**
     * init views component
     */
    @Override
    protected final void initViews()
    {
        UiHelper.showTopTitle(this, "下载管理");
        
        scrollView = (ScrollViewX) findViewById(R.id.recommend_scrollview);
        container = (LinearLayout) findViewById(R.id.recommend_layout);
        
        loadingView = new LoadingView(this, true);
        loadingView.hide();
        
        scrollView.setScrollListener(listener);
        
        // The list is loaded by a DownloadListLoader once the views and the scroll listener are in
        // place.
        DownloadListLoader loader = new DownloadListLoader(this);
        loader.execute(new String[] { "" });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.recommend_download);
        
        prefs = getApplicationContext().getSharedPreferences(
            "package_download", Context.MODE_PRIVATE);
        
        downloadHelper = new DownloadDatabase(this);
        
        Intent intent = getIntent();
        
        // When launched with a usable id, the task is recorded before initViews so the loader
        // finds it. An existing file makes it state 3, inserted with the file length or updated;
        // otherwise a missing row is inserted with size 0 and state 0.
        if(intent != null && StringUtils.isUsable(intent.getStringExtra("id")))
        {
            downloadId = intent.getStringExtra("id");
            downloadName = intent.getStringExtra("name");
            sourceUrl = intent.getStringExtra("sourceUrl");
            imgUrl = intent.getStringExtra("imgUrl");
            
            // The file name is the last segment of sourceUrl, looked up in the app download
            // directory.
            String fileName = sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1);
            File file = new File(StoragePaths.appDownloadDir, fileName);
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
                if(!downloadHelper.hasTask(sourceUrl))
                    downloadHelper
                        .insertTask(
                            downloadId, sourceUrl, imgUrl, downloadName, 0.0,
                            0);
            }
        }
        
        // Runs last so the list loader starts only after the database writes above.
        initViews();
    }
    
}
