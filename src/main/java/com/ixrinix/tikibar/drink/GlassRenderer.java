/*
 * Renders a filled drink glass into an offscreen bitmap. loadImages must run first to decode the
 * four glass image sets and create the paints. setDrink then picks the images and liquid limits
 * for the drink's glass and blends the ingredient tints, weighted by ounces, into a colour filter.
 * It also sizes the liquid by how full the glass is, then calls draw. All state is static and
 * shared, so each call overwrites the previous drink's fields and renderedGlass; callers that keep
 * a result copy it, as the drink loader does.
 */
package com.ixrinix.tikibar.drink;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.R;

public final class GlassRenderer {
	public static Drink drink;
	public static Bitmap liquidBitmap;
	/**
	 * Capacity of the current glass, the mark at which the liquid reaches the top.
	 */
	public static int maxOunces;
	public static int glassTop, glassBottom;
	/**
	 * levelTop and levelBottom scale the glass's 480-high limits to the game height.
	 */
	public static int glassHeight, levelTop, levelBottom, levelHeight;
	public static Rect liquidRect, frontRect;
	public static Bitmap renderedGlass;
	
	private static Bitmap mask = null;
	public static float totalOunces = 0;	
	public static Rect glassBounds;
	
	private static Paint colorPaint;
	private static Canvas canvas;
	private static Paint clearPaint;
	private static Bitmap frontImage;	
	

	private static Bitmap collinsGlass, highBallGlass, lowBallGlass, margaritaGlass;
	private static Bitmap collinsIce, highBallIce, lowBallIce, margaritaIce;
	private static Bitmap collinsMask, highBallMask, lowBallMask, margaritaMask;
	private static Bitmap collinsLiquid, highBallLiquid, lowBallLiquid, margaritaLiquid;
	
	public static void loadImages() {
		collinsGlass = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.collins);
		collinsIce = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.collins_ice);
		collinsMask = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.collins_mask);
		collinsLiquid = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.collins_liquid);

		
		highBallGlass = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.high_ball);
		highBallIce = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.high_ball_ice);
		highBallMask = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.high_ball_mask);
		highBallLiquid = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.high_ball_liquid);

		lowBallGlass = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.low_ball);
		lowBallIce = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.low_ball_ice);
		lowBallMask = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.low_ball_mask);
		lowBallLiquid = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.low_ball_liquid);
		
		margaritaGlass = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.margarita);
		margaritaIce = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.margarita_ice);
		margaritaMask = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.margarita_mask);
		margaritaLiquid = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.margarita_liquid);

		// Every glass type shares the Collins glass's bounds for layout and output size.
		glassBounds = RectUtils.fromBitmap(collinsGlass);
		
		colorPaint = new Paint();
		clearPaint = new Paint();
		// DST_OUT removes destination pixels under opaque source pixels, which lets the mask clear
		// liquid where it is opaque.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	
	/**
	 * glassTop and glassBottom are pixel rows in the 480-high art between which the liquid can
	 * sit.
	 */
	public static void setDrink(Drink d) {
		drink = d;
		switch (d.glass) {
		case Collins:
			glassTop = 33;
			glassBottom = 171;
			liquidBitmap = collinsLiquid;
			mask = collinsMask;
			frontImage = d.iced ? collinsIce : collinsGlass; 
			break;
		case HighBall:
			glassTop = 30;
			glassBottom = 172;
			liquidBitmap = highBallLiquid;
			mask = highBallMask;
			frontImage = d.iced ? highBallIce : highBallGlass;
			break;
		case LowBall:
			glassTop = 92;
			glassBottom = 174;
			liquidBitmap = lowBallLiquid;
			mask = lowBallMask;
			frontImage = d.iced ? lowBallIce : lowBallGlass;
			break;
		case Margarita:
			glassTop = 47;
			glassBottom = 119;
			liquidBitmap = margaritaLiquid;
			mask = margaritaMask;
			frontImage = d.iced ? margaritaIce : margaritaGlass;
			break;
		}
		maxOunces = GlassCapacity.getCapacity(d.glass);
		glassHeight = glassBottom - glassTop;
		
		// E.g. a Collins at game height 720 gives round(49.5) = 50 and round(256.5) = 257, so
		// levelHeight is 207.
		levelTop = Math.round(GameSettings.gameHeight * glassTop / 480f);
		levelBottom = Math.round(GameSettings.gameHeight * glassBottom / 480f);
		levelHeight = levelBottom - levelTop;
		
		// This local shadows the static field, so the sum is published through the class name
		// below.
		float totalOunces = 0;
		for (Measure m : d.ingredients) {
			if (Measure.isBeverage(m.type))
				totalOunces += m.proportion; 
		}
		
		GlassRenderer.totalOunces = totalOunces;
		
		float avgRed = 0;
		float avgGreen = 0;
		float avgBlue = 0;
		float avgIntensity = 0;
		float avgAlpha = 1;
		
		// Each channel is the ounce-weighted mean of the beverage tints; alpha starts at 1 before
		// its weighted share is added.
		for (Measure m : d.ingredients) {
			if (Measure.isBeverage(m.type)) {
				avgRed += (m.proportion / totalOunces) * m.tint.red;
				avgGreen += (m.proportion / totalOunces) * m.tint.green;
				avgBlue += (m.proportion / totalOunces) * m.tint.blue;
				avgIntensity += (m.proportion / totalOunces) * m.tint.intensity;
				avgAlpha += (m.proportion / totalOunces) * m.tint.alpha;
			}
		}
		
		// Scales each channel by its blended weight and adds the blended intensity to red, green,
		// blue and alpha as an offset.
		ColorMatrix mtx = new ColorMatrix();
		mtx.set(new float[] { 	avgRed, 0f, 0f, 0f, avgIntensity,
														 0f, avgGreen, 0f, 0f, avgIntensity,
														 0f, 0f, avgBlue, 0f, avgIntensity,
														 0f, 0f, 0f, avgAlpha, avgIntensity });
		ColorMatrixColorFilter result = new ColorMatrixColorFilter(mtx);		
		
		colorPaint.setColorFilter(result);

		// now, establish the positions for the liquid to render
		// we will use glassBounds.height as the base to scale the bitmap to		
		float proportion = totalOunces / maxOunces;
		
		liquidRect = new Rect();
		liquidRect.left = glassBounds.left;
		liquidRect.right = glassBounds.right;
		liquidRect.bottom = glassBounds.bottom;
		// The top is the fill level in art rows, e.g. 6 oz in a Collins (12) gives round(171 - 0.5
		// * 138) = 102.
		liquidRect.top = Math.round(glassBottom - proportion * glassHeight);	
		
		// The destination keeps the source height and sits on the bottom of the glass bounds.
		frontRect = new Rect();
		frontRect.left = glassBounds.left;
		frontRect.right = glassBounds.right; 
		frontRect.bottom = glassBounds.bottom;
		frontRect.top = glassBounds.bottom - liquidRect.height();
		
		draw();
	}
	
	/**
	 * Draw order matters: tinted liquid first, then the mask cuts liquid away, then garnishes, and
	 * the glass front last so it covers all of them.
	 */
	private static void draw() {
		// A new bitmap is made on each call, so an earlier renderedGlass is never drawn over.
		renderedGlass = Bitmap.createBitmap(glassBounds.width(), glassBounds.height(), Bitmap.Config.ARGB_8888);
		
		canvas = new Canvas(renderedGlass);
		
		canvas.drawBitmap(liquidBitmap, liquidRect, frontRect, colorPaint);
		canvas.drawBitmap(mask, glassBounds, glassBounds, clearPaint);
		
		for (Measure m : drink.ingredients) {
			if (m.type == IngredientType.Garnish) {
				Garnish g = GarnishCatalog.getGarnish(m.key);
				
				// Uses the garnish's rectangle for this glass, or its own bounds where no location
				// was given.
				canvas.drawBitmap(g.image, g.bounds, g.glassPositions.get(drink.glass) != null ? (Rect) g.glassPositions.get(drink.glass) : g.bounds, null);
			}
		}
		
		canvas.drawBitmap(frontImage, glassBounds, glassBounds, null);		
	}
}
