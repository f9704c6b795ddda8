/*
 * Shows one timed order as a glass image over a twelve-frame timer taken from TimerFrames. play
 * resets the state and splits the duration into twelve equal frame delays. update is fed elapsed
 * ticks, advances frames, and calls the view's orderExpired after the last frame. draw paints the
 * timer frame, then the glass. setBounds must run before draw, because draw reads bounds and
 * innerBounds.
 */
package com.ixrinix.tikibar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class AnimatedSprite
{
	public Rect bounds = null;
	private Rect innerBounds = null;
	public boolean isBeer = false;
	public String name = null;
	public Bitmap image = null;
	public Rect sourceRect = null;
	
	public boolean playing = false;
	public boolean highlighted = false;
	
	private int frame = 0;
	private long frameDelay = 0;
	private long elapsed = 0;
	public long totalTime = 0;
	public long duration = 0;
	
	public int slotIndex;
	
	private TikiBarView listener;
	private Paint paint;
	private Paint shadowPaint;

	public AnimatedSprite(TikiBarView listener, Paint basePaint, Paint baseShadowPaint)
	{
		this.listener = listener;
		paint = basePaint;
		shadowPaint = baseShadowPaint;
	}
	
	public final void update(long ticks)
	{
		if (playing)
		{
			elapsed += ticks;
			totalTime += ticks;
			// Leftover time carries over by subtracting frameDelay, and at most one frame advances
			// per call. Example: duration 1200 gives frameDelay 100, so elapsed 130 moves one
			// frame and keeps 30.
			if (elapsed > frameDelay)
			{
				frame++;
				// Reaching 12 stops playing, so draw never indexes past the twelve timer frames.
				if (frame >= 12)
				{
					playing = false;
					listener.orderExpired(this);
				}
				elapsed -= frameDelay;
			}
		}
	}
	
	public final void play
	(
		Bitmap glassBitmap, 
		Rect boundsRect, 
		String key, 
		long duration
	)
	{
		if (key.startsWith("beer_"))
			isBeer = true;
		else
			isBeer = false;
		image = glassBitmap;
		sourceRect = boundsRect;
		name = key;
		frameDelay = duration / 12;
		this.duration = duration;
		elapsed = 0;
		totalTime = 0;
		frame = 0;
		playing = true;
		highlighted = false;
	}
	
	public final void draw(Canvas canvas)
	{
		if (playing)
		{
			canvas.drawBitmap(TimerFrames.sheet, TimerFrames.frames[frame], bounds, null);
			Paint usePaint = null;
			// A highlighted glass is drawn with a null paint, so the base paint's effects are left
			// out.
			if (!highlighted)
				usePaint = paint;

			if (name.startsWith("beer_"))
				canvas.drawBitmap(image, sourceRect, innerBounds, usePaint);
			else
				canvas.drawBitmap(image, sourceRect, bounds, usePaint);
		}
	}
	
	public final void setBounds(Rect rect)
	{
		bounds = rect;
		innerBounds = new Rect();
		innerBounds.top = rect.top;
		innerBounds.bottom = rect.bottom;
		// innerBounds is the middle half of the width at full height. For example, left 0 and
		// width 200 give 50 to 150. Beer glasses draw into it.
		innerBounds.left = rect.left + rect.width() / 4;
		innerBounds.right = innerBounds.left + rect.width() / 2;
	}
}
