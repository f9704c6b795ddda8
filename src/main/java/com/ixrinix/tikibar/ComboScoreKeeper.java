/*
 * Scores one combo game session as a Scene. A missed request subtracts a fixed penalty. A served
 * cocktail is scored against its DrinkCatalog recipe, and a beer is scored by how fast it was
 * served. Repeated serves of the same key multiply the points by a growing streak. Misses and
 * serves that score below zero both count as failures, and from the fifth failure on,
 * game.gameOver() is called. draw() shows score, served and failed on three rows, using the
 * bounds, paint, line height and value offset given through the setters.
 */
package com.ixrinix.tikibar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

import com.ixrinix.tikibar.drink.Cocktail;
import com.ixrinix.tikibar.drink.Drink;
import com.ixrinix.tikibar.drink.DrinkCatalog;
import com.ixrinix.tikibar.drink.Measure;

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
	/**
	 * Must be set before the first failure is recorded, because recordFailure calls
	 * game.gameOver() through it.
	 */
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
	/**
	 * The number of consecutive serves with the same key. It starts at 1 and resets to 1 when the
	 * key changes.
	 */
	private int streak = 1;

	private void recordFailure() {
		failed++;
		// The check is >= 5, so gameOver is called again on every failure after the fifth.
		if(failed >= 5) {
			game.gameOver();
		}
	}
	
	@Override
	public final int scoreMissed(String key) {
		int penalty = 0;
		if(key.startsWith("beer_")) {
			penalty = beerPenalty;
		} else {
			penalty = drinkPenalty;
		}
		score -= penalty;
		recordFailure();
		// The penalty is returned as a negative number, so the caller gets the change in score.
		return -penalty;
	}

	@Override
	public final int scoreServed(String key, Drink drink, long duration, long elapsed) {
		served++;
		int points = 0;
		if(!key.startsWith("beer_")) {
			// Sets the key as the drink's name before the recipe lookup.
			drink.name = key;
			Cocktail recipe = DrinkCatalog.getDrink(drink.name);
			
			//base score for the drink
			points = recipe.score;
			//cup 
			points += recipe.glass == drink.glass ? 150 : 0;
			//iced
			points += recipe.iced == drink.iced ? 50 : 0;
			//ingredients
			for(Measure m : recipe.ingredients) {
				Measure poured = null;
				for(Measure given : drink.ingredients) {
					if(given.type == m.type && given.key.equals(m.key)) {
						poured = given;
						break;
					}
				}
				if(poured == null) {
					points -= 500;
				} else {
					if(poured.proportion >= m.amountLow && poured.proportion <= m.amountHigh) {
						points += 400;
					} else {
						// A short pour is penalised by the relative shortfall, and an over-pour by
						// the absolute excess. For example, with low 0.2 and 0.1 poured, the
						// penalty is 0.5 and the ingredient adds 200. With high 0.3 and 0.5
						// poured, the penalty is 0.2 and it adds 320.
						float penalty = poured.proportion < m.amountLow ? (m.amountLow - poured.proportion) / m.amountLow : (poured.proportion - m.amountHigh);
						points += Math.round((1 - penalty) * 100 * 4);
					}
				}
			}
			//extra ingredients
			for(Measure m : drink.ingredients) {
				boolean use = false;
				for(Measure wanted : recipe.ingredients) {
					if(wanted.type == m.type && wanted.key.equals(m.key)) {
						use = true;
						break;
					}
				}
				if(!use) {
					points -= 300;
				}
			}
			// Only positive scores are scaled for time. After half the serve time, the score is
			// multiplied by the share of time left, so 600 points at 0.75 used becomes 150.
			if(points > 0) {
				float ratio = elapsed / (float)duration;
				if(ratio > .5) {
					points = Math.round(points * (1 - ratio));
				}
			}
		} else {
			float ratio = elapsed / (float)duration;
			if(ratio < .5) {
				points = baseScore;
			} else {
				// Beers served late score (1 - ratio) of 500 plus a bonus of 100; at 0.8 used that
				// is 200.
				points = Math.round((1 - ratio) * baseScore + beerBonus);
			}
		}
		// The failure is recorded before the streak multiplier, and the multiplier also applies to
		// negative points. For example, -200 on a streak of 3 becomes -600.
		if(points < 0) {
			recordFailure();
		}
		if(key.equals(lastDrink)) {
			streak++;
		} else {
			streak = 1;
		}
		points *= streak;
		
		score += points;
		lastDrink = key;
		return points;
	}

	@Override
	public final long getScore() {
		return score;
	}
	
	@Override
	public final void setLineHeight(int contentHeight) {
		lineHeight = contentHeight;
	}
	
	/**
	 * Labels are left-aligned at bounds.left and values right-aligned at bounds.left +
	 * valueOffset, one lineHeight apart. Both are drawn with labelPaint.
	 */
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
	public final void setValueOffset(int value) {
		valueOffset = value;
	}

	@Override
	public final void setTextPaint(Paint value) {
		valuePaint = value;
	}
}
