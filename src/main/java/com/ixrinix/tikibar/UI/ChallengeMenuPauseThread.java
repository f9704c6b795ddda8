package com.ixrinix.tikibar.UI;

/**
 * Stops the challenge menu rendering away from the UI thread.
 */
final class ChallengeMenuPauseThread extends Thread{
	final ChallengeMenuActivity activity;
	ChallengeMenuPauseThread(ChallengeMenuActivity activity){super();this.activity=activity;} 
	@Override public final void run()
	{
		activity.menuView.stopRendering();
	}
}
