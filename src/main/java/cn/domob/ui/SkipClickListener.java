/*
 * Click handler for the skip button. It posts a reset of the background to the unselected close
 * image, then reports onSkip to the ControlsListener if one is set.
 */
package cn.domob.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import cn.domob.ads.LogTag;

final class SkipClickListener implements View.OnClickListener {
	final VideoControls owner;
	final ImageButton button;

	SkipClickListener(VideoControls videoControls, ImageButton button) {
		owner = videoControls;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		Drawable image = VideoControls.loadAssetDrawable("o_video_close_not_selected.png");
		owner.handler.post(new SetButtonBackgroundRunnable(owner, button, image));
		LogTag sTag = VideoControls.logger;

		if (owner.listener != null) {
			owner.listener.onSkip();
		}
	}
}
