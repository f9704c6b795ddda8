/*
 * Loads garnishes from the "garnishes" XML into a table keyed by garnish key and lists them in
 * career order. Each garnish tag creates and stores a Garnish. Each drawLocation tag after it adds
 * a rectangle for one glass type to the most recent garnish, so locations must follow their
 * garnish. GlassRenderer.loadImages must run first because positions are measured against its
 * glassBounds. The size getters scale a 75-pixel base to the game size and cache the result on
 * first call.
 */
package com.ixrinix.tikibar.drink;

import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.util.Log;

import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ResourceUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.geometry.Point;
import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.GameSettings;

import org.xmlpull.v1.XmlPullParser;

public final class GarnishCatalog {	
	private static java.util.Hashtable garnishes;
	private static Rect garnishBounds = null;
	
	public GarnishCatalog() {		
	}
	
	public static Garnish getGarnish(String key) {
		return (Garnish) garnishes.get(key);
	}
	
	/**
	 * Follows CareerData.garnishes order; a key with no loaded garnish yields a null entry.
	 */
	public static Garnish[] getAllGarnishes() {
		Garnish[] result = new Garnish[CareerData.garnishes.length];		
		
		int i = 0;
		for (String s : CareerData.garnishes) {
			result[i++] = getGarnish(s);
		}
		
		return result;		
	}
	
	private static int garnishWidthCache = 0;
	public static int getGarnishWidth() {
		// Scaled from an 854-wide base, e.g. width 1280 gives round(112.4) = 112.
		if (garnishWidthCache == 0) garnishWidthCache = Math.round(75f * GameSettings.gameWidth / 854f);
		return garnishWidthCache;
	}
	
	private static int garnishHeightCache = 0;
	public static int getGarnishHeight() {
		// Scaled from a 480-high base, e.g. height 720 gives round(112.5) = 113.
		if (garnishHeightCache == 0) garnishHeightCache = Math.round(75f * GameSettings.gameHeight / 480f);
		return garnishHeightCache;
	}

	public static void loadGarnishes() {
		Garnish current = null;
		garnishes = new java.util.Hashtable();
		try (XmlResourceParser x = ResourceUtils.loadXml(ScreenScale.context, "garnishes")) {
			int eventType = x.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (x.getName().equalsIgnoreCase("garnish")) {
						current = new Garnish();
						current.key = x.getAttributeValue(null, "key");
						current.cost = x.getAttributeFloatValue(null, "cost", 0);
						current.displayName = x.getAttributeValue(null, "display");
						current.image = ResourceUtils.loadBitmap(ScreenScale.context, x.getAttributeValue(null, "image"));
						current.bounds = RectUtils.fromBitmap(current.image);
				
						if (garnishBounds == null) garnishBounds = current.bounds; 
						
						garnishes.put(current.key, current);
					}
	
					if (x.getName().equalsIgnoreCase("drawLocation")) {
						Rect glassBounds = GlassRenderer.glassBounds;
						
						// x and y are fractions of the glass bounds, e.g. x 0.5 on a 200-wide
						// glass at left 0 gives 100.
						float x_proportion = x.getAttributeFloatValue(null, "x", 0);
						float y_proportion = x.getAttributeFloatValue(null, "y", 0);
						int glassX = glassBounds.left + Math.round(x_proportion * glassBounds.width()); 
						int glassY = glassBounds.top + Math.round(y_proportion * glassBounds.height());
						Point gp = new Point(glassX, glassY);
						
						// garnishes are drawn at half their image size
						int width = current.bounds.width() / 2;
						int height = current.bounds.height() / 2;
						
						// Centres the rectangle on the point; an 80-pixel image drawn 40 wide at x
						// 100 spans 80 to 120.
						Rect r = new Rect();
						r.top = Math.round((float) gp.y - height / 2);
						r.bottom = r.top + height;
						r.left = Math.round((float) gp.x - width / 2);
						r.right = r.left + width;
						
						current.glassPositions.put(DrinkParser.parseGlass(x.getAttributeValue(null, "glassKey")), r);
					}
				}
				
				eventType = x.next();
			}				
		}
		catch (Exception ex) {
			Log.e("com.ixrinix.tikibar", "Exception loading liquors", ex);
		}		
	}
}
