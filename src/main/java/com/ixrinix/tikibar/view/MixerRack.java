/*
 * Shows a popup row of the player's mixers and turns a tap into the mixer under it. The
 * constructor looks up each mixer listed in CareerData through MixerCatalog and builds a matching
 * slot rectangle. mixerAt and draw use the mixers and slots arrays in step, so slot n always
 * stands for mixer n. The open flag controls drawing, and a successful pick clears it.
 */
package com.ixrinix.tikibar.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.drink.BeerCatalog;
import com.ixrinix.tikibar.drink.Mixer;
import com.ixrinix.tikibar.drink.MixerCatalog;

public final class MixerRack {
    public boolean open;
    public int offsetY;
    public int gap;
    private Paint borderPaint;
    private Mixer[] mixers;
    private Rect[] slots;
    public Rect closeBounds;
    public Rect bounds;

    public MixerRack(Paint paint, Rect rect) {
        offsetY = 0;
        gap = 0;
        open = false;
        borderPaint = paint;
        bounds = rect;
        layoutSlots();
    }

    /**
     * Only the constructor calls this, while offsetY and gap are still zero, so the layout ignores
     * values assigned to them afterwards. Slot n starts at bounds.left + gap + n times (slot width
     * + gap); with left 0 and width 40 that is 0, 40, 80.
     */
    private void layoutSlots() {
        mixers = new Mixer[CareerData.mixers.length];
        for (int n = 0; n < mixers.length; n++) {
            mixers[n] = MixerCatalog.getMixer(CareerData.mixers[n]);
        }
        // Lay the slots out left to right in one row
        int left = bounds.left + gap;
        slots = new Rect[mixers.length];
        for (int i = 0; i < mixers.length; ++i) {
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
     * The first slot containing the point wins. On a miss the result is null and open is
     * untouched; on a hit the rack closes before the mixer is returned.
     */
    public final Mixer mixerAt(int x, int y) {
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
        return mixers[index];
    }

    /**
     * Skipped while closed; icons are drawn last so they sit above the grey background and the
     * border.
     */
    public final void draw(Canvas canvas) {
        if (!open) {
            return;
        }
        canvas.drawBitmap(GameSettings.getGreyBackground(), GameSettings.getBlackRect(), bounds, null);
        canvas.drawRect(bounds, borderPaint);
        canvas.drawBitmap(GameSettings.getCloseBitmap(), GameSettings.getCloseRect(), closeBounds, null);
        canvas.drawRect(closeBounds, borderPaint);
        for (int n = 0; n < mixers.length; n++) {
            final Mixer mixer = mixers[n];
            canvas.drawBitmap(mixer.image, mixer.bounds, slots[n], null);
        }
    }
}
