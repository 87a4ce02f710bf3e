/*
 * Runs on the UI thread, posted by showConfigDialog. It builds a new AdTemplateView inside a
 * translucent dialog with no title, refreshes and shows it, and only then sets ready. Until ready
 * is set, loadConfig ignores calls.
 */
package cn.domob.ads;

import android.app.Dialog;

final class ShowDialogTask implements Runnable
{
	final VideoAdController controller;
	
	ShowDialogTask(VideoAdController controller1)
	{
		controller = controller1;
	}

	@Override
	public final void run()
	{
		controller.adView = new AdTemplateView(controller.context, controller);
		controller.dialog = new Dialog(controller.context, android.R.style.Theme_Translucent_NoTitleBar);
		controller.dialog.setContentView(controller.adView);		
		controller.adView.refresh();
		controller.dialog.show();
		controller.ready = true;
	}
	
}
