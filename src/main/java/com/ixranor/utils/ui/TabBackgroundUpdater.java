/*
 * Runnable that highlights the tab icon matching FlipperActivityGroup.currentPage. The current tab
 * gets one background drawable and every other tab gets the other. It repaints only when the page
 * differs from the page it last painted. Whether or not it repaints, it then reposts the group's
 * resumeTask on the group's handler with a 300 ms delay. Pages 0 to 5 map to tabIconA to tabIconF;
 * any other value changes nothing.
 */
package com.ixranor.utils.ui;

/**
 * Task to update the tab backgrounds while switching between the different tabs
 *
 */
final class TabBackgroundUpdater implements Runnable {
	final FlipperActivityGroup group;
	/**
	 * Page last painted. It starts at 0, so a first run on page 0 skips repainting and keeps
	 * whatever backgrounds the icons already have.
	 */
	int lastState;

	/**
	 * Constructor
	 */
	TabBackgroundUpdater(FlipperActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void run() {
		// lastState is updated only inside a matched branch, so a page outside 0 to 5 is checked
		// again on every run.
		if (lastState != group.currentPage) {
			if (group.currentPage == 0) {
				group.tabIconA.setBackgroundResource(2130837906);
				group.tabIconB.setBackgroundResource(2130837907);
				group.tabIconC.setBackgroundResource(2130837907);
				group.tabIconD.setBackgroundResource(2130837907);
				group.tabIconE.setBackgroundResource(2130837907);

				// tabIconF is optional here and is skipped when null.
				if (group.tabIconF != null) {
					group.tabIconF.setBackgroundResource(2130837907);
				}
				lastState = group.currentPage;

			} else if (group.currentPage == 1) {
				group.tabIconA.setBackgroundResource(2130837907);
				group.tabIconB.setBackgroundResource(2130837906);
				group.tabIconC.setBackgroundResource(2130837907);
				group.tabIconD.setBackgroundResource(2130837907);
				group.tabIconE.setBackgroundResource(2130837907);
				if (group.tabIconF != null) {
					group.tabIconF.setBackgroundResource(2130837907);
				}
				lastState = group.currentPage;
			} else if (group.currentPage == 2) {
				group.tabIconA.setBackgroundResource(2130837907);
				group.tabIconB.setBackgroundResource(2130837907);
				group.tabIconD.setBackgroundResource(2130837907);
				group.tabIconE.setBackgroundResource(2130837907);
				if (group.tabIconF != null) {
					group.tabIconF.setBackgroundResource(2130837907);
				}
				group.tabIconC.setBackgroundResource(2130837906);
				lastState = group.currentPage;
			} else if (group.currentPage == 3) {
				group.tabIconA.setBackgroundResource(2130837907);
				group.tabIconB.setBackgroundResource(2130837907);
				group.tabIconC.setBackgroundResource(2130837907);
				group.tabIconE.setBackgroundResource(2130837907);
				if (group.tabIconF != null) {
					group.tabIconF.setBackgroundResource(2130837907);
				}
				group.tabIconD.setBackgroundResource(2130837906);
				lastState = group.currentPage;
			} else if (group.currentPage == 4) {
				group.tabIconA.setBackgroundResource(2130837907);
				group.tabIconB.setBackgroundResource(2130837907);
				group.tabIconC.setBackgroundResource(2130837907);
				group.tabIconD.setBackgroundResource(2130837907);

				if (group.tabIconF != null) {
					group.tabIconF.setBackgroundResource(2130837907);
				}
				group.tabIconE.setBackgroundResource(2130837906);
				lastState = group.currentPage;
			} else if (group.currentPage == 5) {
				group.tabIconA.setBackgroundResource(2130837907);
				group.tabIconB.setBackgroundResource(2130837907);
				group.tabIconC.setBackgroundResource(2130837907);
				group.tabIconD.setBackgroundResource(2130837907);
				group.tabIconE.setBackgroundResource(2130837907);
				group.tabIconF.setBackgroundResource(2130837906);
				lastState = group.currentPage;
			}
		}

		// Runs on every call, even when nothing was repainted.
		group.handler.postDelayed(group.resumeTask, 300L);

	}

}
