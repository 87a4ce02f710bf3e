/*
 * Stores a context from the constructor and an item list from setItems, which returns the builder
 * so calls chain.
 */
package com.ixranor.music.app.widget;

import android.content.Context;

import java.util.ArrayList;

public final class ItemListBuilder {

	@SuppressWarnings("unused")
	private Context context;

	@SuppressWarnings("unused")
	private ArrayList items;
	
	public ItemListBuilder(final Context ctx) {
		context = ctx;
	}
	
	public final ItemListBuilder setItems(final ArrayList items) {
		this.items = items;
		return this;
	}
	
}
