/*
 * Stops the activity's game-view thread on its own thread. It skips a null gameView and ignores
 * any exception the stop throws.
 */
package com.ixrinix.tikibar;

final class SafeLoaderThread extends Thread
{
	final TikiBarActivity activity;
	
	SafeLoaderThread(TikiBarActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		try
		{
			if (activity.gameView != null)
				activity.gameView.stopGameThread();
		}
		catch (Exception e)
		{
			//Failures while stopping are ignored
		}
	}
}
