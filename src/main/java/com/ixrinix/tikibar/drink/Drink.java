/*
 * Base drink record: name, glass, ice and blend flags, and measured ingredient list.
 */
package com.ixrinix.tikibar.drink;

import java.util.ArrayList;

public class Drink
{
	public String name;
	public GlassType glass;
	public boolean iced;
	public boolean blended;
	public ArrayList<Measure> ingredients;
	 
	public Drink()
	{
		ingredients = new ArrayList();
	}
}
