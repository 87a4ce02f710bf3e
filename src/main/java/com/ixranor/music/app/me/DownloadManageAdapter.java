/*
 * Binds each DownloadItem in the activity's downloadList to a download_list_item row. A row whose
 * state is 3 shows full progress and a button that opens the download folder. Any other row reads
 * its state from activity.downloadHelper and DownloadManager, and then does one of three things:
 * it re-attaches the shared callback to a running download, shows progress taken from a "_1.tmp"
 * file for state 2, or starts a new download and records state 1. getView also writes the file
 * name and the remote size back into the item, and files each row holder in holderMap.
 */
package com.ixranor.music.app.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.model.DownloadItem;
import com.ixranor.music.app.trafficbank.util.StringUtils;
import com.ixranor.music.app.widget.ProgressText;
import com.ixranor.utils.ui.ImageLoaderHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理适配器
 */
final class DownloadManageAdapter extends BaseAdapter {
    /**
     * Owning screen; getView reads downloadList, downloadHelper and prefs from it.
     */
    final DownloadManageActivity activity;
    private LayoutInflater inflater = null;
    /**
     * Holder of the row bound most recently; every getView call overwrites it, so it describes
     * only the last bound row.
     */
    ViewHolder holder = null;
    /**
     * Item of the row bound most recently; like holder, it is replaced on every getView call.
     */
    DownloadItem currentItem;
    /**
     * Raw map filled in getView, where the same holder is stored under two keys: the item's size
     * as a Long and its URL string.
     */
    Map holderMap = new HashMap();

    public DownloadManageAdapter(DownloadManageActivity a) {
        activity = a;
        inflater = LayoutInflater.from(a);
    }

    @Override
    public final int getCount() {
        // Count and items come straight from activity.downloadList, so changes to that list reach
        // the ListView only after notifyDataSetChanged.
        return activity.downloadList.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.downloadList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Returns 0 for every position; the listeners below are given the row position instead of
        // an id.
        return 0L;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        // The cast assumes every entry of downloadList is a DownloadItem.
        currentItem = (DownloadItem) activity.downloadList.get(position);

        // A recycled row keeps its holder in the tag, so only newly inflated rows look up their
        // child views.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.download_list_item, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.download_list_item_avatar);
            holder.nameView = (TextView) view.findViewById(R.id.download_list_item_name);
            holder.sizeView = (TextView) view.findViewById(R.id.download_list_item_size_downloaded);
            holder.progressText = (ProgressText) view.findViewById(R.id.download_list_item_progress);
            holder.actionButton = (Button) view.findViewById(R.id.download_list_item_btn);
            holder.statusView = (TextView) view.findViewById(R.id.download_speed);
            view.setTag(holder);
        }

        String avatarUrl = currentItem.getIconUrl();
        // The file name is the URL text after the last slash; for ".../songs/a.mp3" it is "a.mp3",
        // and a URL without a slash gives -1 + 1 = 0, so the whole URL is used.
        int lastSlash = currentItem.getUrl().lastIndexOf("/");
        String fileName = currentItem.getUrl().substring(lastSlash + 1);
        currentItem.setFileName(fileName);

        // An item with no icon URL shows the default small avatar instead of loading an image.
        if (avatarUrl == null) {
            holder.icon.setImageResource(R.drawable.ic_default_avatar_small);
        } else {
            ImageLoaderHelper.getImageLoader(activity).displayImage(avatarUrl,
                    holder.icon, ImageLoaderHelper.simpleOptions());
        }

        holder.nameView.setText(currentItem.getName());

        // State 3 is the finished case: progress is set to 100 and the size label is filled from
        // the item's own size text.
        if (currentItem.getState() == 3) {
            // 下载完成
            holder.progressText.setProgress(100);
            holder.sizeView.setText(currentItem.getSizeText() + "");
            holder.actionButton.setBackgroundResource(R.drawable.download_history_play);
            holder.statusView.setText("");
            // For finished rows the button gets the open-folder action with the file name worked
            // out above, in place of the toggle action that the other branch sets.
            holder.actionButton.setOnClickListener(new OpenFolderClickListener(this, fileName));
        } else {
            holder.progressText.clearText();

            // Helper state 2 shows the stop drawable and every other state shows the play
            // drawable; both branches set it because a recycled button keeps its old background.
            if (activity.downloadHelper.getState(currentItem.getUrl()) == 2) {
                holder.statusView.setText("");
                holder.actionButton.setBackgroundResource(R.drawable.download_stop);
            } else {
                holder.statusView.setText("");
                holder.actionButton.setBackgroundResource(R.drawable.download_play);
            }

            // The remote size is fetched on every bind and stored on the item; the progress
            // percentage and the helper's stored size below both use it.
            double fileSize = DownloadManager.getRemoteSize(currentItem.getUrl());
            currentItem.setSize(fileSize);

            // The branch runs when the helper state is not 0 and the download is either running or
            // not in state 1. So state 0, or state 1 with nothing running, falls to the else
            // branch and starts a download.
            if ((DownloadManager.isRunning(currentItem.getUrl()) || activity.downloadHelper.getState(currentItem.getUrl()) != 1)
                    && activity.downloadHelper.getState(currentItem.getUrl()) != 0) {
                if (DownloadManager.isRunning(currentItem.getUrl())) {
                    // A download that is already running gets this adapter's shared callback
                    // attached, so progress keeps reaching the adapter after rows are rebuilt.
                    DownloadManager.setListener(currentItem.getUrl(), callback);
                } else if (activity.downloadHelper.getState(currentItem.getUrl()) == 2) {
                    // The temp name drops the extension and appends "_1.tmp": "a.mp3" becomes
                    // "a_1.tmp", and a name without a dot, such as "a", also becomes "a_1.tmp".
                    String tempFileName = fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));
                    tempFileName = tempFileName + "_1.tmp";
                    File tempFile = new File(StoragePaths.appDownloadDir + tempFileName);

                    if (tempFile.exists()) {
                        // Percent done is temp length / remote size * 100, floored below;
                        // 2,500,000 bytes of 10,000,000 gives 25.0, which shows as 25.
                        float downloadProgress = (float) ((float) tempFile.length() / currentItem.getSize() * 100.0);
                        String downloadedSizeStr = StringUtils.formatMegabytes(tempFile.length());
                        holder.sizeView.setText(downloadedSizeStr + ""
                                + currentItem.getSizeText() + "");
                        holder.progressText.setProgress((int) Math.floor(downloadProgress));
                    }
                }
            } else {
                currentItem.getId();
                currentItem.getName();
                // A new download is started with the shared callback, then the helper records the
                // remote size and state 1. That state 1 is what the branch test above checks on
                // the next bind.
                DownloadManager.startDownload(0, currentItem.getUrl(), activity.prefs, callback);
                activity.downloadHelper.updateFileSize(currentItem.getUrl(), fileSize);
                activity.downloadHelper.updateState(currentItem.getUrl(), 1);
            }

            // Registered on every bind of an unfinished row, so the holder stored under these keys
            // is always the one that row's view uses now.
            holderMap.put(Long.valueOf((long) currentItem.getSize()), holder);
            holderMap.put(currentItem.getUrl(), holder);
            // The toggle action is bound to the row position rather than to the item, so it acts
            // on whatever sits at that position when clicked.
            holder.actionButton.setOnClickListener(new ToggleDownloadClickListener(this, position));
        }

        // Finished and unfinished rows alike get the long-press delete action for their position.
        view.setOnLongClickListener(new DeleteLongClickListener(this, position));
        return view;
    }

    /**
     * One listener instance serves all rows. Field initializers run before the constructor body,
     * so it exists before any getView call passes it on.
     */
    DownloadListener2 callback = new DownloadProgressListener(this);
}
