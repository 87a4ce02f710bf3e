/*
 * Shows the download list of a DownloadClient and lets the user play, unzip, restart or cancel
 * downloads. onCreate reads a TrackInfo from the intent, wires this activity as the client's
 * connected, download and task listener, and connects. Once connected, the activity resumes the
 * passed task or stops all, and every connect, progress or change event sends message 0 to a
 * main-thread Handler run by DownloadsHandlerCallback. The static helpers give other classes in
 * the package access to the activity's private steps.
 */
package com.ixranor.music.app.me;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.component.dialog.DismissClickListener;
import com.ixranor.http.NetConfig;
import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.device.ApnManager;
import com.ixranor.a.device.AppEnvironment;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.model.TrackInfo;
import com.ixranor.music.app.schoolarea.installer.UnzipTask;
import com.ixranor.music.app.player.entity.ArtistInfo;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.download.ConnectedListener;
import com.ixranor.music.download.DownloadClient;
import com.ixranor.music.download.DownloadInfo;
import com.ixranor.music.download.DownloadListener2;
import com.ixranor.music.download.TaskCallback;
import com.ixranor.a.util.StringUtils;
import com.ixranor.utils.ui.Bundles;
import com.ixranor.data.PromoConfig;

import java.io.File;
import java.util.List;

public class MeDownloads extends BaseActivity implements View.OnClickListener, ConnectedListener, DownloadListener2, TaskCallback
{
    Song                currentSong;
    
    TrackInfo     playerController;
    
    DownloadClient      downloadManager;
    
    TextView            emptyView;
    
    ListView            listView;
    
    DownloadsAdapter    adapter;
    
    /**
     * Built when the activity is constructed, so it runs DownloadsHandlerCallback on the main
     * thread; the listener methods below post to it instead of touching views.
     */
    private Handler     handler   = new Handler(new DownloadsHandlerCallback(this));
    
    private TextView    titleView;
    
    /**
     * show the download list, or the empty view when there is none
     */
    static void refreshList(MeDownloads downloads)
    {
        // An empty task list hides the list and shows the empty view, leaving the adapter's old
        // items in place.
        List list = downloads.downloadManager.getTasks();
        if(list.size() > 0)
        {
            downloads.listView.setVisibility(View.VISIBLE);
            downloads.emptyView.setVisibility(View.GONE);
            downloads.adapter.setItems(list);
        }
        else
        {
            downloads.emptyView.setVisibility(View.VISIBLE);
            downloads.listView.setVisibility(View.GONE);
        }
    }
    
    /**
     * start or restart a download, asking first when the network changed to wifi
     */
    static void toggleDownload(MeDownloads downloads, DownloadInfo _item)
    {
        // The stored network type is read and then replaced with the current one, so the next call
        // compares against this one.
        String oldType = NetConfig.networkType;
        String newType = new ApnManager().getNetworkType(downloads.getApplicationContext());
        NetConfig.networkType = newType;
        // Music downloads are restarted directly by a stop and then a resume, with no network
        // check.
        if(_item.isMusic())
        {
            downloads.downloadManager.stopTask(_item);
            downloads.downloadManager.resumeTask(_item);
        }
        else if(!oldType.equals(newType) && !oldType.toLowerCase().startsWith("wifi")
            && newType.toLowerCase().startsWith("wifi"))
        {
            // Reached for other downloads only when the type changed from a non-wifi to a wifi
            // type, with the prefix tested case-insensitively; e.g. "mobile" to "WIFI" opens this
            // dialog, and DownloadNetTypeConfirmListener acts on confirmation.
            new AlertDialog.Builder(downloads).setTitle("提示")
                .setMessage(PromoConfig.buildDownloadRetryTip(_item.isTask()))
                .setPositiveButton(2131361813, new DownloadNetTypeConfirmListener(downloads, _item))
                .setNegativeButton(2131361811, new DismissClickListener()).create().show();
        }
        else
        {
            // Otherwise the download starts at once, after the wifi toast when that applies.
            downloads.showWifiToast(_item);
            downloads.downloadManager.startTask(_item);
        }
    }
    
    /**
     * show a toast when the network is wifi
     */
    private void showWifiToast(final DownloadInfo _item)
    {
        // Unlike toggleDownload, this is an exact, case-sensitive match, so a type such as "WIFI"
        // shows no toast.
        if(NetConfig.networkType.equals("wifi"))
        {
            Toast.makeText(this, PromoConfig.buildDownloadNetTip(_item.isTask()), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * play a downloaded song or open a downloaded zip file
     */
    static void openDownload(MeDownloads downloads, DownloadInfo _item)
    {
        if(_item.isMusic())
        {
            // Music is played by building a Song from the download's id, name, singer and local
            // path and handing it to the application's addToListAndPlay.
            MusicApp app = (MusicApp) downloads.getApplicationContext();
            Song song;
            if(_item != null)
            {
                song = new Song();
                song.setId(_item.getMusicId());
                song.setTitle(_item.getName());
                song.setArtistInfo(new ArtistInfo(0, _item.getSinger(), null));
                song.setLocalPath(_item.getLocalPath());
            }
            else
            {
                song = null;
            }
            app.addToListAndPlay(song);
        }
        else
        {
            // Other downloads are zip files at storage dir + "/download/" + name + ".zip", e.g.
            // name "demo" gives ".../download/demo.zip"; an existing file is unpacked by
            // UnzipTask.
            String path = AppEnvironment.getStorageDir() + "/download/" + _item.getName() + ".zip";
            if(new File(path).exists())
            {
                new UnzipTask(downloads, path, null).execute(new String[] { "" });
            }
            else
            {
                ToastHelper.showToast(downloads, "文件不存在！");
                // Only records with a positive id are offered for deletion, through
                // DownloadDeleteConfirmListener; the null negative listener just dismisses the
                // dialog.
                if(_item.getId() > 0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(downloads);
                    builder.setTitle("提示");
                    builder.setMessage("文件不存在！\n是否删除这条下载记录？");
                    builder.setPositiveButton("确定", new DownloadDeleteConfirmListener(downloads, _item));
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            }
        }
    }
    
    /**
     * ask before cancelling a download
     */
    static void confirmCancel(MeDownloads downloads, DownloadInfo _item)
    {
        // Confirming removes the task through DownloadRemoveConfirmListener; the negative button
        // runs DownloadDismissListener.
        new AlertDialog.Builder(downloads)
            .setMessage("取消下载后，将删除此次下载任务，您确定要取消下载？")
            .setPositiveButton(downloads.getString(2131361813), new DownloadRemoveConfirmListener(downloads, _item))
            .setNegativeButton(downloads.getString(2131361811), new DownloadDismissListener(downloads))
            .create().show();
    }
    
    /**
     * Lets other classes trigger the private showWifiToast.
     */
    static void toastWifiHint(MeDownloads downloads, DownloadInfo _item)
    {
        downloads.showWifiToast(_item);
    }
    
    /**
     * init data
     */
    protected final void initData()
    {
        // Uses titleView, so it must run after initViews.
        titleView.setOnClickListener(this);
    }
    
    /**
     * As in DownloadController: the package handed in by MusicPackageInfo is resumed (the service
     * reads its list from the database first), otherwise the unfinished downloads are reloaded.
     */
    @Override
    public final void onConnected()
    {
        if(!StringUtils.isBlank(playerController.getNetUrl()))
        {
            // The TrackInfo is converted to a DownloadInfo by Bundles.convertInfoToDown before
            // resuming; the handler message below follows either branch.
            downloadManager.resumeTask(Bundles.convertInfoToDown(playerController));
        }
        else
        {
            downloadManager.stopAll();
        }
        handler.sendEmptyMessage(0);
    }
    
    /**
     * The service's progress ticks and task changes come from its threads; each refreshes the list
     * through the handler.
     */
    @Override
    public final void onDownloadChanged()
    {
        handler.sendEmptyMessage(0);
    }
    
    @Override
    public final void onStarted()
    {
        handler.sendEmptyMessage(0);
    }
    
    @Override
    public final void onProgress()
    {
        handler.sendEmptyMessage(0);
    }
    
    @Override
    public final void onFinished()
    {
        handler.sendEmptyMessage(0);
    }
    
    /**
     * init views
     */
    protected final void initViews()
    {
        titleView = (TextView) findViewById(R.id.download_title_back);
        emptyView = (TextView) findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.download_listview);
        
        // The adapter is bound here and filled by refreshList's setItems.
        adapter = new DownloadsAdapter(this);
        listView.setAdapter(adapter);
    }
    
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean processed = false;
        // Back (keycode 4) on key down (action 0) finishes the activity and consumes the event.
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
    public void onClick(View v)
    {
        
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.setContentView(R.layout.me_downloads);
        
        // The intent's TrackInfo and all three listeners are set before connect, since onConnected
        // reads playerController. Views are created after that, and handler messages are only
        // handled once onCreate returns to the main looper.
        playerController = Bundles.readMusicBagFromIntent(getIntent());
        downloadManager = new DownloadClient(this);
        downloadManager.setConnectedListener(this);
        downloadManager.setDownloadListener(this);
        downloadManager.setTaskCallback(this);
        downloadManager.connect();
        
        initViews();
        initData();
        ActivityStack.addActivity(this);
    }
    
    protected void onDestroy()
    {
        super.onDestroy();
        // Ends the client connection opened in onCreate.
        downloadManager.disconnect();
        
        this.currentSong = null;
        this.playerController = null;
    }
    
    protected void onStart()
    {
        super.onStart();
    }
    
}
