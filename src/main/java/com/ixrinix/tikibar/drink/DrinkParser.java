/*
 * Converts between XML text and the drink enums, ignoring case when parsing. Unrecognised glass
 * names become Margarita and unrecognised sodas become SodaWater; unlisted kinds map to "juice" or
 * an empty name.
 */
package com.ixrinix.tikibar.drink;

public final class DrinkParser {
	public static GlassType parseGlass(String src) {
		return src.equalsIgnoreCase("collins") ? GlassType.Collins : 
					 src.equalsIgnoreCase("highball") ? GlassType.HighBall :
					 src.equalsIgnoreCase("lowball") ? GlassType.LowBall :
					 GlassType.Margarita;		 
	}
	
	public static String ingredientTypeName(IngredientType t) {
		switch (t) {
		case Liquor:
			return "liquor";
		case Mixer:
			return "mixer";
		case Garnish:
			return "garnish";
		case Soda:
			return "soda";
		default:
			return "juice";
		}
	}
	
	public static String sodaName(SodaKind s) {
		switch (s) {
		case Coke:
			return "coke";
		case Sprite:
			return "sprite";
		case SodaWater:
			return "sodawater";
		case Orange:
			return "orange";
		case Grape:
			return "grape";
		default:
			return "";
		}
	}
	
	/**
	 * Round-trips with sodaName for the five named kinds.
	 */
	public static SodaKind parseSoda(String src) {
		return src.equalsIgnoreCase("coke") ? SodaKind.Coke :
					src.equalsIgnoreCase("sprite") ? SodaKind.Sprite :
					src.equalsIgnoreCase("orange") ? SodaKind.Orange :
					src.equalsIgnoreCase("grape") ? SodaKind.Grape :
					SodaKind.SodaWater;				
	}
}
