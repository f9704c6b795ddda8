/*
 * Checks the bar's scoring, pouring, floating text and level rules against CareerData's static
 * career, which BarTestBase's @Before restarts through Player.startGame. measure and highball
 * build drinks by hand, so each test controls exactly which parts a recipe gets. The two scoring
 * tests show that only positive serves are paid into CareerData.balance, while every result,
 * misses and negative serves included, adds to CareerData.score.
 */
package com.ixrinix.tikibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Rect;

import com.ixrinix.tikibar.drink.Drink;
import com.ixrinix.tikibar.drink.GlassType;
import com.ixrinix.tikibar.drink.IngredientType;
import com.ixrinix.tikibar.drink.LiquorCatalog;
import com.ixrinix.tikibar.drink.Measure;
import com.ixrinix.tikibar.view.PourView;
import com.ixrinix.tikibar.view.SodaPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarRulesTest extends BarTestBase {
	/**
	 * proportion is given here in ounces, judged against each recipe part's low and high amounts.
	 */
	private static Measure measure(IngredientType type, String key, float ounces) {
		Measure m = new Measure();
		m.type = type;
		m.key = key;
		m.proportion = ounces;
		return m;
	}

	private static Drink highball(boolean iced, Measure... measures) {
		Drink d = new Drink();
		d.glass = GlassType.HighBall;
		d.iced = iced;
		for (Measure m : measures)
			d.ingredients.add(m);
		return d;
	}

	@Test
	public void incomeScoresEachPartOfTheRecipe() {
		IncomeScoreKeeper keeper = new IncomeScoreKeeper();
		// Coke and lime stay right in every serve below, so the score differences come only from
		// the rum, the ice and the time.
		Measure coke = measure(IngredientType.Soda, "coke", 7), lime = measure(IngredientType.Garnish, "lime", 1);
		// rum short by half its low amount: 125 of 250
		assertEquals(925, keeper.scoreServed("rum_and_coke", highball(true, measure(IngredientType.Liquor, "rum", 0.5f), coke, lime), 1000, 0));
		// rum one ounce over its high amount: nothing for it; no ice: nothing for that
		assertEquals(700, keeper.scoreServed("rum_and_coke", highball(false, measure(IngredientType.Liquor, "rum", 3), coke, lime), 1000, 0));
		// served with three quarters of the time gone: a quarter of the score
		assertEquals(263, keeper.scoreServed("rum_and_coke", highball(true, measure(IngredientType.Liquor, "rum", 2), coke, lime), 1000, 750));
		// Only the three positive serves pay; the failing serve below leaves the balance at 18.
		assertEquals(18.0, CareerData.balance, 0.0);
		// missing coke and lime, extra vodka: negative, and unpaid
		assertEquals(-750, keeper.scoreServed("rum_and_coke", highball(true, measure(IngredientType.Liquor, "rum", 1), measure(IngredientType.Liquor, "vodka", 1)), 1000, 0));
		assertEquals(18.0, CareerData.balance, 0.0);
		// The score sums every serve, the negative one too: 925 + 700 + 263 − 750 = 1138.
		assertEquals(925 + 700 + 263 - 750, CareerData.score);
	}

	@Test
	public void incomeScoresBeersByTheBeersOwnedAndTheTimeLeft() {
		// Price 0 owns both beers without spending any balance.
		CareerData.addItem("beer", "beer_buzz", 0);
		CareerData.addItem("beer", "beer_stout", 0);
		IncomeScoreKeeper keeper = new IncomeScoreKeeper();
		assertEquals(400, keeper.scoreServed("beer_stout", null, 1000, 100));
		assertEquals(100, keeper.scoreServed("beer_buzz", null, 1000, 750));
		// A missed beer costs 50 and a missed coke 150; misses lower the score (400 + 100 − 50 −
		// 150 = 300) but leave the balance at the 9 paid for the two serves.
		assertEquals(-50, keeper.scoreMissed("beer_buzz"));
		assertEquals(-150, keeper.scoreMissed("coke"));
		assertEquals(9.0, CareerData.balance, 0.0);
		assertEquals(300, CareerData.score);
	}

	@Test
	public void theLevelSetsTheAmountPouredInQuarterOunces() {
		// Set before building the PourView, at the height the view tests lay out at.
		GameSettings.gameHeight = Player.HEIGHT;
		PourView pour = new PourView(new Paint() {{ setStrokeWidth(2); }}, new Rect(640, 14, 836, 216));
		pour.fillBounds = new Rect(618, 114, 668, 214);
		pour.soda = new SodaPanel();
		// Each level is paired with the amount expected in the glass: 1000 gives half an ounce,
		// 164 gives 1.5 and 0 gives 10, all whole quarter ounces.
		float[] levels = {1000, 164, 0};
		float[] poured = {0.5f, 1.5f, 10f};
		for (int i = 0; i < levels.length; i++) {
			// Each round starts a fresh glass and chooses the liquor before setting the level.
			pour.setGlass(GlassType.HighBall);
			pour.setLiquor(LiquorCatalog.getLiquor("rum"));
			pour.setLevel((int) levels[i]);
			// Choosing the liquor again keeps the level.
			pour.setLiquor(LiquorCatalog.getLiquor("rum"));
			// A touch inside the pour bounds pours; the rum is the drink's first ingredient.
			pour.handleTouch(640, 150);
			assertEquals(poured[i], pour.drink.ingredients.get(0).proportion, 0.001f);
		}
		// The glass is full: no more is taken.
		pour.setLiquor(LiquorCatalog.getLiquor("rum"));
		assertEquals(null, pour.liquor);
	}

	@Test
	public void aFloatingTextGrowsOneStepEachFiftyMilliseconds() {
		// Twenty updates of 20 ms, 400 ms in all, are not enough to finish; twenty more of 60 ms,
		// another 1200 ms, are.
		FloatingText text = new FloatingText(new Rect(0, 0, 10, 10), 10, 30);
		text.showNumber(50);
		for (int i = 0; i < 20; i++)
			text.update(20);
		assertFalse(text.finished);
		for (int i = 0; i < 20; i++)
			text.update(60);
		assertTrue(text.finished);
		// Finishing also clears active.
		assertFalse(text.active);
	}

	@Test
	public void theCareerStartsAtTheLevelOfWhatIsOwned() throws Exception {
		// Each row lists what to own for the expected start level: nothing gives 1, a beer gives
		// 2, and a beer with the liquor license gives 3.
		String[][] owned = {{}, {"beer_buzz"}, {"beer_buzz", "liquorLicense"}};
		for (int level = 1; level <= 3; level++) {
			Player.startGame();
			for (String item : owned[level - 1])
				CareerData.addItem(item.startsWith("beer_") ? "beer" : "license", item, 0);
			openBar(GameMode.CareerMode);
			assertEquals(level, (int) (Integer) field(field(view, "orderQueue"), "level"));
			// Stopped each round because the next openBar builds a new activity and view.
			view.stopGameThread();
		}
	}

	@Test
	public void eachChallengeLevelAsksOnlyForWhatItServesUpToItsLimit() {
		CareerData.resetBeers();
		// Built directly and shown with draw false, so no GameThread draws and only the update
		// calls below move the customers.
		controller = org.robolectric.Robolectric.buildActivity(TikiBarActivity.class).setup();
		view = controller.get().gameView;
		Player.show(view, false);
		// 2001 and 1001 are the start levels of Beer Bonanza and Soda War; the first must ask only
		// for beers, the second for no beer.
		for (int level : new int[] {2001, 1001}) {
			// Clears any glass still playing from the previous level before counting.
			for (AnimatedSprite s : view.glasses)
				s.playing = false;
			CustomerController customers = new CustomerController(view);
			customers.loadLevel(level);
			// Forty updates of 3000 ms give customers time to come; three open orders is the
			// expected limit.
			for (int i = 0; i < 40; i++)
				customers.update(3000);
			int open = 0;
			for (AnimatedSprite s : view.glasses) {
				if (s.playing) {
					open++;
					assertEquals(level == 2001, s.name.startsWith("beer_"));
				}
			}
			assertEquals(3, open);
			CareerData.resetDrinks();
		}
	}
}
