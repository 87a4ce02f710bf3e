/*
 * Tab click handler: it clears every tab's selection, selects the tapped tab, hides all four
 * panels and then shows the one matching the tab's id.
 */
package com.ixranor.music.app.coca;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixranor.music.R;

final class TabSelectListener implements OnClickListener {

	final CocaActivity activity;
	TabSelectListener(CocaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The order matters: clearing before selecting keeps exactly one tab selected, and hiding
		// before showing keeps exactly one panel visible.
		activity.clearTabSelection();
		v.setSelected(true);
		activity.hidePanels();
		int id = v.getId();
		switch(id) {
			case R.id.coca_first_tab:
				activity.firstPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.coca_second_tab:
				activity.secondPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.coca_third_tab:
				activity.thirdPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.coca_fourth_tab:
				activity.fourthPanel.setVisibility(View.VISIBLE);
				break;
			// An id outside the four tab ids leaves every panel hidden.
			default:
				break;
		}
	}
}
