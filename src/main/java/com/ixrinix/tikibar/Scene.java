package com.ixrinix.tikibar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixrinix.tikibar.drink.Drink;

/**
 * Keeps and draws the score of one game mode: a penalty for each request whose time ran out and
 * points for each serve.
 */
public interface Scene
{	
	int scoreMissed(String key);
	int scoreServed(String key, Drink drink, long duration, long elapsed);
	long getScore();
	void setLineHeight(int value);
	void draw(Canvas canvas);
	void setPaint(Paint value);
	void setTextPaint(Paint value);
	void setBounds(Rect value);
	void setValueOffset(int value);
}
