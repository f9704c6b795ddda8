/*
 * The four glass shapes; each selects capacity, art and fill limits.
 */
package com.ixrinix.tikibar.drink;

public enum GlassType {
	Collins,
	HighBall, 
	LowBall, 
	Margarita
}
