package com.ixranor.music.app.me;

import android.view.View;

final class MoneySortGoldClickListener implements View.OnClickListener {
    final MeMoneySortGold sort;

    MoneySortGoldClickListener(MeMoneySortGold sorts) {
        sort = sorts;
    }

    public final void onClick(View paramView) {
        sort.loadData();
    }
}
