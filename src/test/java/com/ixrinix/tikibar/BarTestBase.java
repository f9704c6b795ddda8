package com.ixrinix.tikibar;

import android.graphics.Rect;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Opens the bar as the menus do and plays it through its own view, with its GameThread drawing.
 */
public abstract class BarTestBase {
	protected ActivityController<TikiBarActivity> controller;
	protected TikiBarActivity activity;
	protected TikiBarView view;

	@Before
	public void startCareer() throws Exception {
		Player.startGame();
		GameSettings.setMode(GameMode.CareerMode);
	}

	@After
	public void leaveBar() {
		// Stops the thread only when a bar was opened; tests that never call openBar leave these
		// null.
		if (activity != null && view != null && activity.gameView != null)
			view.stopGameThread();
	}

	protected void openBar(GameMode mode) {
		GameSettings.setMode(mode);
		controller = Robolectric.buildActivity(TikiBarActivity.class).setup();
		activity = controller.get();
		view = activity.gameView;
		// With draw true the view gets a surface and its GameThread starts, which leaveBar must
		// stop.
		Player.show(view, true);
	}

	/** Waits for a customer whose order starts with the prefix ("" for any). */
	protected AnimatedSprite waitForOrder(String prefix) throws InterruptedException {
		// Polls 400 times every 50 ms, about 20 seconds, while the game thread brings in
		// customers.
		for (int i = 0; i < 400; i++) {
			for (AnimatedSprite s : view.glasses)
				if (s.playing && s.name.startsWith(prefix))
					return s;
			Thread.sleep(50);
		}
		throw new AssertionError("no order for " + prefix);
	}

	protected static float fx(Rect r) {
		return r.exactCenterX() / Player.WIDTH;
	}

	protected static float fy(Rect r) {
		return r.exactCenterY() / Player.HEIGHT;
	}

	/** Opens the fridge, then its beer shelf. */
	protected void openBeerShelf() {
		// The first tap opens the fridge, and the second tap at the same spot opens its beer
		// shelf.
		Player.tap(view, 0.74f, 0.88f);
		Player.tap(view, 0.74f, 0.88f);
	}

	/** Drags the bottle the customer ordered from the open beer shelf onto the customer. */
	protected void serveBeer(AnimatedSprite customer) {
		openBeerShelf();
		// The shelf reaches 0.088 of the width further left for each beer. Bottles sit 75 px
		// apart, and 37 px aims at the middle of one.
		int shelfLeft = (int) (Player.WIDTH * (0.83500004f - 0.088f * CareerData.beers.length));
		// Gives -1 when the customer's order is not an owned beer.
		int bottle = java.util.Arrays.asList(CareerData.beers).indexOf(customer.name);
		Player.drag(view, (shelfLeft + 75 * bottle + 37f) / Player.WIDTH, 0.84f, fx(customer.bounds), fy(customer.bounds));
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		// Finds only fields declared on the object's own class, not inherited ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
