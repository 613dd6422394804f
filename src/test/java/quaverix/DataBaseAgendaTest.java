/*
 * Robolectric tests for DataBaseAgenda's insert, update, delete, sorted-list and substring-search
 * methods. Each test starts with Luis and Ana inserted and closes the agenda afterwards. Results
 * are read through column(), which takes one field from a cursor and closes it.
 */
package quaverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseAgendaTest {

	private DataBaseAgenda agenda;

	@Before
	public void open() {
		agenda = new DataBaseAgenda(RuntimeEnvironment.getApplication()).open();
		agenda.createEntrada("Luis", "600222", "luis@correo.example", "Otros", "/l.png");
		agenda.createEntrada("Ana", "700111", "ana@correo.example", "Medico", "/a.png");
	}

	@After
	public void close() {
		agenda.close();
	}

	@Test
	public void createUpdateDeleteAndFetch() {
		// Expects row id 3, following ids 1 and 2 given to Luis and Ana in setup; a null name
		// makes the insert fail with -1.
		assertEquals(3, agenda.createEntrada("Marta", "600333", "m@correo.example", "Abogada", "/m.png"));
		assertEquals(-1, agenda.createEntrada(null, "1", "e", "p", "/x.png"));
		assertTrue(agenda.updateEntrada(1, "Luisa", "600222", "luisa@correo.example", "Otros", "/l.png"));
		// An update of id 9, which doesn't exist, returns false.
		assertFalse(agenda.updateEntrada(9, "X", "1", "e", "p", "/x.png"));
		assertEquals("Luisa", column(agenda.fetchEntrada(), 1));
		assertTrue(agenda.deleteEntrada(2));
		// Deleting id 2 a second time finds no row and returns false.
		assertFalse(agenda.deleteEntrada(2));
		// Three rows inserted minus one deleted leaves 2.
		assertEquals(2, agenda.fetchAllEntradas().getCount());
	}

	@Test
	public void listsComeSortedByNamePhoneAndProfession() {
		// Index 1 is the name, 2 the phone and 4 the profession. Ana sorts before Luis, "600222"
		// before "700111", and "Medico" before "Otros".
		assertEquals("Ana", column(agenda.fetchAllEntradas(), 1));
		assertEquals("600222", column(agenda.allEntradasTel(), 2));
		assertEquals("Medico", column(agenda.allEntradasProfessione(), 4));
	}

	@Test
	public void searchesMatchASubstring() {
		// "ui" only occurs in Luis, "011" only in Ana's 700111, and "tro" only in Luis's Otros; a
		// name with no match gives an empty cursor.
		assertEquals("Luis", column(agenda.EntradasNome("ui"), 1));
		assertEquals("Ana", column(agenda.EntradasTel("011"), 1));
		assertEquals("Luis", column(agenda.EntradasProf("tro"), 1));
		assertEquals(0, agenda.EntradasNome("Zoe").getCount());
	}

	/**
	 * Reads the cursor's current row without moving it, so the fetch methods must return cursors
	 * already on their first row; otherwise getString throws.
	 */
	private static String column(Cursor cursor, int index) {
		String value = cursor.getString(index);
		cursor.close();
		return value;
	}
}
