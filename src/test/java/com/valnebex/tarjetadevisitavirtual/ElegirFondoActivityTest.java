/*
 * Checks the background chooser, which gets the form's fields as string extras and, on a row tap,
 * draws the card and writes it to the Card folder on external storage. The text files and a vCard
 * go there too, before the preview opens. The tests set a colour preference, tap a row, then
 * decode the image and read the files back. Another test puts a file or folder where output
 * belongs to reach the failure path, and card() builds the intent every test uses.
 */
package com.valnebex.tarjetadevisitavirtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ElegirFondoActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void mount() {
		// Every test writes to external storage, so it is mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void aTapDrawsTheCardWritesItsFilesAndOpensThePreview() throws IOException {
		// The name colour is set to red before the activity starts, so the drawn name can be found
		// as red pixels.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("listpref_Nome", "#FF0000").commit();
		Elegir_Fondo_Activity fondos = Robolectric.buildActivity(Elegir_Fondo_Activity.class, card()).setup().get();
		ListView list = fondos.findViewById(R.id.listView1);
		// 50 is the number of backgrounds the list is expected to offer.
		assertEquals(50, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);

		File dir = new File(Environment.getExternalStorageDirectory(), "Card");
		Bitmap image = BitmapFactory.decodeFile(new File(dir, "mi_bc.png").getPath());
		assertEquals(800, image.getWidth());
		assertEquals(400, image.getHeight());
		int background = BitmapFactory.decodeResource(context.getResources(), R.drawable.aa).getPixel(0, 0);
		// Row 1 is expected to use R.drawable.aa: a point near the right edge at mid height must
		// match that drawable's top-left pixel.
		assertEquals(background, image.getPixel(790, 200));
		boolean redName = false;
		// Scans x 20 to 299 and y 20 to 59 for one exactly red pixel where the name is expected;
		// both loops stop at the first hit.
		for (int x = 20; x < 300 && !redName; x++) {
			for (int y = 20; y < 60 && !redName; y++) {
				redName = image.getPixel(x, y) == Color.RED;
			}
		}
		assertTrue(redName);
		// Each field goes to its own text file with nothing added, since the whole content must
		// equal the value.
		assertEquals("600111222", read(new File(dir, "mi_tel.txt")));
		assertEquals("ana@correo.example", read(new File(dir, "mi_mail.txt")));
		assertEquals("Ana Ruiz", read(new File(dir, "mi_nome.txt")));
		assertEquals("Otros", read(new File(dir, "mi_professione.txt")));
		// The vCard uses CRLF line endings, with the name in both N and FN and the mail typed as
		// preferred internet address.
		String vcard = read(new File(dir, "mi_VCard.vcf"));
		assertTrue(vcard.startsWith("BEGIN:VCARD\r\n"));
		assertTrue(vcard.contains("\r\nN:Ana Ruiz\r\nFN:Ana Ruiz\r\n"));
		assertTrue(vcard.contains("\r\nEMAIL;TYPE=PREF,INTERNET:ana@correo.example\r\n"));
		assertTrue(vcard.endsWith("END:VCARD\r\n"));

		assertEquals(context.getString(R.string.datosguardados), ShadowToast.getTextOfLatestToast());
		Intent preview = shadowOf(fondos).getNextStartedActivity();
		assertEquals(Preview_Activity.class.getName(), preview.getComponent().getClassName());
		// chiamata must be false when the preview comes from here; MainActivityTest expects true
		// when it comes from the main button.
		assertFalse(preview.getBooleanExtra("chiamata", true));
	}

	@Test
	public void aCardFileThatCannotBeWrittenIsReportedWithoutThePreview() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "Card");
		// A plain file where the Card folder belongs makes saving fail: the error toast shows and
		// no preview starts.
		Fixtures.text(dir, "a file where the folder goes");
		Elegir_Fondo_Activity fondos = Robolectric.buildActivity(Elegir_Fondo_Activity.class, card()).setup().get();
		ListView list = fondos.findViewById(R.id.listView1);
		list.performItemClick(null, 1, 1);
		// The message is compared as a literal, not as a resource string.
		assertEquals("Error al guardar los datos", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fondos).getNextStartedActivity());

		// Now the folder exists but mi_VCard.vcf is a directory (mkdirs creates Card too), so the
		// name file is still written yet the error shows and the preview is still withheld.
		dir.delete();
		new File(dir, "mi_VCard.vcf").mkdirs();
		list.performItemClick(null, 1, 1);
		assertEquals("Ana Ruiz", read(new File(dir, "mi_nome.txt")));
		assertEquals("Error al guardar los datos", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fondos).getNextStartedActivity());
	}

	@Test
	public void menuReturnsToTheForm() {
		Elegir_Fondo_Activity fondos = Robolectric.buildActivity(Elegir_Fondo_Activity.class, card()).setup().get();
		shadowOf(fondos).clickMenuItem(R.id.action_fondo_volver);
		assertEquals(Gestionar_tarjeta.class.getName(),
				shadowOf(fondos).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksAndOnlySalirLeaves() {
		Elegir_Fondo_Activity fondos = Robolectric.buildActivity(Elegir_Fondo_Activity.class, card()).setup().get();
		// Here positive stays and negative leaves, the reverse of the form screen's dialog.
		Fixtures.assertBackAsks(fondos, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE);
	}

	private Intent card() {
		// The extra keys are the ones GestionarTarjetaTest expects the form to send, including
		// descrizione for the profession.
		return new Intent(context, Elegir_Fondo_Activity.class).putExtra("nome", "Ana Ruiz")
				.putExtra("nomeAzienda", "Ruiz SL").putExtra("via", "Calle Mayor").putExtra("numciv", "7")
				.putExtra("cap", "28001").putExtra("citta", "Madrid").putExtra("telefono", "600111222")
				.putExtra("correo", "ana@correo.example").putExtra("descrizione", "Otros");
	}

	private static String read(File file) throws IOException {
		// Decodes with the platform default charset; every compared value is plain ASCII.
		return new String(Files.readAllBytes(file.toPath()));
	}
}
