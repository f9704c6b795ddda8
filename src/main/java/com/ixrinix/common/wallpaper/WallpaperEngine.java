/*
 * Engine for the live wallpaper that schedules frames on the service's Handler. drawFrame locks
 * and posts the surface canvas, then reposts itself through FrameRunnable after frameDelay ms
 * while visible, so becoming visible starts the chain and hiding or destroying the surface stops
 * it. Offset and surface-size callbacks feed a WallpaperDimensions, and loadPreferences reads the
 * frame delay from the service's shared preferences.
 */
package com.ixrinix.common.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * WallpaperEngine
 */

public final class WallpaperEngine extends WallpaperService.Engine
{
	//
	// Final instance variables
	//

	final LiveWallpaperService service;
	
	//
	// Private fields
	//
	
    private SurfaceHolder surfaceHolder;
	private Context context;
	private WallpaperProvider provider;
	private boolean visible = false;
	
	// Wallpaper dimensions
	
	public WallpaperDimensions dimensions = null;
	
	// Animation
	
	private int frameDelay;
	private boolean paused = false;
    /**
     * One shared runnable, so removeCallbacks can cancel the pending frame before a new one is
     * posted.
     */
    private final Runnable drawRunnable = new FrameRunnable(this);

	//
	// Constructors
	//
	
	WallpaperEngine(LiveWallpaperService serviceValue, WallpaperProvider providerValue) 
	{
		// Engine is an inner class of WallpaperService, so its superclass constructor needs an
		// enclosing service instance.
		serviceValue.super();
		service = serviceValue;
		provider = providerValue;
		dimensions = new WallpaperDimensions();
		// Delay between frames in milliseconds; 33 gives about 30 frames per second.
		frameDelay = 33;
	}
    
    //
    // Private methods
    //
    
	/**
     * drawFrame()
     * Lock and post a single animation frame, then schedule the next one.
     */
    
	final void drawFrame() 
	{
		final SurfaceHolder holder = surfaceHolder;
		Canvas c = null;
		try 
		{
			c = holder.lockCanvas();
		} 
		catch (Exception e) 
		{
			Log.e(LiveWallpaperService.LOG_TAG, "Exception in drawFrame()", e);
		} 
		finally 
		{
			if (c != null) holder.unlockCanvasAndPost(c);
		}
		
		// Repeat the animation
        service.handler.removeCallbacks(drawRunnable);
        // Dropping the pending callback first keeps at most one frame queued, even when drawFrame
        // is also called from offset or visibility changes.
        if (visible) 
        {
            service.handler.postDelayed(drawRunnable, frameDelay);
        }
	}
    
    //
    // Public methods
    //
    
    /**
     * loadPreferences()
     * Load and apply preferences for current WallpaperProvider.
     */

	public final void loadPreferences()
	{
		SharedPreferences prefs = context.getSharedPreferences(LiveWallpaperService.PREFS_NAME, 0);
    	// The preference is stored as a string; a value that isn't an integer makes parseInt throw
    	// NumberFormatException.
    	frameDelay = Integer.parseInt(prefs.getString("frame_rate", "33"));
		
		LiveWallpaperService.logDebug("onPreferencesChanged()");
	}

	//	
	// WallpaperService.Engine Impl methods
	//
	    
    /**
     * onCreate()
     */

	@Override
	public final void onCreate(final SurfaceHolder surfaceHolder) 
	{
		this.surfaceHolder = surfaceHolder;
		// loadPreferences needs this context, so onCreate must have run before the engine becomes
		// visible.
		context = service.getApplicationContext();
		LiveWallpaperService.logDebug("WallpaperEngine.onCreate");
		
		super.onCreate(surfaceHolder);
	}
	

    /**
     * onDesiredSizeChanged()
     */

	@Override
	public final void onDesiredSizeChanged(final int desiredWidth, final int desiredHeight) 
	{
		super.onDesiredSizeChanged(desiredWidth, desiredHeight);
	}

    /**
     * onDestroy()
     */
	
	@Override
	public final void onDestroy() 
	{
		super.onDestroy();
		service.handler.removeCallbacks(drawRunnable);
	}

    /**
     * onOffsetsChanged()
     */

	@Override
	public final void onOffsetsChanged(final float xOffset, final float yOffset, final float xStep, final float yStep,
			final int xPixels, final int yPixels) 
	{
		super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);

		// Update wallpaper dimensions
		if (!isPreview())
		{
			// Preview instances skip the dimension update.
			dimensions.setOffsets(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
		}
		
		drawFrame();

		LiveWallpaperService.logDebug("onOffsetsChanged()");
	}

    /**
     * onSurfaceChanged()
     */

	@Override
	public final void onSurfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) 
	{
		super.onSurfaceChanged(surfaceHolder, format, width, height);
		
		// Update screen dimensions
		dimensions.setScreenSize( width, height );
		
		LiveWallpaperService.logDebug("onSurfaceChanged()");
	}

    /**
     * onSurfaceCreated()
     */

	@Override
	public final void onSurfaceCreated(final SurfaceHolder holder) 
	{
		super.onSurfaceCreated(holder);
		LiveWallpaperService.logDebug("onSurfaceCreated()");
	}

    /**
     * onSurfaceDestroyed()
     */

	@Override
	public final void onSurfaceDestroyed(final SurfaceHolder holder) 
	{
		super.onSurfaceDestroyed(holder);
		visible = false;
		service.handler.removeCallbacks(drawRunnable);
		// Also stops the engine through onDestroy, which cancels the callback a second time.
		onDestroy();
		LiveWallpaperService.logDebug("onSurfaceDestroyed()");
	}

    /**
     * onTouchEvent()
     */

	@Override
	public final void onTouchEvent(final MotionEvent event) 
	{
		super.onTouchEvent(event);
		LiveWallpaperService.logDebug("onTouchEvent()");
	}

    /**
     * onVisibilityChanged()
     */

	@Override
	public final void onVisibilityChanged(final boolean visible) 
	{
		this.visible = visible;
		if (visible) 
		{
			// Preferences are reread each time the wallpaper becomes visible, so a changed frame
			// delay takes effect on the next show.
			loadPreferences();
			drawFrame();	
		} 
		else 
		{
			service.handler.removeCallbacks(drawRunnable);
		}
		
		super.onVisibilityChanged(visible);
		LiveWallpaperService.logDebug("onVisibilityChanged()");
	}
	
}
