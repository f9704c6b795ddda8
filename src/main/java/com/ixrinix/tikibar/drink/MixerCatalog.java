/*
 * Parses mixer definitions from the "mixers" XML resource into a static key-to-Mixer table and
 * serves lookups by key. Call load before getMixer; entries is null until then, so an earlier
 * lookup throws.
 */
package com.ixrinix.tikibar.drink;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ResourceUtils;
import com.ixrinix.common.ScreenScale;

import org.xmlpull.v1.XmlPullParser;

import java.util.Hashtable;

public final class MixerCatalog
{
	private static Hashtable entries;
	
	public static Mixer getMixer(String key)
	{
		// Gives null for an unknown key.
		return (Mixer)entries.get(key);
	}
	
	public static void load()
	{
		// Each load starts a new table, dropping earlier entries.
		entries = new Hashtable();
		try (XmlResourceParser parser = ResourceUtils.loadXml(ScreenScale.context, "mixers"))
		{
		    int eventType = parser.getEventType();
		    while (eventType != XmlPullParser.END_DOCUMENT)
		    {
			    if(eventType == XmlPullParser.START_TAG) 
			    {
			    	if (parser.getName().equalsIgnoreCase("mixer"))
			    	{
			    		Mixer mixer = new Mixer();
			    		mixer.key = parser.getAttributeValue(null, "key");
			    		mixer.cost = parser.getAttributeFloatValue(null, "cost", 0);
			    		mixer.displayName = parser.getAttributeValue(null, "display");
			    		mixer.image = ResourceUtils.loadBitmap(ScreenScale.context, parser.getAttributeValue(null, "image"));
			    		mixer.bounds = RectUtils.fromBitmap(mixer.image);
			    		mixer.tint = new Tint();
			    		// A missing red, green, blue or bright attribute throws, and the catch
			    		// ends loading with only the mixers stored before it; alpha is left unset.
			    		mixer.tint.red = Float.parseFloat(parser.getAttributeValue(null, "red"));
			    		mixer.tint.green = Float.parseFloat(parser.getAttributeValue(null, "green"));
			    		mixer.tint.blue = Float.parseFloat(parser.getAttributeValue(null, "blue"));
			    		mixer.tint.intensity = Float.parseFloat(parser.getAttributeValue(null, "bright"));
			    		// A repeated key replaces the earlier mixer.
			    		entries.put(mixer.key, mixer);
			    	}
			    }
			    eventType = parser.next();
		    }
		}
		catch(Exception ex)
		{
			Log.e("com.ixrinix.tikibar", "Exception loading mixers", ex);
		}
	}
}
