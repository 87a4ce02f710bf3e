/*
 * Opens Active19MyDetail for one bet-list item: it copies the item's fields into the intent with
 * IntentParams and starts the activity with request code 1234, so the result comes back to the
 * list screen.
 */
package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;

final class MyItemClickListener implements View.OnClickListener {

    final MyListAdapter adapter;
    private final JsonMap item;

    MyItemClickListener(MyListAdapter myListAdapter, JsonMap jsonmap) {
        adapter = myListAdapter;
        item = jsonmap;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.myPage, Active19MyDetail.class);
        IntentParams.putParamsToIntent(intent, item);
        adapter.myPage.startActivityForResult(intent, 1234);
    }
}
