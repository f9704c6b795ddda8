package com.ixrinix.tikibar.drink;

/**
 * Adding a constant also needs a case in SodaFactory.create and Measure.describeItem.
 */
public enum SodaKind
{
	Coke, Sprite, SodaWater, Orange, Grape
}
