/*
 * Robolectric tests that play the bar screen through Player taps and drags, using BarTestBase
 * helpers (openBar, waitForOrder, serveBeer, fx, fy, field) and reading results from the static
 * CareerData totals and from GlassRenderer's current drink and rendered bitmap. Each test puts
 * owned items into CareerData before openBar, then either waits for a customer's order or mixes at
 * fixed screen fractions. The mixing steps only work while those fractions match the bar layout,
 * so a layout change means updating the gesture coordinates here.
 */
package com.ixrinix.tikibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixrinix.tikibar.drink.GlassRenderer;
import com.ixrinix.tikibar.drink.GlassType;
import com.ixrinix.tikibar.drink.IngredientType;
import com.ixrinix.tikibar.drink.Measure;
import com.ixrinix.tikibar.view.ItemCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TikiBarViewTest extends BarTestBase {
	/**
	 * Replaces drinkRecipes rather than appending to it, so rum_and_coke is the only recipe a
	 * customer can order; the license, rum and lime are added alongside it.
	 */
	private void ownRumAndCoke() {
		CareerData.addItem("license", "liquorLicense", 0);
		CareerData.drinkRecipes = new String[] {"rum_and_coke"};
		CareerData.addItem("liquor", "rum", 0);
		CareerData.addItem("garnish", "lime", 0);
	}

	/** Highball, 1.5 oz of rum, coke to about 7 oz, a lime and ice, as the player mixes it. */
	private void mixRumAndCoke() throws InterruptedException {
		// Order matters: every drag ending at (0.865, 0.24) drops an item onto the glass, and a
		// following vertical drag sets the amount. The end row, as pixels over Player.HEIGHT,
		// decides that amount; in the juice test, ending at 164 pours 1.5 oz and ending at 150
		// pours 1 oz.
		Player.tap(view, 0.205f, 0.68f);
		Player.tap(view, 0.235f, 0.85f);
		Player.drag(view, 0.16f, 0.84f, 0.865f, 0.24f);
		Player.drag(view, 0.865f, 0.2f, 0.865f, 164f / Player.HEIGHT);
		// This tap follows every measured pour, before the next item is picked.
		Player.tap(view, 0.765f, 0.35f);
		Player.drag(view, 0.645f, 0.715f, 0.865f, 0.24f);
		Player.drag(view, 0.865f, 0.3f, 0.865f, 65f / Player.HEIGHT);
		Player.tap(view, 0.765f, 0.35f);
		Player.tap(view, 0.75f, 0.26f);
		Player.tap(view, 0.545f, 0.70f);
		Player.drag(view, 0.4965f, 0.681f, 0.865f, 0.24f);
		Player.tap(view, 0.8f, 0.68f);
		Player.tap(view, 0.73f, 0.70f);
	}

	/**
	 * The order must come from the owned recipes. Each update advances the customer by one full
	 * duration; after twelve it has stopped playing, and the score holds only the -150 penalty.
	 */
	@Test
	public void customersOrderWhatTheLevelAllowsAndALateOrderCostsItsPenalty() throws Exception {
		openBar(GameMode.CareerMode);
		AnimatedSprite customer = waitForOrder("");
		assertTrue(java.util.Arrays.asList(CareerData.drinkRecipes).contains(customer.name));
		for (int i = 0; i < 12; i++)
			customer.update(customer.duration);
		assertFalse(customer.playing);
		assertEquals(-150, CareerData.score);
	}

	/**
	 * A served beer earns 300 points, adds 3.0 to the balance and counts once in served.
	 */
	@Test
	public void aBeerDraggedOntoTheCustomerWhoOrderedItIsServed() throws Exception {
		CareerData.addItem("license", "beerLicense", 0);
		CareerData.addItem("beer", "beer_buzz", 0);
		openBar(GameMode.CareerMode);
		AnimatedSprite customer = waitForOrder("beer_");
		serveBeer(customer);
		assertFalse(customer.playing);
		assertEquals(300, CareerData.score);
		assertEquals(3.0, CareerData.balance, 0.0);
		assertEquals(1, CareerData.served);
	}

	@Test
	public void mixingPoursEachIngredientIntoTheGlass() throws Exception {
		ownRumAndCoke();
		openBar(GameMode.CareerMode);
		Player.tap(view, 0.205f, 0.68f);
		// The glass is copied right after it is picked, so the pixel check below compares against
		// the empty glass even if the shared bitmap is redrawn in place.
		android.graphics.Bitmap empty = GlassRenderer.renderedGlass.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
		mixRumAndCoke();
		assertEquals(GlassType.HighBall, GlassRenderer.drink.glass);
		assertTrue(GlassRenderer.drink.iced);
		Measure rum = GlassRenderer.drink.ingredients.get(0);
		Measure coke = GlassRenderer.drink.ingredients.get(1);
		assertEquals(IngredientType.Liquor, rum.type);
		// The 0.26 tolerance covers the gap between where a drag ends and the amount it pours.
		assertEquals(1.5f, rum.proportion, 0.26f);
		assertEquals("coke", coke.key);
		assertTrue(coke.proportion >= 5 && coke.proportion <= 9);
		assertEquals("lime", GlassRenderer.drink.ingredients.get(2).key);
		// Pixel (60, 160) falls inside the liquid, so it must differ from the empty glass.
		assertNotEquals(empty.getPixel(60, 160), GlassRenderer.renderedGlass.getPixel(60, 160));
		// The coke's intensity darkens the liquid.
		assertTrue(android.graphics.Color.red(GlassRenderer.renderedGlass.getPixel(60, 160)) < 0x20);
	}

	@Test
	public void theJuiceShelfAndTheMixerRackPourIntoTheGlass() throws Exception {
		// Only the juice and the mixer are owned; no license or recipe is needed to pour them.
		CareerData.addItem("juice", "orange_juice", 0);
		CareerData.addItem("mixer", "grenadine", 0);
		openBar(GameMode.CareerMode);
		Player.tap(view, 0.205f, 0.68f);
		Player.tap(view, 0.74f, 0.88f);
		Player.tap(view, 0.815f, 0.88f);
		Player.drag(view, 0.7605f, 0.84f, 0.865f, 0.24f);
		Player.drag(view, 0.865f, 0.2f, 0.865f, 164f / Player.HEIGHT);
		Player.tap(view, 0.765f, 0.35f);
		// The mixer is picked from the rack, then dragged to the glass and measured the same way
		// as the juice.
		Player.tap(view, 0.525f, 0.865f);
		Player.drag(view, 0.5018f, 0.84f, 0.865f, 0.24f);
		Player.drag(view, 0.865f, 0.2f, 0.865f, 150f / Player.HEIGHT);
		Player.tap(view, 0.765f, 0.35f);
		Measure juice = GlassRenderer.drink.ingredients.get(0);
		Measure mixer = GlassRenderer.drink.ingredients.get(1);
		assertEquals("orange_juice", juice.key);
		assertEquals(IngredientType.Juice, juice.type);
		assertEquals(1.5f, juice.proportion, 0.001f);
		assertEquals("grenadine", mixer.key);
		assertEquals(IngredientType.Mixer, mixer.type);
		assertEquals(1f, mixer.proportion, 0.001f);
	}

	@Test
	public void aMixedDrinkServedToItsCustomerIsScoredAndPaid() throws Exception {
		ownRumAndCoke();
		openBar(GameMode.CareerMode);
		AnimatedSprite customer = waitForOrder("rum_and_coke");
		mixRumAndCoke();
		// The finished glass is dragged from (0.865, 0.24) to the centre of the customer's bounds.
		Player.drag(view, 0.865f, 0.24f, fx(customer.bounds), fy(customer.bounds));
		assertFalse(customer.playing);
		// A mixed drink scores 1050 and pays 6.0, against 300 and 3.0 for a beer.
		assertEquals(1050, CareerData.score);
		assertEquals(6.0, CareerData.balance, 0.0);
	}

	@Test
	public void aTappedCustomerShowsTheRecipeCardUntilItIsClosed() throws Exception {
		ownRumAndCoke();
		openBar(GameMode.CareerMode);
		AnimatedSprite customer = waitForOrder("");
		Player.tap(view, fx(customer.bounds), fy(customer.bounds));
		// itemCard is a private field of the view, read by reflection.
		ItemCard card = field(view, "itemCard");
		assertTrue(card.selected);
		assertEquals("Rum and Coke", card.item.description);
		assertEquals("1-2 oz. Rum", card.item.ingredients.get(0).toString());
		assertEquals("Garnish with a lime wedge.", card.item.instructions.get(1));
		// This tap lands on the card's close area, which clears selected.
		Player.tap(view, 0.761f, 0.22f);
		assertFalse(card.selected);
	}
}
