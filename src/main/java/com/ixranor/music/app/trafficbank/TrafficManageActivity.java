/*
 * Traffic management screen with a back button, three tab buttons that switch between three
 * panels, and a spinner of fixed phone numbers. One onClick serves every button and tells them
 * apart by reference. Any new view registered with this listener therefore needs its own branch.
 */
package com.ixranor.music.app.trafficbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class TrafficManageActivity extends Activity implements View.OnClickListener {

    private TextView titleView;
    private Button backButton;
    private Button firstTabButton, secondTabButton, thirdTabButton;
    private LinearLayout firstPanel, secondPanel, thirdPanel;
    private Spinner phoneSpinner;
    
    /**
     * Fixed entries shown in the phone spinner; the first one is the default selection.
     */
    private String[] phoneNumbers = { "15800000000", "138001380000" };

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so each button field must be assigned in onCreate before
        // a click arrives; a view that matches no field does nothing.
        if (v == this.backButton) {
            this.finish();
        } else if (v == this.firstTabButton) {
            // Each tab branch makes exactly one panel VISIBLE and sets the other two to GONE, so
            // the hidden panels take no layout space. It then gives all three tab buttons the
            // background resources for that state. The same button gets different resources
            // depending on which tab is active.
            this.firstPanel.setVisibility(View.VISIBLE);
            this.secondPanel.setVisibility(View.GONE);
            this.thirdPanel.setVisibility(View.GONE);
            this.firstTabButton.setBackgroundResource(2130838425);
            this.secondTabButton.setBackgroundResource(2130838421);
            this.thirdTabButton.setBackgroundResource(2130838418);
        } else if (v == this.secondTabButton) {
            this.thirdPanel.setVisibility(View.GONE);
            this.firstPanel.setVisibility(View.GONE);
            this.secondPanel.setVisibility(View.VISIBLE);
            this.firstTabButton.setBackgroundResource(2130838424);
            this.secondTabButton.setBackgroundResource(2130838422);
            this.thirdTabButton.setBackgroundResource(2130838418);
        } else if (v == this.thirdTabButton) {
            this.thirdPanel.setVisibility(View.VISIBLE);
            this.firstPanel.setVisibility(View.GONE);
            this.secondPanel.setVisibility(View.GONE);
            this.thirdTabButton.setBackgroundResource(2130838419);
            this.secondTabButton.setBackgroundResource(2130838421);
            this.firstTabButton.setBackgroundResource(2130838424);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2130903348);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("流量管理");
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        firstTabButton = (Button) findViewById(R.id.first_tab_button);
        firstTabButton.setOnClickListener(this);
        secondTabButton = (Button) findViewById(R.id.second_tab_button);
        secondTabButton.setOnClickListener(this);
        thirdTabButton = (Button) findViewById(R.id.third_tab_button);
        thirdTabButton.setOnClickListener(this);

        firstPanel = (LinearLayout) findViewById(R.id.first_panel);
        secondPanel = (LinearLayout) findViewById(R.id.second_panel);
        thirdPanel = (LinearLayout) findViewById(R.id.third_panel);

        // Only the third button's background is set here. The panels start with whatever
        // visibility the layout defines, and the other two buttons keep their layout backgrounds.
        this.thirdTabButton.setBackgroundResource(2130838419); // 默认选择三个tab中的最后一个
        this.phoneSpinner = (Spinner) findViewById(R.id.options_spinner);

        // The platform simple_spinner_item layout shows the chosen number, and
        // simple_spinner_dropdown_item lays out the open list.
        ArrayAdapter<String> phoneAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, phoneNumbers);
        phoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        phoneSpinner.setAdapter(phoneAdapter);
    }

}
