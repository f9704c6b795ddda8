/*
 * Robolectric tests of the drink shop: which item each slot offers and what BUY does to the
 * balance, the owned items and the saved career file. openShop shows the menu with rendering on
 * and waits 100 ms so a frame lays out the slots. Purchases go through buy, which selects a slot
 * and then presses BUY. After each test that opened the shop, back is pressed on it.
 */
package com.ixrinix.tikibar.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrinix.common.ScreenScale;
import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.Player;
import com.ixrinix.tikibar.PurchaseItems;
import com.ixrinix.tikibar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class DrinkShopActivityTest {
	private DrinkShopActivity activity;

	@Before
	public void startCareer() throws Exception {
		Player.startGame();
	}

	@After
	public void leaveShop() {
		// Tests that never open the shop leave activity null, so there is nothing to close.
		if (activity != null)
			activity.onBackPressed();
	}

	private void openShop() throws InterruptedException {
		activity = Robolectric.buildActivity(DrinkShopActivity.class).setup().get();
		Player.show(activity.menuView, true);
		Thread.sleep(100);
	}

	/** Touches a slot, lets a frame show it, then touches BUY. */
	private void buy(float slotX, float slotY) throws InterruptedException {
		Player.tap(activity.menuView, slotX, slotY);
		Thread.sleep(100);
		Player.tap(activity.menuView, 0.7f, 0.88f);
	}

	private static String savedCareer() throws Exception {
		// Reads only the first line of the career file from the app's private storage.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				ScreenScale.context.openFileInput("com.ixrinix.tikibar.career")))) {
			return reader.readLine();
		}
	}

	@Test
	public void slotsShowTheFirstItemThePlayerCanBuy() throws Exception {
		// With the beer license and beer_buzz owned, the beer slot moves on to the next beer at
		// 75, the rum slot offers the liquor license, and the other three slots stay empty.
		CareerData.addItem("license", "beerLicense", 0);
		CareerData.addItem("beer", "beer_buzz", 0);
		openShop();
		assertEquals("beer_buzzlight", PurchaseItems.beerItem.key);
		assertEquals(75, PurchaseItems.beerItem.price);
		assertEquals("liquorLicense", PurchaseItems.rumItem.key);
		assertNull(PurchaseItems.tequilaItem);
		assertNull(PurchaseItems.vodkaItem);
		assertNull(PurchaseItems.extraItem);
	}

	@Test
	public void buyTakesThePriceSavesAndShowsTheNextItem() throws Exception {
		// The beer license costs 100, so 150 leaves 50. The purchase is written to the career file
		// at once, and the slot then offers beer_buzz.
		CareerData.balance = 150;
		openShop();
		buy(0.076f, 0.47f);
		assertTrue(CareerData.beerLicense);
		assertEquals(50.0, CareerData.balance, 0.0);
		assertTrue(savedCareer().endsWith("|1|0|"));
		assertTrue(Player.sounds().wasResourcePlayed(R.raw.cash_register));
		assertEquals("beer_buzz", PurchaseItems.beerItem.key);
	}

	@Test
	public void buyingARecipeUnlocksItsIngredientsButNotTheSoda() throws Exception {
		// The recipe costs 150 (1000 to 850). It adds rum and lime but no mixer, and the rum and
		// extra slots move on to their next items.
		CareerData.addItem("license", "liquorLicense", 0);
		CareerData.balance = 1000;
		openShop();
		buy(0.228f, 0.47f);
		assertTrue(CareerData.hasItem("drinkRecipe", "rum_and_coke"));
		assertTrue(CareerData.hasItem("liquor", "rum"));
		assertTrue(CareerData.hasItem("garnish", "lime"));
		assertEquals(0, CareerData.mixers.length);
		assertEquals(850.0, CareerData.balance, 0.0);
		assertTrue(savedCareer().contains("rum_and_coke"));
		assertEquals("mai_tai", PurchaseItems.rumItem.key);
		assertEquals("pina_colada", PurchaseItems.extraItem.key);
	}

	@Test
	public void buyBuysNothingBeyondTheAccount() throws Exception {
		// 99 is one short of the beer license's 100, so nothing changes.
		CareerData.balance = 99;
		openShop();
		buy(0.076f, 0.47f);
		assertFalse(CareerData.beerLicense);
		assertEquals(99.0, CareerData.balance, 0.0);
	}

	@Test
	public void aLockedSlotBuysNothing() throws Exception {
		// This slot has nothing the player can buy yet, so BUY leaves the license unowned and the
		// full balance intact.
		CareerData.balance = 1000;
		openShop();
		buy(0.304f, 0.81f);
		assertFalse(CareerData.beerLicense);
		assertEquals(1000.0, CareerData.balance, 0.0);
	}
}
