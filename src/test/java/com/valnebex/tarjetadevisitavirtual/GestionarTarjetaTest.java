/*
 * Tests the card form: eight text fields and a profession spinner, saved to the myPrefs
 * preferences and passed on as extras when moving to the background chooser. The colour button
 * saves them too before opening the colour settings. FIELDS and VALUES are parallel arrays that
 * fill uses to type the form and the checks use to read it back. Tests build the activity with
 * Robolectric, press buttons or menu items, and inspect started intents, toasts, saved preferences
 * and text colours.
 */
package com.valnebex.tarjetadevisitavirtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestionarTarjetaTest {

	/**
	 * Same order as VALUES and as the extras list in the first test; reordering one means
	 * reordering all three.
	 */
	private static final int[] FIELDS = {R.id.editText_nome_cognome, R.id.editText_nome_azienda,
			R.id.editText_via, R.id.editText_numero, R.id.editText_cap,
			R.id.editText_citta_provincia, R.id.editText_telefono, R.id.editText_email};
	private static final String[] VALUES = {"Ana Ruiz", "Ruiz SL", "Calle Mayor", "7", "28001",
			"Madrid", "600111222", "ana@correo.example"};

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void siguienteSavesTheFormAndOpensTheBackgrounds() {
		// Spinner position 1 yields the profession Otros; position 0 is the placeholder refused in
		// the next test.
		Gestionar_tarjeta form = filledForm(1);
		form.findViewById(R.id.button_siguiente).performClick();

		// The form stores to the myPrefs file; only three of its keys are sampled here.
		SharedPreferences saved = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		assertEquals("Ana Ruiz", saved.getString("nome", null));
		assertEquals("ana@correo.example", saved.getString("correo", null));
		assertEquals("Otros", saved.getString("professione", null));
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(Elegir_Fondo_Activity.class.getName(), next.getComponent().getClassName());
		// Extra keys in FIELDS order, so extras[i] must carry VALUES[i].
		String[] extras = {"nome", "nomeAzienda", "via", "numciv", "cap", "citta", "telefono", "correo"};
		for (int i = 0; i < extras.length; i++) {
			assertEquals(VALUES[i], next.getStringExtra(extras[i]));
		}
		assertEquals("Otros", next.getStringExtra("descrizione"));
	}

	@Test
	public void emptyFieldOrPlaceholderProfessionIsRefused() {
		Gestionar_tarjeta form = filledForm(1);
		((EditText) form.findViewById(R.id.editText_telefono)).setText("");
		form.findViewById(R.id.button_siguiente).performClick();
		assertEquals(context.getString(R.string.alertgeneral), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		// All texts filled but spinner position 0 gives the profession alert instead.
		form = filledForm(0);
		form.findViewById(R.id.button_siguiente).performClick();
		assertEquals(context.getString(R.string.alertprof), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void recreatedFormShowsTheSavedTextsAndProfession() {
		// The instance is filled and then only paused, stopped and destroyed, with no button
		// pressed, so the values must be saved during that teardown to reach the fresh instance
		// below.
		ActivityController<Gestionar_tarjeta> controller = Robolectric.buildActivity(Gestionar_tarjeta.class).setup();
		fill(controller.get(), 1);
		controller.pause().stop().destroy();

		Gestionar_tarjeta form = Robolectric.setupActivity(Gestionar_tarjeta.class);
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(VALUES[i], ((EditText) form.findViewById(FIELDS[i])).getText().toString());
		}
		// getSelectedItem returns the spinner's string entry, compared directly with Otros.
		assertEquals("Otros", ((Spinner) form.findViewById(R.id.spinner_descrizione)).getSelectedItem());
	}

	@Test
	public void rotationRecreatesTheFormInsteadOfClosingIt() {
		ActivityController<Gestionar_tarjeta> controller = Robolectric.buildActivity(Gestionar_tarjeta.class).setup();
		Gestionar_tarjeta before = controller.get();
		// A copy of the current configuration with only the orientation changed.
		Configuration landscape = new Configuration(before.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// The old instance is not finishing and the controller now holds a new one, so the
		// activity is recreated, not closed.
		assertFalse(before.isFinishing());
		assertNotSame(before, controller.get());
	}

	@Test
	public void colourButtonSavesAndOpensTheColourSettingsThatResumeApplies() {
		Gestionar_tarjeta form = filledForm(1);
		// The colour button saves the form before leaving, shown by nome in myPrefs.
		form.findViewById(R.id.button_color_string).performClick();
		assertEquals("Ana Ruiz", context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("nome", null));
		Intent colours = shadowOf(form).getNextStartedActivity();
		assertEquals(PrefsActivity.class.getName(), colours.getComponent().getClassName());

		PrefsActivity settings = Robolectric.buildActivity(PrefsActivity.class, colours).setup().get();
		// Each of the eight fields has a listpref_ key in the colour settings screen.
		for (String key : new String[] {"Nome", "Azienda", "Via", "Num", "Cap", "Ciudad", "Tel", "Correo"}) {
			assertNotNull(settings.findPreference("listpref_" + key));
		}
		// Red is set for the name, then a fresh form starts: the name field turns red while the
		// street field, with no setting, stays black.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("listpref_Nome", "#FF0000").commit();
		form = Robolectric.setupActivity(Gestionar_tarjeta.class);
		assertEquals(Color.RED, ((EditText) form.findViewById(R.id.editText_nome_cognome)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((EditText) form.findViewById(R.id.editText_via)).getCurrentTextColor());
	}

	@Test
	public void volverMenuOpensMain() {
		Gestionar_tarjeta form = Robolectric.setupActivity(Gestionar_tarjeta.class);
		// Return opens the main screen and also finishes the form.
		shadowOf(form).clickMenuItem(R.id.action_volver);
		assertEquals(MainActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	@Test
	public void backAsksAndOnlySalirLeaves() {
		Gestionar_tarjeta form = Robolectric.setupActivity(Gestionar_tarjeta.class);
		// In this dialog negative stays and positive leaves.
		Fixtures.assertBackAsks(form, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE);
	}

	private Gestionar_tarjeta filledForm(int profession) {
		Gestionar_tarjeta form = Robolectric.setupActivity(Gestionar_tarjeta.class);
		fill(form, profession);
		return form;
	}

	private void fill(Gestionar_tarjeta form, int profession) {
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) form.findViewById(FIELDS[i])).setText(VALUES[i]);
		}
		((Spinner) form.findViewById(R.id.spinner_descrizione)).setSelection(profession);
		// The idle lets the spinner's selection callback run before the form is used.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
