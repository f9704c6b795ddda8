package com.ixrinix.common.wallpaper;

import android.graphics.Rect;

/**
 * WallpaperDimensions
 * Handles wallpaper, screen, and visible dimension calculations.
 */

public final class WallpaperDimensions
{
    //
    // Public fields
    //

	// Offset properties
	
	public float xOffset;
    public float yOffset;
    public float xStep;
    public float yStep;
    public int xPixels;
    public int yPixels;
	
    // Screen
    
	public int numScreens;
    public int screenWidth = 1;
    public int screenHeight = 1;
    /**
     * Starts at 1x1 to avoid zero sizes before the first surface change.
     */
    private Rect screenRect = new Rect(0, 0, 1, 1); // refers to the screen size
    
    // Wallpaper

    public Rect wallRect = new Rect(0, 0, 1, 1); // total image size of the wallpaper
    public boolean wallRectValid = false;
    
    // Visible
    
    public Rect visibleRect = new Rect(0, 0, 1, 1); // refers to just the part of the wallpaper visible
    
    //
    // Public methods
    //

    /**
     * setScreenSize()
     */

	public final void setScreenSize(final int width, final int height)
	{
		// Update screen dimensions
		
		screenWidth = width;
		screenHeight = height;
		screenRect = new Rect(0, 0, screenWidth, screenHeight);
		
		LiveWallpaperService.logDebug("DisplayDestRect: " + screenRect.toShortString());
		
		// The next setOffsets rebuilds wallRect for the new screen size.
		wallRectValid = false;
	}

    /**
     * setOffsets()
     */

	public final void setOffsets(final float xOffset, final float yOffset, final float xStep, final float yStep,
			final int xPixels, final int yPixels)
	{
		this.xOffset = xOffset;
		// Step data is kept only when xStep is positive; otherwise only xOffset changes and the
		// old values stay.
		if (xStep > 0f)
		{
			this.yOffset = yOffset;
			this.xStep = xStep;
			this.yStep = yStep;
			this.xPixels = xPixels;
			this.yPixels = yPixels;
		}
		
		// Without step information fall back to a fixed number of screens
		if (this.xStep == 0f)
		{
			// Without steps, 7 screens are assumed.
			numScreens = 7;
			wallRectValid = false;
		}
		else
		{
			// xStep 0.25 gives round(4+1) = 5 screens.
			numScreens = Math.round(1f / this.xStep + 1f);
		}
		
		if (!wallRectValid)
		{
			// Each extra screen adds half a screen width, e.g. 480 wide with 5 screens gives 1440.
			wallRect = new Rect(0, 0, screenWidth + screenWidth / 2 * (numScreens - 1), screenHeight);
			wallRectValid = true;
		}
		
		// xOffset runs 0 to 1 across the extra width, e.g. 0.5 of (1440-480) gives left 480.
		final int left = Math.round((wallRect.width() - screenWidth) * this.xOffset);
		visibleRect = new Rect(left, 0, screenWidth + left, screenHeight);
		
		LiveWallpaperService.logDebug("WallpaperDimensions.setOffsets()");
		LiveWallpaperService.logDebug(" XOffset: " + this.xOffset);
		LiveWallpaperService.logDebug(" YOffset: " + this.yOffset);
		LiveWallpaperService.logDebug(" XStep: " + this.xStep);
		LiveWallpaperService.logDebug(" YStep: " + this.yStep);
		LiveWallpaperService.logDebug(" XPixels: " + this.xPixels);
		LiveWallpaperService.logDebug(" YPixels: " + this.yPixels);
		LiveWallpaperService.logDebug(" numScreens: " + numScreens);
		LiveWallpaperService.logDebug(" Wall: " + wallRect.toShortString());
	}
	
}
