/*
 * Pops up a number or a message that grows from a start size to an end size and then stops.
 * showNumber or showText resets the state and activates it. update is fed elapsed ticks and adds
 * one twentieth of the size range for each 50 ms step. draw paints the text centred at position
 * while it is active, and afterwards too when persistent is set.
 */
package com.ixrinix.tikibar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class FloatingText
{
    public Rect position;
    private float textSize;
	private float startSize;
    private float endSize;
    private float growStep;
    private int value;
    private long elapsed = 0;
    private Paint paint;
    public boolean active;
    private String text = null;
    public boolean persistent = false;
    public boolean finished = false;
    
    public FloatingText(Rect startPosition, float initialSize, float finalSize)
    {
    	position = startPosition;
    	startSize = initialSize;
    	endSize = finalSize;
    	// A full grow is twenty steps, about one second. For example, a size going from 10 to 30
    	// grows by 1 per step.
    	growStep = (finalSize - initialSize) / 20;
    	paint = new Paint();
    	paint.setTypeface(Typeface.DEFAULT_BOLD);
    	paint.setStyle(Paint.Style.FILL_AND_STROKE);
    	paint.setShadowLayer(3.0f, 5.0f, 3.0f, Color.BLACK);
    	paint.setTextAlign(Paint.Align.CENTER);
    }
    
    public final void showNumber(int amount)
    {
    	text = null;
    	value = amount;
    	elapsed = 0;
    	textSize = startSize;
    	paint.setTextSize(textSize);
    	// Zero counts as a loss and shows in red.
    	if (amount > 0)
    		paint.setColor(Color.GREEN);
    	else
    		paint.setColor(Color.RED);
    	active = true;
    	finished = false;
    }

	public final void update(long ticks)
	{
		if (active)
		{
			elapsed += ticks;
			// One growth step for every 50 ms of elapsed time.
			if (elapsed >= 50)
			{
				textSize += growStep;
				paint.setTextSize(textSize);
				elapsed -= 50;
			}
			
			// This check runs on every update, so if finalSize is not above initialSize the text
			// finishes on the first update.
			if (textSize >= endSize)
			{
				active = false;
				finished = true;
			}
		}
	}
	
	public final void draw(Canvas canvas)
	{
		if (active || (persistent && finished))
		{
			// text is null only when showNumber was the last show call.
			if (text == null)
				canvas.drawText(Integer.toString(value), position.left, position.top, paint);
			else
				canvas.drawText(text, position.left, position.top, paint);
		}
	}

	public final void showText(String msg, int color)
	{
		text = msg;
    	elapsed = 0;
    	textSize = startSize;
    	paint.setTextSize(textSize);
    	paint.setColor(color);
    	active = true;
    	finished = false;
	}

}
