package com.ixranor.music.app.activity;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseWebview;

final class ItemWebClickListener implements View.OnClickListener {
    final ListItemAdapter adapter;
    private JsonMap item = null;

    public ItemWebClickListener(ListItemAdapter adapter, JsonMap item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, BaseWebview.class);
        intent.putExtra("title", item.getString("name"));// title
        intent.putExtra("url", item.getString("url"));
        adapter.activity.startActivity(intent);
    }
}
