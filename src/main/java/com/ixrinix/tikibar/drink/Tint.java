/*
 * Colour channel weights, alpha and intensity offset for blending drink colours.
 */
package com.ixrinix.tikibar.drink;

public final class Tint {
	public float red, green, blue, alpha = 1, intensity;
}
