package com.ixrinix.tikibar.drink;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * garnishes starts empty; servings and price have no defaults beyond zero.
 */
public final class Cocktail extends Drink
{
	public double price;
	public String description;
	public ArrayList garnishes;
	public Bitmap image;
	public Rect bounds;
	public int servings;
	
	public Cocktail()
	{
		garnishes = new ArrayList();
	}
}
