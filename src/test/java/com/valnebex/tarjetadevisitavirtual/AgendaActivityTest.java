/*
 * Drives the contact list activity under Robolectric against a database seeded with three contacts
 * and their PNG cards on mounted external storage. Each test starts from the activity built in the
 * @Before method. It acts through list taps, menu items and the dialogs they raise, then checks
 * started intents, toasts and the adapter's cursor. The static helpers are reused by the
 * search-screen tests, so both screens share the same data and the same checks. Managed cursors
 * are closed after every test.
 */
package com.valnebex.tarjetadevisitavirtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import quaverix.DataBaseAgenda;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgendaActivityTest {

	/**
	 * Replaced by the image-order test with a second instance, so teardown closes the cursors of
	 * whichever activity the field holds at the end.
	 */
	private Agenda_Activity agenda;
	private ListView list;

	@Before
	public void threeContacts() throws IOException {
		// Seeding comes before setupActivity so the list the activity builds already holds the
		// three rows checked below.
		storeContacts();
		agenda = Robolectric.setupActivity(Agenda_Activity.class);
		list = agenda.findViewById(R.id.listView1);
		// Idling the main looper runs the work posted to the main thread during setup before any
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void closeCursors() {
		// Robolectric records the cursors the activity handed to managed-cursor handling; closing
		// them here means none stays open once the test ends.
		for (Cursor cursor : shadowOf(agenda).getManagedCursors()) {
			cursor.close();
		}
	}

	/** Ana (600333), Luis (600111), Marta (700222), each with a real card image. */
	static void storeContacts() throws IOException {
		// Marks external storage mounted so this method and the activity see a usable external
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "VBC_agenda");
		// mkdirs returns false when the folder already exists, and that result is not treated as
		// an error here.
		dir.mkdirs();
		DataBaseAgenda dataBase = new DataBaseAgenda(RuntimeEnvironment.getApplication()).open();
		// Rows go in as Luis, Marta, Ana, so the expected list order Ana, Luis, Marta shows the
		// activity sorts by name rather than keeping insertion order.
		String[][] contacts = {{"Luis", "600111", "luis@correo.example", "Otros"},
				{"Marta", "700222", "marta@correo.example", "Medico"},
				{"Ana", "600333", "ana@correo.example", "Otros"}};
		for (String[] c : contacts) {
			// Each card file is named after its contact, which lets the image checks match a row's
			// image URI to its name by the file ending.
			File card = new File(dir, c[0] + ".png");
			Fixtures.png(card);
			// The stored path is the absolute card path; the enlarge check later expects it to end
			// in /VBC_agenda/ plus the name and .png.
			dataBase.createEntrada(c[0], c[1], c[2], c[3], card.getPath());
		}
		dataBase.close();
	}

	@Test
	public void listsTheContactsByNameWithTheirCards() {
		// Three children means all rows were laid out; row 0 is Ana, first by name, and row 2 is
		// Marta.
		assertEquals(3, list.getChildCount());
		TextView name = list.getChildAt(0).findViewById(R.id.textView1);
		assertEquals("Ana", name.getText().toString());
		assertEquals("600333", ((TextView) list.getChildAt(0).findViewById(R.id.textView2)).getText().toString());
		assertEquals("ana@correo.example", ((TextView) list.getChildAt(0).findViewById(R.id.textView3)).getText().toString());
		assertEquals("Otros", ((TextView) list.getChildAt(0).findViewById(R.id.textView4)).getText().toString());
		assertEquals("Marta", ((TextView) list.getChildAt(2).findViewById(R.id.textView1)).getText().toString());
		// A non-null drawable in Luis's row shows the card image reached the view after the looper
		// was idled in setup.
		assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.imageView1)).getDrawable());
	}

	@Test
	public void eachRowGetsItsOwnCardWhereverTheCursorIsWhenTheImagesLoad() {
		// Closes the cursors of the activity built in setup before the field is replaced, since
		// teardown only sees the current one.
		closeCursors();
		List<Runnable> imageTasks = new ArrayList<>();
		// Routing AsyncTask work into a list holds every image load until the helper runs it, so
		// the test decides when each image arrives.
		ShadowPausedAsyncTask.overrideExecutor(imageTasks::add);
		agenda = Robolectric.setupActivity(Agenda_Activity.class);
		list = agenda.findViewById(R.id.listView1);
		shadowOf(Looper.getMainLooper()).idle();
		// The tap happens while the loads are still queued, so the adapter's cursor can have moved
		// away from the rows that queued them; each row must still end with its own card.
		list.performItemClick(null, 0, 0);
		assertShowsTheirOwnCards(list, R.id.imageView1, imageTasks, "Ana", "Luis", "Marta");
	}

	/** Runs the queued image tasks one by one; after each, every shown view holds its own contact's image. */
	static void assertShowsTheirOwnCards(AdapterView<?> view, int image, List<Runnable> imageTasks, String... names) {
		// The count is checked first so the index loop below cannot run past the shown views.
		assertEquals(names.length, view.getChildCount());
		// Iterates over a copy so tasks added while one runs do not disturb the iteration.
		for (Runnable task : new ArrayList<>(imageTasks)) {
			task.run();
			// A task's result reaches its view through the main looper, so the looper is idled
			// after every task and all rows are rechecked, catching a late load that lands in
			// another row.
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < names.length; i++) {
				// Reads the image view's private mUri field by reflection to learn which file it
				// was given; in the list test row 0 must end in /Ana.png.
				Uri shown = ReflectionHelpers.getField(view.getChildAt(i).findViewById(image), "mUri");
				assertTrue(shown + " in row " + i, shown.getPath().endsWith("/" + names[i] + ".png"));
			}
		}
	}

	@Test
	public void aTapCallsMailsOrEnlarges() {
		assertTapOffersCallMailAndEnlarge(agenda, () -> list.performItemClick(null, 1, 1),
				"600111", "luis@correo.example", "Luis.png");
	}

	/**
	 * Taps three times and answers positive, negative, then neutral. Positive must start a call to
	 * the tel: URI and negative a chooser wrapping a send with the mail as first EMAIL entry.
	 * Neutral must open the enlarge screen with the card path in string_tarjeta.
	 */
	static void assertTapOffersCallMailAndEnlarge(Activity activity, Runnable tap, String tel, String mail, String card) {
		tap.run();
		Fixtures.answer(AlertDialog.BUTTON_POSITIVE);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:" + tel), call.getData());
		tap.run();
		Fixtures.answer(AlertDialog.BUTTON_NEGATIVE);
		// The started intent is the chooser, so the send intent is read from its EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(mail, send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		tap.run();
		Fixtures.answer(AlertDialog.BUTTON_NEUTRAL);
		Intent lupa = shadowOf(activity).getNextStartedActivity();
		assertEquals(Lupa_Activity.class.getName(), lupa.getComponent().getClassName());
		assertTrue(lupa.getStringExtra("string_tarjeta").endsWith("/VBC_agenda/" + card));
	}

	@Test
	public void aLongTapAsksThenDeletesTheContactAndItsCard() {
		// Ana sits at position 0 after sorting by name, so both long taps target Ana.
		File card = new File(Environment.getExternalStorageDirectory(), "VBC_agenda/Ana.png");
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The negative answer must leave all three rows in place.
		Fixtures.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// After the positive answer the row is gone and the card file deleted; Luis moves to
		// position 0, where column 1 holds the name.
		Fixtures.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(card.exists());
		assertEquals("Luis", ((Cursor) list.getAdapter().getItem(0)).getString(1));
	}

	@Test
	public void sortMenuReordersByPhoneAndProfessionIsNotAvailable() {
		// The negative choice in the sort dialog sorts by phone: 600111 (Luis) first and 700222
		// (Marta) last, column 2 being the phone.
		shadowOf(agenda).clickMenuItem(R.id.action_ordenar);
		Fixtures.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("600111", ((Cursor) list.getAdapter().getItem(0)).getString(2));
		assertEquals("700222", ((Cursor) list.getAdapter().getItem(2)).getString(2));

		shadowOf(agenda).clickMenuItem(R.id.action_ordenar);
		// The positive choice only shows the not-available toast.
		Fixtures.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(agenda.getString(R.string.nodispon), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchMenuOpensThePhoneSearchOnly() {
		// In the search dialog positive shows the not-available toast, while negative opens the
		// search screen with selectbus 1, the phone mode used in BusquedaActivityTest.
		shadowOf(agenda).clickMenuItem(R.id.action_busqueda);
		Fixtures.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(agenda.getString(R.string.nodispon), ShadowToast.getTextOfLatestToast());

		shadowOf(agenda).clickMenuItem(R.id.action_busqueda);
		Fixtures.answer(AlertDialog.BUTTON_NEGATIVE);
		Intent search = shadowOf(agenda).getNextStartedActivity();
		assertEquals(Busqueda_Activity.class.getName(), search.getComponent().getClassName());
		assertEquals(1, search.getIntExtra("selectbus", -1));
	}
}
