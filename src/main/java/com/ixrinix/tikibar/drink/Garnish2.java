package com.ixrinix.tikibar.drink;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Plain data holder whose fields are all public and unset by default.
 */
public final class Garnish2
{
	public String key;
	public String displayName;
	public String description;
	public ArrayList pairings;
	public Bitmap image;
	public int count;
}
