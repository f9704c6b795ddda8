package com.ixrinix.tikibar.UI;

/**
 * Pauses the career menu's rendering off the UI thread, where join can block.
 */
final class CareerMenuPauseThread extends Thread{
	
	final CareerMenuActivity activity;

	CareerMenuPauseThread(CareerMenuActivity activity){super();this.activity=activity;} 

	@Override public final void run()
	{
		activity.menuView.pauseRendering();
	}
}
