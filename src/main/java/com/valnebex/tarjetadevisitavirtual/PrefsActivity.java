package com.valnebex.tarjetadevisitavirtual;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Text colour settings of the card, built entirely from the color_pref XML resource.
 */
public class PrefsActivity extends PreferenceActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.color_pref);
	}

}
