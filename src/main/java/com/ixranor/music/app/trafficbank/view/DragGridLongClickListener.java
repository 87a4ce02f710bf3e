/*
 * Long-click handler for DragGrid. It casts the grid's adapter to EditableItemAdapter, flips that
 * adapter's editMode flag, and calls notifyDataSetChanged so the item views redraw in the new
 * mode.
 */
package com.ixranor.music.app.trafficbank.view;

import android.view.View;
import android.widget.AdapterView;

final class DragGridLongClickListener implements AdapterView.OnItemLongClickListener
{

    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // The cast throws ClassCastException if the grid holds any other adapter type.
        com.ixranor.music.app.trafficbank.adapter.EditableItemAdapter editableitemadapter = (com.ixranor.music.app.trafficbank.adapter.EditableItemAdapter)
        		grid.getAdapter();
        // Both branches set the flag, so every long click is consumed and no click event follows
        // it.
        boolean flag = false;
        if(!editableitemadapter.editMode)
        {
            editableitemadapter.editMode = true;
            editableitemadapter.notifyDataSetChanged();
            flag = true;
        } else
        if(editableitemadapter.editMode)
        {
            editableitemadapter.editMode = false;
            editableitemadapter.notifyDataSetChanged();
            flag = true;
        }
        return flag;
    }

    final DragGrid grid;

    DragGridLongClickListener(DragGrid draggrid)
    {
        super();
        grid = draggrid;
    }
}
