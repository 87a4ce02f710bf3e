package com.ixranor.music.app.schoolarea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.common.file.FileUtils;
import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.installer.AppInstaller;
import com.ixranor.music.app.schoolarea.installer.UnzipTask;
import com.ixranor.music.app.schoolarea.model.DownloadTask;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageDownload extends Activity
{
    public static List packages = null;
    public static PackageDownload instance = null;
    private LinearLayout listLayout = null;
    Handler handler = new Handler();
    SharedPreferences prefs = null;
    public DrawableLoader imageLoader = null;

    public static void parsePackages(String s) {
        packages = new ArrayList();
        JSONArray ja = null;
        try {
            ja = new JSONArray(s);
        } catch (JSONException e) {
        }
        if (ja != null) {
            int len = ja.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = null;
                try {
                    jo = ja.getJSONObject(i);
                } catch (JSONException e) {
                }
                if (jo != null) {
                    try {
                        int id = jo.getInt("UNID");
                        String img = jo.getString("IMG_URL").contains("http") ? jo.getString("IMG_URL") : "" + jo.getString("IMG_URL");
                        String name = jo.getString("PACKAGE_NAME");
                        String des = jo.getString("REMARK");
                        String size = "" + jo.getInt("FILE_SIZE");
                        String url = jo.getString("FILE_URL").contains("http") ? jo.getString("FILE_URL") : "" + jo.getString("FILE_URL");
                        packages.add(new DownloadTask(id, img, name, des, size, url));
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    public final void reportDownloadedSize() {
        long totalSize = 0;
        if (packages != null) {
            for(Iterator iterator = packages.iterator(); iterator.hasNext(); ) {
                DownloadTask dtask = (DownloadTask)iterator.next();
                totalSize += FileUtil.getPartsSize(StoragePaths.appDownloadDir, dtask.getFileUrl().substring(dtask.getFileUrl().lastIndexOf("/") + 1));
            }

        }
        saveDownloadSize(Long.valueOf(totalSize));
        String sizeStr = "";
        if (totalSize != 0) {
            // size in MB, cut to two decimals
            sizeStr = totalSize / 1024.0F / 1024.0F + "000";
            sizeStr = sizeStr.substring(0, 3 + sizeStr.indexOf(".")) + "";
        }
        if (SchoolArea.instance != null && totalSize >= this.getDownloadedSize() && SchoolArea.instance.handler != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("areadyDownSize", sizeStr);
            msg.setData(data);
            SchoolArea.instance.handler.sendMessage(msg);
        }
    }


    public final void saveDownloadCount(int count) {
        this.prefs = this.getApplicationContext().getSharedPreferences("package_download", 0);
        this.prefs.edit().remove("qqcoin_packagealreadydowncount").commit();
        this.prefs.edit().putInt("qqcoin_packagealreadydowncount", count).commit();
    }

    public final void startNextDownload(UnzipTask task) {
        if (task.resultCode < task.unzippedFiles.size()) {
            String nextFile = (String)task.unzippedFiles.get(task.resultCode);
            File file = new File(nextFile);
            String packageName = AppInstaller.parseApkInfo(AppEnvironment.getContext(), file.getAbsolutePath()).getPackageName();
            String nextFileName = file.getAbsolutePath().replace("//", "/");
            CounterCallback callback = new CounterCallback(this, task);
            AppInstaller.installApk(packageName, nextFileName, callback);
        }
    }

    public final void saveDownloadSize(Long size) {
        this.prefs = this.getApplicationContext().getSharedPreferences("package_download", 0);
        this.prefs.edit().remove("qqcoin_packagealreadydownsize").commit();
        this.prefs.edit().putLong("qqcoin_packagealreadydownsize", size).commit();
    }

    protected final void showConfirmDialog(final String title, final String message, final String ok, final String cancel, final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(message).setTitle(title);
        dialogBuilder.setPositiveButton(ok, new WifiSettingsDialogListener(this, position));
        dialogBuilder.setNegativeButton(cancel, new DismissDialogListener(this));
        AlertDialog wifiDialog = dialogBuilder.create();
        wifiDialog.show();
    }

    public final Long getDownloadedSize() {
        this.prefs = this.getApplicationContext().getSharedPreferences("package_download", 0);
        return this.prefs.getLong("qqcoin_packagealreadydownsize", 0);
    }

    public final void showMessage(String message) {
        this.listLayout = (LinearLayout)this.findViewById(R.id.listLayout);
        this.listLayout.removeAllViews();
        TextView text = new TextView(instance);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 5, 0, 5);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(-1, -2);
        this.listLayout.addView(text, para);
    }

    public final int getDownloadCount() {
        this.prefs = this.getApplicationContext().getSharedPreferences("package_download", 0);
        return this.prefs.getInt("qqcoin_packagealreadydowncount", 0);
    }

    public final void refreshList() {
        this.listLayout = (LinearLayout)this.findViewById(R.id.listLayout);
        this.listLayout.removeAllViews();
        if (packages != null) {
            int num = packages.size();

            DownloadTask item;

            for(Iterator iterator = packages.iterator(); iterator.hasNext(); ) {
                item = (DownloadTask)iterator.next();
                LinearLayout child = this.listLayout;
                View layout = LayoutInflater.from(this).inflate(R.layout.packageitem_main, null);
                ImageView icon = (ImageView)layout.findViewById(R.id.packageIcon);
                Drawable drawable = this.imageLoader.getDrawable(item.getImageUrl(), new ImageViewCallback(this, icon));
                if (drawable == null) {
                    icon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_default_op));
                } else {
                    icon.setImageDrawable(drawable);
                }
                ((TextView)layout.findViewById(R.id.packageName)).setText(item.getName());
                ((TextView)layout.findViewById(R.id.packageDescription)).setText(item.getRemark());
                ((TextView)layout.findViewById(R.id.packageSize)).setText(item.getSize().contains("")?item.getSize():item.getSize()+"");
                Button downloadButton = (Button)layout.findViewById(R.id.downloadButton);
                downloadButton.setVisibility(View.GONE);
                ProgressWithText progressDownloading = (ProgressWithText)layout.findViewById(R.id.progressDownloading);
                progressDownloading.setVisibility(View.GONE);
                ProgressWithText progressPause = (ProgressWithText)layout.findViewById(R.id.progressPause);
                progressPause.setVisibility(View.GONE);
                FileUtils fm = new FileUtils();
                String fileName2 = StoragePaths.appDownloadDir+item.getPackageName();
                boolean packageExists = fm.exists2(fileName2);

                this.prefs = this.getApplicationContext().getSharedPreferences("package_download", 0);
                Long sz = Long.valueOf(this.prefs.getLong(item.getFileUrl(), 0));
                Long downloadedSize = FileUtil.getPartsSize(StoragePaths.appDownloadDir, item.getFileUrl().substring(item.getFileUrl().lastIndexOf("/")+1));

                float percent = 0;
                if ((sz > 0) && ((sz - downloadedSize) > 0))
                {
                    percent = downloadedSize / (float)sz * 100;
                    item.setPercent(percent);
                }
                if (packageExists) {
                    progressDownloading.setVisibility(View.VISIBLE);
                    progressDownloading.setProgressText(this.getResources().getString(R.string.installed));
                    progressDownloading.setProgress(100);
                    item.setPercent(100);
                } else if (DownloadManager.isRunning(item.getFileUrl())) {
                    progressDownloading.setVisibility(View.VISIBLE);
                    progressDownloading.setProgressText(this.getResources().getString(R.string.downloading));
                    progressDownloading.setProgress((int)percent);
                } else if (!DownloadManager.isActive(item.getFileUrl())) {
                    if (percent > 0) {
                        progressPause.setVisibility(View.VISIBLE);
                        progressPause.setProgressText(this.getResources().getString(R.string.pause));
                        progressPause.setProgress((int)percent);
                    } else {
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setText(this.getResources().getString(R.string.download));
                    }
                } else {
                    progressPause.setVisibility(View.VISIBLE);
                    progressPause.setProgressText(this.getResources().getString(R.string.pause));
                    progressPause.setProgress((int)percent);
                }
                ProgressListener pl = new ProgressListener(this, progressDownloading, progressPause, item);

                if (DownloadManager.isRunning(item.getFileUrl())) {
                    DownloadManager.setListener(item.getFileUrl(), pl);
                }
                downloadButton.setOnClickListener(new DownloadButtonListener(this, item, pl, downloadButton, progressDownloading));
                progressDownloading.setOnClickListener(new DownloadActionListener(this, item, pl, progressDownloading, progressPause, fileName2));
                progressPause.setOnClickListener(new DownloadResumeListener(this, item, pl, progressPause, progressDownloading));
                child.addView(layout);
                // separator between items, none after the last one
                if (num > 1) {
                    View line = LayoutInflater.from(this).inflate(R.layout.packageitem_separate, null);
                    this.listLayout.addView(line);
                    num--;
                }
            }
            new PackageSizeTask(this).execute(new String[1]);
        }
    }

    public final void addRetryButton() {
        Button retry = new Button(instance);
        retry.setText(this.getResources().getString(R.string.retry));
        retry.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(-2, -2);
        listLayout.addView(retry, para);
        retry.setOnClickListener(new RefreshClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.package_download);
        instance = this;
        this.imageLoader = new DrawableLoader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppInstaller.startPendingChecker();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        this.prefs = this.getApplicationContext().getSharedPreferences("package_download", 0);
        refreshList();
        if(PackageListTask.getStatusCode() == 0){
            showMessage(this.getResources().getString(R.string.request_timeout));
        } else if (PackageListTask.getStatusCode() != HttpURLConnection.HTTP_OK) {//响应码非正常
            instance.showMessage(this.getResources().getString(R.string.request_fail));
            instance.addRetryButton();
        }
    }

}
