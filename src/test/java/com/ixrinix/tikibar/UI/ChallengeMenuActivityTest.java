/*
 * Robolectric tests of the challenge menu: each challenge button sets its GameMode, resets the
 * career stock for that game and opens the bar. The tests also check that both high scores are
 * read again on resume, and that a pause running after the activity is destroyed still stops the
 * menu. As in the other menu tests, Player.show is called with true where running state is
 * checked.
 */
package com.ixrinix.tikibar.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.GameMode;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.Player;
import com.ixrinix.tikibar.TikiBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChallengeMenuActivityTest {
	private ActivityController<ChallengeMenuActivity> controller;
	private ChallengeMenuActivity activity;

	@Before
	public void openMenu() throws Exception {
		Player.startGame();
		controller = Robolectric.buildActivity(ChallengeMenuActivity.class).setup();
		activity = controller.get();
		Player.show(activity.menuView, false);
	}

	/**
	 * Resolves the next started intent through the manifest, so it checks which screen opens, not
	 * how the intent was built.
	 */
	private void assertOpensTheBar() {
		assertEquals(TikiBarActivity.class.getName(),
				MainMenuActivityTest.screenFor(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void sodaSlingerResetsTheDrinksAndOpensTheBar() {
		// A beer is owned first, so zero beers afterwards shows the reset cleared it; the reset
		// leaves four recipes.
		CareerData.addItem("beer", "beer_buzz", 0);
		Player.tap(activity.menuView, 0.3f, 0.45f);
		assertEquals(GameMode.SodaWar, GameSettings.getMode());
		assertTrue(CareerData.drinksDefaulted);
		assertEquals(0, CareerData.beers.length);
		assertEquals(4, CareerData.drinkRecipes.length);
		assertOpensTheBar();
	}

	@Test
	public void beerBonanzaResetsTheBeersAndOpensTheBar() {
		// The beer reset is the reverse: six beers and no recipes.
		Player.tap(activity.menuView, 0.6f, 0.73f);
		assertEquals(GameMode.BeerBonanza, GameSettings.getMode());
		assertTrue(CareerData.beersDefaulted);
		assertEquals(6, CareerData.beers.length);
		assertEquals(0, CareerData.drinkRecipes.length);
		assertOpensTheBar();
	}

	@Test
	public void bothHighScoresAreReadAgainOnResume() throws Exception {
		GameSettings.saveSodaWarScore(700);
		GameSettings.saveBeerBonanzaScore(300);
		// The scores are saved after the menu was built, so only the resume can have loaded them
		// into the private fields.
		controller.pause().resume();
		java.lang.reflect.Field soda = MainMenuView.class.getDeclaredField("sodaHighScore");
		java.lang.reflect.Field beer = MainMenuView.class.getDeclaredField("beerHighScore");
		soda.setAccessible(true);
		beer.setAccessible(true);
		assertEquals(700L, soda.getLong(activity.menuView));
		assertEquals(300L, beer.getLong(activity.menuView));
	}

	@Test
	public void aPauseThatRunsAfterTheMenuIsGoneStillStopsIt() {
		Player.show(activity.menuView, true);
		MainMenuView menu = activity.menuView;
		// The pause thread is built while the activity is alive but runs synchronously after
		// destroy; it must still stop the menu it was given.
		ChallengeMenuPauseThread pause = new ChallengeMenuPauseThread(activity);
		controller.pause().stop().destroy();
		pause.run();
		assertFalse(menu.isRunning());
	}

	@Test
	public void backStopsTheMenuAndClosesIt() {
		Player.show(activity.menuView, true);
		activity.onBackPressed();
		assertFalse(activity.menuView.isRunning());
		assertTrue(activity.isFinishing());
	}
}
