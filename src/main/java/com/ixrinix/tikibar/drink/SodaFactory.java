/*
 * Builds a fresh Soda for a SodaKind, keyed by DrinkParser.sodaName and given fixed tint values
 * for each kind.
 */
package com.ixrinix.tikibar.drink;

public final class SodaFactory 
{
	public static Soda create(SodaKind kind)
	{
		// Remains null only if the kind matches no case; every SodaKind value has one here, and a
		// null kind throws at the switch.
		Soda soda = null;
		switch(kind)
		{
		case Coke: // coke
			soda = new Soda();
			soda.key = DrinkParser.sodaName(kind);
			soda.tint = new Tint();
    		// Each call makes a new Tint, so callers may change it without touching other sodas.
    		soda.tint.red = 0.2f;
    		soda.tint.green = 0.07f;
    		soda.tint.blue = 0.01f;
    		soda.tint.intensity = -220.0f;
    		soda.tint.alpha = 256.0f;
			break;
			
		case Sprite: // sprite
			soda = new Soda();
			soda.key = DrinkParser.sodaName(kind);
			soda.tint = new Tint();
    		// Sprite and soda water share the same colour values and differ only in alpha and
    		// intensity.
    		soda.tint.red = 1.3f;
    		soda.tint.green = 1.3f;
    		soda.tint.blue = 1.3f;
    		soda.tint.alpha = -0.8f;
    		soda.tint.intensity = 1.0f;
			break;
			
		case SodaWater: // soda water
			soda = new Soda();
			soda.key = DrinkParser.sodaName(kind);
			soda.tint = new Tint();
    		soda.tint.red = 1.3f;
    		soda.tint.green = 1.3f;
    		soda.tint.blue = 1.3f;
    		soda.tint.alpha = -0.6f;
    		soda.tint.intensity = 20.0f;
			break;

		case Orange: // orange
			soda = new Soda();
			soda.key = DrinkParser.sodaName(kind);
			soda.tint = new Tint();
    		soda.tint.red = 0.738f;
    		soda.tint.green = 0.407f;
    		soda.tint.blue = 0.075f;
    		soda.tint.intensity = 25.0f;
    		soda.tint.alpha = 256.0f;
			break;
			
		case Grape: // grape
			soda = new Soda();
			soda.key = DrinkParser.sodaName(kind);
			soda.tint = new Tint();
    		soda.tint.red = 0.338f;
    		soda.tint.green = 0.07f;
    		soda.tint.blue = 0.338f;
    		soda.tint.intensity = -220.0f;
    		soda.tint.alpha = 256.0f;
			break;
		}
			
		return soda;
	}
}
