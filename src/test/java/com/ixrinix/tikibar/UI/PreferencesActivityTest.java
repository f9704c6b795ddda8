/*
 * Runs from the main menu's options button into the preferences screen, turns the sound switch off
 * there and checks the change back on the menu. The tap sound is heard before the change and not
 * after, while the music setting is left on.
 */
package com.ixrinix.tikibar.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.SwitchPreference;

import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.Player;
import com.ixrinix.tikibar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
	@Test
	public void optionsTurnsTheSoundOffForTheMenus() throws Exception {
		Player.startGame();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Player.show(menu.menuView, false);
		Player.tap(menu.menuView, 0.76f, 0.36f);
		Intent options = shadowOf(menu).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), MainMenuActivityTest.screenFor(options));
		assertTrue(Player.sounds().wasResourcePlayed(R.raw.tap));
		// Clears the recorded sounds so the last check sees only taps made after the switch.
		Player.sounds().clearPlayed();

		// The preferences screen is built from the intent the menu started, as it would be on the
		// device.
		ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class, options).setup();
		SwitchPreference sound = (SwitchPreference) controller.get().findPreference("sound_enabled");
		assertTrue(sound.isChecked());
		sound.setChecked(false);
		// The settings are read only after the screen is torn down.
		controller.pause().stop().destroy();
		assertFalse(GameSettings.isSoundEnabled());
		assertTrue(GameSettings.isMusicEnabled());

		// A tap on the career button now plays no tap sound.
		Player.tap(menu.menuView, 0.25f, 0.36f);
		assertFalse(Player.sounds().wasResourcePlayed(R.raw.tap));
	}
}
