/*
 * Builds and serves the drink recipes. loadDrinks walks the "drinks" XML with a pull parser. Each
 * drink tag starts a new Cocktail, instruction and ingredient tags add to it, and the drink end
 * tag renders its glass image through GlassRenderer. A finished drink enters the table when the
 * next drink tag starts; the last one is added after the loop. GlassRenderer images and the
 * garnishes must be loaded first, and the liquor, juice and mixer lookups must know every key
 * used, since ingredients take their tint from them.
 */
package com.ixrinix.tikibar.drink;

import android.graphics.Bitmap;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ResourceUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.tikibar.CareerData;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public final class DrinkCatalog {
	private static java.util.Hashtable drinks;
	
	private static java.util.Random random = null;
	/**
	 * Seeds the generator from the clock on first use, then picks a uniform index into the
	 * career's recipe keys.
	 */
	public static Cocktail randomDrink() {
		if (random == null) random = new java.util.Random(System.currentTimeMillis());
		int i = random.nextInt(CareerData.drinkRecipes.length);
		return getDrink(CareerData.drinkRecipes[i]);
	}	

	
	/**
	 * Keys starting "beer_" get a new ingredient-free Cocktail built from the beer catalog on each
	 * call; other keys return the shared loaded instance, or null if unknown.
	 */
	public static Cocktail getDrink(String key) {
		Cocktail result = null;
		if (key.startsWith("beer_")) {
			result = new Cocktail(); 
			result.blended = false;
			
			Beer b = BeerCatalog.findBeer(key);
			result.name = key;
			result.description = b.displayName;
			result.image = b.image;
			result.bounds = BeerCatalog.beerBounds;
		
			result.ingredients = new java.util.ArrayList<Measure>();
			result.instructions = new java.util.ArrayList<String>();
			result.instructions.add("Grab a cold one from the fridge.");
			
		}
		else {
			result = (Cocktail) drinks.get(key);
		}
		return result;
	}
	
	public static void loadDrinks() {
		drinks = new java.util.Hashtable();
		Cocktail current = null;
		
		try (XmlResourceParser x = ResourceUtils.loadXml(ScreenScale.context, "drinks")) {
			int eventType = x.getEventType();
			float ounces = 0;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.END_TAG) {
					if (x.getName().equalsIgnoreCase("drink") && current != null) {						
						GlassRenderer.setDrink(current);
						// The copy is an immutable ARGB_8888 bitmap owned by this drink rather
						// than the renderer's shared field.
						current.image = GlassRenderer.renderedGlass.copy(Bitmap.Config.ARGB_8888, false);
						current.bounds = RectUtils.fromBitmap(current.image);
					}				
				}
				
				if (eventType == XmlPullParser.START_TAG) {
					
					if (x.getName().equalsIgnoreCase("drink")) {
						// The previous drink is stored only now, keyed by its key attribute; a
						// repeated key replaces the earlier entry.
						if (current != null) {
							drinks.put(current.name, current);
						}
						
						current = new Cocktail();
						current.name = x.getAttributeValue(null, "key");
						current.blended = x.getAttributeBooleanValue(null, "blended", false);
						current.description = x.getAttributeValue(null, "display");
						current.glass = DrinkParser.parseGlass(x.getAttributeValue(null, "glass")); 
						current.iced = x.getAttributeBooleanValue(null, "ice", false);
						current.price = x.getAttributeFloatValue(null, "price", 1.0f);
						// The "score" attribute defaults to 400.
						current.score = x.getAttributeIntValue(null, "score", 400);
						current.ingredients = new ArrayList<Measure>();
						current.instructions = new ArrayList<String>();
						
						ounces = 0; // reset per recipe
					}
					
					if (x.getName().equalsIgnoreCase("instruction")) {
						current.instructions.add(x.getAttributeValue(null, "text")); 
					}
					
					if (x.getName().equalsIgnoreCase("ingredient")) {
						Measure m = new Measure();
						String t = x.getAttributeValue(null, "type");
						// Any type other than liquor, mixer, soda or juice is treated as a
						// garnish.
						m.type = t.equals("liquor") ? IngredientType.Liquor :
									 t.equals("mixer") ? IngredientType.Mixer :
									 t.equals("soda") ? IngredientType.Soda : 
									 t.equals("juice") ? IngredientType.Juice : IngredientType.Garnish;
					
						m.key = x.getAttributeValue(null, "key");
						m.amountLow = x.getAttributeIntValue(null, "min", 0);
						m.amountHigh = x.getAttributeIntValue(null, "max", 0);
					
						String measurementType = x.getAttributeValue(null, "measurementType");
						// Unknown measurement types become Undeclared, which fills the rest of the
						// glass below.
						m.unit = measurementType.equals("oz") ? MeasureUnit.Ounce :
								 measurementType.equals("splash") ? MeasureUnit.Splash : 
								 measurementType.equals("each") ? MeasureUnit.Each : MeasureUnit.Undeclared;
					
						
						// Tint comes from the matching catalog or soda factory; garnishes carry
						// none.
						switch (m.type) {
							case Liquor:
								m.tint = LiquorCatalog.getLiquor(m.key).tint;
								break;
							case Juice:
								m.tint = JuiceCatalog.getJuice(m.key).tint;
								break;
							case Garnish:
								m.tint = null;
								break;
							case Mixer:
								m.tint = MixerCatalog.getMixer(m.key).tint;
								break;
							case Soda:
								m.tint = SodaFactory.create(DrinkParser.parseSoda(m.key)).tint;
								break;
						}
						
						// Proportion is the ounces this ingredient adds: oz uses the min amount, a
						// splash counts 0.5, and Undeclared fills what is left. For example, a
						// Collins (12) holding 2 oz and a splash gives 12 - 2.5 = 9.5. Each is not
						// set here. Order in the XML matters, since the remainder counts only
						// earlier ingredients.
						if (Measure.isBeverage(m.type)) {
							if (m.unit == MeasureUnit.Ounce) m.proportion = m.amountLow;
							if (m.unit == MeasureUnit.Splash) m.proportion = .5f;
							if (m.unit == MeasureUnit.Undeclared) m.proportion = GlassCapacity.getCapacity(current.glass) - ounces;
							ounces += m.proportion;
						}
						current.ingredients.add(m);
					}
				}
				
				eventType = x.next();
			}
		}				
		catch (Exception ex) {
			Log.e("com.ixrinix.tikibar", "Exception loading drink catalog", ex);
		}
		
		// Stores the final drink, which no following drink tag has added.
		drinks.put(current.name, current);
	}
}
