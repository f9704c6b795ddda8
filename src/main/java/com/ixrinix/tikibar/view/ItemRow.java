/*
 * Shows every garnish from GarnishCatalog as a row of tappable cells over a grey panel and reports
 * which one was touched. The constructor fetches the garnishes and lays out one cell per garnish
 * at once, so the topOffset and spacing values seen then, both 0 by default, fix the cell
 * positions. findItem hides the row when it finds a garnish, and draw paints nothing while the row
 * is hidden. closeBounds has to be set by the caller before drawing.
 */
package com.ixrinix.tikibar.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.drink.Garnish;
import com.ixrinix.tikibar.drink.GarnishCatalog;

public final class ItemRow {
    public Rect bounds;
    private Garnish[] items;
    private Rect[] cellBounds;
    public Rect closeBounds;
    private Paint paint;
    public int topOffset = 0, spacing = 0;
    public boolean visible = false;

    public ItemRow(Paint paint, Rect bounds) {
        this.paint = paint;
        this.bounds = bounds;
        layoutCells();
    }

    private void layoutCells() {
        // build rects for items based on left edge
        items = GarnishCatalog.getAllGarnishes();
        // Example: with bounds.left 0, spacing 8 and a garnish width 50, cells start at 8, 66, 124
        // and so on.
        int left = bounds.left + spacing;
        cellBounds = new Rect[items.length];
        Rect r;
        int i = 0;
        for (Garnish garnish : items) {
            r = new Rect();
            r.top = bounds.top + topOffset;
            r.bottom = r.top + GarnishCatalog.getGarnishHeight();
            r.left = left;
            r.right = r.left + GarnishCatalog.getGarnishWidth();
            cellBounds[i] = r;
            left += GarnishCatalog.getGarnishWidth() + spacing;
            i++;
        }
    }

    /**
     * Scans the cells in order and takes the first that contains the point; only a hit hides the
     * row, and a miss returns null and leaves it visible.
     */
    public Garnish findItem(int x, int y) {
        int ind = -1;
        for (int i = 0; i < cellBounds.length; i++)
            if (cellBounds[i].contains(x, y)) {
                ind = i;
                break;
            }
        Garnish garnish = null;
        if (ind != -1) {
            visible = false;
            garnish = items[ind];
        }
        return garnish;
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
        // draw available garnishes
        int ind = 0;
        // The items array and cellBounds share their order, so each garnish image is scaled from
        // its own source bounds into the cell made for it.
        for (Garnish garnish : items) {
            canvas.drawBitmap(garnish.image, garnish.bounds, cellBounds[ind],
                null);
            ind++;
        }
    }

}
