/*
 * Issues customer drink requests into free glass slots of TikiBarView and moves through levels.
 * loadLevel reads one level's limits and timings from the "levels" XML resource and starts the
 * controller. update, given the elapsed milliseconds, issues at most one beer or cocktail request
 * per call, within the per-kind and total limits for open requests. onRequestServed frees the
 * request's counters, and once completeDrinks requests are served, it loads the next level and
 * shows its banner.
 */
package com.ixrinix.tikibar;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.ixrinix.common.ResourceUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.tikibar.drink.Beer;
import com.ixrinix.tikibar.drink.BeerCatalog;
import com.ixrinix.tikibar.drink.Cocktail;
import com.ixrinix.tikibar.drink.DrinkCatalog;

import org.xmlpull.v1.XmlPullParser;

import java.util.Random;

public final class CustomerController {
	private TikiBarView barView;
	private boolean running = false;
	/**
	 * The minimum number of milliseconds since the last request attempt before another one can be
	 * issued.
	 */
	private long requestDelay = 3000;
	private Random random;
	private int maxOpenRequests = 4;
	private int maxOpenBeerRequests = 2;
	private int maxOpenDrinkRequests = 4;
	private int servedInLevel = 0;
	private int level = 0;
	/**
	 * The banner's level number is counted from this value.
	 */
	public int levelBase = 0;
	private int completeDrinks = 0;
	private int beerServeTime = 5000;
	private int drinkServeTime = 45000;
	/**
	 * A countdown that must be below zero before a request is issued. It is reset only by
	 * onRequestServed, so between serves only requestDelay limits how often requests come.
	 */
	private long nextRequestTimer = 500;
	private long requestInterval = 500;
	private long timerOffset = 0;
	private int beerServeDecrease = 0;
	private int drinkServeDecrease = 0;
	private int activeRequests = 0;
	private int openBeerRequests = 0;
	private int openDrinkRequests = 0;
	private long timeSinceRequest = 0;
	private float mixedDrinkPercentage = .8f;
	
	public CustomerController(TikiBarView view) {
		barView = view;
		random = new Random(System.currentTimeMillis());
	}
	
	/**
	 * Finds the first <level> tag whose key equals value. A missing attribute takes the default
	 * given here, which can differ from the field's initial value, for example
	 * mixedDrinkPercentage 0.2 against 0.8. If no tag matches, or drinkRequestDelay is missing or
	 * not a number, the earlier settings stay. In every case running is set to true.
	 */
	public final void loadLevel(int value) {
		servedInLevel = 0;
		level = value;
		// try-with-resources closes the parser on every exit path.
		try (XmlResourceParser parser = ResourceUtils.loadXml(ScreenScale.context, "levels")) {
			int eventCode = parser.getEventType();
			boolean found = false;
			while(eventCode != XmlPullParser.END_DOCUMENT && !found) {
				if(eventCode == XmlPullParser.START_TAG) {
					if(parser.getName().equalsIgnoreCase("level")) {
						if(parser.getAttributeIntValue(null, "key", 0) == value) {
							//set level specific data
							requestDelay = Long.parseLong(parser.getAttributeValue(null, "drinkRequestDelay"));
							maxOpenBeerRequests = parser.getAttributeIntValue(null, "maxOpenBeerRequests", 4);
							maxOpenDrinkRequests = parser.getAttributeIntValue(null, "maxOpenDrinkRequests", 4);
							maxOpenRequests = parser.getAttributeIntValue(null, "maxOpenRequests", 4);
							mixedDrinkPercentage = parser.getAttributeFloatValue(null, "mixedDrinkPercentage", .2f);
							beerServeTime = parser.getAttributeIntValue(null, "beerServeTime", 5000);
							drinkServeTime = parser.getAttributeIntValue(null, "drinkServeTime", 30000);
							beerServeDecrease = parser.getAttributeIntValue(null, "beerServeDecrease", 0);
							drinkServeDecrease = parser.getAttributeIntValue(null, "drinkServeDecrease", 0);
							completeDrinks = parser.getAttributeIntValue(null, "completeDrinks", 50);
							found = true;
						}
					}
				}
				eventCode = parser.next();
			}
		} catch (Exception e) {
			Log.e("com.ixrinix.tikibar", "CustomerController.setLevel", e);
		}
		running = true;
	}
	
	public final void update(long time) {
		if(running) {
			timeSinceRequest += time;
			nextRequestTimer -= time;
			//if nextRequestTimer is < 0 and active is less than max issue request
			if(nextRequestTimer < 0 && activeRequests < maxOpenRequests && requestDelay < timeSinceRequest) {
				//find a free spot, starting at a random index
				int start = random.nextInt(barView.glasses.length);
				AnimatedSprite slot = null;
				//search upward from the start first
				for(int i = start; i < barView.glasses.length; i++) {
					if(!barView.glasses[i].playing) {
						slot = barView.glasses[i];
						break;
					}
				}
				//if no spot found
				if(slot == null) {
					for(int i = start; i >= 0; i--) {
						if(!barView.glasses[i].playing) {
							slot = barView.glasses[i];
							break;
						}
					}
					//if no spots are available, do nothing
				}
				
				if(slot != null) {
					//higher percent bias drink requests
					if(random.nextInt(100) <= 100 * mixedDrinkPercentage) {
						// If the chosen kind is at its limit, no request is issued this time, with
						// no fallback to the other kind.
						if(maxOpenDrinkRequests > openDrinkRequests) {
							//drink
							Cocktail drink = DrinkCatalog.randomDrink();
							slot.play(drink.image, drink.bounds, drink.name, drinkServeTime);
							openDrinkRequests++;
							activeRequests++;
						}
					} else {
						if(maxOpenBeerRequests > openBeerRequests) {
							//beer
							int idx = random.nextInt(BeerCatalog.getBeerCount());
							Beer b = BeerCatalog.findBeer(BeerCatalog.getBeerKeys()[idx]);
							slot.play(b.image, BeerCatalog.beerBounds, b.key, beerServeTime);
							openBeerRequests++;
							activeRequests++;
						}
					}
				}
				// Reset even when no slot or limit allowed a request, so the next attempt waits a
				// full requestDelay again.
				timeSinceRequest = 0;
			}
		}
	}
	
	public final void onRequestServed(String beer) {
		activeRequests--;
		// The key's "beer_" prefix decides which open counter is decremented, as it does in the
		// score keepers.
		if(beer.startsWith("beer_")) {
			openBeerRequests--;
		} else {
			openDrinkRequests--;
		}
		servedInLevel++;
		// When the level is complete, the next level is loaded; the banner shows its number
		// relative to levelBase, for example 2 when the level at levelBase is complete.
		if(servedInLevel >= completeDrinks) {
			// running is cleared, then set again inside loadLevel, and level moves on before the
			// banner number is computed.
			running = false;
			loadLevel(level+1);
			barView.showLevelBanner(level - levelBase + 1);
		}
		nextRequestTimer = requestInterval;
	}
}
