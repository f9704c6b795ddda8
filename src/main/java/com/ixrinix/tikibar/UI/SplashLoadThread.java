/*
 * Calls SplashActivity.loadCatalogs for its activity on a separate thread once started.
 */
package com.ixrinix.tikibar.UI;

final class SplashLoadThread extends Thread {
	final SplashActivity activity;
		
	SplashLoadThread(SplashActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		SplashActivity.loadCatalogs(activity);
	}
}
