package com.ixrinix.tikibar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

import com.ixrinix.tikibar.drink.Cocktail;
import com.ixrinix.tikibar.drink.Drink;
import com.ixrinix.tikibar.drink.DrinkCatalog;
import com.ixrinix.tikibar.drink.Measure;

/**
 * Combo-mode scorer: five failures end the game, and repeating the same drink multiplies the
 * score.
 */
public final class ComboScoreKeeper implements Scene {

	//persistence vars
	private long score = 0;
	private double income = 0;
	private long served = 0;
	private long failed = 0;
	
	//level settings
	private int baseScore = 500;
	private int beerBonus = 100;
	private int beerPenalty = 50;
	private int drinkPenalty = 150;
	public TikiBarView game = null;
	private String scoreLabel = "Score: ";
	private String servedLabel = "Served: ";
	private String failedLabel = "Failed: ";
	
	//defaults
	private int lineHeight;
	private int valueOffset;
	private Rect bounds;
	private Paint labelPaint;
	private Paint valuePaint;
	private String lastDrink = "";
	private int streak = 1;

	/**
	 * Counts a failure; failed counts up to 5 and then calls gameOver on game, which must be set
	 * beforehand.
	 */
	private void recordFailure() {
		failed++;
		if(failed >= 5) {
			game.gameOver();
		}
	}
	
	@Override
	public final int getIndex(String beer) {
		int pen = 0;
		if(beer.startsWith("beer_")) {
			pen = beerPenalty;
		} else {
			pen = drinkPenalty;
		}
		score -= pen;
		recordFailure();
		return -pen;
	}

	@Override
	public final int addEntry(String beer, Drink drink, long time, long left) {
		served++;
		int idx = 0;
		if(!beer.startsWith("beer_")) {
			drink.name = beer;
			Cocktail d = DrinkCatalog.getDrink(drink.name);
			
			//base score for the drink
			idx = d.servings;
			//cup 
			idx += d.glass == drink.glass ? 150 : 0;
			//iced
			idx += d.iced == drink.iced ? 50 : 0;
			//ingredients
			for(Measure m : d.ingredients) {
				Measure l = null;
				for(Measure m2 : drink.ingredients) {
					if(m2.type == m.type && m2.key.equals(m.key)) {
						l = m2;
						break;
					}
				}
				if(l == null) {
					idx -= 500;
				} else {
					if(l.proportion >= m.amountLow && l.proportion <= m.amountHigh) {
						idx += 400;
					} else {
						float penalty = l.proportion < m.amountLow ? (m.amountLow - l.proportion) / m.amountLow : (l.proportion - m.amountHigh);
						// Same penalty rule as in full range, scaled to 400: a penalty of 0.5
						// gives 200.
						int pen = Math.round((1 - penalty) * 100 * 4);
						idx += pen;
					}
				}
			}
			//extra ingredients
			for(Measure m : drink.ingredients) {
				boolean use = false;
				for(Measure l : d.ingredients) {
					if(l.type == m.type && l.key.equals(m.key)) {
						use = true;
						break;
					}
				}
				if(!use) {
					idx -= 300;
				}
			}
			if(idx > 0) {
				float ratio = left / (float)time;
				if(ratio > .5) {
					idx = Math.round(idx * (1 - ratio));
				}
			}
		} else {
			float ratio = left / (float)time;
			if(ratio < .5) {
				idx = baseScore;
			} else {
				// Beers served late score (1 - ratio) of 500 plus a bonus of 100; at 0.8 left that
				// is 200.
				idx = Math.round((1 - ratio) * baseScore + beerBonus);
			}
		}
		// A negative result is counted as a failure but is still multiplied by the streak below.
		if(idx < 0) {
			recordFailure();
		}
		// The streak counts consecutive serves of the same key: a third serve in a row is worth
		// 3x.
		if(beer.equals(lastDrink)) {
			streak++;
		} else {
			streak = 1;
		}
		idx *= streak;
		
		score += idx;
		lastDrink = beer;
		return idx;
	}

	@Override
	public final long getTime() {
		return score;
	}
	
	@Override
	public final void setState(int contentHeight) {
		lineHeight = contentHeight;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		labelPaint.setTextAlign(Align.LEFT);
		canvas.drawText(scoreLabel, bounds.left, bounds.top, labelPaint);
		canvas.drawText(servedLabel, bounds.left, bounds.top + lineHeight, labelPaint);
		canvas.drawText(failedLabel, bounds.left, bounds.top + (lineHeight * 2), labelPaint);
		labelPaint.setTextAlign(Align.RIGHT);
		canvas.drawText(GameSettings.countFormat.format(score), bounds.left + valueOffset, bounds.top, labelPaint);
		canvas.drawText(GameSettings.countFormat.format(served), bounds.left + valueOffset, bounds.top + lineHeight, labelPaint);
		canvas.drawText(GameSettings.countFormat.format(failed), bounds.left + valueOffset, bounds.top + (lineHeight * 2), labelPaint);
	}

	@Override
	public final void setPaint(Paint value) {
		labelPaint = value;
	}

	@Override
	public final void setBounds(Rect value) {
		bounds = value;
	}

	@Override
	public final void setLevel(int value) {
		valueOffset = value;
	}

	@Override
	public final void setTextPaint(Paint value) {
		valuePaint = value;
	}
}
