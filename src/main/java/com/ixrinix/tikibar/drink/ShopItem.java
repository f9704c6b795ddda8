/*
 * A shop entry: type, key, title, description lines, image and integer price.
 */
package com.ixrinix.tikibar.drink;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class ShopItem
{
	public String type;
	public String key;
	public String title;
	public ArrayList<String> descriptionLines;
	public Bitmap image;
	public int price;
}
