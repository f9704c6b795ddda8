package com.ixrinix.common.wallpaper;

/**
 * FrameRunnable
 */

final class FrameRunnable implements Runnable 
{
	//
	// Final instance variables
	//

	final WallpaperEngine engine;
	
	//
	// Constructors
	//
	
	FrameRunnable(final WallpaperEngine instance)
	{
		// Holds the engine so removeCallbacks can find this same instance.
		engine = instance;
	}
	
	//
	// Runnable Impl methods
	//
	
	public final void run() 
	{
		engine.drawFrame();
	}
}
