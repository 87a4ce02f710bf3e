/*
 * Detail screen for one download item sent as a serializable extra. onCreate inflates the layout
 * and binds the views. It then fills the cover image, download count, size and description from
 * the item and starts a PackageDetailLoadTask for it. With no intent or no item, the views stay
 * empty.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.utils.ui.ImageLoaderHelper;
import com.ixranor.utils.ui.UiHelper;

public class TrafficStoreDownloadDetailActivity extends BaseActivity {
    private ImageView coverImage;
    private TextView countText;
    private TextView sizeText;
    ListView listView;
    private TextView nameText;
    private DownloadItem selectedItem;
    PackageDetailAdapter downloadTask;
    /**
     * Set to this instance when the activity object is built.
     */
    Context context = this;

    @Override
    protected final void initViews() {
        UiHelper.showTopTitle(this, "详情");
        coverImage = (ImageView) findViewById(2131230954);
        countText = (TextView) findViewById(2131231064);
        sizeText = (TextView) findViewById(2131231065);
        listView = (ListView) findViewById(2131231067);
        nameText = (TextView) findViewById(2131231066);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(2130903123);
        Intent localIntent = getIntent();
        // initViews must follow setContentView, because findViewById needs the inflated layout.
        initViews();
        if (localIntent != null) {
            selectedItem = (DownloadItem) localIntent.getSerializableExtra("download_item");
            if (selectedItem != null) {
                ImageLoaderHelper.getImageLoader(this.context).displayImage(selectedItem.getImageUrl(), coverImage);
                countText.setText(new StringBuilder(String.valueOf(selectedItem.getDownloadCount())).toString());
                // The size is shown as getSizeMb's value followed by "MB", with no space.
                sizeText.setText(new StringBuilder(String.valueOf(selectedItem.getSizeMb())).append("MB").toString());
                // The detail list loads asynchronously; the task gets this activity and the item.
                new PackageDetailLoadTask(this).execute(new DownloadItem[]{this.selectedItem});
                // The description is shown with two leading spaces.
                nameText.setText("  " + selectedItem.getDescription());
            }
        }
    }
}
