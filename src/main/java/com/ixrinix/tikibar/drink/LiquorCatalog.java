/*
 * Reads liquor definitions from the "liquors" XML resource into a static key-to-Liquor table and
 * answers lookups by key. load must come first: until it runs, entries is null and getLiquor
 * throws.
 */
package com.ixrinix.tikibar.drink;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ResourceUtils;
import com.ixrinix.common.ScreenScale;

import org.xmlpull.v1.XmlPullParser;

import java.util.Hashtable;

public final class LiquorCatalog
{
	private static Hashtable entries;
	
	public static Liquor getLiquor(String key)
	{
		// Null for a key that was not loaded.
		return (Liquor)entries.get(key);
	}
	
	public static void load()
	{
		// A fresh table on each load, so a reload discards prior entries.
		entries = new Hashtable();
		try (XmlResourceParser parser = ResourceUtils.loadXml(ScreenScale.context, "liquors"))
		{
		    int eventType = parser.getEventType();
		    while (eventType != XmlPullParser.END_DOCUMENT)
		    {
			    if(eventType == XmlPullParser.START_TAG) 
			    {
			    	if (parser.getName().equalsIgnoreCase("liquor"))
			    	{
			    		Liquor liquor = new Liquor();
			    		liquor.key = parser.getAttributeValue(null, "key");
			    		liquor.cost = parser.getAttributeFloatValue(null, "cost", 0);
			    		liquor.displayName = parser.getAttributeValue(null, "display");
			    		liquor.image = ResourceUtils.loadBitmap(ScreenScale.context, parser.getAttributeValue(null, "image"));
			    		liquor.bounds = RectUtils.fromBitmap(liquor.image);
			    		liquor.tint = new Tint();
			    		// A missing red, green, blue or bright attribute throws, ending the load
			    		// with only the liquors read so far.
			    		liquor.tint.red = Float.parseFloat(parser.getAttributeValue(null, "red"));
			    		liquor.tint.green = Float.parseFloat(parser.getAttributeValue(null, "green"));
			    		liquor.tint.blue = Float.parseFloat(parser.getAttributeValue(null, "blue"));
			    		liquor.tint.intensity = Float.parseFloat(parser.getAttributeValue(null, "bright"));
			    		// Unlike the other catalogs, alpha is read too, defaulting to 1.0 when
			    		// absent.
			    		liquor.tint.alpha = parser.getAttributeFloatValue(null, "alpha", 1.0f);
			    		// A duplicate key overwrites the earlier liquor.
			    		entries.put(liquor.key, liquor);
			    	}
			    }
			    eventType = parser.next();
		    }
		}
		catch(Exception ex)
		{
			Log.e("com.ixrinix.tikibar", "Exception loading liquors", ex);
		}
	}
}
