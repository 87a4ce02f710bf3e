/*
 * Opens the detail screen for one download item when its row is clicked, passing the item and the
 * activity's current data type as intent extras.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.app.trafficbank.club.model.DownloadItem;

final class DownloadItemClickListener implements View.OnClickListener {

    final TrafficStoreDownloadActivity activity;
    private final DownloadItem item;

    DownloadItemClickListener(TrafficStoreDownloadActivity trafficstoredownloadactivity, DownloadItem downloaditem) {
        super();
        this.activity = trafficstoredownloadactivity;
        this.item = downloaditem;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent();
        // TrafficStoreDownloadDetailActivity reads the item back with getSerializableExtra under
        // this same "download_item" key.
        localIntent.putExtra("download_item", this.item);
        localIntent.putExtra("download_data_type", activity.downloadData);
        localIntent.setClass(activity.context, TrafficStoreDownloadDetailActivity.class);
        activity.startActivity(localIntent);
    }
}
