/*
 * Shows a drink shop screen with five item slots, the selected item's title, description and
 * price, the account balance and a BUY button, and records purchases in CareerData. surfaceChanged
 * has to run before drawing does anything, because it computes every rectangle and text position
 * from the surface size, and onDraw returns early until then. Touch events pass through a
 * GestureDetector: a touch-down on a slot selects it, and a single tap on the buy area buys the
 * selected item only if the last drawn frame set canBuy. surfaceCreated starts a GameThread that
 * is given this view as its GameLoop, and stopRendering joins it.
 */
package com.ixrinix.tikibar.UI;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixrinix.common.GestureHandler;
import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.common.SoundManager;
import com.ixrinix.common.loop.GameLoop;
import com.ixrinix.common.loop.GameThread;
import com.ixrinix.geometry.Point;
import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.PurchaseItems;
import com.ixrinix.tikibar.R;
import com.ixrinix.tikibar.TextStyles;
import com.ixrinix.tikibar.drink.DrinkCatalog;
import com.ixrinix.tikibar.drink.DrinkParser;
import com.ixrinix.tikibar.drink.GlassRenderer;
import com.ixrinix.tikibar.drink.IngredientType;
import com.ixrinix.tikibar.drink.Measure;
import com.ixrinix.tikibar.drink.ShopItem;

/**
 * Shop screen that is both the SurfaceHolder callback for its own surface and the GameLoop handed
 * to its render thread.
 */
public final class DrinkShopView extends SurfaceView implements SurfaceHolder.Callback, GameLoop {
    /**
     * Set by both surfaceCreated and surfaceChanged, and never cleared in this class.
     */
    public boolean surfaceReady;
    private Rect titleRect;
    private Point titlePos;
    private Point subtitlePos;
    private Point accountLabelPos;
    private Point accountBalancePos;
    private Rect shopBitmapRect;
    private Bitmap shopBitmap;
    private Point buyTextPos;
    private Point priceTextPos1;
    private Point priceTextPos2;
    private Point priceTextPos3;
    private Point priceTextPos4;
    private Point priceTextPos5;
    private Point descriptionPos;
    private Point itemListPos;
    private Rect buyRect;
    private Rect slot1Rect;
    private Rect slot2Rect;
    private Rect slot3Rect;
    private Rect slot4Rect;
    private Rect slot5Rect;
    private Rect beerSlotRect;
    Bitmap lockedBitmap;
    Rect lockedBitmapRect;
    Rect defaultImageRect;
    /**
     * True while the surface exists, so that a repeated surfaceCreated does not start a second
     * render thread.
     */
    public boolean surfaceAlive;
    /**
     * Written by onDraw each frame and read by onSingleTap, so a purchase depends on what the most
     * recent frame showed.
     */
    private boolean canBuy;
    /**
     * Selection flags with at most one set at a time, because every selecting path calls
     * resetSelection first; slot 1 starts out selected.
     */
    private boolean slot1Selected;
    private boolean slot2Selected;
    private boolean slot4Selected;
    private boolean slot3Selected;
    private boolean slot5Selected;
    /**
     * Vertical spacing between description rows in onDraw.
     */
    private float lineHeight;
    private ShopItem pendingOrder;
    /**
     * Start of the current 32-second ad period; zero means that update has not run yet.
     */
    private long idleStartMillis;
    /**
     * Reported to the render loop through isRunning and cleared by stopRendering.
     */
    boolean running;
    private DrinkShopActivity shopActivity;
    private GestureDetector gestureDetector;
    private GameThread renderThread;

    public DrinkShopView(DrinkShopActivity shopActivity) {
        super(ScreenScale.context);
        this.surfaceReady = false;
        this.surfaceAlive = false;
        this.canBuy = false;
        this.slot1Selected = true;
        this.slot2Selected = false;
        this.slot4Selected = false;
        this.slot3Selected = false;
        this.slot5Selected = false;
        // Provisional spacing of 4% of the game height, for example 720 gives 28.8, which rounds
        // to 29; surfaceChanged replaces it before anything is drawn.
        this.lineHeight = (int) Math.round(GameSettings.gameHeight * 0.04);
        this.pendingOrder = null;
        this.idleStartMillis = 0L;
        this.running = true;
        this.shopActivity = shopActivity;
        shopBitmap = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.tiki_shop);
        shopBitmapRect = RectUtils.fromBitmap(shopBitmap);
        lockedBitmap = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.locked);
        lockedBitmapRect = RectUtils.fromBitmap(lockedBitmap);
        // The rectangle is assigned only when at least one of the two licenses is missing.
        if (!CareerData.beerLicense
                || !CareerData.liquorLicense) {
            defaultImageRect = GlassRenderer.glassBounds;
        }
        // The handler receives this view, and onTouchEvent feeds every raw event to this detector.
        gestureDetector = new GestureDetector(ScreenScale.context, new GestureHandler(this));
        gestureDetector.setIsLongpressEnabled(true);
        // Registering the callback is what later triggers surfaceCreated and surfaceChanged, which
        // start the thread and lay out the screen.
        getHolder().addCallback(this);
        // Fills the five PurchaseItems entries that onDraw and onSingleTap read; a null entry is
        // shown as locked.
        PurchaseItems.load();
    }

    // Adds every non-soda ingredient of the purchased drink to the career data.
    private static void addIngredients(ShopItem item) {
        // Looks up the drink's recipe by the shop item's key and registers each of its ingredients
        // with a price of 0, so the purchase price is charged only once.
        for (final Measure measure : DrinkCatalog.getDrink(item.key).ingredients) {
            // Soda ingredients are never added.
            if (measure.type != IngredientType.Soda) {
                CareerData.addItem(DrinkParser.ingredientTypeName(measure.type), measure.key, 0);
            }
        }
    }

    /**
     * Clears all five flags, and the callers then set exactly one, which keeps the selection
     * unique.
     */
    private void resetSelection() {
        this.slot1Selected = false;
        this.slot2Selected = false;
        this.slot3Selected = false;
        this.slot4Selected = false;
        this.slot5Selected = false;
    }

    @Override
    public final void update() {
        // The first call only starts the timer. After that, the ad is refreshed once more than
        // 32000 ms have passed: with a start of 1000, a call at 33000 does nothing and a call at
        // 33001 refreshes and restarts the period at 33001.
        long currentTimeMillis = System.currentTimeMillis();
        if (this.idleStartMillis == 0L) {
            this.idleStartMillis = currentTimeMillis;
        }
        if (this.idleStartMillis + 32000L < currentTimeMillis) {
            this.shopActivity.refreshAd();
            this.idleStartMillis = currentTimeMillis;
        }
    }

    public final void startRendering(final SurfaceHolder surfaceHolder) {
        this.running = true;
        (this.renderThread = new GameThread(surfaceHolder, this)).setRunning(true);
        this.renderThread.start();
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        int rawX = Math.round(event.getRawX());
        int rawY = Math.round(event.getRawY());
        // The slots are tested in order, and a touch outside all of them leaves the current
        // selection unchanged.
        if (slot1Rect.contains(rawX, rawY)) {
            resetSelection();
            slot1Selected = true;
        } else if (slot2Rect.contains(rawX, rawY)) {
            resetSelection();
            this.slot2Selected = true;
        } else if (slot3Rect.contains(rawX, rawY)) {
            resetSelection();
            this.slot3Selected = true;
        } else if (slot4Rect.contains(rawX, rawY)) {
            resetSelection();
            this.slot4Selected = true;
        } else if (slot5Rect.contains(rawX, rawY)) {
            resetSelection();
            this.slot5Selected = true;
        }
        return true;
    }

    @Override
    public final boolean isRunning() {
        return this.running;
    }

    @Override
    public final boolean onScroll(MotionEvent event) {
        return false;
    }

    public final void stopRendering() {
        this.running = false;
        boolean retry = true;
        // Retries until join returns normally, so an interrupt while waiting does not leave the
        // thread still running; a thread that was never started ends the loop at once.
        while (retry) {
            try {
                if (this.renderThread == null) {
                    retry = false;
                    continue;
                }
                this.renderThread.setRunning(false);
                this.renderThread.join();
                retry = false;
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public final boolean onSingleTap(MotionEvent event) {
        int rawX = Math.round(event.getRawX());
        int rawY = Math.round(event.getRawY());
        boolean purchased = false;
        // The buy area only works when the last frame showed BUY, meaning the selected item exists
        // and costs no more than the balance.
        if (this.canBuy && this.buyRect.contains(rawX, rawY)) {
            // Because only one flag can be true, at most one of these five branches runs per tap;
            // each one passes the item's price to CareerData.addItem and saves at once.
            if (this.slot1Selected) {
                CareerData.addItem(PurchaseItems.beerItem.type, PurchaseItems.beerItem.key, PurchaseItems.beerItem.price);
                purchased = true;
                CareerData.save();
            }
            if (this.slot2Selected) {
                if (PurchaseItems.rumItem.type.equalsIgnoreCase("license")) {
                    CareerData.addItem(PurchaseItems.rumItem.type, PurchaseItems.rumItem.key, PurchaseItems.rumItem.price);
                } else {
                    CareerData.addItem(PurchaseItems.rumItem.type, PurchaseItems.rumItem.key, PurchaseItems.rumItem.price);
                    addIngredients(PurchaseItems.rumItem);
                }
                purchased = true;
                CareerData.save();
            }
            if (this.slot3Selected) {
                CareerData.addItem(PurchaseItems.tequilaItem.type, PurchaseItems.tequilaItem.key, PurchaseItems.tequilaItem.price);
                addIngredients(PurchaseItems.tequilaItem);
                purchased = true;
                CareerData.save();
            }
            if (this.slot4Selected) {
                CareerData.addItem(PurchaseItems.vodkaItem.type, PurchaseItems.vodkaItem.key, PurchaseItems.vodkaItem.price);
                addIngredients(PurchaseItems.vodkaItem);
                purchased = true;
                CareerData.save();
            }
            if (this.slot5Selected) {
                CareerData.addItem(PurchaseItems.extraItem.type, PurchaseItems.extraItem.key, PurchaseItems.extraItem.price);
                addIngredients(PurchaseItems.extraItem);
                purchased = true;
                CareerData.save();
            }
            // Sound effect 10 plays only when something was bought and sound is enabled.
            if (purchased && GameSettings.isSoundEnabled()) {
                SoundManager.playSound(10);
            }
            // Reloads the items after every tap on an active buy area, so the slots show the
            // career state as it is after the purchase.
            PurchaseItems.load();
        }
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The render thread can draw before surfaceChanged has laid out the slots; buyTextPos, the
        // last position made there, stands for all of them.
        if (buyTextPos == null) {
            return;
        }
        // Stretches the whole shop bitmap over the game rectangle.
        canvas.drawBitmap(this.shopBitmap, this.shopBitmapRect, GameSettings.getGameRect(), null);
        canvas.drawText("TIKI BAR", (float) titlePos.x, (float) titlePos.y, TextStyles.labelPaint);
        canvas.drawText("DRINK SHOP", (float) subtitlePos.x, (float) subtitlePos.y, TextStyles.labelPaint);
        // The highlight is drawn first and then mostly covered by the slot's black background, so
        // only the expanded margin shows as a frame.
        if (this.slot1Selected) {
            canvas.drawRect(RectUtils.expand(this.slot1Rect), TextStyles.labelPaint);
        }
        canvas.drawBitmap(GameSettings.getBlackBackground(), GameSettings.getBlackRect(), slot1Rect, null);
        if (PurchaseItems.beerItem == null) {
            canvas.drawBitmap(this.lockedBitmap, this.lockedBitmapRect, slot1Rect, null);
        } else {
            // Items whose key starts with "beer_" are drawn in beerSlotRect, which has the same
            // size as slot1Rect but is shifted right by 0.029 of the width.
            if (PurchaseItems.beerItem.key.startsWith("beer_")) {
                canvas.drawBitmap(PurchaseItems.beerItem.image, GlassRenderer.glassBounds, this.beerSlotRect, null);
            } else {
                canvas.drawBitmap(PurchaseItems.beerItem.image, GlassRenderer.glassBounds, slot1Rect, null);
            }
            // The price goes under the slot and is only shown for an item that is unlocked.
            canvas.drawText(GameSettings.moneyFormat.format(PurchaseItems.beerItem.price), (float) priceTextPos1.x, (float) priceTextPos1.y, TextStyles.tinyPaint);
        }
        if (this.slot2Selected) {
            canvas.drawRect(RectUtils.expand(this.slot2Rect), TextStyles.labelPaint);
        }
        canvas.drawBitmap(GameSettings.getBlackBackground(), GameSettings.getBlackRect(), slot2Rect, null);
        if (PurchaseItems.rumItem == null) {
            canvas.drawBitmap(this.lockedBitmap, this.lockedBitmapRect, slot2Rect, null);
        } else {
            canvas.drawBitmap(PurchaseItems.rumItem.image, GlassRenderer.glassBounds, slot2Rect, null);
            canvas.drawText(GameSettings.moneyFormat.format(PurchaseItems.rumItem.price), (float) priceTextPos2.x, (float) priceTextPos2.y, TextStyles.tinyPaint);
        }
        if (this.slot3Selected) {
            canvas.drawRect(RectUtils.expand(this.slot3Rect), TextStyles.labelPaint);
        }
        canvas.drawBitmap(GameSettings.getBlackBackground(), GameSettings.getBlackRect(), slot3Rect, null);
        if (PurchaseItems.tequilaItem == null) {
            canvas.drawBitmap(this.lockedBitmap, this.lockedBitmapRect, slot3Rect, null);
        } else {
            canvas.drawBitmap(PurchaseItems.tequilaItem.image, GlassRenderer.glassBounds, slot3Rect, null);
            canvas.drawText(GameSettings.moneyFormat.format(PurchaseItems.tequilaItem.price), (float) priceTextPos3.x, (float) priceTextPos3.y, TextStyles.tinyPaint);
        }
        if (this.slot4Selected) {
            canvas.drawRect(RectUtils.expand(this.slot4Rect), TextStyles.labelPaint);
        }
        canvas.drawBitmap(GameSettings.getBlackBackground(), GameSettings.getBlackRect(), slot4Rect, null);
        if (PurchaseItems.vodkaItem == null) {
            canvas.drawBitmap(this.lockedBitmap, this.lockedBitmapRect, slot4Rect, null);
        } else {
            canvas.drawBitmap(PurchaseItems.vodkaItem.image, GlassRenderer.glassBounds, slot4Rect, null);
            canvas.drawText(GameSettings.moneyFormat.format(PurchaseItems.vodkaItem.price), (float) priceTextPos4.x, (float) priceTextPos4.y, TextStyles.tinyPaint);
        }
        if (this.slot5Selected) {
            canvas.drawRect(RectUtils.expand(this.slot5Rect), TextStyles.labelPaint);
        }
        canvas.drawBitmap(GameSettings.getBlackBackground(), GameSettings.getBlackRect(), slot5Rect, null);
        if (PurchaseItems.extraItem == null) {
            canvas.drawBitmap(this.lockedBitmap, this.lockedBitmapRect, slot5Rect, null);
        } else {
            canvas.drawBitmap(PurchaseItems.extraItem.image, GlassRenderer.glassBounds, slot5Rect, null);
            canvas.drawText(GameSettings.moneyFormat.format(PurchaseItems.extraItem.price), (float) priceTextPos5.x, (float) priceTextPos5.y, TextStyles.tinyPaint);
        }
        // Reset on every frame, and set again below only when the selected, unlocked item is
        // affordable.
        this.canBuy = false;
        // smallPaint is shared through TextStyles, so its alignment is set explicitly: centred for
        // the title, then left for the description rows.
        TextStyles.smallPaint.setTextAlign(Paint.Align.CENTER);
        int rowIndex = 0;
        if (this.slot1Selected && PurchaseItems.beerItem != null) {
            canvas.drawText(PurchaseItems.beerItem.title, (float) descriptionPos.x, (float) descriptionPos.y, TextStyles.smallPaint);
            TextStyles.smallPaint.setTextAlign(Paint.Align.LEFT);
            for (String s : PurchaseItems.beerItem.descriptionLines) {
                // Rows stack down from itemListPos.y; with lineHeight 48, rows 0, 1 and 2 are
                // drawn at y, y+48 and y+96.
                canvas.drawText(s, (float) itemListPos.x, (float) itemListPos.y + this.lineHeight * rowIndex, TextStyles.smallPaint);
                rowIndex++;
            }
            // A price exactly equal to the balance still counts as affordable.
            if (PurchaseItems.beerItem.price <= CareerData.balance) {
                canvas.drawText("BUY", (float) buyTextPos.x, (float) buyTextPos.y, TextStyles.labelPaint);
                this.canBuy = true;
            }
        }
        if (this.slot2Selected && PurchaseItems.rumItem != null) {
            canvas.drawText(PurchaseItems.rumItem.title, (float) descriptionPos.x, (float) descriptionPos.y, TextStyles.smallPaint);
            TextStyles.smallPaint.setTextAlign(Paint.Align.LEFT);
            for (String s : PurchaseItems.rumItem.descriptionLines) {
                canvas.drawText(s, (float) itemListPos.x, (float) itemListPos.y + this.lineHeight * rowIndex, TextStyles.smallPaint);
                rowIndex++;
            }
            if (PurchaseItems.rumItem.price <= CareerData.balance) {
                canvas.drawText("BUY", (float) buyTextPos.x, (float) buyTextPos.y, TextStyles.labelPaint);
                this.canBuy = true;
            }
        }
        if (this.slot3Selected && PurchaseItems.tequilaItem != null) {
            canvas.drawText(PurchaseItems.tequilaItem.title, (float) descriptionPos.x, (float) descriptionPos.y, TextStyles.smallPaint);
            TextStyles.smallPaint.setTextAlign(Paint.Align.LEFT);
            for (String s : PurchaseItems.tequilaItem.descriptionLines) {
                canvas.drawText(s, (float) itemListPos.x, (float) itemListPos.y + this.lineHeight * rowIndex, TextStyles.smallPaint);
                rowIndex++;
            }
            if (PurchaseItems.tequilaItem.price <= CareerData.balance) {
                canvas.drawText("BUY", (float) buyTextPos.x, (float) buyTextPos.y, TextStyles.labelPaint);
                this.canBuy = true;
            }
        }
        if (this.slot4Selected && PurchaseItems.vodkaItem != null) {
            canvas.drawText(PurchaseItems.vodkaItem.title, (float) descriptionPos.x, (float) descriptionPos.y, TextStyles.smallPaint);
            TextStyles.smallPaint.setTextAlign(Paint.Align.LEFT);
            for (String s : PurchaseItems.vodkaItem.descriptionLines) {
                canvas.drawText(s, (float) itemListPos.x, (float) itemListPos.y + this.lineHeight * rowIndex, TextStyles.smallPaint);
                rowIndex++;
            }
            if (PurchaseItems.vodkaItem.price <= CareerData.balance) {
                canvas.drawText("BUY", (float) buyTextPos.x, (float) buyTextPos.y, TextStyles.labelPaint);
                this.canBuy = true;
            }
        }
        if (this.slot5Selected && PurchaseItems.extraItem != null) {
            canvas.drawText(PurchaseItems.extraItem.title, (float) descriptionPos.x, (float) descriptionPos.y, TextStyles.smallPaint);
            TextStyles.smallPaint.setTextAlign(Paint.Align.LEFT);
            for (String s : PurchaseItems.extraItem.descriptionLines) {
                canvas.drawText(s, (float) itemListPos.x, (float) itemListPos.y + this.lineHeight * rowIndex, TextStyles.smallPaint);
                rowIndex++;
            }
            if (PurchaseItems.extraItem.price <= CareerData.balance) {
                canvas.drawText("BUY", (float) buyTextPos.x, (float) buyTextPos.y, TextStyles.labelPaint);
                this.canBuy = true;
            }
        }
        // The label is left-aligned at its point and the balance right-aligned at its point, so
        // the amount ends at a fixed right edge.
        TextStyles.smallPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("ACCOUNT:", (float) accountLabelPos.x, (float) accountLabelPos.y, TextStyles.smallPaint);
        TextStyles.smallPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(GameSettings.moneyFormat.format(CareerData.balance), (float) accountBalancePos.x, (float) accountBalancePos.y, TextStyles.smallPaint);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        boolean result = false;
        try {
            // Any exception from gesture handling is logged and the event is reported as not
            // handled.
            result = this.gestureDetector.onTouchEvent(event);
        } catch (Exception ex) {
            Log.e("com.ixrinix.tikibar", "MainMenuView.onTouchEvent", ex);
        }
        return result;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Saves the new size into GameSettings and rebuilds the game rectangle before any scaled
        // rectangle is computed, since those are derived from it.
        this.surfaceReady = true;
        GameSettings.gameWidth = width;
        GameSettings.gameHeight = height;
        GameSettings.resetGameRect();
        // The four arguments are fractions of the screen for left, top, right and bottom; the
        // nearly zero-width rectangles further down serve only as anchor points for text.
        titleRect = ScreenScale.getScaledRect(0.001f, 0.001f, 0.420f, 0.290f);
        titlePos = RectUtils.centerOf(titleRect);
        subtitlePos = RectUtils.centerOf(ScreenScale.getScaledRect(0.001f, 0.240f, 0.420f, 0.260f));
        accountLabelPos = RectUtils.centerOf(ScreenScale.getScaledRect(0.585f, 0.260f, 0.587f, 0.263f));
        // Replaces the constructor's value with one fifteenth of the game height, for example 720
        // / 15 = 48 pixels per row.
        lineHeight = GameSettings.getGameRect().height() / 15.0f;
        accountBalancePos = RectUtils.centerOf(ScreenScale.getScaledRect(0.950f, 0.260f, 0.960f, 0.263f));
        slot1Rect = ScreenScale.getScaledRect(0.018f, 0.365f, 0.135f, 0.573f);
        priceTextPos1 = RectUtils.centerOf(ScreenScale.getScaledRect(0.076f, 0.625f, 0.077f, 0.626f));
        // Same height and width as slot1Rect, but moved right by 0.029 of the width.
        beerSlotRect = ScreenScale.getScaledRect(0.047f, 0.365f, 0.164f, 0.573f);
        slot2Rect = ScreenScale.getScaledRect(0.170f, 0.365f, 0.287f, 0.573f);
        priceTextPos2 = RectUtils.centerOf(ScreenScale.getScaledRect(0.228f, 0.625f, 0.229f, 0.626f));
        slot3Rect = ScreenScale.getScaledRect(0.322f, 0.365f, 0.439f, 0.573f);
        priceTextPos3 = RectUtils.centerOf(ScreenScale.getScaledRect(0.381f, 0.625f, 0.382f, 0.626f));
        slot4Rect = ScreenScale.getScaledRect(0.094f, 0.708f, 0.211f, 0.917f);
        priceTextPos4 = RectUtils.centerOf(ScreenScale.getScaledRect(0.152f, 0.969f, 0.153f, 0.970f));
        slot5Rect = ScreenScale.getScaledRect(0.246f, 0.708f, 0.363f, 0.917f);
        priceTextPos5 = RectUtils.centerOf(ScreenScale.getScaledRect(0.304f, 0.969f, 0.305f, 0.970f));
        descriptionPos = RectUtils.centerOf(ScreenScale.getScaledRect(0.516f, 0.365f, 0.888f, 0.429f));
        itemListPos = RectUtils.centerOf(ScreenScale.getScaledRect(0.516f, 0.496f, 0.517f, 0.497f));
        buyRect = ScreenScale.getScaledRect(0.562f, 0.827f, 0.852f, 0.931f);
        // Computed last, and onDraw treats this field being non-null as the sign that the whole
        // layout exists.
        buyTextPos = RectUtils.centerOf(this.buyRect);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
        // The render thread is started only on the first creation while the surface is not marked
        // alive.
        if (!this.surfaceAlive) {
            this.startRendering(holder);
        }
        this.surfaceAlive = true;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only clears the flag; the render thread keeps going until stopRendering is called.
        this.surfaceAlive = false;
    }
}
