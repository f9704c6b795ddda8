/*
 * Categories of ingredient; Measure uses them to pick which catalog to look up.
 */
package com.ixrinix.tikibar.drink;

public enum IngredientType
{
	Liquor, Mixer, Garnish, Soda, Juice
}
