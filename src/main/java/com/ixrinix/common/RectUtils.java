/*
 * Static helpers that build android.graphics.Rect values: a rectangle of given size around a
 * Point, the full bounds of a Bitmap, the integer center of a Rect, and a copy grown by a fixed
 * margin.
 */
package com.ixrinix.common;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ixrinix.geometry.Point;

/**
 * RectUtils
 * Utility methods for Rect variables
 */

public final class RectUtils
{
	/**
	 * fromCenter()
	 */

	public static Rect fromCenter(final float width, final float height, final Point center)
	{
		final Rect retval = new Rect();
		
		retval.top = Math.round((float) center.y - (height / 2f));
		// Bottom is built from the already rounded top, so a whole-number height stays exact; e.g.
		// height 6 around y 20 gives top 17, bottom 23.
		retval.bottom = Math.round(retval.top + height);
		retval.left = Math.round((float) center.x - (width / 2f));
		retval.right = Math.round(retval.left + width);
		
		return retval;
	}
	
	/**
	 * fromBitmap()
	 */

	public static Rect fromBitmap(final Bitmap bitmap)
	{
		final Rect retval = new Rect();
		
		retval.top = 0;
		retval.bottom = bitmap.getHeight();
		retval.left = 0;
		retval.right = bitmap.getWidth();
		
		return retval;
	}
	
	/**
	 * centerOf()
	 */

	public static Point centerOf(final Rect rect)
	{
		// Integer division rounds the half-size down, e.g. left 0 and right 5 give x 2.
		return new Point(
				rect.left + ((rect.right - rect.left) / 2),
				rect.top + ((rect.bottom - rect.top) / 2)
		);
	}
	
	/**
	 * expand()
	 */

	public static Rect expand(final Rect rect)
	{
		final Rect retval = new Rect();
		
		retval.top = rect.top - 3;
		retval.bottom = rect.bottom + 3;
		retval.left = rect.left - 3;
		retval.right = rect.right + 3;
		
		return retval;
	}
	
}
