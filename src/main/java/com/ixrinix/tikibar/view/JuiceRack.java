/*
 * Shows a popup row of the player's juices and turns a tap into the juice under it. The
 * constructor loads each juice listed in CareerData through JuiceCatalog and builds one slot
 * rectangle per juice. juiceAt and draw read the juices and slots arrays in parallel, so slot n
 * always shows and returns juice n. The open flag gates drawing, and a hit in juiceAt clears it.
 */
package com.ixrinix.tikibar.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.drink.BeerCatalog;
import com.ixrinix.tikibar.drink.Juice;
import com.ixrinix.tikibar.drink.JuiceCatalog;

public final class JuiceRack {
    public boolean open;
    public int offsetY;
    public int gap;
    private Paint borderPaint;
    private Juice[] juices;
    private Rect[] slots;
    public Rect closeBounds;
    public Rect bounds;

    public JuiceRack(Paint paint, Rect rect) {
        offsetY = 0;
        gap = 0;
        open = false;
        borderPaint = paint;
        bounds = rect;
        layoutSlots();
    }

    /**
     * Runs once from the constructor, while offsetY and gap are still zero, so the slots sit at
     * bounds.top and touch each other; setting those public fields later doesn't move them.
     * Example with bounds.left 10 and slot width 64: slots start at x 10, 74 and 138.
     */
    private void layoutSlots() {
        juices = new Juice[CareerData.juices.length];
        for (int n = 0; n < juices.length; n++) {
            juices[n] = JuiceCatalog.getJuice(CareerData.juices[n]);
        }
        // Lay the slots out left to right in one row
        int left = bounds.left + gap;
        slots = new Rect[juices.length];
        for (int i = 0; i < juices.length; ++i) {
            final Rect rect = new Rect();
            rect.top = bounds.top + offsetY;
            // The same slot sizes are used by every rack.
            rect.bottom = rect.top + BeerCatalog.getSlotHeight();
            rect.left = left;
            rect.right = rect.left + BeerCatalog.getSlotWidth();
            slots[i] = rect;
            left += BeerCatalog.getSlotWidth() + gap;
        }
    }

    /**
     * Returns the first slot containing the point, or null on a miss, which leaves open as it was.
     * Rect.contains excludes the right and bottom edges, so touching slots never both match. A hit
     * also closes the rack.
     */
    public final Juice juiceAt(int x, int y) {
        int index = -1;
        for (int n = 0; n < slots.length; n++) {
            if (slots[n].contains(x, y)) {
                index = n;
                break;
            }
        }
        if (index == -1) {
            return null;
        }
        open = false;
        return juices[index];
    }

    /**
     * The background, border and close button come first so the juice icons are drawn on top of
     * them.
     */
    public final void draw(Canvas canvas) {
        if (!open) {
            return;
        }
        canvas.drawBitmap(GameSettings.getGreyBackground(), GameSettings.getBlackRect(), bounds, null);
        canvas.drawRect(bounds, borderPaint);
        canvas.drawBitmap(GameSettings.getCloseBitmap(), GameSettings.getCloseRect(), closeBounds, null);
        canvas.drawRect(closeBounds, borderPaint);
        for (int n = 0; n < juices.length; n++) {
            final Juice juice = juices[n];
            canvas.drawBitmap(juice.image, juice.bounds, slots[n], null);
        }
    }
}
