/*
 * Robolectric tests of the splash screen: it loads the drink, beer and garnish catalogs and the
 * default career recipes, then starts the main menu; back pressed during the splash finishes it
 * without starting anything. splashDelayMs is set to 0 after create so the tests do not wait out
 * the delay.
 */
package com.ixrinix.tikibar.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrinix.common.ScreenScale;
import com.ixrinix.tikibar.drink.BeerCatalog;
import com.ixrinix.tikibar.drink.DrinkCatalog;
import com.ixrinix.tikibar.drink.GarnishCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * Polls up to 100 times 100 ms for the splash to finish, then returns whatever it started.
	 */
	private static Intent waitForStart(SplashActivity activity) throws InterruptedException {
		for (int i = 0; i < 100 && !activity.isFinishing(); i++)
			Thread.sleep(100);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void loadsTheCatalogsAndOpensTheMainMenu() throws Exception {
		// The shared context is cleared, so the splash's loading cannot lean on one left by an
		// earlier test.
		ScreenScale.context = null;
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
		activity.splashDelayMs = 0;
		Intent next = waitForStart(activity);
		assertTrue(activity.loaded);
		assertEquals("com.ixrinix.tikibar.UI.MainMenuActivity", next.getAction());
		assertEquals(2, DrinkCatalog.getDrink("rum_and_coke").ingredients.size() - 1);
		assertNotNull(BeerCatalog.findBeer("beer_stout").image);
		assertNotNull(GarnishCatalog.getGarnish("lime").glassPositions.get(com.ixrinix.tikibar.drink.GlassType.Collins));
		// The default career has four recipes, the same count the soda challenge reset gives.
		assertEquals(4, com.ixrinix.tikibar.CareerData.drinkRecipes.length);
	}

	@Test
	public void backDuringTheSplashLeavesWithoutTheMenu() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
		SplashActivity activity = controller.get();
		// Back is pressed before loading ends; the test waits for loaded, then 300 ms more, so any
		// late start would already show.
		activity.onBackPressed();
		activity.splashDelayMs = 0;
		for (int i = 0; i < 100 && !activity.loaded; i++)
			Thread.sleep(100);
		Thread.sleep(300);
		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
