/*
 * Loads drawable bitmaps and XML resources by resource name: each name is turned into a resource
 * id through Resources.getIdentifier with the given type and the shared defPackage, then the id is
 * decoded or opened.
 */
package com.ixrinix.common;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Resource utility methods
 */

public final class ResourceUtils
{
	//
	// Fields
	//
	
	public static String defPackage = "";
	
	//
	// Public methods
	//

	/**
	 * getResourceId()
	 */

	private static int getResourceId(final Context context, final String defClass, final String resName, final String defPackage)
	{
		// getIdentifier returns 0 when no resource matches the name, type and package.
		return context.getResources().getIdentifier(resName, defClass, defPackage);		
	}
	
	/**
	 * loadBitmap()
	 */

	public static Bitmap loadBitmap(final Context context, final String resName)
	{
		return BitmapFactory.decodeResource(
				context.getResources(), 
				ResourceUtils.getResourceId(context, "drawable", resName, ResourceUtils.defPackage)
		);
	}
	
	/**
	 * loadXml()
	 */

	public static XmlResourceParser loadXml(final Context context, final String resName)
	{
		return context.getResources().getXml(ResourceUtils.getResourceId(context, "xml", resName, ResourceUtils.defPackage));
	}
	
}
