package com.ixrinix.common.wallpaper;

import android.content.SharedPreferences;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

/**
 * LiveWallpaperService
 */

public class LiveWallpaperService extends WallpaperService 
								  implements SharedPreferences.OnSharedPreferenceChangeListener 
{
    //
    // Constants
    //

	public static String LOG_TAG = "com.ixrinix.common.wallpaper";
	
    //
    // Fields
    //

    protected static String PREFS_NAME = "com.ixrinix.common.wallpaper.settings";
    /**
     * Subclasses must set this before onCreateEngine or it throws.
     */
    protected WallpaperProvider provider;
    
    //
    // Private fields
    //
    
    private static WallpaperEngine activeEngine;
    /**
     * Frame callbacks from engines are posted here, on the thread that created the service.
     */
    final Handler handler = new Handler();

    //
    // Public methods
    //

    /**
     * logDebug()
     * Context logging method
     */
    
    public static void logDebug(final String message) 
    {
    	Log.d("com.ixrinix.wallpaper", message);
    }
    
    /**
     * onCreate()
     * The first application life-cycle event. Subclasses should call 
     * super.onCreate() 
     */
	
	@Override
    public void onCreate() 
	{
        super.onCreate();
    }

	/**
	 * onCreateEngine()
	 * Create the WallpaperEngine for the the live wallpaper. Only one engine 
	 * should be created per service. For previewing a live wallpaper the 
	 * onCreateEngine method will be called each time the user starts previewing 
	 * a wallpaper.
	 */
	
    @Override
    public Engine onCreateEngine() 
    {
    	if ( provider == null)
    		throw new IllegalArgumentException("Protected wallpaper instance must be set before calling super.onCreateEngine()");
    	
    	activeEngine = new WallpaperEngine(LiveWallpaperService.this, provider);
        return activeEngine;
    }
    
    /**
     * onDestroy()
     * Last application life-cycle event. Events will be received in the 
     * following order:
     * - onCreate() (application creation)
     * - onCreateEngine() (one per connection created)
     * - onDestroy (called in reverse order of onCreateEngine on engine 
     * 	 destroy) 
     * - onDestroy (application destroy) 
     */
    
    @Override
    public void onDestroy() 
    {
    	// Destroys only the last engine created.
    	if (activeEngine != null)
    		activeEngine.onDestroy();
    	super.onDestroy();
    }

    /**
     * onSharedPreferenceChanged()
     * Called when a shared preference is changed, added, or removed. This may be 
     * called even if a preference is set to its existing value. This callback 
     * will be run on your main thread. 
     */
    
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		// Throws if preferences change before any engine exists.
		activeEngine.loadPreferences();
	}

}
