/*
 * A juice entry built by JuiceCatalog from XML, carrying cost, an image with its bounds, and a
 * tint; its name is its key.
 */
package com.ixrinix.tikibar.drink;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class Juice implements Colored
{
	public String key;
	public String displayName;
	public double cost;
	public Bitmap image;
	public Rect bounds;
	public Tint tint;

	@Override
	public final String getName() 
	{
		return key;
	}

	@Override
	public final Tint getTint() 
	{
		return tint;
	}
}
