/*
 * Shows an account search page with a title, a close button and three drop-down filters for type,
 * year and month. Each filter is backed by a fixed string array through a platform ArrayAdapter.
 * All setup happens once in onCreate, and nothing here reads the spinner selections.
 */
package com.ixranor.music.app.trafficbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class AccountSearchActivity extends Activity {

    private TextView titleView;
    private Button searchButton;
    private Spinner typeSpinner;
    private Spinner yearSpinner;
    private Spinner monthSpinner;
    
    private String[] typeOptions = { "所有类型" };
    /**
     * Years run newest first, so the spinner's default first selection is 2013.
     */
    private String[] yearOptions = { "2013", "2012", "2011", "2010", "2009", "2008", "2007" };
    /**
     * Months are listed from 12 down to 1 as strings, so the default selection is 12.
     */
    private String[] monthOptions = { "12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2130903340);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("账户查询");

        // The button found under the back_button id is the one wired to finish this screen.
        searchButton = (Button) findViewById(R.id.back_button);
        searchButton.setOnClickListener(new AccountSearchCloseListener(this));

        typeSpinner = (Spinner) findViewById(R.id.options_spinner);
        yearSpinner = (Spinner) findViewById(R.id.year_spinner);
        monthSpinner = (Spinner) findViewById(R.id.month_spinner);

        // Each adapter uses the platform simple_spinner_item layout for the closed spinner and
        // simple_spinner_dropdown_item for the open list.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeOptions);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearOptions);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, monthOptions);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);
    }
    
}
