/*
 * Hosts the career menu: a full-screen CareerMenuView with an ad banner pinned top-right, both
 * inside one RelativeLayout. onCreate sets up ScreenScale and TextStyles before it builds the
 * view, because the view's constructor passes ScreenScale.context to its superclass. Rendering is
 * paused on back, pause and stop. onResume restarts rendering only when the view reports a ready
 * surface; otherwise the view's surfaceCreated starts it.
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
import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.TextStyles;

public class CareerMenuActivity extends Activity {

	RelativeLayout rootLayout;
	CareerMenuView menuView;
	public AdLayout adLayout;
	
	@Override public void onBackPressed()
	{
		menuView.pauseRendering();
		super.onBackPressed();
		finish();
	}
	/**
	 * Public because the view calls it every 32 seconds from update. Any failure is logged and
	 * swallowed, including a null adLayout after failed setup or after onDestroy.
	 */
	public final void loadAd() {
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
		
		// Initialises only when no shared context exists yet, and it must run before the view is
		// constructed below.
		if(ScreenScale.context == null)
			ScreenScale.init(getApplicationContext());
		TextStyles.init();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		    	
    	menuView = new CareerMenuView(this);
    	
    	// The reload is not awaited. The menu is built and drawn at once and reads CareerData's
    	// fields directly, so it can show the earlier values until the load finishes.
    	if(CareerData.beersDefaulted || CareerData.drinksDefaulted)
    	{
    		// Reload career data off the UI thread.
    		new CareerMenuInitThread(this).start();
    	}    	
    			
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
		// Pausing on a helper thread keeps the UI thread from blocking while the render thread is
		// joined.
		new CareerMenuPauseThread(this).start();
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
		// On first launch the surface is not ready yet, and surfaceCreated starts rendering
		// instead. On later resumes with a live surface a new render thread is started here.
		if(menuView.surfaceReady)
    		menuView.startRenderThread(menuView.getHolder());
		loadAd();
	}
	@Override
	public void onStop()
	{
		new CareerMenuStopThread(this).start();
		// This direct call returns only after the render thread has been joined, so onStop waits
		// for it.
		menuView.pauseRendering();
		super.onStop();
	}
}
