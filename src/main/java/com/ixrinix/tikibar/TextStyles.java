/*
 * Builds the shared text paints once. Each is sized from the screen width and copied from one base
 * paint that has a font from assets, centred alignment and a shadow. drawText picks the highlight
 * paint or the primary paint. init must run after ScreenScale is set and before any paint is used.
 */
package com.ixrinix.tikibar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ixrinix.common.ScreenScale;
import com.ixrinix.geometry.Point;

public final class TextStyles
{
	public static Paint primaryPaint;
	public static Paint highlightPaint;
	public static Paint smallPaint;
	public static Paint labelPaint;
	public static Paint bigPaint;
	public static Paint tinyPaint;
	public static int displayDuration = 300;
	private static boolean initialized = false;
	
	public static void init()
	{
		if (!initialized)
		{
			primaryPaint = new Paint();
			// For example, at a width of 1080 the primary size is about 77, big is 108, label is
			// 54, and small and tiny are 36.
			primaryPaint.setTextSize(ScreenScale.screenWidth / 14.0f);
			Typeface face = Typeface.createFromAsset(ScreenScale.context.getAssets(), "fonts/TEMPSITC.TTF");
			primaryPaint.setTypeface(face);
			primaryPaint.setColor(Color.argb(255, 201, 204, 90));
			primaryPaint.setTextAlign(Paint.Align.CENTER);
			primaryPaint.setShadowLayer(5.0f, 5.0f, 5.0f, Color.BLACK);
			
			// The copies keep the font and shadow. Small switches to left alignment and white.
			// Label and tiny stay centred in the primary colour.
			highlightPaint = new Paint(primaryPaint);
			highlightPaint.setColor(Color.WHITE);
			highlightPaint.setFakeBoldText(true);
			
			bigPaint = new Paint(primaryPaint);
			bigPaint.setTextSize(ScreenScale.screenWidth / 10.0f);
			
			smallPaint = new Paint();
			smallPaint.set(primaryPaint);
			smallPaint.setTextSize(ScreenScale.screenWidth / 30.0f);
			smallPaint.setTextAlign(Paint.Align.LEFT);
			smallPaint.setColor(Color.WHITE);
			
			labelPaint = new Paint();
			labelPaint.set(primaryPaint);
			labelPaint.setTextSize(ScreenScale.screenWidth / 20.0f);
			
			tinyPaint = new Paint(labelPaint);
			tinyPaint.setTextSize(ScreenScale.screenWidth / 30.0f);
			
			initialized = true;
		}
	}
	
	public static void drawText(String msg, boolean highlighted, Point point, Canvas canvas)
	{
		if (highlighted)
	    	canvas.drawText(msg, (float) point.x, (float) point.y, highlightPaint);
		else
			canvas.drawText(msg, (float) point.x, (float) point.y, primaryPaint);
	}
}
