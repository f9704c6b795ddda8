/*
 * Stops the activity's game-view thread on a separate thread; gameView must be set.
 */
package com.ixrinix.tikibar;

final class LoaderThread extends Thread
{
	final TikiBarActivity activity;
	
	LoaderThread(TikiBarActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		activity.gameView.stopGameThread();
	}
}
