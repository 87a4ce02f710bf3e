/*
 * Makes a tapped greeting action row the single selected action.
 */
package com.ixranor.music.app.friend;

import android.view.View;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;

import java.util.Iterator;
import java.util.List;

final class SendActionItemClickListener implements View.OnClickListener {
	final ItemViewAdapter listAdapter;
	
	int position = 0;
	JsonMap item = null;
	List items = null;;
	final SendActionAdapter owner;
	
	public SendActionItemClickListener(SendActionAdapter owner,ItemViewAdapter adapter, List items, JsonMap item, Integer position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
		this.items = items;
		this.listAdapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// Every record's flag is cleared before the tapped one is set. As a result, exactly one
		// row shows the selected radio after notifyDataSetChanged redraws the list.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			JsonMap object = (JsonMap) iterator.next();
			object.setFlag(false);
		}
		item.setFlag(true);
		listAdapter.notifyDataSetChanged();
		// The stored position is what SendInviteTask later uses to pick the action name.
		owner.action.selectedPosition=position;
	}

}
