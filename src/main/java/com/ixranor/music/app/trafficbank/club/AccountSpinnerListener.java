package com.ixranor.music.app.trafficbank.club;

import android.view.View;
import android.widget.AdapterView;

/**
 * The first tab button is clicked on every selection except when selectCount is exactly 1. The
 * counter rises on every call, so only that single call skips the click.
 */
final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {

    final AccountDataManageActivity activity;

    AccountSpinnerListener(AccountDataManageActivity accountdatamanageactivity) {
        super();
        this.activity = accountdatamanageactivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        if(activity.selectCount != 1)
            activity.firstTabButton.performClick();
        activity.selectCount++;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
