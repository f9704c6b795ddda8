package com.ixrinix.tikibar;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.ixrinix.common.ScreenScale;

/**
 * Activity hosting the game view and the ad banner.
 */
public class TikiBarActivity extends Activity {
	
	public AdLayout adLayout;
	RelativeLayout rootLayout;
	TikiBarView gameView;
	
	/**
	 * Requests a new banner ad.
	 */
	private void loadAd() {
		try {
			adLayout.loadAd(new AdTargetingOptions());
		} catch (Exception e) {
			Log.e("com.ixrinix.tikibar", "Failed loading AdMobAd", e);
		}
	}
	
	public final void reloadAd() {
		loadAd();
	}
	
	/**
	 * Submits the score and starts the loader threads before the platform pause; InitThread is
	 * skipped in SodaWar and BeerBonanza modes.
	 */
	public final void pauseGame() {
		gameView.submitScore();
		new LoaderThread(this).start();
		if(GameSettings.getMode() != GameMode.SodaWar &&
				GameSettings.getMode() != GameMode.BeerBonanza) {
			new InitThread(this).start();
		}
		// onPause delegates here, so the required super.onPause call has to happen in this method.
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		gameView.stopGameThread();
		super.onBackPressed();
		// Calls finish after the back press so the activity closes even when super does not finish
		// it.
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//init the context container
		if(ScreenScale.context == null) {
			ScreenScale.init(getApplicationContext());
		}
		//volume keys control media volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//create the view
		gameView = new TikiBarView(this);
		rootLayout = new RelativeLayout(this);
		rootLayout.addView(gameView);
		// Any failure while setting up ads is logged, and the game is shown without the ad.
		try {
			AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
			adLayout = new AdLayout(this, GameSettings.getAdSize());
			AdRegistration.enableTesting(false);
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(GameSettings.getAdWidth(), GameSettings.getAdHeight());
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			adLayout.setLayoutParams(adParams);
			rootLayout.addView(adLayout);
			setContentView(rootLayout);
			loadAd();
		} catch (Exception e) {
			// continue without ads
			Log.e("com.ixrinix.tikibar", "Failed setting up ads", e);
			setContentView(rootLayout);
		}
		
		// Sounds load after the view setup, and they load whether or not the ad setup succeeded.
		GameSettings.loadSounds();
	}
	
	@Override
	public void onDestroy() {
		GameSettings.noop();
		// adLayout stays null when ad setup failed in onCreate.
		if(adLayout != null) {
			adLayout.destroy();
		}
		adLayout = null;
		gameView.releaseBitmaps();
		gameView = null;
		
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPause() {
		pauseGame();
	}

	@Override
	public void onRestart() {
		// onResume follows and restarts the game thread if it was running.
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(gameView.running) {
			gameView.startGameThread(gameView.getHolder());
		}
		loadAd();
	}

	@Override
	public void onStop() {
		new SafeLoaderThread(this).start();
		super.onStop();
	}
}
