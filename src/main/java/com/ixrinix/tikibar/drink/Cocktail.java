package com.ixrinix.tikibar.drink;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * instructions starts empty; score and price have no defaults beyond zero.
 */
public final class Cocktail extends Drink
{
	public double price;
	public String description;
	public ArrayList instructions;
	public Bitmap image;
	public Rect bounds;
	public int score;
	
	public Cocktail()
	{
		instructions = new ArrayList();
	}
}
