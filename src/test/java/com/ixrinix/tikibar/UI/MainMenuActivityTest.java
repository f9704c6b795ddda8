/*
 * Robolectric tests of the main menu: which screen or page each button opens, that a tap off the
 * buttons opens nothing, that the idle timer restarts on update, and that back stops the menu.
 * Each test starts with a running menu and a 100 ms wait for a first frame.
 */
package com.ixrinix.tikibar.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrinix.tikibar.BitmapHolder;
import com.ixrinix.tikibar.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
	private MainMenuActivity activity;
	private BitmapHolder screen;

	@Before
	public void openMenu() throws Exception {
		Player.startGame();
		activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		screen = Player.show(activity.menuView, true);
		Thread.sleep(100);
	}

	/**
	 * Returns the intent started by the tap, or null when the tap started nothing.
	 */
	private Intent tap(float x, float y) {
		Player.tap(activity.menuView, x, y);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The manifest routes the intent to a screen of the game. */
	static String screenFor(Intent intent) {
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void careerOpensTheCareerMenu() {
		assertEquals(CareerMenuActivity.class.getName(), screenFor(tap(0.25f, 0.36f)));
	}

	@Test
	public void challengeOpensTheChallengeMenu() {
		assertEquals(ChallengeMenuActivity.class.getName(), screenFor(tap(0.25f, 0.62f)));
	}

	@Test
	public void helpMoreGamesAndFeedbackOpenTheirPages() {
		// Help is checked for ACTION_VIEW as well; the other two buttons are checked only by the
		// data they carry.
		Intent help = tap(0.74f, 0.62f);
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("http://studio.example/game/Home.aspx", help.getDataString());
		assertEquals("http://studio.example/Mobile/Games.aspx", tap(0.25f, 0.9f).getDataString());
		assertEquals("mailto:support@studio.example", tap(0.76f, 0.9f).getDataString());
	}

	@Test
	public void aTapOutsideTheButtonsOpensNothing() {
		assertEquals(null, tap(0.55f, 0.1f));
	}

	@Test
	public void theAdRefreshLeavesTheMenuRunning() throws Exception {
		// Setting idleStart to 1 makes the menu look idle for a very long time; update must
		// restart the timer with a later value and keep running.
		java.lang.reflect.Field idle = MainMenuView2.class.getDeclaredField("idleStart");
		idle.setAccessible(true);
		idle.setLong(activity.menuView, 1L);
		activity.menuView.update();
		assertTrue(activity.menuView.isRunning());
		assertTrue(idle.getLong(activity.menuView) > 1L);
	}

	@Test
	public void backStopsTheMenuAndClosesIt() {
		activity.onBackPressed();
		assertFalse(activity.menuView.isRunning());
		assertTrue(activity.isFinishing());
		// The holder returned by Player.show must still hold its screen after the menu stops.
		assertNotNull(screen.screen);
	}
}
