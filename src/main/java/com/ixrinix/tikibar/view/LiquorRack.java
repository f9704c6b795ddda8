/*
 * Shows a popup row of the player's liquors and turns a tap into the liquor under it. The
 * constructor loads each liquor listed in CareerData through LiquorCatalog and gives each one a
 * slot rectangle. liquorAt and draw index the liquors and slots arrays together, so slot n is
 * always liquor n. Drawing happens only while open is true, and picking a liquor sets it false.
 */
package com.ixrinix.tikibar.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.drink.BeerCatalog;
import com.ixrinix.tikibar.drink.Liquor;
import com.ixrinix.tikibar.drink.LiquorCatalog;

public final class LiquorRack {
    public boolean open;
    public int offsetY;
    public int gap;
    private Paint borderPaint;
    private Liquor[] liquors;
    private Rect[] slots;
    public Rect closeBounds;
    public Rect bounds;

    public LiquorRack(Paint paint, Rect rect) {
        offsetY = 0;
        gap = 0;
        open = false;
        borderPaint = paint;
        bounds = rect;
        layoutSlots();
    }

    /**
     * Called only by the constructor, when offsetY and gap are zero, so later changes to them
     * leave the slots where they are. Each slot advances by the slot width plus gap; with
     * bounds.left 20 and width 50 the slots begin at 20, 70 and 120.
     */
    private void layoutSlots() {
        liquors = new Liquor[CareerData.liquors.length];
        for (int n = 0; n < liquors.length; n++) {
            liquors[n] = LiquorCatalog.getLiquor(CareerData.liquors[n]);
        }
        // Lay the slots out left to right in one row
        int left = bounds.left + gap;
        slots = new Rect[liquors.length];
        for (int i = 0; i < liquors.length; ++i) {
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
     * Scans slots in order and takes the first that contains the point; with the exclusive right
     * and bottom edges of Rect.contains, a point on a shared edge belongs to the right-hand slot.
     * A miss returns null and keeps the rack open; a hit closes it.
     */
    public final Liquor liquorAt(int x, int y) {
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
        return liquors[index];
    }

    /**
     * Nothing is drawn while closed; the frame and close button go down before the liquor icons so
     * they don't cover them.
     */
    public final void draw(Canvas canvas) {
        if (!open) {
            return;
        }
        canvas.drawBitmap(GameSettings.getGreyBackground(), GameSettings.getBlackRect(), bounds, null);
        canvas.drawRect(bounds, borderPaint);
        canvas.drawBitmap(GameSettings.getCloseBitmap(), GameSettings.getCloseRect(), closeBounds, null);
        canvas.drawRect(closeBounds, borderPaint);
        for (int n = 0; n < liquors.length; n++) {
            final Liquor liquor = liquors[n];
            canvas.drawBitmap(liquor.image, liquor.bounds, slots[n], null);
        }
    }
}
