/*
 * Runs resumeTask on its handler each time the activity resumes and removes any pending run on
 * stop, so the task does not run while the activity is stopped; currentPage is written by
 * BaseViewGroup.scrollToPage.
 */
package com.ixranor.utils.ui;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class FlipperActivityGroup extends ActivityGroup implements View.OnClickListener {

	int currentPage;
	Handler handler = new Handler();
	Runnable resumeTask = new TabBackgroundUpdater(this);
	
	public ImageView tabIconA,tabIconB,tabIconC,tabIconD,tabIconE,tabIconF;
	
	
	@Override
	public void onClick(View v) {}
	
	
	@Override

	protected void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);
		

	}
	@Override

	protected void onResume()

	{

		super.onResume();

		handler.post(resumeTask);

	}
	@Override

	protected void onStop()

	{

		super.onStop();

		handler.removeCallbacks(resumeTask);
	}
}
