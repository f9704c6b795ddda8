/*
 * Plain holder for one beer's key, display name, price and image.
 */
package com.ixrinix.tikibar.drink;

import android.graphics.Bitmap;

public final class Beer {
	public Beer(String key) {
		this.key = key;
	}
	
	public String key, displayName;
	public int price;
	public Bitmap image;

}
