/*
 * Exercises the search screen, opened with a selectbus mode of 0 for name, 1 for phone or 2 for
 * profession, against the three contacts seeded by AgendaActivityTest. open builds the activity
 * for a mode, and search types text and presses the search button. search then idles the main
 * looper so results and toasts are in place. Tap and image-order checks reuse the
 * AgendaActivityTest helpers.
 */
package com.valnebex.tarjetadevisitavirtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusquedaActivityTest {

	/**
	 * Set by open; teardown reads its managed cursors, so every test must call open before it
	 * ends.
	 */
	private Busqueda_Activity busqueda;
	private GridView grid;

	@Before
	public void threeContacts() throws IOException {
		// Only the data is seeded here, since each test chooses its own mode when it opens the
		// activity.
		AgendaActivityTest.storeContacts();
	}

	@After
	public void closeCursors() {
		for (Cursor cursor : shadowOf(busqueda).getManagedCursors()) {
			cursor.close();
		}
	}

	@Test
	public void phoneSearchListsTheMatchingCardsAndATapCallsMailsOrEnlarges() {
		open(1);
		// In phone mode the profession spinner is hidden.
		assertEquals(View.GONE, busqueda.findViewById(R.id.spinnerbusqueda).getVisibility());
		// An empty entry gives the notel toast, and a number matching no contact gives nocontact.
		search("");
		assertEquals(busqueda.getString(R.string.notel), ShadowToast.getTextOfLatestToast());
		search("999");
		assertEquals(busqueda.getString(R.string.nocontact), ShadowToast.getTextOfLatestToast());

		// 600 matches Luis (600111) and Ana (600333) but not Marta (700222), so two cells, Luis
		// then Ana.
		search("600");
		assertEquals(2, grid.getChildCount());
		assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.imageViewbusqueda)).getDrawable());
		AgendaActivityTest.assertTapOffersCallMailAndEnlarge(busqueda,
				() -> grid.performItemClick(grid.getChildAt(1), 1, 3), "600333", "ana@correo.example", "Ana.png");
	}

	@Test
	public void eachCellGetsItsOwnCardWhereverTheCursorIsWhenTheImagesLoad() {
		open(1);
		List<Runnable> imageTasks = new ArrayList<>();
		// The executor is overridden before the search so every image load of the grid is held in
		// the list.
		ShadowPausedAsyncTask.overrideExecutor(imageTasks::add);
		search("600");
		// The tap comes while the loads are held, moving the shared cursor before any image
		// arrives.
		grid.performItemClick(grid.getChildAt(0), 0, 2);
		AgendaActivityTest.assertShowsTheirOwnCards(grid, R.id.imageViewbusqueda, imageTasks, "Luis", "Ana");
	}

	@Test
	public void nameSearchMatchesPartOfTheName() {
		open(0);
		search("");
		assertEquals(busqueda.getString(R.string.intnombre), ShadowToast.getTextOfLatestToast());
		// art occurs inside Marta only, so part of a name is enough to match.
		search("art");
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Marta", ((Cursor) grid.getAdapter().getItem(0)).getString(1));
	}

	@Test
	public void professionSpinnerListsThatProfession() {
		open(2);
		Spinner spinner = busqueda.findViewById(R.id.spinnerbusqueda);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertEquals(View.GONE, busqueda.findViewById(R.id.editText_busqueda).getVisibility());
		// Position 1 must list the two Otros contacts; the idle lets the spinner's selection
		// callback run.
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Otros", ((Cursor) grid.getAdapter().getItem(1)).getString(4));
	}

	private void open(int mode) {
		// selectbus carries the mode the activity reads when it is created.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Busqueda_Activity.class)
				.putExtra("selectbus", mode);
		busqueda = Robolectric.buildActivity(Busqueda_Activity.class, intent).setup().get();
		grid = busqueda.findViewById(R.id.gridView_res_busqeda);
	}

	private void search(String text) {
		((EditText) busqueda.findViewById(R.id.editText_busqueda)).setText(text);
		busqueda.findViewById(R.id.button_busqueda).performClick();
		// Idle so the result or toast posted by the click is in place before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
