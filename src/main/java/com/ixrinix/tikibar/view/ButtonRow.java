/*
 * Shows a bar of beer bottle buttons over a grey panel and maps a touch point to the beer under
 * it. The constructor lays out one slot per entry in CareerData.beers at once, from the left edge
 * of the bounds, so the spacing and offsetY values seen then, both 0 by default, fix the slot
 * positions. draw paints the panel, a close button and each bottle, and does nothing while the row
 * is hidden. closeBounds has to be set by the caller before drawing.
 */
package com.ixrinix.tikibar.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.drink.Beer;
import com.ixrinix.tikibar.drink.BeerCatalog;

public final class ButtonRow {
    public Rect bounds;
    private String[] labels;
    private Rect[] buttonBounds;
    public int offsetY = 0;
    public int spacing = 0;
    private Paint paint;
    public boolean visible = false;
    public Rect closeBounds;

    public ButtonRow(Paint paint, Rect bounds) {
        this.paint = paint;
        this.bounds = bounds;
        layoutButtons();
    }

    private void layoutButtons() {
        // build rects for beers based on left edge
        labels = BeerCatalog.getBeerKeys();
        // Example: with bounds.left 10, spacing 5 and a slot width 40, slots start at 15, 60, 105
        // and so on.
        int left = bounds.left + spacing;
        // The slot count comes from CareerData.beers, not from the catalog keys, so draw, which
        // walks CareerData.beers, has a rect for each bottle it paints.
        buttonBounds = new Rect[CareerData.beers.length];
        Rect r;
        for (int i = 0; i < buttonBounds.length; i++) {
            r = new Rect();
            r.top = bounds.top + offsetY;
            // Slots sit side by side with spacing between them.
            r.bottom = r.top + BeerCatalog.getSlotHeight();
            r.left = left;
            r.right = r.left + BeerCatalog.getSlotWidth();
            buttonBounds[i] = r;
            left += BeerCatalog.getSlotWidth() + spacing;
        }
    }

    /**
     * The first slot containing the point wins; a point outside every slot returns null, and the
     * catalog looks the beer up by the key with the same index.
     */
    public Beer findButton(int x, int y) {
        int ind = -1;
        for (int i = 0; i < buttonBounds.length; i++)
            if (buttonBounds[i].contains(x, y)) {
                ind = i;
                break;
            }
        return ind == -1 ? null : BeerCatalog.findBeer(labels[ind]);
    }

    public void draw(Canvas canvas) {
        if (!visible)
            return;
        canvas.drawBitmap(GameSettings.getGreyBackground(),
            GameSettings.getBlackRect(), bounds, null);
        canvas.drawRect(bounds, paint);
        // draw right-side button
        canvas.drawBitmap(GameSettings.getCloseBitmap(),
            GameSettings.getCloseRect(), closeBounds, null);
        canvas.drawRect(closeBounds, paint);
        // draw available beers
        int ind = 0;
        // Each beer name is looked up in the catalog again on every draw, and its whole image is
        // scaled into its slot.
        for (String b : CareerData.beers) {
            Beer beer = BeerCatalog.findBeer(b);
            // draw bottle
            canvas.drawBitmap(beer.image, BeerCatalog.beerBounds, buttonBounds[ind],
                null);
            ind++;
        }
    }

}
