/*
 * Pauses career menu rendering off the UI thread, swallowing any exception such as a view already
 * cleared by onDestroy.
 */
package com.ixrinix.tikibar.UI;

final class CareerMenuStopThread extends Thread{
	
	final CareerMenuActivity activity;

	CareerMenuStopThread(CareerMenuActivity activity){super();this.activity=activity;} 
	@Override public final void run()
	{
		try
		{
			activity.menuView.pauseRendering();
		}
		catch(Exception e)
		{
			
		}
	}
}
