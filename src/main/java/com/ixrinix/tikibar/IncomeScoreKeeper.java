/*
 * Scores a session as a Scene and earns money for it. Every serve and miss updates this object's
 * own counters and the matching static totals in CareerData. A cocktail is scored against its
 * DrinkCatalog recipe for glass, ice and ingredient amounts. A beer scores more for each beer the
 * career owns. Any serve with a positive final score adds the item's price to CareerData.balance
 * and to this session's income. getScore reports the career total, and draw() shows the session's
 * score, income and served count.
 */
package com.ixrinix.tikibar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

import com.ixrinix.tikibar.drink.BeerCatalog;
import com.ixrinix.tikibar.drink.Cocktail;
import com.ixrinix.tikibar.drink.Drink;
import com.ixrinix.tikibar.drink.DrinkCatalog;
import com.ixrinix.tikibar.drink.Measure;

public final class IncomeScoreKeeper implements Scene {

	//persistence vars
	private long served = 0;
	private long failed = 0;
	private double income = 0;
	private long score = 0;
	
	//level settings
	private int beerBaseScore = 200;
	private int beerPenalty = 50;
	private int drinkPenalty = 150;
	private String scoreLabel = "Score: ";
	private String incomeLabel = "Income:  $";
	private String servedLabel = "Served: ";
	private String failedLabel = "Failed: ";
	
	//defaults
	private int lineHeight;
	private int valueOffset;
	private Rect bounds;
	private Paint labelPaint;
	private Paint valuePaint;

	@Override
	public final int scoreMissed(String key) {
		failed++;
		int penalty = 0;
		if(key.startsWith("beer_")) {
			penalty = beerPenalty;
		} else {
			penalty = drinkPenalty;
		}
		// The penalty is applied both to the career total and to the session score.
		CareerData.score -= penalty;
		score -= penalty;
		return -penalty;
	}

	@Override
	public final int scoreServed(String key, Drink drink, long duration, long elapsed) {
		served++;
		CareerData.served++;
		int points = 0;
		if(!key.startsWith("beer_")) {
			drink.name = key;
			Cocktail recipe = DrinkCatalog.getDrink(drink.name);
			//cup 
			points = recipe.glass == drink.glass ? 200 : 0;
			//iced
			points += recipe.iced == drink.iced ? 100 : 0;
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
						points += 250;
					} else {
						// Uses the same penalty formula on a 250 scale. For example, with low 0.2
						// and 0.1 poured, the penalty is 0.5 and the ingredient adds 125.
						float penalty = poured.proportion < m.amountLow ? (m.amountLow - poured.proportion) / m.amountLow : (poured.proportion - m.amountHigh);
						points += Math.round(250 * (1 - penalty));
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
			if(points > 0) {
				// elapsed/duration is the share of the serve time used up. Above 0.5 the score is
				// scaled by (1 - ratio), so 0.75 used keeps 25 percent.
				float ratio = elapsed / (float)duration;
				if(ratio > .5) {
					points = Math.round(points * (1 - ratio));
				}
			}
			//income
			if(points > 0) {
				CareerData.balance += DrinkCatalog.getDrink(key).price;
				income += DrinkCatalog.getDrink(key).price;
			}
		} else {
			float ratio = elapsed / (float)duration;
			// Each owned beer adds 100, so with 6 beers a fast serve is worth 800. At 0.75 of the
			// time used, it scores 200.
			points = beerBaseScore + (CareerData.beers.length * 100);
			if(ratio < .5) {
				//return full score
			} else {
				points = Math.round(points * (1 - ratio));
			}
			//income
			if(points > 0) {
				CareerData.balance += BeerCatalog.getBeerPrice(key);
				income += BeerCatalog.getBeerPrice(key);
			}
		}
		
		// Points go to the career total and the session score, whether they are positive or
		// negative.
		CareerData.score += points;
		score += points;
		return points;
	}

	/**
	 * Returns the career total, which includes points from earlier sessions, not the session
	 * score.
	 */
	@Override
	public final long getScore() {
		return CareerData.score;
	}
	
	@Override
	public final void setLineHeight(int contentHeight) {
		lineHeight = contentHeight;
	}
	
	/**
	 * Rows are, in order, score, income and served, one lineHeight apart. Values are right-aligned
	 * at bounds.left + valueOffset using labelPaint.
	 */
	@Override
	public final void draw(Canvas canvas) {
		labelPaint.setTextAlign(Align.LEFT);
		canvas.drawText(scoreLabel, bounds.left, bounds.top, labelPaint);
		canvas.drawText(incomeLabel, bounds.left, bounds.top + lineHeight, labelPaint);
		canvas.drawText(servedLabel, bounds.left, bounds.top + (lineHeight * 2), labelPaint);
		labelPaint.setTextAlign(Align.RIGHT);
		canvas.drawText(GameSettings.countFormat.format(income), bounds.left + valueOffset, bounds.top + lineHeight, labelPaint);
		canvas.drawText(GameSettings.countFormat.format(score), bounds.left + valueOffset, bounds.top, labelPaint);
		canvas.drawText(GameSettings.countFormat.format(served), bounds.left + valueOffset, bounds.top + (lineHeight * 2), labelPaint);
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
