/*
 * Hosts the exchange screens as three tabs, using a radio group as the tab bar: gold and silver
 * instances of ExchangeList, and ExchangeMe. Each tab's tag is also its indicator, and
 * onCheckedChanged maps radio_button1 to 3 onto those tags. onCreate registers the listener and
 * adds every tab before it checks a radio button, because checking one fires onCheckedChanged,
 * which switches to a tab by tag. The "exchange_type" extra picks the starting tab.
 */
package com.ixranor.music.app.exchange;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ixranor.music.R;

public class ExchangeMain extends TabActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private TabHost tabHost;

    /**
     * Tag strings that name each tab for setCurrentTabByTag. They must match between addTab and
     * onCheckedChanged.
     */
    private final String goldTag = "ExchangeGold";
    private final String silverTag = "ExchangeSilver";
    private final String meTag = "ExchangMe";
    private final String processTag = "ExchangeProcess";


    /**
     * A press of the back key (action 0, ACTION_DOWN) finishes the whole tab host.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bool;
        if ((event.getAction() == 0)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            finish();
            bool = true;
        } else {
            bool = super.dispatchKeyEvent(event);
        }

        return bool;
    }

    /**
     * Any other checked id leaves the current tab unchanged.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_button1) {
            tabHost.setCurrentTabByTag(goldTag);
        } else if (checkedId == R.id.radio_button2) {
            tabHost.setCurrentTabByTag(silverTag);
        } else if (checkedId == R.id.radio_button3) {
            tabHost.setCurrentTabByTag(meTag);
        }


    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.exchange_main);
        this.radioGroup = ((RadioGroup) findViewById(R.id.radioGroupExchange));
        this.radioGroup.setOnCheckedChangeListener(this);
        tabHost = getTabHost();

        // Both list tabs use ExchangeList and differ only in the "action" extra, "gold" or
        // "silver". That extra decides which balance each list checks.
        Intent goldIntent = new Intent(this, ExchangeList.class);
        goldIntent.putExtra("action", "gold");
        goldIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabHost.addTab(tabHost.newTabSpec(goldTag).setIndicator(goldTag)
                .setContent(goldIntent));
        Intent silverIntent = new Intent(this, ExchangeList.class);
        silverIntent.putExtra("action", "silver");
        silverIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabHost.addTab(tabHost.newTabSpec(silverTag).setIndicator(silverTag)
                .setContent(silverIntent));
        Intent meIntent = new Intent(this, ExchangeMe.class);
        meIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabHost.addTab(tabHost.newTabSpec(meTag).setIndicator(meTag)
                .setContent(meIntent));

        // "silver" selects the silver tab. Any other non-empty value, an empty one or a missing
        // extra selects the gold tab.
        String intentStr = getIntent().getStringExtra("exchange_type") ;

        if (intentStr != null && !"".equals(intentStr)) {
            if (intentStr != null && intentStr.equals("silver")) {
                ((RadioButton) this.findViewById(R.id.radio_button2)).setChecked(true) ;
            } else {
                ((RadioButton) this.findViewById(R.id.radio_button1)).setChecked(true);
            }
        } else {
            ((RadioButton) this.findViewById(R.id.radio_button1)).setChecked(true);
        }


    }

    protected void onDestroy() {
        super.onDestroy();
    }

}
