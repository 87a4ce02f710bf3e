/*
 * Opens ExchangeDetail for one tapped list row, passing the owning list's action and the row's
 * JsonMap fields as intent extras.
 */
package com.ixranor.music.app.exchange;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;

// Click listener that opens ExchangeDetail for a given list item.
final class ExchangeItemClickListener implements View.OnClickListener {
    private final JsonMap item;
    final ExchangeListAdapter owner;

    ExchangeItemClickListener(ExchangeListAdapter adapter, JsonMap jm) {
        this.owner = adapter;
        item = jm;
    }

    @Override
    public final void onClick(View v) {
        // owner.list serves as both the Context for the intent and the activity that starts it.
        Intent intent = new Intent(owner.list, ExchangeDetail.class);
        intent.putExtra("action", owner.list.action);
        IntentParams.putParamsToIntent(intent, item);
        (owner.list).startActivity(intent);
    }
}
