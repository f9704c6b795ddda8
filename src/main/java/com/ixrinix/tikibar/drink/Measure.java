/*
 * One recipe line: an amount range, unit, ingredient type and catalog key. toString renders it as
 * text, looking up the display name in the catalog chosen by type.
 */
package com.ixrinix.tikibar.drink;

public final class Measure
{
	public int amountLow;
	public int amountHigh;
	public MeasureUnit unit;
	public IngredientType type;
	public String key;
	public float proportion = 0;
	public Tint tint = null;

	private String formatAmount()
	{
		// Equal bounds print once: low 2, high 2 gives "2"; low 1, high 2 gives "1-2".
		if (amountLow == amountHigh)
		{
			return Integer.toString(amountLow);
		}
		else
		{
			return Integer.toString(amountLow) + "-" + Integer.toString(amountHigh);
		}
	}

	public static boolean isBeverage(IngredientType type)
	{
		// True for every type except Garnish; a null type gives false.
		return type == IngredientType.Juice || type == IngredientType.Liquor || type == IngredientType.Mixer || type == IngredientType.Soda;
	}

	private String describeItem()
	{
		String displayName = "";
		// Each catalog branch assumes the key is loaded; a miss returns null, and reading
		// displayName then throws. Soda names come from the parsed kind, not from a catalog.
		switch(type) 
		{
			case Liquor:
				Liquor liquor = LiquorCatalog.getLiquor(key);
				displayName = liquor.displayName;
				break;
			case Mixer:
				Mixer mixer = MixerCatalog.getMixer(key);
				displayName = mixer.displayName;
				break;
			case Garnish:
				Garnish garnish = GarnishCatalog.getGarnish(key);
				displayName = garnish.displayName;
				break;
			case Soda:
				SodaKind kind = DrinkParser.parseSoda(key);
				switch(kind)
				{
					case Coke:
						displayName = "Coke";
						break;
					case Sprite:
						displayName = "Sprite";
						break;
					case SodaWater:
						displayName = "Soda Water";
						break;

					case Orange:
						displayName = "Orange Soda";
						break;
						
					case Grape:
						displayName = "Grape Soda";
						break;
				}			
				break;
			case Juice:
				Juice juice = JuiceCatalog.getJuice(key);
				displayName = juice.displayName;
				break;
			default:
				break;
		}		
		
		return displayName;
	}

	@Override
	public final String toString()
	{
		String used = "";
		switch(unit)
		{
			case Ounce:
				// Amount 1 to 2 in ounces gives "1-2 oz. " followed by the name; Splash drops the
				// amount.
				used = formatAmount() + " oz. " + describeItem();
				break;
			case Splash:
				used = "Splash of " + describeItem();
				break;
			case Each:
				used = formatAmount() + " " + describeItem();
				break;
			case Undeclared:
				used = describeItem();
				break;
		}
		
		return used;
	}
}
