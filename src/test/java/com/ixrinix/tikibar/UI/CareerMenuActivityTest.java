/*
 * Robolectric tests of the career menu: what it draws, how its render thread follows the activity
 * lifecycle, which screens its buttons open and how the saved career reloads. Each test gets a
 * fresh career from Player.startGame and a menu built through setup. Tests that check the render
 * thread or running state call Player.show with true first.
 */
package com.ixrinix.tikibar.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CareerMenuActivityTest {
	private ActivityController<CareerMenuActivity> controller;
	private CareerMenuActivity activity;

	@Before
	public void openMenu() throws Exception {
		Player.startGame();
		controller = Robolectric.buildActivity(CareerMenuActivity.class).setup();
		activity = controller.get();
		Player.show(activity.menuView, false);
	}

	/**
	 * Draws one frame straight onto a blank bitmap of the test screen size, so frames can be
	 * compared without a render thread.
	 */
	private Bitmap draw() {
		Bitmap screen = Bitmap.createBitmap(Player.WIDTH, Player.HEIGHT, Bitmap.Config.ARGB_8888);
		activity.menuView.onDraw(new Canvas(screen));
		return screen;
	}

	@Test
	public void showsScoreAccountAndServedFromTheCareer() {
		// Each CareerData change must alter the next frame, which shows the view reads balance,
		// score and served at draw time.
		Bitmap before = draw();
		CareerData.balance = 1234;
		Bitmap account = draw();
		CareerData.score = 5678;
		CareerData.served = 90;
		Bitmap all = draw();
		assertFalse(before.sameAs(account));
		assertFalse(account.sameAs(all));
	}

	@Test
	public void drawsNothingUntilTheMenuIsLaidOut() {
		Bitmap screen = Bitmap.createBitmap(Player.WIDTH, Player.HEIGHT, Bitmap.Config.ARGB_8888);
		Robolectric.buildActivity(CareerMenuActivity.class).setup().get().menuView.onDraw(new Canvas(screen));
		assertTrue(screen.sameAs(Bitmap.createBitmap(Player.WIDTH, Player.HEIGHT, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void comingBackToTheMenuRunsOneRenderThread() {
		Player.show(activity.menuView, true);
		Thread before = ReflectionHelpers.getField(activity.menuView, "renderThread");
		// Pausing, stopping and restarting keep the same thread; only resume replaces it.
		controller.pause().stop().restart();
		assertSame(before, ReflectionHelpers.getField(activity.menuView, "renderThread"));
		controller.resume();
		assertNotSame(before, ReflectionHelpers.getField(activity.menuView, "renderThread"));
		// Stops the new thread so it does not run past the test.
		activity.menuView.pauseRendering();
	}

	@Test
	public void tendBarOpensTheBarInCareerMode() {
		// The mode starts as SodaWar, so the assertion proves the tap switched it.
		GameSettings.setMode(GameMode.SodaWar);
		Player.tap(activity.menuView, 0.5f, 0.68f);
		assertEquals(GameMode.CareerMode, GameSettings.getMode());
		assertEquals(TikiBarActivity.class.getName(),
				MainMenuActivityTest.screenFor(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void drinkShopOpensTheShop() {
		Player.tap(activity.menuView, 0.2f, 0.45f);
		assertEquals(DrinkShopActivity.class.getName(),
				MainMenuActivityTest.screenFor(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void theSavedCareerIsLoadedAgainAfterAChallenge() throws Exception {
		CareerData.balance = 42;
		CareerData.save();
		// Resetting the drinks sets drinksDefaulted; the new menu must load the saved career and
		// clear it. Loading may finish after setup returns, so the loop polls for up to 50 times
		// 20 ms.
		CareerData.resetDrinks();
		CareerData.balance = 0;
		Robolectric.buildActivity(CareerMenuActivity.class).setup();
		for (int i = 0; i < 50 && CareerData.drinksDefaulted; i++)
			Thread.sleep(20);
		assertFalse(CareerData.drinksDefaulted);
		assertEquals(42.0, CareerData.balance, 0.0);
	}

	@Test
	public void backStopsTheMenuAndClosesIt() {
		Player.show(activity.menuView, true);
		activity.onBackPressed();
		assertFalse(activity.menuView.isRunning());
		assertTrue(activity.isFinishing());
	}
}
