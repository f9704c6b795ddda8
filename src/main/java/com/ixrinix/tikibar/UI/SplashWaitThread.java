package com.ixrinix.tikibar.UI;

import android.content.Intent;

final class SplashWaitThread extends Thread
{
    
	final SplashActivity activity;
		
	SplashWaitThread(SplashActivity activity)
	{
		this.activity = activity;
	}
	
    public void run() 
    {
    	int pauseMillis = 0;
        try {                
        	// wait until the splash is loaded; while skipping is allowed,
        	// also wait out the splash delay.
			while (activity.canSkip && pauseMillis < activity.splashDelayMs || !activity.loaded)
			{
				sleep(100);
				// The delay counts only while skipping is allowed, in steps of 100 ms.
				if (activity.canSkip)
					pauseMillis += 100;
			}
        } catch (InterruptedException e) {
            // The finally block still runs after this return, so an interrupt moves on to the next
            // screen at once.
            return;
        } finally {
            // Backing out skips the main menu, but the splash is always finished.
            if (!activity.backPressed)
                activity.startActivity(new Intent("com.ixrinix.tikibar.UI.MainMenuActivity"));
        	activity.finish();
        }
    }
}
