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

/**
 * Career-mode scorer: it updates CareerData's score, served count and balance, and also keeps
 * totals for this session.
 */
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

	/**
	 * Records a failed request and applies a penalty of 50 for a beer or 150 for a mixed drink;
	 * returns the negative penalty.
	 */
	@Override
	public final int getIndex(String beer) {
		failed++;
		int pen = 0;
		if(beer.startsWith("beer_")) {
			pen = beerPenalty;
		} else {
			pen = drinkPenalty;
		}
		CareerData.score -= pen;
		score -= pen;
		return -pen;
	}

	@Override
	public final int addEntry(String beer, Drink drink, long time, long left) {
		served++;
		CareerData.served++;
		int idx = 0;
		if(!beer.startsWith("beer_")) {
			// The drink is renamed to the requested cocktail before the lookup.
			drink.name = beer;
			Cocktail d = DrinkCatalog.getDrink(drink.name);
			//cup 
			idx = d.glass == drink.glass ? 200 : 0;
			//iced
			idx += d.iced == drink.iced ? 100 : 0;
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
						idx += 250;
					} else {
						// Below the range, the penalty is the relative shortfall; above it, the
						// penalty is the raw excess. For example, low 0.2 with a pour of 0.1 gives
						// 0.5, so 125 points are added.
						float penalty = l.proportion < m.amountLow ? (m.amountLow - l.proportion) / m.amountLow : (l.proportion - m.amountHigh);
						int pen = Math.round(250 * (1 - penalty));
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
				// left/time is the share of the serve time still left. Above 0.5 the score is
				// scaled by (1 - ratio), so 0.75 left keeps 25 percent.
				float ratio = left / (float)time;
				if(ratio > .5) {
					idx = Math.round(idx * (1 - ratio));
				}
			}
			//income
			if(idx > 0) {
				// Income is paid only when the final score is positive.
				CareerData.balance += DrinkCatalog.getDrink(beer).price;
				income += DrinkCatalog.getDrink(beer).price;
			}
		} else {
			float ratio = left / (float)time;
			// Each owned beer adds 100; with 6 beers the base is 800.
			idx = beerBaseScore + (CareerData.beers.length * 100);
			if(ratio < .5) {
				//return full score
			} else {
				idx = Math.round(idx * (1 - ratio));
			}
			//income
			if(idx > 0) {
				CareerData.balance += BeerCatalog.getBeerStrength(beer);
				income += BeerCatalog.getBeerStrength(beer);
			}
		}
		
		CareerData.score += idx;
		score += idx;
		return idx;
	}

	@Override
	public final long getTime() {
		return CareerData.score;
	}
	
	@Override
	public final void setState(int contentHeight) {
		lineHeight = contentHeight;
	}
	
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
	public final void setLevel(int value) {
		valueOffset = value;
	}

	@Override
	public final void setTextPaint(Paint value) {
		valuePaint = value;
	}
}
