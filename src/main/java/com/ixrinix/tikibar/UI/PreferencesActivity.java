package com.ixrinix.tikibar.UI;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.R;

/**
 * Options screen: the sound and music switches, kept in the preferences GameSettings reads.
 */
public class PreferencesActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the preferences are added, so the switches are stored in the file
		// GameSettings reads and not in the default one.
		getPreferenceManager().setSharedPreferencesName("com.ixrinix.tikibar.settings");
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The choice holds at once, not only after the next start.
		GameSettings.loadPreferences();
	}
}
