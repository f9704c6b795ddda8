/*
 * A mixer entry filled by MixerCatalog from XML, holding cost, image, bounds and tint; getName
 * returns its key.
 */
package com.ixrinix.tikibar.drink;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class Mixer implements Colored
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
		return this.key;
	}

	@Override
	public final Tint getTint()
	{
		return this.tint;
	}
}
