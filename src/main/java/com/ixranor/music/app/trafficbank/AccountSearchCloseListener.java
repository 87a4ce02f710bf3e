/*
 * Click handler that finishes the AccountSearchActivity passed to its constructor, closing the
 * search page when its button is tapped.
 */
package com.ixranor.music.app.trafficbank;

import android.view.View;

final class AccountSearchCloseListener implements View.OnClickListener {

    final AccountSearchActivity activity;

    AccountSearchCloseListener(AccountSearchActivity searchPage) {
        activity = searchPage;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
