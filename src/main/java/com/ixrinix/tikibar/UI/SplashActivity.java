/*
 * Shows the splash layout while game data loads on helper threads. onCreate sets the content,
 * prepares ScreenScale and the resource package, and starts a SplashLoadThread and a
 * SplashWaitThread without waiting for either. loadCatalogs loads the catalogs, glass images,
 * garnishes, beers, drinks and career data in a fixed order. It sets the volatile loaded flag only
 * after all of these return.
 */
package com.ixrinix.tikibar.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.ixrinix.tikibar.R;
import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.drink.BeerCatalog;
import com.ixrinix.tikibar.drink.DrinkCatalog;
import com.ixrinix.tikibar.drink.GarnishCatalog;
import com.ixrinix.tikibar.drink.GlassRenderer;
import com.ixrinix.tikibar.drink.JuiceCatalog;
import com.ixrinix.tikibar.drink.LiquorCatalog;
import com.ixrinix.tikibar.drink.MixerCatalog;

public class SplashActivity extends Activity implements SurfaceHolder.Callback{
	protected boolean canSkip = true;

	// Set once loading has finished
	volatile boolean loaded = false; 
	private AlertDialog.Builder dialogBuilder;

	
	int splashDelayMs = 4000;
	private final String mainMenuClassName = "com.ixrinix.tikibar.UI.MainMenuActivity";
	
	// Loads the game data and marks the splash as loaded.
	static void loadCatalogs(SplashActivity activity) {
		LiquorCatalog.load();
		JuiceCatalog.load();
		MixerCatalog.load();
		GlassRenderer.loadImages();
		GarnishCatalog.loadGarnishes();
		BeerCatalog.loadBeers();
		DrinkCatalog.loadDrinks();
		CareerData.load();
		// Set last: because loaded is volatile, a thread that reads it as true also sees the
		// results of every load above.
		activity.loaded = true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	volatile boolean backPressed = false;
	@Override
	public void onBackPressed()
	{
		// Volatile, so other threads see the back press.
		backPressed = true;
		super.onBackPressed();
	}
	@Override 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash_layout);
	    
	    dialogBuilder = new AlertDialog.Builder(this);
	    
	    // Initialised unconditionally here, whereas the menu activities do it only when no context
	    // is set.
	    com.ixrinix.common.ScreenScale.init(getApplicationContext());
	    com.ixrinix.common.ResourceUtils.defPackage = "com.ixrinix.tikibar";

		// Any exception from this call is swallowed so startup continues.
		try {
			com.heyzap.sdk.m.a(this);
		} catch (Exception e) {
		}
		new SplashLoadThread(this).start();
		new SplashWaitThread(this).start();
	}
	@Override
	public boolean onTouchEvent(MotionEvent e) {
	   // Touches are consumed and ignored during the splash.
	   return true;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {}
}
