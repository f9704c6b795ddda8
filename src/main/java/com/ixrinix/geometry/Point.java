/*
 * Mutable pair of double coordinates, defaulting to the origin, with a readable x/y toString.
 */
package com.ixrinix.geometry;

public final class Point 
{
	//
	// Public instance variables
	//
	
	public double x;
	public double y;

	//
	// Constructors
	//

	public Point()
	{
		x = 0;
		y = 0;
	}

	public Point(double xValue, double yValue)
	{
		x = xValue;
		y = yValue;
	}
	
	//
	// Public methods
	//

	/**
	 * toString()
	 */

	@Override
	public final String toString()
	{
		// Prints, e.g., x:1.0, y:2.5.
		return "x:" + x + ", y:" + y;
	}

}
