/*
 * A soda built by SodaFactory with a name key and a tint.
 */
package com.ixrinix.tikibar.drink;

public final class Soda implements Colored
{
	public String key;
	public Tint tint;

	@Override
	public final String getName()
	{
		return this.key;
	}

	@Override
	public final Tint getTint()
	{
		return this.tint;
	}
}
