/*
 * Shows the monthly bill layout without a window title bar and sets its in-layout title text; no
 * data is loaded here.
 */
package com.ixranor.music.app.trafficbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class MonthBillActivity extends Activity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2130903345);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("月账单");
    }
    
}
