package com.ixranor.music.app.exchange;

import android.view.View;

// Click listener that triggers loadNextPage() on the ExchangeMe screen.
final class ExchangeMeRefreshListener implements View.OnClickListener {
    final ExchangeMe owner;

    ExchangeMeRefreshListener(ExchangeMe activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        // A retry requests the page again at the activity's current offset.
        owner.loadNextPage();
    }
}
