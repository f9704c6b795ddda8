/*
 * Lets the player pour a measured amount of the selected liquor, juice, mixer or soda into a
 * glass. setGlass starts a drink and copies the glass's liquid picture into pourBitmap. setLevel
 * turns a touch height into a level mark (levelRect in that bitmap, markRect on screen) and a
 * quarter-ounce amount. handleTouch then adds that amount to the drink as a Measure, or opens the
 * soda panel and pours the chosen soda. Each change to the drink is passed to GlassRenderer, whose
 * totalOunces, maxOunces and level geometry this class reads back.
 */
package com.ixrinix.tikibar.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.common.SoundManager;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.drink.Colored;
import com.ixrinix.tikibar.drink.Drink;
import com.ixrinix.tikibar.drink.Garnish;
import com.ixrinix.tikibar.drink.GlassRenderer;
import com.ixrinix.tikibar.drink.GlassType;
import com.ixrinix.tikibar.drink.IngredientType;
import com.ixrinix.tikibar.drink.Juice;
import com.ixrinix.tikibar.drink.Liquor;
import com.ixrinix.tikibar.drink.Measure;
import com.ixrinix.tikibar.drink.MeasureUnit;
import com.ixrinix.tikibar.drink.Mixer;
import com.ixrinix.tikibar.drink.Soda;
import com.ixrinix.tikibar.drink.SodaFactory;
import com.ixrinix.tikibar.drink.SodaKind;

import java.text.DecimalFormat;

public final class PourView {
    /**
     * Shows at most one decimal place, so quarter-ounce amounts such as 0.75 are displayed rounded
     * to one place.
     */
    private static final DecimalFormat format = new DecimalFormat("##.#");

    public Liquor liquor;
    public Mixer mixer;
    public Juice juice;
    public Bitmap sodaBitmap;
    public Rect sodaBounds;
    /**
     * True from selectSoda until a soda is picked in the panel; it counts as a selection for
     * setLevel and hasContents.
     */
    public boolean sodaSelected;

    public boolean visible = false;
    public Drink drink;
    private boolean locked;
    public SodaPanel soda;

    private Paint strokePaint;
    public Rect glassBounds;
    public Rect fillBounds;
    public Rect outline;

    /**
     * Ounces the next pour will add, set by setLevel and rounded to quarter ounces.
     */
    private float amount = 0;
    /**
     * Both marks are null until setLevel runs and are cleared after each pour; handleTouch ignores
     * taps while markRect is null.
     */
    private RectF levelRect = null;
    private RectF markRect = null;

    /**
     * Same size as glassBounds and filled from GlassRenderer.liquidBitmap in setGlass; draw copies
     * the strip under levelRect from it.
     */
    private Bitmap pourBitmap;
    private Rect pourBounds;
    private Canvas pourCanvas;
    private Paint clearPaint;
    private Paint textPaint;

    public PourView(Paint paint, Rect bounds) {
        liquor = null;
        mixer = null;
        juice = null;
        sodaBitmap = null;
        sodaBounds = null;
        sodaSelected = false;
        locked = false;
        soda = null;

        strokePaint = paint;
        glassBounds = bounds;

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        textPaint = new Paint();
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(ScreenScale.getScaledSize());
        textPaint.setTypeface(Typeface.MONOSPACE);
        // The color filter applies to everything drawn with textPaint: both the amount text and
        // the level strip.
        final float[] array = {0, 0, 0, 0, 100, 0, 2, 0, 0, 100, 0, 0, 0, 0, 100, 0, 0, 0, 1, 100};
        final ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(array);
        final ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        textPaint.setColorFilter(colorMatrixColorFilter);
    }

    private static float clamp(float val, float min, float max) {
        return val > max ? max : val < min ? min : val;
    }

    /**
     * Re-applies the current mark after the selection changes, so amount is recomputed from the
     * current totals. levelRect.top is in bitmap pixels, and adding glassBounds.top turns it back
     * into the screen y that setLevel expects. Does nothing before the first setLevel.
     */
    private void updateLevelRect() {
        if (levelRect != null) {
            setLevel(Math.round(levelRect.top) + glassBounds.top);
        }
    }

    /**
     * Needs setGlass to have run first, because it reads pourBounds. Ignored when the glass is
     * full or nothing is selected.
     */
    public final void setLevel(int y) {
        if (GlassRenderer.maxOunces <= GlassRenderer.totalOunces) {
            return;
        }

        if (liquor == null && juice == null && mixer == null && !sodaSelected) {
            return;
        }

        // Not empty, and not full

        float ratio = GlassRenderer.totalOunces / GlassRenderer.maxOunces;

        // Lower clamp bound as a fraction of the glass height, taken from levelTop.
        float min = (float) GlassRenderer.levelTop / glassBounds.height();
        float max;

        // With liquid present the mark may not go below the current fill; with an empty glass it
        // stops four stroke widths above levelBottom.
        if (GlassRenderer.totalOunces > 0) {
            float freeSpace = glassBounds.height() - GlassRenderer.levelBottom;
            // Example: height 400, levelBottom 360, half full with levelHeight 200 gives
            // max = 1 - (100 + 40) / 400 = 0.65.
            max = 1.0f - ((ratio * GlassRenderer.levelHeight) + freeSpace) / glassBounds.height();
        } else {
            // Example: levelBottom 360, stroke width 2 and height 400 give max = (360 - 8) / 400 =
            // 0.88.
            max = (float) (GlassRenderer.levelBottom - Math.round(strokePaint.getStrokeWidth() * 4)) / glassBounds.height();
        }

        // The touch position as a fraction of the glass height; clamping keeps the mark between
        // the top of the liquid area and the current fill.
        float offsetY = (float) (y - glassBounds.top) / glassBounds.height();
        float pourLevel = clamp(offsetY, min, max);

        // The horizontal span is set once, to the full width of the bitmap.
        if (levelRect == null) {
            levelRect = new RectF();
            levelRect.left = pourBounds.left;
            levelRect.right = pourBounds.right;
        }

        // The mark is four stroke widths tall, both in the bitmap and on screen.
        levelRect.top = pourBounds.top + (pourBounds.height() * pourLevel);
        levelRect.bottom = levelRect.top + Math.round(strokePaint.getStrokeWidth() * 4);

        if (markRect == null) {
            markRect = new RectF();
            markRect.left = glassBounds.left;
            markRect.right = glassBounds.right;
        }

        markRect.top = Math.round(pourLevel * glassBounds.height()) + glassBounds.top;
        markRect.bottom = markRect.top + Math.round(strokePaint.getStrokeWidth() * 4);

        // Fraction of levelHeight above the level, counted from levelTop; the level's top is in
        // pourBitmap pixels.
        double levelRatio = 1.0 - (double) (levelRect.top - GlassRenderer.levelTop) / GlassRenderer.levelHeight;
        // Example: levelTop 40, levelHeight 200, levelRect.top 140, maxOunces 8, totalOunces 2
        // give levelRatio 0.5, so 4 ounces up to the mark and amount 2.
        amount = (float) (levelRatio * GlassRenderer.maxOunces) - GlassRenderer.totalOunces;
        // Limited to what still fits, so a mark at or below the current fill yields 0.
        amount = clamp(amount, 0, GlassRenderer.maxOunces - GlassRenderer.totalOunces);

        // Round to the nearest quarter-ounce
        float remainder = amount % 0.25f;
        // Example: 1.3 leaves 0.05 and rounds down to 1.25; 1.4 leaves 0.15 and rounds up to 1.5.
        if (remainder > 0.125f) {
            amount = amount - remainder + 0.25f;
        } else {
            amount = amount - remainder;
        }
    }

    /**
     * Layers from the bottom up: background, border, rendered glass, level strip, selected icons,
     * amount text at the lower right of fillBounds, then the soda panel over everything.
     * soda.showing is read on every visible frame, so soda must be assigned before visible is set.
     */
    public final void draw(Canvas canvas) {
        if (!visible) {
            return;
        }

        canvas.drawBitmap(GameSettings.getBlackBackground(), GameSettings.getBlackRect(), glassBounds, null);
        canvas.drawRect(glassBounds, strokePaint);
        canvas.drawBitmap(GlassRenderer.renderedGlass, GlassRenderer.glassBounds, glassBounds, null);

        if (levelRect != null) {
            Rect src = new Rect();
            src.left = Math.round(levelRect.left);
            src.right = Math.round(levelRect.right);
            src.top = Math.round(levelRect.top);
            src.bottom = Math.round(levelRect.bottom);
            // Copies only the strip of pourBitmap under the level into markRect, passing it
            // through textPaint's color filter.
            canvas.drawBitmap(pourBitmap, src, markRect, textPaint);
        }

        // The setters don't clear each other, so more than one bottle can be selected at once, and
        // their icons then overlap in fillBounds.
        if (liquor != null) {
            canvas.drawBitmap(liquor.image, liquor.bounds, fillBounds, null);
        }

        if (juice != null) {
            canvas.drawBitmap(juice.image, juice.bounds, fillBounds, null);
        }

        if (mixer != null) {
            canvas.drawBitmap(mixer.image, mixer.bounds, fillBounds, null);
        }

        if (sodaSelected) {
            canvas.drawBitmap(sodaBitmap, sodaBounds, fillBounds, null);
        }

        if (levelRect != null) {
            canvas.drawText(format.format(amount), fillBounds.right, fillBounds.bottom, textPaint);
        }

        if (soda.showing) {
            canvas.drawBitmap(soda.image, soda.srcRect, soda.dstRect, null);
        }
    }

    /**
     * Garnishes are counted, not measured: each adds one Measure with proportion 1, and the glass
     * is re-rendered.
     */
    public final void addGarnish(Garnish garnish) {
        Measure m = new Measure();
        m.type = IngredientType.Garnish;
        m.key = garnish.key;
        m.proportion = 1;
        drink.ingredients.add(m);
        GlassRenderer.setDrink(drink);
    }

    /**
     * Starts a new empty drink in the given glass. pourBitmap is rebuilt after GlassRenderer has
     * the new drink, so it holds that drink's liquid picture.
     */
    public final void setGlass(GlassType type) {
        drink = new Drink();
        drink.glass = type;
        GlassRenderer.setDrink(drink);

        updateLevelRect();

        pourBitmap = Bitmap.createBitmap(glassBounds.width(), glassBounds.height(), Bitmap.Config.ARGB_8888);
        pourCanvas = new Canvas(pourBitmap);
        pourBounds = RectUtils.fromBitmap(pourBitmap);

        Rect r = RectUtils.fromBitmap(pourBitmap);
        pourCanvas.drawBitmap(GlassRenderer.liquidBitmap, GlassRenderer.glassBounds, r, null);
    }

    /**
     * Selections are ignored once the glass is full; choosing one drops a pending soda choice.
     */
    public final void setJuice(Juice juice) {
        if (GlassRenderer.totalOunces < GlassRenderer.maxOunces) {
            this.juice = juice;
            sodaSelected = false;
            updateLevelRect();
        }
    }

    /**
     * Same rule as setJuice; a juice or mixer chosen earlier stays selected.
     */
    public final void setLiquor(Liquor liquor) {
        if (GlassRenderer.totalOunces < GlassRenderer.maxOunces) {
            this.liquor = liquor;
            sodaSelected = false;
            updateLevelRect();
        }
    }

    public final void setMixer(Mixer mixer) {
        if (GlassRenderer.totalOunces < GlassRenderer.maxOunces) {
            this.mixer = mixer;
            sodaSelected = false;
            updateLevelRect();
        }
    }

    /**
     * Reports a pending selection, not liquid already in the glass.
     */
    public final boolean hasContents() {
        return juice != null || liquor != null || mixer != null || sodaSelected;
    }

    /**
     * Taps count only while a level mark exists. Returns true only when a tap in fillBounds poured
     * or dropped the selected bottles; picking a soda returns false.
     */
    public final boolean handleTouch(int x, int y) {
        boolean fill = false;

        if (markRect != null) {
            // A tap on one of the five soda areas pours that soda; a tap anywhere else leaves the
            // panel open.
            if (soda.showing) {
                Soda type = null;
                // Pick a type
                if (soda.cokeBounds.contains(x, y)) {
                    type = SodaFactory.create(SodaKind.Coke);
                } else if (soda.spriteBounds.contains(x, y)) {
                    type = SodaFactory.create(SodaKind.Sprite);
                } else if (soda.grapeBounds.contains(x, y)) {
                    type = SodaFactory.create(SodaKind.Grape);
                } else if (soda.orangeBounds.contains(x, y)) {
                    type = SodaFactory.create(SodaKind.Orange);
                } else if (soda.sodaWaterBounds.contains(x, y)) {
                    type = SodaFactory.create(SodaKind.SodaWater);
                }
                if (type != null) {
                    // Add to drink
                    if (amount > 0) {
                        Measure measure = new Measure();
                        measure.type = IngredientType.Soda;
                        measure.key = type.key;
                        measure.proportion = amount;
                        measure.tint = type.tint;
                        drink.ingredients.add(measure);
                        GlassRenderer.setDrink(drink);

                        // Pour sound effect
                        if (GameSettings.isSoundEnabled()) {
                            // Pours of more than four ounces play a different sound.
                            if (amount > 4) {
                                SoundManager.playSound(5);
                            } else {
                                SoundManager.playSound(6);
                            }
                        }
                    }

                    // Close
                    soda.showing = false;
                    // Clearing the marks means a new setLevel is needed before the next pour, and
                    // clearing sodaSelected stops the check below from reopening the panel on this
                    // same tap.
                    sodaSelected = false;
                    markRect = null;
                    levelRect = null;
                }
            }

            // The first tap in fillBounds after selectSoda opens the panel; the next tap chooses
            // the soda.
            if (sodaSelected && fillBounds.contains(x, y) && !soda.showing) {
                soda.showing = true;
            }

            if ((liquor != null || juice != null || mixer != null) && fillBounds.contains(x, y) && !soda.showing) {
                if (amount > 0) {
                    Measure m = new Measure();
                    // The last selected kind wins
                    Colored source;

                    // Precedence comes from the order of the checks: mixer beats juice, and juice
                    // beats liquor. The enclosing condition ensures that source is set by the time
                    // it is read.
                    if (liquor != null) {
                        source = liquor;
                        m.type = IngredientType.Liquor;
                    } else {
                        source = null;
                    }

                    if (juice != null) {
                        source = juice;
                        m.type = IngredientType.Juice;
                    }

                    if (mixer != null) {
                        source = mixer;
                        m.type = IngredientType.Mixer;
                    }

                    m.key = source.getName();
                    m.unit = MeasureUnit.Ounce;
                    m.proportion = amount;
                    m.tint = source.getTint();

                    if (GameSettings.isSoundEnabled()) {
                        // Iced drinks use a different pour sound.
                        if (drink.iced) {
                            SoundManager.playSound(4);
                        } else {
                            SoundManager.playSound(3);
                        }
                    }

                    drink.ingredients.add(m);
                    GlassRenderer.setDrink(drink);
                }

                // The selection and mark are cleared even when amount is 0, so a tap with nothing
                // to pour just cancels.
                liquor = null;
                juice = null;
                mixer = null;
                markRect = null;
                levelRect = null;
                fill = true;
            }
        }

        return fill;
    }

    public final void addIce() {
        drink.iced = true;
        GlassRenderer.setDrink(drink);
    }

    /**
     * Soda mode replaces any bottle selection; setLevel then accepts the mark so a soda can be
     * poured.
     */
    public final void selectSoda() {
        if (GlassRenderer.totalOunces < GlassRenderer.maxOunces) {
            liquor = null;
            juice = null;
            mixer = null;
            sodaSelected = true;
        }
    }
}
