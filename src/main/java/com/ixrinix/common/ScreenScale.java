package com.ixrinix.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import java.util.Random;

/**
 * Static scaling helpers against an 854x480 landscape design size; init() must run first or width
 * and height stay 1.
 */
public final class ScreenScale
{
	//
	// Fields
	//
	
	public static Context context;
	public static int screenWidth = 1;
	public static int screenHeight = 1;
	
	private static Rect screenRect = null;
	private static Random random = null;
	private static float designWidth = 854f;
	private static float designHeight = 480f;
	private static boolean initialized = false;
	private static boolean paused = false;

	//
	// Public methods
	//

	/**
	 * getScaledSize()
	 * Get the scaled size to work with round object (scale based on width)
	 */

	public static int getScaledSize()
	{
		// A 15-unit size scaled by width only, e.g. 1708 px wide gives round(15*1708/854) = 30.
		return Math.round(15f * screenWidth / designWidth);
	}
	
	/**
	 * scaleY()
	 */

	public static int scaleY(final int value)
	{
		// Scales a design-space Y value, e.g. 240 on a 720 px high screen gives round(240*720/480)
		// = 360.
		return Math.round((float) value * screenHeight / designHeight);
	}
	
	/**
	 * getScaledRect()
	 * Get a Rect from the given coordinates, but all parameters are relative (0.0f to 1.0f)
	 */

	public static Rect getScaledRect(final float left, final float top, final float right, final float bottom)
	{
		// Fractions are truncated toward zero, so 0.5 of 1281 px gives 640.
		return new Rect(
				(int)(screenWidth * left), 
				(int)(screenHeight * top), 
				(int)(screenWidth * right), 
				(int)(screenHeight * bottom)
		);
	}
	
	/**
	 * init()
	 * Read the screen size (landscape orientation) to provide scaling function access.
	 */

	public static void init(final Context value)
	{
		context = value;

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay(); 
	
		// Width and height are swapped below so width is always the longer side, whatever the
		// current rotation.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		if (screenHeight > screenWidth)
		{
			int tmp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tmp;
		}
	}
	
}
