/*
 * Checks the game's rules against CareerData's static career, restarted before each test by
 * Player.startGame: combo scoring, saving and loading the career, buying items and picking the
 * best affordable shop item. A serve passes the order key, the Drink (null for a beer), the time
 * limit and the time already gone.
 */
package com.ixrinix.tikibar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixrinix.tikibar.drink.Drink;
import com.ixrinix.tikibar.drink.DrinkCatalog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Before
	public void startCareer() throws Exception {
		Player.startGame();
	}

	@Test
	public void comboScoresMultiplyAStreakOfTheSameOrder() {
		ComboScoreKeeper keeper = new ComboScoreKeeper();
		Drink coke = DrinkCatalog.getDrink("coke");
		// score 300, glass 150, ice 50, the coke 400
		assertEquals(900, keeper.scoreServed("coke", coke, 1000, 0));
		// The same order again doubles the score: 900 × 2 = 1800.
		assertEquals(1800, keeper.scoreServed("coke", coke, 1000, 0));
		// A different order breaks the coke streak, so this first beer counts once.
		assertEquals(500, keeper.scoreServed("beer_buzz", null, 1000, 100));
		// late beer: (1 - 0.8) of 500 plus 100, twice for the streak
		assertEquals(400, keeper.scoreServed("beer_buzz", null, 1000, 800));
		assertEquals(-150, keeper.scoreMissed("coke"));
		// 900 + 1800 + 500 + 400 − 150 = 3450: the keeper's total includes the miss.
		assertEquals(3450, keeper.getScore());
	}

	@Test
	public void aComboServeScoringBelowZeroCountsAsAFailure() throws Exception {
		ComboScoreKeeper keeper = new ComboScoreKeeper();
		// An empty drink in a margarita glass, nothing like a coke.
		Drink wrong = new Drink();
		wrong.glass = com.ixrinix.tikibar.drink.GlassType.Margarita;
		assertEquals(-200, keeper.scoreServed("coke", wrong, 1000, 0));
		// failed is a long read by reflection; this single negative serve makes it 1.
		assertEquals(1L, (long) (Long) BarTestBase.field(keeper, "failed"));
	}

	@Test
	public void theSavedCareerReadsBackTheSame() {
		// Price 0 owns the items without touching the balance set below.
		CareerData.addItem("license", "beerLicense", 0);
		CareerData.addItem("license", "liquorLicense", 0);
		CareerData.addItem("beer", "beer_buzz", 0);
		CareerData.addItem("beer", "beer_luna", 0);
		CareerData.addItem("garnish", "lime", 0);
		CareerData.balance = 12.5;
		CareerData.score = 345;
		CareerData.served = 6;
		CareerData.save();
		// Kept from before the save, since this test never sets the recipes.
		String[] recipes = CareerData.drinkRecipes;
		// Clearing beers and licenses before load shows the values come back from what save wrote,
		// not from memory.
		CareerData.resetBeers();
		CareerData.beerLicense = CareerData.liquorLicense = false;
		CareerData.load();
		assertTrue(CareerData.beerLicense && CareerData.liquorLicense);
		assertArrayEquals(new String[] {"beer_buzz", "beer_luna"}, CareerData.beers);
		assertArrayEquals(recipes, CareerData.drinkRecipes);
		assertArrayEquals(new String[] {"lime"}, CareerData.garnishes);
		// No liquor was bought, so load gives an empty array, not null.
		assertEquals(0, CareerData.liquors.length);
		assertEquals(12.5, CareerData.balance, 0.0);
		assertEquals(345, CareerData.score);
		assertEquals(6, CareerData.served);
	}

	@Test
	public void anOwnedItemIsNotBoughtTwice() {
		CareerData.balance = 100;
		// The second add differs only in case and is expected to be refused: the balance drops by
		// 30 once, the recipes reach 5, and hasItem matches a third spelling.
		CareerData.addItem("drinkRecipe", "mai_tai", 30);
		CareerData.addItem("drinkRecipe", "MAI_TAI", 30);
		assertEquals(70.0, CareerData.balance, 0.0);
		assertEquals(5, CareerData.drinkRecipes.length);
		assertTrue(CareerData.hasItem("drinkRecipe", "Mai_Tai"));
		assertFalse(CareerData.hasItem("license", "beerLicense"));
	}

	@Test
	public void theBestAffordableIsTheCostliestStrictlyBelowTheAccount() {
		CareerData.addItem("license", "beerLicense", 0);
		CareerData.addItem("beer", "beer_buzz", 0);
		PurchaseItems.load();
		CareerData.balance = 75;
		// The best item changes between 500 and 501, so a price equal to the balance is not
		// enough.
		assertNull(PurchaseItems.getBestAffordable());
		CareerData.balance = 500;
		assertSame(PurchaseItems.beerItem, PurchaseItems.getBestAffordable());
		CareerData.balance = 501;
		assertSame(PurchaseItems.rumItem, PurchaseItems.getBestAffordable());
	}
}
