/*
 * Preference screen built entirely from the main_pref XML resource, loaded when the activity is
 * created.
 */
package com.valnebex.tarjetadevisitavirtual;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PrefMainActivity extends PreferenceActivity {
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.main_pref);
			
			
	}

}
