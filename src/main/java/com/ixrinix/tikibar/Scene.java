package com.ixrinix.tikibar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixrinix.tikibar.drink.Drink;

/**
 * A drawable game scene that keeps timed drink entries keyed by plot.
 */
public interface Scene
{	
	int getIndex(String plot);
	int addEntry(String plot, Drink drink, long start, long duration);
	long getTime();
	void setState(int value);
	void draw(Canvas canvas);
	void setPaint(Paint value);
	void setTextPaint(Paint value);
	void setBounds(Rect value);
	void setLevel(int value);
}
