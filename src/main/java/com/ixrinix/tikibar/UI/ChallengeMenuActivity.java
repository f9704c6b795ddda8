/*
 * Hosts a MainMenuView as the challenge menu, with an ad banner pinned top-right, inside one
 * RelativeLayout. ScreenScale and TextStyles are set up before the view is built. Rendering is
 * stopped on back, on pause through one helper thread and on stop through another. onResume
 * restarts it only when the view reports a valid surface, then reloads high scores and requests a
 * new ad. refreshAd exposes the private ad loading to other classes.
 */
package com.ixrinix.tikibar.UI;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.TextStyles;

public class ChallengeMenuActivity extends Activity {

	MainMenuView menuView;
	RelativeLayout rootLayout;
	
	public AdLayout adLayout;
	
	@Override public void onBackPressed()
	{
		menuView.stopRendering();
		super.onBackPressed();
		finish();
	}

	/**
	 * Failures are logged and swallowed, including a null adLayout after failed setup or after
	 * onDestroy.
	 */
	private void loadAd() {
        try
        {
            AdTargetingOptions adOptions = new AdTargetingOptions();
            adLayout.loadAd(adOptions);        	
        }
        catch(Exception e)
        {       
        	Log.e("com.ixrinix.tikibar", "Failed loading AdMobAd", e);
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(ScreenScale.context == null)
			ScreenScale.init(getApplicationContext());
		TextStyles.init();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		menuView = new MainMenuView(this);		
		rootLayout = new RelativeLayout(this);
		
		rootLayout.addView(this.menuView);
		
        // If ad setup throws, the error is logged and the menu is shown without the ad.
        try
        {
            AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
            AdRegistration.enableTesting(false);
            adLayout = new AdLayout(this, GameSettings.getAdSize());
    		
            RelativeLayout.LayoutParams adParams = new 
		    				RelativeLayout.LayoutParams
		    					( GameSettings.getAdWidth(), 
		    					  GameSettings.getAdHeight() );
	 	
    		adParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
    		adParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );    		
    		adLayout.setLayoutParams( adParams );
    		rootLayout.addView( this.adLayout );
    		this.setContentView( this.rootLayout );
            
            loadAd();	            
        }
        catch( Exception e) 
        {
        	Log.e("com.ixrinix.tikibar", "Failed setting up ads", e);
        	this.setContentView( this.rootLayout );
        }		
	}
	public final void refreshAd() {
        loadAd();
	}
	@Override
	public void onDestroy()
	{
		if ( this.adLayout != null )
		{
			this.adLayout.destroy();
		}
		this.adLayout = null;
		menuView = null;

		super.onDestroy();
	}	
	@Override
	public void onPause()
	{		
		// The helper thread keeps the UI thread from waiting for stopRendering to return while
		// pausing.
		new ChallengeMenuPauseThread(this).start();
    	
		super.onPause();
	}
	@Override
	public void onRestart()
	{
		// onResume follows and restarts rendering.
		super.onRestart();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		if(menuView.surfaceValid)
			menuView.startRendering(menuView.getHolder());
    	// Runs on every resume, including the first one after onCreate.
    	menuView.loadHighScores();
    	loadAd();
	}
	@Override
	public void onStop()
	{
		// Unlike the pause thread, which takes the view when it is created, the stop thread reads
		// menuView only when it runs.
		new ChallengeMenuStopThread(this).start();
		
		super.onStop();
	}
}
