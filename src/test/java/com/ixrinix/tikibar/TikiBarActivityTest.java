/*
 * Plays whole bar sessions through TikiBarActivity with its view's GameThread running, using
 * BarTestBase to open the bar and wait for orders, and Player to tap and drag at fractions of the
 * 854 x 480 screen. The tests cover challenge start levels and scoring, game over and high scores,
 * the shop offer, sharing a beer, saving on pause, leaving with back, and the sound switches.
 * Every view a test opens is stopped before the next openBar, and the last one by BarTestBase
 * after the test.
 */
package com.ixrinix.tikibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ixrinix.common.ScreenScale;
import com.ixrinix.common.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TikiBarActivityTest extends BarTestBase {
	/**
	 * SoundManager's static music player, read by reflection.
	 */
	private static MediaPlayer music() throws Exception {
		java.lang.reflect.Field player = SoundManager.class.getDeclaredField("musicPlayer");
		player.setAccessible(true);
		return (MediaPlayer) player.get(null);
	}

	/**
	 * Polls up to 50 times at 20 ms for the career file, then waits 100 ms more so a save still
	 * being written can finish; with no file it returns after about 1.1 s.
	 */
	private static void waitForSave() throws InterruptedException {
		for (int i = 0; i < 50 && !new File(ScreenScale.context.getFilesDir(), "com.ixrinix.tikibar.career").exists(); i++)
			Thread.sleep(20);
		Thread.sleep(100);
	}

	@Test
	public void eachChallengeStartsAtItsLevelWithStreakScoring() throws Exception {
		CareerData.resetDrinks();
		openBar(GameMode.SodaWar);
		assertEquals(1001, (int) (Integer) field(field(view, "orderQueue"), "level"));
		assertTrue(field(view, "scoreKeeper") instanceof ComboScoreKeeper);
		view.stopGameThread();
		CareerData.resetBeers();
		openBar(GameMode.BeerBonanza);
		CustomerController customers = field(view, "orderQueue");
		assertEquals(2001, (int) (Integer) field(customers, "level"));
		// Ten served beers raise the level from 2001 to 2002 and put "Level 2" on the banner.
		for (int i = 0; i < 10; i++)
			customers.onRequestServed("beer_buzz");
		assertEquals(2002, (int) (Integer) field(customers, "level"));
		assertEquals("Level 2", field(field(view, "messageBanner"), "text"));
	}

	@Test
	public void fiveFailuresEndTheGameAndKeepOnlyABetterHighScore() throws Exception {
		// Runs once with no stored high score and once with 1000; the game's score is expected to
		// be 250, so the high score becomes 250 the first time and stays 1000 the second.
		for (long stored : new long[] {0, 1000}) {
			Player.startGame();
			GameSettings.saveBeerBonanzaScore(stored);
			CareerData.resetBeers();
			openBar(GameMode.BeerBonanza);
			AnimatedSprite customer = waitForOrder("beer_");
			serveBeer(customer);
			// Five expiries of the same customer end the game.
			for (int i = 0; i < 5; i++)
				view.orderExpired(customer);
			assertEquals("Game Over", field(field(view, "messageBanner"), "text"));
			// A DOWN at (630, 420), about the fridge's spot, is still taken by the view after game
			// over, yet the following tap leaves the freezer shut.
			assertTrue(view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 630, 420, 0)));
			Player.tap(view, 0.8f, 0.68f);
			assertFalse((Boolean) field(view, "freezerOpen"));
			assertEquals(Math.max(stored, 250), GameSettings.getBeerBonanzaHighScore());
			view.stopGameThread();
		}
	}

	@Test
	public void anAffordableShopItemIsOfferedAfterASaleAndOpensTheShop() throws Exception {
		CareerData.addItem("license", "beerLicense", 0);
		CareerData.addItem("beer", "beer_buzz", 0);
		// Too little to buy anything at opening, so careerDrink starts null and only the pay from
		// the sale makes an item affordable.
		CareerData.balance = 74;
		PurchaseItems.load();
		openBar(GameMode.CareerMode);
		assertNull(view.careerDrink);
		serveBeer(waitForOrder("beer_"));
		assertEquals("beer_buzzlight", view.careerDrink.key);
		// Tapping the offer finishes the bar and starts the shop by its action name.
		Player.tap(view, 0.05f, 0.81f);
		assertTrue(activity.isFinishing());
		assertEquals("com.ixrinix.tikibar.UI.DrinkShopActivity", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void aBeerDroppedOnTheSendAreaIsSharedThroughTheChooser() throws Exception {
		CareerData.addItem("license", "beerLicense", 0);
		CareerData.addItem("beer", "beer_buzz", 0);
		openBar(GameMode.CareerMode);
		// A tap on the send area only shows the hint; a drop there shares.
		Player.tap(view, 0.05f, 0.48f);
		assertEquals("Drop a drink here to send to a friend", ShadowToast.getTextOfLatestToast());
		openBeerShelf();
		// Drags the shelf bottle at 0.79 across onto the send area.
		Player.drag(view, 0.79f, 0.84f, 0.05f, 0.48f);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The share intent inside the chooser must point at a non-empty picture file.
		assertTrue(new File(picture.getPath()).length() > 0);
	}

	@Test
	public void pausingTheCareerSavesItAndTheNextStartLoadsIt() throws Exception {
		CareerData.addItem("license", "beerLicense", 0);
		openBar(GameMode.CareerMode);
		// Set after opening, so 77 can only come back if the pause wrote it.
		CareerData.balance = 77;
		controller.pause();
		waitForSave();
		// Cleared so that load must bring 77 and the license back from the file.
		CareerData.balance = 0;
		CareerData.beerLicense = false;
		CareerData.load();
		assertEquals(77.0, CareerData.balance, 0.0);
		assertTrue(CareerData.beerLicense);
	}

	@Test
	public void pausingAChallengeSavesNothing() throws Exception {
		CareerData.resetDrinks();
		openBar(GameMode.SodaWar);
		controller.pause();
		waitForSave();
		// After about a second of waiting there is still no career file.
		assertFalse(new File(ScreenScale.context.getFilesDir(), "com.ixrinix.tikibar.career").exists());
	}

	@Test
	public void backStopsTheGameAndTheMusic() throws Exception {
		openBar(GameMode.CareerMode);
		// Music plays as soon as the bar opens in career mode.
		assertTrue(music().isPlaying());
		activity.onBackPressed();
		assertFalse(view.isRunning());
		assertFalse(music().isPlaying());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void soundsAndMusicPlayOnlyWhenEnabled() throws Exception {
		// Both switches go into the preferences file PreferencesActivity uses, then are reloaded
		// as leaving that screen does.
		ScreenScale.context.getSharedPreferences("com.ixrinix.tikibar.settings", 0).edit()
				.putBoolean("sound_enabled", false).putBoolean("music_enabled", false).commit();
		GameSettings.loadPreferences();
		MediaPlayer before = music();
		openBar(GameMode.CareerMode);
		// The music player must be neither replaced nor playing.
		assertTrue(music() == before);
		assertTrue(before == null || !before.isPlaying());
		// A fridge tap plays fridge_open only with sound on; with it off the pool never plays it.
		Player.tap(view, 0.74f, 0.88f);
		assertFalse(Player.sounds().wasResourcePlayed(R.raw.fridge_open));
	}
}
