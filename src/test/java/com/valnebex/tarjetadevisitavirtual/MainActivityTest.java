/*
 * Tests the start screen: settings applied on resume, the import of card sets received in the
 * bluetooth folder, and the buttons for the form, sending, settings, info and exit. Every test
 * mounts external storage and creates the bluetooth folder first. receivedSet writes one set, a
 * card image and four text files sharing a suffix. After the activity starts, tests inspect the
 * VBC_agenda folder, the contact database, started intents, toasts and the myPrefs counter.
 */
package com.valnebex.tarjetadevisitavirtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import quaverix.DataBaseAgenda;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context context;
	private File bluetooth;

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		bluetooth = new File(Environment.getExternalStorageDirectory(), "bluetooth");
		// The folder must exist before received files are written; the import tests expect it
		// empty afterwards.
		bluetooth.mkdirs();
	}

	@Test
	public void startsWithItsFiveButtons() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		for (int id : new int[] {R.id.buttonGTarjeta, R.id.buttonEnviar, R.id.buttonAbrirAgenda,
				R.id.buttonAjuste, R.id.button_info}) {
			assertNotNull(main.findViewById(id));
		}
	}

	@Test
	public void resumeAppliesTheSettingsAndWarnsWithoutStorage() {
		// The settings screen stores these as strings; the test expects 2 to show the avion image,
		// 5 the cielo1 background and 0 to make the main image invisible.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("listpref_Image_box", "2").putString("listpref_Image_fondo", "5")
				.putString("listpref_Visibiliti_box", "0").commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(showsDrawable(main.findViewById(R.id.imageViewMain), R.drawable.avion));
		assertTrue(showsDrawable(main.findViewById(R.id.layoutMain), R.drawable.cielo1));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imageViewMain).getVisibility());

		// With storage removed, a new start must warn with the Faltamemoria toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(context.getString(R.string.Faltamemoria), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importsTheFirstCompleteReceivedCard() throws IOException {
		receivedSet("_uno", "Ana Ruiz", "600111222", "ana@correo.example", "Otros");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		// The imported card is renamed VBC_card1.png, numbered by the VBC_card counter in myPrefs
		// checked below.
		File card = new File(Environment.getExternalStorageDirectory(), "VBC_agenda/VBC_card1.png");
		Bitmap thumbnail = BitmapFactory.decodeFile(card.getPath());
		// The 800x400 received image is stored at half size, 400x200.
		assertEquals(400, thumbnail.getWidth());
		assertEquals(200, thumbnail.getHeight());
		DataBaseAgenda agenda = new DataBaseAgenda(context).open();
		android.database.Cursor rows = agenda.fetchAllEntradas();
		// Row columns: 1 name, 2 phone, 3 mail, 4 profession, 5 the card path.
		assertEquals(1, rows.getCount());
		assertEquals("Ana Ruiz", rows.getString(1));
		assertEquals("600111222", rows.getString(2));
		assertEquals("ana@correo.example", rows.getString(3));
		assertEquals("Otros", rows.getString(4));
		assertEquals(card.toString(), rows.getString(5));
		rows.close();
		// After import come a contact-saved toast and a SHOW_OR_CREATE_CONTACT intent keyed by the
		// mail as a mailto URI, with name and phone extras.
		assertEquals(context.getString(R.string.contguard), ShadowToast.getTextOfLatestToast());
		Intent contact = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", contact.getAction());
		assertEquals(Uri.fromParts("mailto", "ana@correo.example", null), contact.getData());
		assertEquals("Ana Ruiz", contact.getStringExtra("name"));
		assertEquals("600111222", contact.getStringExtra("phone"));
		// Every received file is removed once imported.
		assertEquals(0, bluetooth.list().length);
		assertEquals(1, context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt("VBC_card", 0));

		// A second set with suffix _due becomes VBC_card2.png and a second row, so the counter
		// carries on from 1 to 2.
		receivedSet("_due", "Luis Gil", "600333444", "luis@correo.example", "Otros");
		Robolectric.setupActivity(MainActivity.class);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "VBC_agenda/VBC_card2.png").exists());
		assertEquals(2, agenda.fetchAllEntradas().getCount());
		agenda.close();
	}

	@Test
	public void importsACardWithAnEmptyMailFileAndAnUndecodableImage() throws IOException {
		// Empty suffix and empty mail text; the next line overwrites the image with text so it
		// cannot be decoded.
		receivedSet("", "Ana Ruiz", "600111222", "", "Otros");
		Fixtures.text(new File(bluetooth, "mi_bc.png"), "not an image");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		// The import still writes VBC_card1.png and stores the contact, and the contact intent
		// carries an empty mailto address.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "VBC_agenda/VBC_card1.png").exists());
		DataBaseAgenda agenda = new DataBaseAgenda(context).open();
		android.database.Cursor rows = agenda.fetchAllEntradas();
		assertEquals("Ana Ruiz", rows.getString(1));
		rows.close();
		agenda.close();
		assertEquals(Uri.fromParts("mailto", "", null), shadowOf(main).getNextStartedActivity().getData());
		assertEquals(0, bluetooth.list().length);
	}

	@Test
	public void deletesIncompleteSetsAndLeftoverDuplicates() throws IOException {
		// mi_bc.png and mi_bc-1.png have no text files and mi_tel_tre.txt has no image or other
		// files, so no set is complete.
		Fixtures.png(new File(bluetooth, "mi_bc.png"));
		Fixtures.png(new File(bluetooth, "mi_bc-1.png"));
		Fixtures.text(new File(bluetooth, "mi_tel_tre.txt"), "600");
		Robolectric.setupActivity(MainActivity.class);
		// All three files are deleted and nothing reaches the database.
		assertEquals(0, bluetooth.list().length);
		DataBaseAgenda agenda = new DataBaseAgenda(context).open();
		assertEquals(0, agenda.fetchAllEntradas().getCount());
		agenda.close();
	}

	@Test
	public void gestionarTarjetaOpensTheFormOrThePreview() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Without a Card folder the button opens the form; with one, a new start opens the preview
		// with chiamata true.
		main.findViewById(R.id.buttonGTarjeta).performClick();
		assertEquals(Gestionar_tarjeta.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		new File(Environment.getExternalStorageDirectory(), "Card").mkdirs();
		main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.buttonGTarjeta).performClick();
		Intent preview = shadowOf(main).getNextStartedActivity();
		assertEquals(Preview_Activity.class.getName(), preview.getComponent().getClassName());
		assertTrue(preview.getBooleanExtra("chiamata", false));
	}

	@Test
	public void enviarSharesTheSixCardFilesOnlyWhenTheCardExists() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Send stays hidden until the Card folder exists.
		assertEquals(View.GONE, main.findViewById(R.id.buttonEnviar).getVisibility());

		File dir = new File(Environment.getExternalStorageDirectory(), "Card");
		dir.mkdirs();
		main = Robolectric.setupActivity(MainActivity.class);
		View enviar = main.findViewById(R.id.buttonEnviar);
		assertEquals(View.VISIBLE, enviar.getVisibility());
		enviar.performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The six URIs are built from file names: the folder here holds no files at all.
		assertEquals(6, files.size());
		assertTrue(files.contains(Uri.fromFile(new File(dir, "mi_bc.png"))));
		assertTrue(files.contains(Uri.fromFile(new File(dir, "mi_VCard.vcf"))));
	}

	@Test
	public void ajusteOpensTheSettingsThatResumeReads() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.buttonAjuste).performClick();
		Intent ajuste = shadowOf(main).getNextStartedActivity();
		assertEquals(PrefMainActivity.class.getName(), ajuste.getComponent().getClassName());

		// Setting listpref_Image_fondo to 5 in the settings screen, then pausing and resuming the
		// same main instance, shows the background is re-read on resume.
		PrefMainActivity settings = Robolectric.buildActivity(PrefMainActivity.class, ajuste).setup().get();
		assertNotNull(settings.findPreference("listpref_Image_box"));
		assertNotNull(settings.findPreference("listpref_Visibiliti_box"));
		((ListPreference) settings.findPreference("listpref_Image_fondo")).setValue("5");
		controller.pause().resume();
		assertTrue(showsDrawable(main.findViewById(R.id.layoutMain), R.drawable.cielo1));
	}

	@Test
	public void infoPanelCallsMailsShowsTheWebAndCloses() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View image = main.findViewById(R.id.imageViewMain);
		// The info button shows the info scroll view and hides the main image.
		main.findViewById(R.id.button_info).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.scrollViewInfo).getVisibility());
		assertEquals(View.GONE, image.getVisibility());

		// The phone text starts a call and the mail text a chooser wrapping a send.
		main.findViewById(R.id.textViewMitel).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
		main.findViewById(R.id.textViewMicorreo).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND,
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// imageButton1 shows the web view and loads a URL; the close button then hides it and
		// shows the main image again.
		main.findViewById(R.id.imageButton1).performClick();
		WebView web = main.findViewById(R.id.webView1);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertNotNull(shadowOf(web).getLastLoadedUrl());

		main.findViewById(R.id.imageButtoncerrar).performClick();
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.onBackPressed();
		// Back shows the salap message and does not finish until the positive answer.
		assertEquals(context.getString(R.string.salap), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
		assertFalse(main.isFinishing());
		Fixtures.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	/**
	 * Compares pixels with sameAs against the decoded resource, so the view's background must be a
	 * BitmapDrawable; any other drawable type fails with a ClassCastException.
	 */
	private boolean showsDrawable(View view, int drawable) {
		Bitmap expected = BitmapFactory.decodeResource(context.getResources(), drawable);
		return ((BitmapDrawable) view.getBackground()).getBitmap().sameAs(expected);
	}

	private void receivedSet(String set, String nome, String tel, String mail, String professione)
			throws IOException {
		Fixtures.png(new File(bluetooth, "mi_bc" + set + ".png"));
		Fixtures.text(new File(bluetooth, "mi_nome" + set + ".txt"), nome);
		Fixtures.text(new File(bluetooth, "mi_tel" + set + ".txt"), tel);
		Fixtures.text(new File(bluetooth, "mi_mail" + set + ".txt"), mail);
		Fixtures.text(new File(bluetooth, "mi_professione" + set + ".txt"), professione);
	}
}
