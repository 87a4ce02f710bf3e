/*
 * Base for list screens that share one layout: a title, a back button that finishes the screen,
 * and a list of text rows. onCreate finds the views, then calls setupTitle so a subclass can write
 * into titleView. It then hands the labels from getTabNames to a StringListAdapter.
 */
package com.ixranor.music.app.trafficbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.music.app.trafficbank.adapter.StringListAdapter;

import java.util.ArrayList;

public abstract class BaseActivity extends Activity {

    protected TextView titleView;
    private Button backButton;
    private ListView listView;

    protected abstract void setupTitle();

    protected abstract ArrayList getTabNames();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2130903343);

        titleView = (TextView) findViewById(R.id.title_text);
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(new BaseCloseListener(this));

        listView = (ListView) findViewById(R.id.base_list);
        // titleView must already be assigned here, since the subclasses call setText on it inside
        // setupTitle.
        this.setupTitle();

        ArrayList names = getTabNames();
        StringListAdapter baseListAdapter = new StringListAdapter(this, names);
        listView.setAdapter(baseListAdapter);
    }
}
