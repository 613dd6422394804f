/*
 * Robolectric tests for Preview_Activity, run against a "Card" folder on shadowed external storage
 * that holds one PNG and five text files. Each test launches the activity through preview(), with
 * the "chiamata" extra chosen per test. It then presses the delete button and answers the dialog,
 * or presses save, the menu or back. Finally it checks whether the folder survived and which
 * activity was started next.
 */
package com.valnebex.tarjetadevisitavirtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

	/**
	 * The first entry is written as an image and the rest as text; tests compare the folder's file
	 * count with FILES.length, so this array sets both the fixture and the expected count.
	 */
	private static final String[] FILES = {"mi_bc.png", "mi_tel.txt", "mi_mail.txt", "mi_nome.txt",
			"mi_professione.txt", "mi_VCard.vcf"};
	private File dir;

	@Before
	public void cardOnStorage() throws IOException {
		// The shadowed storage is marked mounted before any file is written under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dir = new File(Environment.getExternalStorageDirectory(), "Card");
		dir.mkdirs();
		Fixtures.png(new File(dir, FILES[0]));
		for (int i = 1; i < FILES.length; i++) {
			Fixtures.text(new File(dir, FILES[i]), "x");
		}
	}

	@Test
	public void showsTheCardAndNewCardAnswerDeletesItAndOpensTheForm() {
		Preview_Activity preview = preview(false);
		assertNotNull(((ImageView) preview.findViewById(R.id.imageView_previsualizazione)).getDrawable());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.button_guardar_tarjeta).getVisibility());

		// The neutral answer must leave all six files. It is checked before the positive answer,
		// which removes the whole folder and starts Gestionar_tarjeta.
		answer(preview, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(FILES.length, dir.list().length);
		answer(preview, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dir.exists());
		assertEquals(Gestionar_tarjeta.class.getName(),
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fromMainTheRedButtonDeletesAndTheMenuAnswerOpensMain() {
		// With chiamata true, the delete button is red and save is hidden. Here the negative
		// answer deletes the card, whereas with false the positive one does.
		Preview_Activity preview = preview(true);
		View borrar = preview.findViewById(R.id.button_borrar_tarjeta);
		// The cast only holds if the background is a plain ColorDrawable; any other drawable fails
		// the test with a ClassCastException.
		assertEquals(Color.RED, ((ColorDrawable) borrar.getBackground()).getColor());
		assertEquals(View.GONE, preview.findViewById(R.id.button_guardar_tarjeta).getVisibility());

		answer(preview, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dir.exists());
		assertEquals(MainActivity.class.getName(),
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guardarKeepsTheCardAndOpensMain() {
		Preview_Activity preview = preview(false);
		preview.findViewById(R.id.button_guardar_tarjeta).performClick();
		assertEquals(FILES.length, dir.list().length);
		assertEquals(MainActivity.class.getName(),
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
		// After starting MainActivity, the activity has also called finish.
		assertTrue(preview.isFinishing());
	}

	@Test
	public void menuOpensMain() {
		Preview_Activity preview = preview(false);
		shadowOf(preview).clickMenuItem(R.id.action_settings);
		assertEquals(MainActivity.class.getName(),
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksAndOnlySalirLeaves() {
		Preview_Activity preview = preview(false);
		// Whatever the dialog answers lead to, all files remain afterwards, so going back never
		// deletes the card.
		Fixtures.assertBackAsks(preview, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE);
		assertEquals(FILES.length, dir.list().length);
	}

	/**
	 * setup() runs the activity through its lifecycle up to a visible, resumed state before it is
	 * returned.
	 */
	private Preview_Activity preview(boolean chiamata) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Preview_Activity.class)
				.putExtra("chiamata", chiamata);
		return Robolectric.buildActivity(Preview_Activity.class, intent).setup().get();
	}

	/**
	 * The dialog only exists after the delete click, so the click must come before
	 * Fixtures.answer.
	 */
	private static void answer(Preview_Activity preview, int button) {
		preview.findViewById(R.id.button_borrar_tarjeta).performClick();
		Fixtures.answer(button);
	}
}
