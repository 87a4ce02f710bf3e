/*
 * Tab host screen whose tabs are described by LaunchInfo entries in items. Each tab callback takes
 * an index into that list to get the label, the icon and the Intent to launch. setupTabs creates
 * the list, so it must run before any other callback reads items.
 */
package com.ixranor.music.app.trafficbank;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixranor.music.app.trafficbank.model.LaunchInfo;
import com.ixranor.music.app.trafficbank.view.TabHostActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabHostActivity {

    private List items;
    
    @Override
    protected final String getTabTitle(int index) {
        return ((LaunchInfo)items.get(index)).getName();
    }

    @Override
    protected final void setupTabs() {
        items = new ArrayList();
    }

    @Override
    protected final void bindTabView(TextView view, int index) {
        view.setText(((LaunchInfo)items.get(index)).getName());
        // getCount supplies a drawable resource id drawn above the label; the zeros leave the
        // other sides without a drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(0, ((LaunchInfo)items.get(index)).getCount(), 0, 0);
    }

    @Override
    protected final int getTabCount() {
        return items.size();
    }

    @Override
    protected final Intent createTabIntent(int index) {
        return ((LaunchInfo)items.get(index)).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.selectFirstTab();
    }

}
