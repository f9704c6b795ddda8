/*
 * Loads juice definitions from the "juices" XML resource into a static key-to-Juice table and
 * serves lookups by key. load must run before getJuice, since entries stays null until then and a
 * lookup would throw.
 */
package com.ixrinix.tikibar.drink;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ResourceUtils;
import com.ixrinix.common.ScreenScale;

import org.xmlpull.v1.XmlPullParser;

import java.util.Hashtable;

public final class JuiceCatalog
{
	private static Hashtable entries;
	
	public static Juice getJuice(String key)
	{
		// Returns null for an unknown key.
		return (Juice)entries.get(key);
	}
	
	public static void load()
	{
		// Replaced on each load, so reloading drops earlier entries rather than merging with them.
		entries = new Hashtable();
		try (XmlResourceParser parser = ResourceUtils.loadXml(ScreenScale.context, "juices"))
		{
		    int eventType = parser.getEventType();
		    while (eventType != XmlPullParser.END_DOCUMENT)
		    {
			    if(eventType == XmlPullParser.START_TAG) 
			    {
			    	if (parser.getName().equalsIgnoreCase("juice"))
			    	{
			    		Juice juice = new Juice();
			    		juice.key = parser.getAttributeValue(null, "key");
			    		juice.cost = parser.getAttributeFloatValue(null, "cost", 0);
			    		juice.displayName = parser.getAttributeValue(null, "display");
			    		juice.image = ResourceUtils.loadBitmap(ScreenScale.context, parser.getAttributeValue(null, "image"));
			    		juice.bounds = RectUtils.fromBitmap(juice.image);
			    		juice.tint = new Tint();
			    		// A missing red, green, blue or bright attribute throws here; the catch
			    		// below then stops loading, keeping only the juices stored before it.
			    		// Alpha is not set, unlike in liquor loading.
			    		juice.tint.red = Float.parseFloat(parser.getAttributeValue(null, "red"));
			    		juice.tint.green = Float.parseFloat(parser.getAttributeValue(null, "green"));
			    		juice.tint.blue = Float.parseFloat(parser.getAttributeValue(null, "blue"));
			    		juice.tint.intensity = Float.parseFloat(parser.getAttributeValue(null, "bright"));
			    		// A repeated key replaces the earlier juice.
			    		entries.put(juice.key, juice);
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
