package com.ixrinix.tikibar;

import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixrinix.common.ResourceUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.tikibar.drink.BeerCatalog;
import com.ixrinix.tikibar.drink.DrinkCatalog;
import com.ixrinix.tikibar.drink.Garnish2;
import com.ixrinix.tikibar.drink.GlassRenderer;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Holds the next purchasable item for each slot read from the purchase_items_full XML resource.
 */
public final class PurchaseItems
{
	public static Garnish2 beerItem = null;
	public static Garnish2 rumItem = null;
	public static Garnish2 tequilaItem = null;
	public static Garnish2 vodkaItem = null;
	public static Garnish2 extraItem = null;
	
	private static boolean loaded = false;
	
	public static void ensureLoaded()
	{
		if (!loaded)
			load();
	}
	
	public static void load()
	{
		try
		{
			Garnish2 s = null;
			// Slots are handled in document order; each closing slot tag stores whatever item was
			// last chosen inside it, or null.
			String currentSlot = "";
			XmlResourceParser res = ResourceUtils.loadXml(ScreenScale.context, "purchase_items_full");
			int eventType = res.getEventType();
			boolean addGarnish = false;
			boolean matchedPrereq = false;
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if (res.getName().equalsIgnoreCase("slot"))
					{
						currentSlot = res.getAttributeValue(null, "key");
						matchedPrereq = false;
						s = null;
					}
					if (res.getName().equalsIgnoreCase("description"))
					{
						if (matchedPrereq && addGarnish)
							s.pairings.add(res.getAttributeValue(null, "text"));
					}
					
					// Once an item in a slot qualifies, later items in that slot are skipped, so
					// the first unowned item with a met prereq wins.
					if (res.getName().equalsIgnoreCase("item") && !matchedPrereq)
					{
						addGarnish = true;
						if (CareerData.hasItem(res.getAttributeValue(null, "type"), res.getAttributeValue(null, "key")))
							addGarnish = false;
						else
						{
							String prereq = res.getAttributeValue(null, "prereq");
							String prereqType = res.getAttributeValue(null, "prereqType");
							// A missing or empty prereq counts as met.
							addGarnish = prereq == null || prereq.equals("") || CareerData.hasItem(prereqType, prereq);
							if (addGarnish)
								matchedPrereq = true;
						}
						if (matchedPrereq)
						{
							s = new Garnish2();
							// The XML "key" goes into displayName and "type" into key; the later
							// lookups depend on this swap.
							s.displayName = res.getAttributeValue(null, "key");
							s.key = res.getAttributeValue(null, "type");
							s.description = res.getAttributeValue(null, "title");
							s.pairings = new ArrayList<String>();
							// Items without a cost attribute default to 1000.
							s.count = res.getAttributeIntValue(null, "cost", 1000);
							if (s.key.equalsIgnoreCase("license"))
							{
								if (s.displayName.equalsIgnoreCase("beerLicense"))
									s.image = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.beer_license);
								else
									s.image = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.liquor_license);
							}
							else if (s.key.equalsIgnoreCase("beer"))
							{
								s.image = BeerCatalog.findBeer(s.displayName).image;
							}
							else
							{
								GlassRenderer.setDrink(DrinkCatalog.getDrink(s.displayName));
								s.image = GlassRenderer.renderedGlass;
							}
						}
					}
				}
				if (eventType == XmlPullParser.END_TAG)
				{
					if (res.getName().equalsIgnoreCase("slot"))
					{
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
						addGarnish = false;
				}
				eventType = res.next();
			}
			// loaded is set only after a full parse, so a failed load is retried on the next
			// ensureLoaded call.
			loaded = true;
		}
		catch (Exception ex)
		{
			Log.e("com.ixrinix.tikibar", "Exception loading PurchaseItems", ex);
		}
	}
	
	/**
	 * Returns the costliest slot item whose cost is strictly below the balance, or null if none
	 * qualifies.
	 */
	public static Garnish2 getBestAffordable()
	{
		Garnish2 bestItem = null;
		// Starting at 0 means items costing 0 are only picked if beerItem was picked first.
		int maxPrice = 0;
		if (beerItem != null && beerItem.count < CareerData.balance)
		{
			maxPrice = beerItem.count;
			bestItem = beerItem;
		}
		if (rumItem != null && rumItem.count < CareerData.balance)
		{
			if (rumItem.count > maxPrice)
			{
				maxPrice = rumItem.count;
				bestItem = rumItem;
			}
		}
		if (tequilaItem != null && tequilaItem.count < CareerData.balance)
		{
			if (tequilaItem.count > maxPrice)
			{
				maxPrice = tequilaItem.count;
				bestItem = tequilaItem;
			}
		}
		if (vodkaItem != null && vodkaItem.count < CareerData.balance)
		{
			if (vodkaItem.count > maxPrice)
			{
				maxPrice = vodkaItem.count;
				bestItem = vodkaItem;
			}
		}
		if (extraItem != null && extraItem.count < CareerData.balance)
		{
			if (extraItem.count > maxPrice)
			{
				maxPrice = extraItem.count;
				bestItem = extraItem;
			}
		}
			
		return bestItem;
	}
}
