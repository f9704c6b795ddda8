/*
 * Garnish data: key, name, image, cost, and draw rectangles keyed by GlassType.
 */
package com.ixrinix.tikibar.drink;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class Garnish {
	public String key, displayName;
	public Bitmap image;
	public Rect bounds;
	public double cost;
	public java.util.Hashtable glassPositions = new java.util.Hashtable();
}
