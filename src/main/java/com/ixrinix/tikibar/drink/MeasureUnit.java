/*
 * Units that Measure.toString uses to choose how an amount is printed.
 */
package com.ixrinix.tikibar.drink;

public enum MeasureUnit
{
	Ounce, Splash, Each, Undeclared
}
