/*
 * Holds the fixed beer list and the screen sizes used to lay beers out. loadBeers decodes six beer
 * images into the static array that findBeer searches by key. It also sets beerBounds from the
 * first image, and every beer shares that rectangle. Each size getter computes its value from
 * GameSettings on its first call and caches it, so the game size must be set before these getters
 * run, and later size changes are not seen. Count and key lists come from the career's beer keys,
 * not from the loaded array.
 */
package com.ixrinix.tikibar.drink;

import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.R;

public final class BeerCatalog {
	public static Beer[] beers;
	public static Rect beerBounds;
	/**
	 * Zero means not yet computed; each getter fills its own cache once.
	 */
	private static int bottleHeightCache = 0, bottleSpacingCache = 0, slotWidthCache = 0;

	
	private static int slotHeightCache = 0;
	public static int getSlotHeight() {
		// Height is 31.25% of the game height, e.g. a height of 480 gives 150.
		if (slotHeightCache == 0) slotHeightCache = (int) Math.round(GameSettings.gameHeight * 0.3125);
		return slotHeightCache;
	}	
	
	public BeerCatalog() {
		
	}
	
	/**
	 * Linear search by exact key; returns null when no beer matches.
	 */
	public static Beer findBeer(String key) {
		for (Beer b : beers) {
			if (b.key.equals(key)) return b;
		}
		return null;
	}
	
	/**
	 * The key must name a loaded beer; the int price is widened to double.
	 */
	public static double getBeerPrice(String key) {
		return findBeer(key).price;
	}
	
	public static int getSlotWidth() {
		// Width is 8.8% of the game width, e.g. a width of 854 gives 75.
		if (slotWidthCache == 0) slotWidthCache = (int) Math.round(GameSettings.gameWidth * 0.088);		
		return slotWidthCache;
	}

	public static int getBottleHeight() {
		// 20.8% of game height, e.g. 480 gives round(99.84) = 100.
		if (bottleHeightCache == 0) bottleHeightCache = (int) Math.round(GameSettings.gameHeight * 0.208);
		return bottleHeightCache;
	}

	public static int getBottleSpacing() {
		// 5.6% of game width, e.g. 854 gives round(47.824) = 48.
		if (bottleSpacingCache == 0) bottleSpacingCache = (int) Math.round(GameSettings.gameWidth * 0.056);
		return bottleSpacingCache;
	}

	public static void loadBeers() {
		beers = new Beer[6];
		
		beers[0] = new Beer("beer_buzz");
		beers[0].image = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.buzz_beer);
		beers[0].displayName = "Buzz Beer";
		beers[0].price = 3;
		// All beers are drawn with this one rectangle, taken from the first image only.
		beerBounds = RectUtils.fromBitmap(beers[0].image);

		beers[1] = new Beer("beer_buzzlight");
		beers[1].image = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.buzz_light_beer);
		beers[1].displayName = "Buzz Light";
		beers[1].price = 3;

		beers[2] = new Beer("beer_luna");
		beers[2].image = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.luna_beer);
		beers[2].displayName = "Luna Beer";
		beers[2].price = 4;

		beers[3] = new Beer("beer_ultra");
		beers[3].image = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.ultra_beer);
		beers[3].displayName = "Ultra Light Beer";
		beers[3].price = 5;	
		
		beers[4] = new Beer("beer_lucky");
		beers[4].image = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.lucky_beer);
		beers[4].displayName = "Lucky Beer";
		beers[4].price = 4;	
		
		beers[5] = new Beer("beer_stout");
		beers[5].image = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.stout_beer);
		beers[5].displayName = "Stout Lager";
		beers[5].price = 6;		
	}
	
	/**
	 * Counts the career's beer keys, which need not match the six loaded beers.
	 */
	public static int getBeerCount() {
		return CareerData.beers.length;
	}
	
	/**
	 * Copies the keys into a new array, so changing the result leaves CareerData.beers unchanged.
	 */
	public static String[] getBeerKeys() {
		String[] result = new String[CareerData.beers.length];
		int i = 0;
		for (String b : CareerData.beers) {
			result[i++] = b;
		}
		return result;
	}
}
