/*
 * Steps a ClassDetailFlipper through a sequence of image files, some of them shown several times
 * over. As a PollListener, each fetchData moves loadIndex forward by one. It may then rewind
 * loadIndex to the start of an earlier section, using stop and limit tables chosen by the
 * flipper's pageType. onResult decodes the file at loadIndex into the flipper's imageView. Once
 * loadIndex passes the last path, it installs FlipTouchListener, hides loading and may start a
 * FlagCheckTask. nextPage and previousPage move currentPage, and applyPage then rewrites the
 * shared stepCount fields and loadIndex so playback resumes at that page's section.
 */
package com.ixranor.music.app.category;

import android.graphics.BitmapFactory;

import com.ixranor.a.scheduler.PollListener;
import com.ixranor.utils.ui.UiHelper;

public final class ClassDetailPages implements PollListener {
	/**
	 * Section last rewound to or navigated to; nextPage and previousPage keep it within
	 * 0..pageCount-1 when pageCount is at least 1.
	 */
	private int currentPage;
	
	final ClassDetailFlipper flipper;
	private int pageCount = 0;
	/**
	 * Fixed at 30, above every limit in fetchData (the largest is 20), so applyPage can write it
	 * into a counter to mark that section's repeats as used up.
	 */
	private int pageSize;
	/**
	 * stepCountN counts how often section N has been rewound; advanceLoad compares it with
	 * limits[N].
	 */
	private int stepCount0;
	private int stepCount1;
	private int stepCount2;
	private int stepCount3;
	private int stepCount4;
	private int stepCount5;
	private int stepCount6;
	private int itemCount;
	private String[] paths;
	BitmapFactory.Options decodeOptions;
	/**
	 * Index into paths of the image to show next; -1 before the first poll so the first increment
	 * yields 0.
	 */
	private int loadIndex;
	/**
	 * Set by each fetchData; applyPage reads section starts from the array stored by the most
	 * recent poll.
	 */
	private int[] bounds;

	/**
	 * With null imagePaths, itemCount stays 0, so onResult decodes nothing and treats the first
	 * result as the end of the run.
	 */
	public ClassDetailPages(ClassDetailFlipper flipper, String[] imagePaths, int pageCount) {
    	this.currentPage = 0;
		this.flipper = flipper;
		this.pageSize = 30;
		
		this.stepCount0 = 0;
		this.stepCount1 = 0;
		this.stepCount2 = 0;
		this.stepCount3 = 0;
		this.stepCount4 = 0;
		this.stepCount5 = 0;
		this.stepCount6 = 0;
		this.itemCount = 0;
		this.loadIndex = -1;
		this.decodeOptions = null;
		
		this.paths = imagePaths;
		if (this.paths != null) {
			this.itemCount = this.paths.length;
		}
		this.pageCount = pageCount;
		
		this.decodeOptions = new BitmapFactory.Options();
	}
	
	// Sends the load index back to a section start until that section's repeat limit is used up.
	private void advanceLoad(int stops[], int limits[]) {
		bounds = stops;
		// Tests run in order and only the first match rewinds. With stops {0,2,4,...} and
		// limits[0] of 10, reaching index 2 sends it back to 0 ten times, so images 0 and 1 show
		// 11 times before index 2 is reached for good. The >= test means a later index can still
		// rewind an earlier section whose count is not used up.
		if (loadIndex >= stops[1] && stepCount0 < limits[0]
				&& limits[0] > 0) {
			loadIndex = stops[0];
			currentPage = 0;
			stepCount0++;
		} else if (loadIndex >= stops[2] && stepCount1 < limits[1]
				&& limits[1] > 0) {
			loadIndex = stops[1];
			currentPage = 1;
			stepCount1++;
		} else if (loadIndex >= stops[3]
				&& stepCount2 < limits[2] && limits[2] > 0) {
			loadIndex = stops[2];
			currentPage = 2;
			stepCount2++;
		} else if (loadIndex >= stops[4] && stepCount3 < limits[3]
				&& limits[3] > 0) {
			loadIndex = stops[3];
			currentPage = 3;
			stepCount3++;
		} else if (loadIndex >= stops[5] && stepCount4 < limits[4]
				&& limits[4] > 0) {
			loadIndex = stops[4];
			currentPage = 4;
			stepCount4++;
		} else if (loadIndex >= stops[6] && stepCount5 < limits[5]
				&& limits[5] > 0) {
			loadIndex = stops[5];
			currentPage = 5;
			stepCount5++;
		} else if (loadIndex == stops[7]
				&& stepCount6 < limits[6] && limits[6] > 0) {
			loadIndex = stops[6];
			currentPage = 6;
			stepCount6++;
		}
	}
	
	/**
	 * Marks every section before currentPage as used up and clears the rest, then jumps to the
	 * page's start, so advanceLoad only rewinds the current or later sections. Example: page 2
	 * sets counters 0 and 1 to 30, the others to 0, and loadIndex to bounds[2] (4 for most
	 * tables).
	 */
	private void applyPage() {
		if (currentPage == 0) {
			stepCount0 = 0;
			stepCount1 = 0;
			stepCount2 = 0;
			stepCount3 = 0;
			stepCount5 = 0;
			stepCount4 = 0;
			stepCount6 = 0;
			loadIndex = bounds[0];
		} else if (currentPage == 1) {
			stepCount0 = pageSize;
			stepCount1 = 0;
			stepCount2 = 0;
			stepCount3 = 0;
			stepCount5 = 0;
			stepCount4 = 0;
			stepCount6 = 0;
			loadIndex = bounds[1];
		} else if (currentPage == 2) {
			stepCount0 = pageSize;
			stepCount1 = pageSize;
			stepCount2 = 0;
			stepCount3 = 0;
			stepCount5 = 0;
			stepCount4 = 0;
			stepCount6 = 0;
			loadIndex = bounds[2];
		} else if (currentPage == 3) {
			stepCount0 = pageSize;
			stepCount1 = pageSize;
			stepCount2 = pageSize;
			stepCount3 = 0;
			stepCount5 = 0;
			stepCount4 = 0;
			stepCount6 = 0;
			loadIndex = bounds[3];
		} else if (currentPage == 4) {
			stepCount0 = pageSize;
			stepCount1 = pageSize;
			stepCount2 = pageSize;
			stepCount3 = pageSize;
			stepCount5 = 0;
			stepCount4 = 0;
			stepCount6 = 0;
			loadIndex = bounds[4];
		} else if (currentPage == 5) {
			stepCount0 = pageSize;
			stepCount1 = pageSize;
			stepCount2 = pageSize;
			stepCount3 = pageSize;
			stepCount4 = pageSize;
			stepCount5 = 0;
			stepCount6 = 0;
			loadIndex = bounds[5];
		} else if (currentPage == 6) {
			stepCount0 = pageSize;
			stepCount1 = pageSize;
			stepCount2 = pageSize;
			stepCount3 = pageSize;
			stepCount4 = pageSize;
			stepCount5 = pageSize;
			stepCount6 = 0;
			loadIndex = bounds[6];
		}
	}

	/**
	 * Returns to the state before the first poll: the next fetchData lands on image 0 with no
	 * repeats used.
	 */
	public final void reset() {
		stepCount0 = 0;
		stepCount1 = 0;
		stepCount2 = 0;
		stepCount3 = 0;
		stepCount4 = 0;
		stepCount5 = 0;
		stepCount6 = 0;
		currentPage = 0;
		loadIndex = -1;
	}
	
	@Override
	public final void onTick(String numStr) {
	}
	
	@Override
	public final void onResult(String log, Object bitmap) {
		// Results that arrive after the flipper's activity is gone are dropped without touching
		// its views.
		if (!UiHelper.isActivityGone(this.flipper)) {
			this.flipper.onLoadResult();
			if (loadIndex >= 0 && loadIndex < itemCount) {
				this.flipper.imageView.setImageBitmap(BitmapFactory
						.decodeFile(this.paths[loadIndex], decodeOptions));
				// Removing the touch listener on image 0 stops onImageTouch from firing while a
				// run restarts from the first image.
				if (loadIndex == 0) {
					this.flipper.imageView.setOnTouchListener(null);
				}
			}
			
			// 加载完成最后一页，设置触摸监听
			if (loadIndex >= itemCount) {
				this.flipper.imageView.setOnTouchListener(new FlipTouchListener(this.flipper));
				this.flipper.loadingView.hide();
				// 如果还没有检查状态，启动检查
				if (!this.flipper.flagChecked) {
					// FlagCheckTask sets flagChecked as soon as its background work starts, so
					// later final results do not start another check while one is running.
					new FlagCheckTask(this.flipper).execute(new String[] { "" });
				}
			}
		}
	}

	public final int getCurrentPage() {
		return this.currentPage;
	}
	
	@Override
	public final Object fetchData(String log) {
		// The returned value is always null; the image itself is decoded in onResult from
		// loadIndex. An unmatched pageType only moves forward, and pageType 10 passes all-zero
		// limits, so it never rewinds.
		loadIndex += 1;
		
		if(this.flipper.pageType == 10) {
			bounds = new int[]{0, 7, 12, 14, 19, 24, 27, 32};
			advanceLoad(bounds, new int[]{0, 0, 0, 0, 0, 0, 0});
        }	
		else if(this.flipper.pageType == 2) {
			bounds = new int[]{0, 2, 4, 6, 8, 10, 12, 0};
			advanceLoad(bounds, new int[]{10, 10, 10, 10, 10, 2, 0});
		}
		else if(this.flipper.pageType == 9) {
			bounds = new int[]{0, 2, 4, 6, 8, 10, 12, 0};
			advanceLoad(bounds, new int[]{10, 6, 6, 6, 2, 0, 0});
		}
		else if(this.flipper.pageType == 3) {
			bounds = new int[]{0, 2, 4, 6, 8, 10, 12, 0};
			advanceLoad(bounds, new int[]{10, 6, 6, 2, 0, 0, 0});
		}
		else if(this.flipper.pageType == 4) {
			bounds = new int[]{0, 2, 4, 6, 8, 10, 12, 0};
			advanceLoad(bounds, new int[]{8, 8, 8, 2, 0, 0, 0});
		}
		else if(this.flipper.pageType == 1) {
			bounds = new int[]{0, 2, 4, 6, 8, 10, 12, 0};
			advanceLoad(bounds, new int[]{8, 8, 8, 8, 2, 0, 0});
		}
		else if(this.flipper.pageType == 7) {
			bounds = new int[]{0, 2, 4, 6, 8, 10, 12, 0};
			advanceLoad(bounds, new int[]{8, 8, 8, 2, 0, 0, 0});
		}
		else if(this.flipper.pageType == 5) {
			bounds = new int[]{0, 2, 4, 6, 8, 10, 12, 0};
			advanceLoad(bounds, new int[]{8, 8, 8, 2, 0, 0, 0});
		}
		else if(this.flipper.pageType == 6) {
			bounds = new int[]{0, 2, 4, 6, 8, 10, 12, 0};
			advanceLoad(bounds, new int[]{10, 10, 10, 2, 0, 0, 0});
		}
		else if(this.flipper.pageType == 11) {
			bounds = new int[]{0, 2, 4, 6, 8, 10, 12, 0};
			advanceLoad(bounds, new int[]{8, 10, 10, 10, 8, 2, 0});
		}
		else if(this.flipper.pageType == 8) {
			// One-image sections, each shown up to 21 times (one pass plus 20 rewinds).
			bounds = new int[]{0, 1, 2, 3, 4, 5, 6, 0};
			advanceLoad(bounds, new int[]{20, 20, 20, 20, 20, 20, 0});
		}
		else if (this.flipper.pageType == 14) {
			bounds = new int[]{0, 1, 2, 3, 0, 0, 0, 0};
			advanceLoad(bounds, new int[]{20, 20, 20, 0, 0, 0, 0});
		}
		else if (this.flipper.pageType == 15) {
			bounds = new int[]{0, 1, 2, 3, 0, 0, 0, 0};
			advanceLoad(bounds, new int[]{20, 20, 20, 0, 0, 0, 0});
		}
		else if (this.flipper.pageType == 16) {
			bounds = new int[]{0, 1, 2, 3, 4, 0, 0, 0};
			advanceLoad(bounds, new int[]{20, 20, 20, 20, 0, 0, 0});
		}
		
		else if (this.flipper.pageType == 17) {
			bounds = new int[]{0, 1, 2, 3, 0, 0, 0, 0};
			advanceLoad(bounds, new int[]{20, 20, 20, 0, 0, 0, 0});
		}
		
		else if (this.flipper.pageType == 18) {
			bounds = new int[]{0, 1, 2, 3, 4, 0, 0, 0};
			advanceLoad(bounds, new int[]{20, 20, 20, 20, 0, 0, 0});
		}
		
		else if (this.flipper.pageType == 19) {
			bounds = new int[]{0, 1, 2, 3, 4, 0, 0, 0};
			advanceLoad(bounds, new int[]{20, 20, 20, 20, 0, 0, 0});
		}

		return null;
	}


	/**
	 * Clamps to the last page, so repeated calls there just reapply it. For pageType 10, the
	 * page's playback is restarted as well.
	 */
	public final void nextPage() {
		currentPage++;
		if (currentPage > pageCount - 1) {
			currentPage = pageCount - 1;
		}
		applyPage();
		if (this.flipper.pageType == 10) {
			this.flipper.playCurrentPage();
		}
	}

	public final boolean hasNext() {
		// Only equality with the last page is tested.
		if (currentPage == pageCount - 1) {
			return false;
		} else {
			return true;
		}
	}

	public final boolean hasPrevious() {
		if (currentPage == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Clamps at the first page; for pageType 10 the flipper's onPageBack handler also runs.
	 */
	public final void previousPage() {
		currentPage--;
		if (currentPage < 0) {
			currentPage = 0;
		}
		applyPage();
		if (this.flipper.pageType == 10) {
			ClassDetailFlipper.onPageBack(this.flipper);
		}
	}
}
