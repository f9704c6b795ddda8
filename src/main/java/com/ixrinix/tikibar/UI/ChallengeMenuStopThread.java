/*
 * Stops challenge menu rendering off the UI thread, swallowing any exception such as a view
 * already cleared by onDestroy.
 */
package com.ixrinix.tikibar.UI;

final class ChallengeMenuStopThread extends Thread{
	final ChallengeMenuActivity activity;
	ChallengeMenuStopThread(ChallengeMenuActivity activity){super();this.activity=activity;} 
	@Override public final void run()
	{
		try
		{
			activity.menuView.stopRendering();
		}
		catch(Exception e)
		{
			
		}
	}
}
