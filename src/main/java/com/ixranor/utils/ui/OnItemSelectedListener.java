/*
 * Callback that receives the index of the item that was selected.
 */
package com.ixranor.utils.ui;

public interface OnItemSelectedListener {
	
	public void onItemSelected(int position);

}
