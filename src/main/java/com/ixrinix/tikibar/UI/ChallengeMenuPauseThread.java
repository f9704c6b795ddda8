package com.ixrinix.tikibar.UI;

/**
 * Stops the challenge menu rendering away from the UI thread.
 */
final class ChallengeMenuPauseThread extends Thread{
	// The view is taken when the pause starts, because onDestroy may clear the activity's field
	// before this thread runs.
	final MainMenuView menuView;
	ChallengeMenuPauseThread(ChallengeMenuActivity activity){super();this.menuView=activity.menuView;} 
	@Override public final void run()
	{
		menuView.stopRendering();
	}
}
