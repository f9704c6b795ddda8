/*
 * Gives each glass type's capacity in ounces, used for fill level and leftover pours.
 */
package com.ixrinix.tikibar.drink;

public final class GlassCapacity {
	public GlassCapacity() {
		
	}
	
	public static int getCapacity(GlassType t) {
		switch (t) {
		case Collins: 
			return 12;
		case HighBall:
			return 10;
		case LowBall:
			return 6;
		case Margarita:
			return 10;
		default: 
			return 0; // doesn't happen
		}
	}
}
