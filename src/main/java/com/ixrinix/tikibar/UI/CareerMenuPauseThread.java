package com.ixrinix.tikibar.UI;

/**
 * Pauses the career menu's rendering off the UI thread, where join can block.
 */
final class CareerMenuPauseThread extends Thread{
	
	// The view is taken when the pause starts, because onDestroy may clear the activity's field
	// before this thread runs.
	final CareerMenuView menuView;

	CareerMenuPauseThread(CareerMenuActivity activity){super();this.menuView=activity.menuView;} 

	@Override public final void run()
	{
		menuView.pauseRendering();
	}
}
