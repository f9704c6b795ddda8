package com.ixrinix.common.wallpaper;

/**
 * Contract as a container for wallpaper resources.
 */

public interface WallpaperProvider
{
	
}
