/*
 * Builds the current shop offer, one item for each slot, from the purchase_items_full XML resource
 * and the items CareerData says are owned. load walks the pull parser event by event. Within each
 * slot, the first item that is not owned and whose prerequisite is empty or owned becomes that
 * slot's ShopItem, with its description lines and image. At the slot's end tag the item is stored
 * into the matching static field. getBestAffordable then picks the dearest offered item that costs
 * less than the balance.
 */
package com.ixrinix.tikibar;

import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixrinix.common.ResourceUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.tikibar.drink.BeerCatalog;
import com.ixrinix.tikibar.drink.DrinkCatalog;
import com.ixrinix.tikibar.drink.GlassRenderer;
import com.ixrinix.tikibar.drink.ShopItem;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public final class PurchaseItems
{
	public static ShopItem beerItem = null;
	public static ShopItem rumItem = null;
	public static ShopItem tequilaItem = null;
	public static ShopItem vodkaItem = null;
	public static ShopItem extraItem = null;
	
	private static boolean loaded = false;
	
	public static void ensureLoaded()
	{
		if (!loaded)
			load();
	}
	
	public static void load()
	{
		// The parser is closed by try-with-resources. An exception is logged and leaves loaded
		// false, so ensureLoaded tries again next time. Fields already assigned keep their values.
		try (XmlResourceParser res = ResourceUtils.loadXml(ScreenScale.context, "purchase_items_full"))
		{
			ShopItem s = null;
			String currentSlot = "";
			int eventType = res.getEventType();
			boolean itemOffered = false;
			boolean matchedPrereq = false;
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if (res.getName().equalsIgnoreCase("slot"))
					{
						currentSlot = res.getAttributeValue(null, "key");
						// These are reset for each slot, so each slot picks its own first
						// qualifying item and a slot with none stores null.
						matchedPrereq = false;
						s = null;
					}
					if (res.getName().equalsIgnoreCase("description"))
					{
						// itemOffered is cleared at every item end tag, so only description tags
						// read between the chosen item's start and end tags are kept.
						if (matchedPrereq && itemOffered)
							s.descriptionLines.add(res.getAttributeValue(null, "text"));
					}
					
					// Once a slot has matched, the later items in that slot are not examined.
					if (res.getName().equalsIgnoreCase("item") && !matchedPrereq)
					{
						itemOffered = true;
						if (CareerData.hasItem(res.getAttributeValue(null, "type"), res.getAttributeValue(null, "key")))
							itemOffered = false;
						else
						{
							String prereq = res.getAttributeValue(null, "prereq");
							String prereqType = res.getAttributeValue(null, "prereqType");
							// An empty or missing prereq makes the item available. Otherwise the
							// prerequisite must be owned, checked under prereqType.
							itemOffered = prereq == null || prereq.equals("") || CareerData.hasItem(prereqType, prereq);
							if (itemOffered)
								matchedPrereq = true;
						}
						if (matchedPrereq)
						{
							s = new ShopItem();
							s.key = res.getAttributeValue(null, "key");
							s.type = res.getAttributeValue(null, "type");
							s.title = res.getAttributeValue(null, "title");
							s.descriptionLines = new ArrayList<String>();
							// A missing cost attribute falls back to 1000.
							s.price = res.getAttributeIntValue(null, "cost", 1000);
							if (s.type.equalsIgnoreCase("license"))
							{
								if (s.key.equalsIgnoreCase("beerLicense"))
									s.image = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.beer_license);
								else
									s.image = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.liquor_license);
							}
							else if (s.type.equalsIgnoreCase("beer"))
							{
								s.image = BeerCatalog.findBeer(s.key).image;
							}
							else
							{
								// Any other type is treated as a drink, and its image is the glass
								// that GlassRenderer renders for it.
								GlassRenderer.setDrink(DrinkCatalog.getDrink(s.key));
								s.image = GlassRenderer.renderedGlass;
							}
						}
					}
				}
				if (eventType == XmlPullParser.END_TAG)
				{
					if (res.getName().equalsIgnoreCase("slot"))
					{
						// Slot keys are compared without regard to case. Every other key goes to
						// extraItem, so if there are several such slots, only the last one is
						// kept.
						if (currentSlot.equalsIgnoreCase("beer"))
							beerItem = s;
						else if (currentSlot.equalsIgnoreCase("rum"))
							rumItem = s;
						else if (currentSlot.equalsIgnoreCase("tequila"))
							tequilaItem = s;
						else if (currentSlot.equalsIgnoreCase("vodka"))
							vodkaItem = s;
						else
							extraItem = s;
					}
					if (res.getName().equalsIgnoreCase("item"))
						itemOffered = false;
				}
				eventType = res.next();
			}
			loaded = true;
		}
		catch (Exception ex)
		{
			Log.e("com.ixrinix.tikibar", "Exception loading PurchaseItems", ex);
		}
	}
	
	public static ShopItem getBestAffordable()
	{
		ShopItem bestItem = null;
		int maxPrice = 0;
		// The price must be strictly below the balance. Because the comparison is strict, a tie
		// keeps the earlier slot. Example: with balance 5000, beer 3000, rum 5000 and vodka 4000,
		// vodka wins.
		if (beerItem != null && beerItem.price < CareerData.balance)
		{
			maxPrice = beerItem.price;
			bestItem = beerItem;
		}
		if (rumItem != null && rumItem.price < CareerData.balance)
		{
			if (rumItem.price > maxPrice)
			{
				maxPrice = rumItem.price;
				bestItem = rumItem;
			}
		}
		if (tequilaItem != null && tequilaItem.price < CareerData.balance)
		{
			if (tequilaItem.price > maxPrice)
			{
				maxPrice = tequilaItem.price;
				bestItem = tequilaItem;
			}
		}
		if (vodkaItem != null && vodkaItem.price < CareerData.balance)
		{
			if (vodkaItem.price > maxPrice)
			{
				maxPrice = vodkaItem.price;
				bestItem = vodkaItem;
			}
		}
		if (extraItem != null && extraItem.price < CareerData.balance)
		{
			if (extraItem.price > maxPrice)
			{
				maxPrice = extraItem.price;
				bestItem = extraItem;
			}
		}
			
		return bestItem;
	}
}
