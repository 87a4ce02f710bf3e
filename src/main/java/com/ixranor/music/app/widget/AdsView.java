/*
 * RelativeLayout ad banner. It inflates a scroll layout and a page indicator, and starts
 * AdsLoadTask in its constructor. The package-level fields are shared with AdsHandler, AdsLoadTask
 * and AdClickListener. After startAutoScroll, run reposts itself on scrollLayout every
 * intervalMillis, and onItemSelected keeps currentIndex and the indicator in step with manual
 * scrolling.
 */
package com.ixranor.music.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;

import com.ixranor.component.view.PageControlView;
import com.ixranor.music.R;
import com.ixranor.utils.ui.ScrollLayout;
import com.ixranor.utils.ui.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class AdsView extends RelativeLayout implements
		OnTouchListener , OnItemSelectedListener,Runnable {
	/**
	 * isShown is set from the server's "isShow" field and gates type-5 clicks in AdClickListener.
	 */
	boolean isGzdx, isShown;
	/**
	 * Delay between automatic page advances, in milliseconds.
	 */
	private int intervalMillis = 4500;
	ScrollLayout scrollLayout;
	/**
	 * A Handler made in a field initializer binds to the constructing thread's Looper, so the view
	 * must be built on the main thread.
	 */
	Handler handler = new AdsHandler(this);
	private int currentIndex;
	/**
	 * Replaced by the parsed list; run wraps at its size.
	 */
	List adList = new ArrayList();
	PageControlView pageControl;
    int unusedCount=3;
    int unusedIndex=0;
	public AdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.adsview, this);

		scrollLayout = (ScrollLayout) findViewById(R.id.ad_scrollLayout);
		pageControl = (PageControlView) findViewById(R.id.ad_pagecontrol);
		scrollLayout.setOnTouchListener(this);
		scrollLayout.setOnItemSelectedListener(this);
		// The ad load starts as soon as the view is constructed.
		new AdsLoadTask(this).execute(new String[]{""});
	}
	
	public final void startAutoScroll(){
		// Each call posts one more run, and since run reposts itself, every call starts its own
		// repeating chain.
		scrollLayout.postDelayed(this, intervalMillis);
	}
	@Override
	public final void onItemSelected(int position) {
		currentIndex = position;
		pageControl.selectPage(position);
		}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to scrollLayout's own handling.
		return false;
	}

	// Advances to the next ad page, wrapping to the first, and reschedules itself.
	@Override
	public void run() {
		currentIndex++;
		// With 3 ads, index 2 becomes 3, which equals the size, so it resets to 0. With an empty
		// list, the index starts at 1 and never resets.
		if (currentIndex == adList.size()) {
			currentIndex = 0;
			scrollLayout.scrollToPage(currentIndex);
		}else{
			scrollLayout.scrollToPage(currentIndex);
		}
		scrollLayout.postDelayed(this, intervalMillis);
	}
}
