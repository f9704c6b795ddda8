package com.ixrinix.tikibar.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixrinix.geometry.Point;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.drink.Cocktail;
import com.ixrinix.tikibar.drink.DrinkCatalog;
import com.ixrinix.tikibar.drink.Measure;

import java.util.ArrayList;

/**
 * Detail card for one cocktail. It draws nothing until selected is true.
 */
public final class ItemCard {
    public Rect cardBounds, closeBounds, ingredientBounds, instructionBounds, textureBounds;
    public boolean selected = false;
    public Paint titlePaint, textPaint, framePaint;
    public Cocktail item;
    public int lineHeight;
    public Point labelPos;

    private Rect beerClip = null;

    public void draw(Canvas canvas) {
        if (!selected)
            return;
        // draw background
        canvas.drawBitmap(GameSettings.getBlackBackground(),
            GameSettings.getBlackRect(), cardBounds, null);
        // draw frame
        canvas.drawRect(cardBounds, framePaint);
        // draw close button
        canvas.drawBitmap(GameSettings.getCloseBitmap(),
            GameSettings.getCloseRect(), closeBounds, null);
        canvas.drawRect(closeBounds, framePaint);
        // draw item texture. if this is a beer, clip part of the image
        if (item.name.startsWith("beer_"))
            canvas.drawBitmap(item.image, item.bounds, beerClip, null);
        else
            canvas.drawBitmap(item.image, item.bounds, textureBounds, null);
        // draw name
        titlePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(item.description, (float) labelPos.x, (float) labelPos.y, titlePaint);
        // The alignment is put back to LEFT because the same paint is reused for the left-aligned
        // lines below.
        titlePaint.setTextAlign(Paint.Align.LEFT);
        // draw amounts
        int top = ingredientBounds.top;
        // Each ingredient goes on its own line, starting at the top of ingredientBounds and moving
        // down by lineHeight.
        for (Measure w : item.ingredients) {
            canvas.drawText(w.toString(), ingredientBounds.left, top, textPaint);
            top += lineHeight;
        }
        // draw instructions
        top = instructionBounds.top;
        for (String g : (ArrayList<String>) item.instructions) {
            canvas.drawText(g, instructionBounds.left, top, textPaint);
            top += lineHeight;
        }
    }

    /**
     * textureBounds must be set before the first beer is set.
     */
    public void setItem(String itemKey) {
        item = DrinkCatalog.getDrink(itemKey);
        // beers are drawn into a narrower rect, centred in the texture bounds
        if (itemKey.startsWith("beer_")) {
            // beerClip is built once and kept. If textureBounds changes later, beer images still
            // use the old rect.
            if (beerClip == null) {
                beerClip = new Rect();
                beerClip.top = textureBounds.top;
                beerClip.bottom = textureBounds.bottom;
                // Half the width, starting a quarter in. For example, width 200 from left 0 gives
                // 50 to 150.
                beerClip.left = textureBounds.left + textureBounds.width() / 4;
                beerClip.right = beerClip.left + textureBounds.width() / 2;
            }
        }
    }

}
