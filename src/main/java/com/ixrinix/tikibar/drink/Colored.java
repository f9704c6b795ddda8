/*
 * Contract for items that expose a name and a colour Tint.
 */
package com.ixrinix.tikibar.drink;

public interface Colored {
	String getName();
	Tint getTint();
}
