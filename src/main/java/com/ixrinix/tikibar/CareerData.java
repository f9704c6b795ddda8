/*
 * Holds the player's career state in static fields: money, rating, score, drinks served, owned
 * item lists and two license flags. The state is saved to and loaded from a one-line,
 * pipe-separated file in the app's private storage, reached through ScreenScale.context. load()
 * fills every list, either from that file or with defaults, and must run before addItem or
 * hasItem, which read the arrays. addItem grows the list for its type and charges the price to
 * balance. resetDrinks and resetBeers replace the lists with fixed starter sets and set a flag
 * that stops save() from writing until the next load().
 */
package com.ixrinix.tikibar;

import android.content.Context;
import android.util.Log;

import com.ixrinix.common.ScreenScale;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public final class CareerData {
	public static String[] beers;
	public static String[] liquors;
	public static String[] mixers;
	public static String[] drinkRecipes;
	public static double balance = 0.0;
	public static double rating = 0.0;
	public static long score = 0;
	public static long served = 0;

	public static boolean beerLicense = false;	
	public static boolean liquorLicense = false;
	
	public static String[] juices;
	public static String[] garnishes;
	
	/**
	 * Each flag is set by its reset method and cleared by load(). While either flag is true,
	 * save() writes nothing, so a starter set never overwrites the stored career.
	 */
	public static boolean drinksDefaulted = false;
	public static boolean beersDefaulted = false;
	
	/**
	 * Joins the items with commas and adds no trailing comma, so {"coke","sprite"} gives
	 * "coke,sprite" and an empty array gives "". Item names must not contain "," or "|", because
	 * load() splits on both characters.
	 */
	private static String joinItems(String[] items) {
		StringBuilder returnBuilder = new StringBuilder();
		int i = 0;
		for(String item : items) {
			if(i > 0) {
				returnBuilder.append(",");
			}
			returnBuilder.append(item);
			i++;
		}
		return returnBuilder.toString();
	}
	
	/**
	 * Only the item lists change: four default recipes and no other items. Balance, score and the
	 * licenses keep their values.
	 */
	public static void resetDrinks() {
		mixers = new String[0];
		liquors = new String[0];
		beers = new String[0];
		juices = new String[0];
		garnishes = new String[0];
		drinkRecipes = new String[4];
		drinkRecipes[0] = "coke";
		drinkRecipes[1] = "sprite";
		drinkRecipes[2] = "orange";
		drinkRecipes[3] = "grape";
		
		drinksDefaulted = true;
	}

	/**
	 * Does nothing when hasItem already reports the item, so duplicates are never added or charged
	 * twice. The type must be one of the names handled here. For the "license" type, any item name
	 * other than "beerLicense" grants the liquor license.
	 */
	public static void addItem(String type, String item, int price) {
		if(!hasItem(type, item)) {
			if(type.equalsIgnoreCase("license")) {
				if(item.equalsIgnoreCase("beerLicense")) {
					beerLicense = true;
				} else {
					liquorLicense = true;
				}
			} else if(type.equalsIgnoreCase("drinkRecipe")) {
				// Each branch copies the old array into a new array one element longer and puts
				// the new item in the last slot. For example, 4 recipes become 5, with the item at
				// index 4.
				String[] temp = drinkRecipes.clone();
				drinkRecipes = new String[drinkRecipes.length + 1];
				int i = 0;
				for(String t : temp) {
					drinkRecipes[i] = t;
					i++;
				}
				drinkRecipes[i] = item;
			} else if(type.equalsIgnoreCase("beer")) {
				String[] temp = beers.clone();
				beers = new String[beers.length + 1];
				int i = 0;
				for(String t : temp) {
					beers[i] = t;
					i++;
				}
				beers[i] = item;
			} else if(type.equalsIgnoreCase("liquor")) {
				String[] temp = liquors.clone();
				liquors = new String[liquors.length + 1];
				int i = 0;
				for(String t : temp) {
					liquors[i] = t;
					i++;
				}
				liquors[i] = item;
			} else if(type.equalsIgnoreCase("mixer")) {
				String[] temp = mixers.clone();
				mixers = new String[mixers.length + 1];
				int i = 0;
				for(String t : temp) {
					mixers[i] = t;
					i++;
				}
				mixers[i] = item;
			} else if(type.equalsIgnoreCase("juice")) {
				String[] temp = juices.clone();
				juices = new String[juices.length + 1];
				int i = 0;
				for(String t : temp) {
					juices[i] = t;
					i++;
				}
				juices[i] = item;
			} else if(type.equalsIgnoreCase("garnish")) {
				String[] temp = garnishes.clone();
				garnishes = new String[garnishes.length + 1];
				int i = 0;
				for(String t : temp) {
					garnishes[i] = t;
					i++;
				}
				garnishes[i] = item;
			}
			// The price is charged after the item is added, with no check on balance, so balance
			// can go below zero.
			balance -= price;
		}
	}

	/**
	 * Compares names without regard to case. A license query returns the matching flag:
	 * "beerLicense" reads beerLicense, and any other name reads liquorLicense.
	 */
	public static boolean hasItem(String type, String item) {
		String[] items = null;
		if(type.equalsIgnoreCase("license")) {
			return item.equalsIgnoreCase("beerLicense") ? beerLicense : liquorLicense;
		} else if(type.equalsIgnoreCase("drinkRecipe")) {
			items = drinkRecipes;
		} else if(type.equalsIgnoreCase("beer")) {
			items = beers;
		} else if(type.equalsIgnoreCase("liquor")) {
			items = liquors;
		} else if(type.equalsIgnoreCase("mixer")) {
			items = mixers;
		} else if(type.equalsIgnoreCase("juice")) {
			items = juices;
		} else if(type.equalsIgnoreCase("garnish")) {
			items = garnishes;
		}
		// The loop needs a non-null array for the type, so load() or a reset method must have run
		// first.
		for(String i : items) {
			if(i.equalsIgnoreCase(item)) {
				return true;
			}
		}
		return false;
	}
	
	private static String[] splitItems(String list) {
		// The empty string is handled on its own because "".split(",") returns one empty element
		// rather than an empty array.
		return list.equalsIgnoreCase("") ? new String[0] : list.split(",");
	}
	
	/**
	 * Gives six starter beer keys and leaves every other list empty, including the drink recipes.
	 */
	public static void resetBeers() {
		beers = new String[6];
		beers[0] = "beer_buzz";
		beers[1] = "beer_buzzlight";
		beers[2] = "beer_luna";
		beers[3] = "beer_ultra";
		beers[4] = "beer_lucky";
		beers[5] = "beer_stout";
		
		mixers = new String[0];
		liquors = new String[0];
		juices = new String[0];
		garnishes = new String[0];
		drinkRecipes = new String[0];
		
		beersDefaulted = true;
	}
	
	public static void load() {
		String saveString = readSaveFile();
		// Clearing both flags here lets save() write again after a reset followed by a reload.
		drinksDefaulted = false;
		beersDefaulted = false;
		
		// A missing, unreadable or empty file starts a fresh career. rating is not reset on this
		// path, so it keeps its current value.
		if(saveString == null || saveString.equals("")) {
			balance = 0;
			score = 0;
			served = 0;
			
			drinkRecipes = new String[4];
			drinkRecipes[0] = "coke";
			drinkRecipes[1] = "sprite";
			drinkRecipes[2] = "orange";
			drinkRecipes[3] = "grape";
			beers = new String[0];
			liquors = new String[0];
			mixers = new String[0];
			juices = new String[0];
			garnishes = new String[0];

			beerLicense = false;
			liquorLicense = false;
		} else {
			// The pipe is escaped because split takes a regex. Field order must match save():
			// balance, rating, score, served, beers, liquors, mixers, recipes, juices, garnishes,
			// beer license, liquor license. Nothing here catches a parse error or a short array;
			// either one goes to the caller.
			String[] saves = saveString.split("\\|");
			
			balance = Double.parseDouble(saves[0]);
			rating = Double.parseDouble(saves[1]);
			score = Long.parseLong(saves[2]);
			served = Long.parseLong(saves[3]);
			beers = splitItems(saves[4]);
			liquors = splitItems(saves[5]);
			mixers = splitItems(saves[6]);
			drinkRecipes = splitItems(saves[7]);
			juices = splitItems(saves[8]);
			garnishes = splitItems(saves[9]);
			
			beerLicense = saves[10].equalsIgnoreCase("1");
			liquorLicense = saves[11].equalsIgnoreCase("1");
		}
	}
	
	/**
	 * Writes over the whole file in MODE_PRIVATE. Any exception is printed and ignored, so the
	 * file on disk keeps its last written content or is left partly written.
	 */
	public static void save() {
		if(!drinksDefaulted && !beersDefaulted) {
			try {
				FileOutputStream stream = ScreenScale.context.openFileOutput("com.ixrinix.tikibar.career", Context.MODE_PRIVATE);
				StringBuilder saveString = new StringBuilder();
				saveString.append(Double.toString(balance)).append("|");
				saveString.append(Double.toString(rating)).append("|");
				saveString.append(Long.toString(score)).append("|");
				saveString.append(Long.toString(served)).append("|");
				saveString.append(joinItems(beers)).append("|");
				saveString.append(joinItems(liquors)).append("|");
				saveString.append(joinItems(mixers)).append("|");
				saveString.append(joinItems(drinkRecipes)).append("|");
				saveString.append(joinItems(juices)).append("|");
				saveString.append(joinItems(garnishes)).append("|");
				// The licenses are stored as "1" or "0", and load() compares them with "1". The
				// trailing "|" adds an empty last field, which split drops.
				if(beerLicense) {
					saveString.append("1");
				} else {
					saveString.append("0");
				}
				saveString.append("|");
				if(liquorLicense) {
					saveString.append("1");
				} else {
					saveString.append("0");
				}
				saveString.append("|");
				
				stream.write(saveString.toString().getBytes());
				stream.flush();
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads only the first line. It returns null when the file is missing or the read fails, after
	 * logging the error, and load() treats null like an empty file.
	 */
	private static String readSaveFile() {
		String result = null;
		try {
			FileInputStream stream = ScreenScale.context.openFileInput("com.ixrinix.tikibar.career");
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			result = reader.readLine();
			reader.close();
		} catch (Exception e) {
			Log.e("com.ixrinix.tikibar", "Failed to load saved game data", e);
		}
		return result;
	}
}
