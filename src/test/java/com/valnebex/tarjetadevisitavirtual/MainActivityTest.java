package com.valnebex.tarjetadevisitavirtual;

import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void startsWithItsFiveButtons() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		for (int id : new int[] {R.id.buttonGTarjeta, R.id.buttonEnviar, R.id.buttonAbrirAgenda,
				R.id.buttonAjuste, R.id.button_info}) {
			assertNotNull(main.findViewById(id));
		}
	}
}
