/*
 * Holds the soda picker's image, its source and screen rectangles, and one tap area for each soda.
 * PourView reads them to draw the panel and match a tap to a soda kind.
 */
package com.ixrinix.tikibar.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class SodaPanel {
    public Rect srcRect;
    public Rect dstRect;
    /**
     * Set by PourView on a tap in fillBounds after selectSoda, and cleared once a soda is picked.
     */
    public boolean showing;
    public Bitmap image;
    public Rect cokeBounds;
    public Rect spriteBounds;
    public Rect grapeBounds;
    public Rect orangeBounds;
    public Rect sodaWaterBounds;

    public SodaPanel() {
        showing = false;
    }
}
