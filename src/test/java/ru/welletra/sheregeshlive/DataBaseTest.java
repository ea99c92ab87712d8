/*
 * Tests the update-date rules against SQLite through the Robolectric application. Feed dates newer
 * than the stored ones ask for a category or element download. Stored rows are replaced only by an
 * item with a newer date. Feeds are built as in-memory RSS and handed to DataBase_Parser, so no
 * network is involved.
 */
package ru.welletra.sheregeshlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The update-date rules that decide what the catalogue downloads and keeps. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

	private final DataBase dbClass = new DataBase(RuntimeEnvironment.getApplication());
	private final SQLiteDatabase db = dbClass.getWritableDatabase();
	private final DataBase_Parser parser = new DataBase_Parser(RuntimeEnvironment.getApplication());

	private static ByteArrayInputStream feed(String item) {
		return new ByteArrayInputStream(AppTestBase.rss(item).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Parses a settings feed carrying the category and element update dates.
	 */
	private void updateDates(int category, int elements) {
		parser.parseSettings(feed("<dlucategory>" + category + "</dlucategory><dluelement>" + elements + "</dluelement>"));
	}

	/**
	 * Always category id 5 at the top level, so each call targets the same row.
	 */
	private void category(int date, String name) {
		parser.parseCategory(feed("<id>5</id><cid>0</cid><v>1</v><dlu>" + date + "</dlu><s>1</s><n>" + name + "</n><l></l>"));
	}

	/**
	 * Always element id 9 in category 5, with every other tag empty.
	 */
	private void element(int date, String name) {
		parser.parseElements(feed("<id>9</id><cid>5</cid><v>1</v><dlu>" + date + "</dlu><v1>0</v1><v2>0</v2><n>" + name
				+ "</n><a></a><p></p><pm></pm><url></url><tp></tp><td></td><pp></pp><pd></pd><g></g>"));
	}

	@Test
	public void onlyNewerFeedDatesAskForAnUpdate() {
		updateDates(100, 200);
		// Only "category" and "element" are recognised kinds; "other" answers false.
		assertTrue(dbClass.isNeedUpdateFromDB("category", db));
		assertTrue(dbClass.isNeedUpdateFromDB("element", db));
		assertFalse(dbClass.isNeedUpdateFromDB("other", db));
		// Disabling marks the current feed dates as handled, so the same dates 100 and 200 no
		// longer ask for an update.
		dbClass.NeedUpdateCategoryItemDisable(db);
		dbClass.NeedUpdateElementsItemDisable(db);

		updateDates(100, 200);
		assertFalse(dbClass.isNeedUpdateFromDB("category", db));
		assertFalse(dbClass.isNeedUpdateFromDB("element", db));

		// Raising only the element date to 201 turns on only the element flag.
		updateDates(100, 201);
		assertFalse(dbClass.isNeedUpdateFromDB("category", db));
		assertTrue(dbClass.isNeedUpdateFromDB("element", db));

		// isNeedUpdate compares a given DataBase_Info with the stored date: 99 against the stored
		// 100 is not newer, while 101 is.
		DataBase_Info older = new DataBase_Info();
		older.setSDateCategory("99");
		assertFalse(dbClass.isNeedUpdate("category", older, db));
		older.setSDateCategory("101");
		assertTrue(dbClass.isNeedUpdate("category", older, db));
	}

	@Test
	public void storedRowsChangeOnlyForNewerItemDates() {
		category(100, "Кафе");
		element(100, "Бар");
		// An equal date (100) and an older one (90) leave the stored names, and 101 then replaces
		// both.
		category(100, "Кафе 2");
		element(90, "Бар 2");
		ArrayList<Info_List_Category> categories = dbClass.getCategoryList(0, db);
		assertEquals(1, categories.size());
		assertEquals("Кафе", categories.get(0).name);
		assertEquals("Бар", dbClass.getElementByID(db, 9).name);

		category(101, "Кафе 3");
		element(101, "Бар 3");
		assertEquals("Кафе 3", dbClass.getCategoryList(0, db).get(0).name);
		assertEquals("Бар 3", dbClass.getElementByID(db, 9).name);
	}
}
