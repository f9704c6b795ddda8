/*
 * Hosts the main menu: a MainMenuView2 with an ad banner pinned top-right inside one
 * RelativeLayout, with the game sounds loaded after the content is set. onPause stops the render
 * thread directly on the UI thread and then requests garbage collection. onResume restarts
 * rendering only when the view reports a live surface, then asks for a new ad. onStop hands off to
 * a MainMenuThread.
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

public class MainMenuActivity extends Activity {
	
	MainMenuView2 menuView;
	RelativeLayout rootLayout;
	
	public AdLayout adLayout;
	
	@Override public void onBackPressed()
	{
		menuView.stopRenderThread();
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
	public void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		
		// Initialises only when no shared context exists yet.
		if(ScreenScale.context == null)
			ScreenScale.init(getApplicationContext());
		TextStyles.init();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		menuView = new MainMenuView2(this);		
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
		
		// Runs after either branch of the ad setup, so an ad failure does not stop the sounds from
		// loading.
		GameSettings.loadSounds();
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
		// Called on the UI thread, so the pause waits for stopRenderThread to return.
		menuView.stopRenderThread();
		// Only a request: the runtime decides whether to collect.
		System.gc();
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
    	if(menuView.surfaceAlive)
    		menuView.startRenderThread(menuView.getHolder());
		loadAd();
	}
	@Override
	public void onStop()
	{
		new MainMenuThread(this).start();
		
		super.onStop();
	}
}
