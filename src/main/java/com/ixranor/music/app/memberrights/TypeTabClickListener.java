/*
 * Switches MemberRightsMain to the tapped type tab unless it is already the pending one, scrolls
 * the side list for deeper tabs, and invalidates the loader so the rows redraw.
 */
package com.ixranor.music.app.memberrights;

import android.view.View;

final class TypeTabClickListener implements View.OnClickListener {

    final TypeTabAdapter adapter;
    private final int position;

    TypeTabClickListener(TypeTabAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.activity.pendingCount != this.position) {
            adapter.activity.pendingCount = this.position;
            adapter.activity.onSlidingMenuSelected(this.position);

            // For tabs past index 3, the list scrolls so the chosen tab sits three rows below the
            // first one shown; for example, tab 5 gives setSelection(2).
            if (adapter.activity.pendingCount > 3) {
                adapter.activity.sideList.setSelection(adapter.activity.pendingCount - 3);
            }

            adapter.activity.loader.notifyDataSetInvalidated();
        }
    }

}
