/*
 * Click handler that calls loadData on the MeMoneySort screen.
 */
package com.ixranor.music.app.me;

import android.view.View;

final class MoneySortClickListener implements View.OnClickListener {
    final MeMoneySort sort;

    MoneySortClickListener(MeMoneySort sorts) {
        sort = sorts;
    }

    public final void onClick(View paramView) {
        sort.loadData();
    }
}
