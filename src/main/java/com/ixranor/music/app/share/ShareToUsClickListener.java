/*
 * Retry action for the ShareToUs loading view. Each click reloads the circle list by calling
 * loadNextPage.
 */
package com.ixranor.music.app.share;

import android.view.View;

final class ShareToUsClickListener implements View.OnClickListener {

	final ShareToUs shareToUs;

	ShareToUsClickListener(ShareToUs shareToUs) {
		this.shareToUs = shareToUs;
	}

	@Override
	public final void onClick(View v) {
		shareToUs.loadNextPage();
	}

}
