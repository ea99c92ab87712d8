/*
 * Tests the weather and news feed lists. Each list is filled from its served RSS feed, and a
 * tapped row opens the full screen for that entry. The full screen's copy button puts labelled
 * text on the clipboard. Another test recreates each list while its download is held, checking
 * that the loading dialog closes and the list ends up empty. The last test checks that the news
 * menu button opens news only when a network is reported.
 */
package ru.welletra.sheregeshlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FeedListTest extends AppTestBase {

	/** Starts the list, waits for its feed, checks its rows and taps the one at position. */
	private Intent tapRow(Class<? extends ListActivity> list, int position, String... rows) throws Exception {
		// setupActivity runs through resume, so the feed download has started before waitFor
		// begins idling the main looper.
		ListActivity activity = Robolectric.setupActivity(list);
		// The test takes a non-null adapter as the end of loading.
		waitFor(() -> activity.getListAdapter() != null);
		ListView listView = activity.getListView();
		assertEquals(rows.length, listView.getAdapter().getCount());
		// Adapter items are the row strings themselves, so they compare directly with the expected
		// labels.
		for (int i = 0; i < rows.length; i++) assertEquals(rows[i], listView.getAdapter().getItem(i));
		TextView row = (TextView) listView.getAdapter().getView(position, null, listView);
		assertEquals(rows[position], row.getText().toString());
		shadowOf(listView).performItemClick(position);
		// The intent is only recorded, not launched; callers build the full screen from it.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String copy(Activity full) {
		// Copy also shows toast_copy, checked before the clipboard is read.
		full.findViewById(R.id.imageCopy).performClick();
		assertEquals(full.getString(R.string.toast_copy), ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) full.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void weatherListOpensTheDayAndCopiesIt() throws Exception {
		// Each day carries date, cloud, precipitation, wind and extra info, but the row labels
		// come from the date alone.
		serve("rss_weather_sheregesh.xml", rss(
				"<date>16.12</date><oblaka>ясно</oblaka><osadki>без осадков</osadki><veter>3 м/с</veter><dopinfo>-12</dopinfo>",
				"<date>17.12</date><oblaka>облачно</oblaka><osadki>снег</osadki><veter>5 м/с</veter><dopinfo>-8, метель</dopinfo>"));
		Intent intent = tapRow(WeatherRSS.class, 1, "16.12", "17.12");
		assertEquals(WeatherRSS_FULL.class.getName(), intent.getComponent().getClassName());

		Activity full = Robolectric.buildActivity(WeatherRSS_FULL.class, intent).setup().get();
		// The title joins the date with cloud, precipitation and wind as "date - a, b, c". The
		// body is the extra info followed by a source line.
		assertEquals("17.12 - облачно, снег, 5 м/с", text(full, R.id.textWeatherName));
		assertEquals("-8, метель\n\n//Предоставлено сайтом Sheregesh.SU", text(full, R.id.textWeatherFULL));
		String source = "//" + full.getString(R.string.get_from_sheregesh_live);
		// The copied text is the source prefix, the title and a newline, then the body and a
		// trailing newline.
		assertEquals(source + "17.12 - облачно, снег, 5 м/с\n-8, метель\n\n//Предоставлено сайтом Sheregesh.SU\n", copy(full));
	}

	@Test
	public void newsListOpensTheStoryAndCopiesIt() throws Exception {
		serve("rss_news_sheregesh.xml", rss(
				"<title>Открытие сезона</title><pubDate>01.12.2026</pubDate><fulltext>Подъёмники работают.</fulltext>",
				"<title>Фестиваль</title><pubDate>10.12.2026</pubDate><fulltext>Приглашаем всех.</fulltext>",
				"<title>Снегопад</title><pubDate>15.12.2026</pubDate><fulltext>Выпало 40 см.</fulltext>"));
		// Tapping the second of three stories checks that the intent carries that story and not
		// the first.
		Intent intent = tapRow(News.class, 1, "Открытие сезона", "Фестиваль", "Снегопад");
		assertEquals(News_FULL.class.getName(), intent.getComponent().getClassName());

		Activity full = Robolectric.buildActivity(News_FULL.class, intent).setup().get();
		assertEquals("Фестиваль", text(full, R.id.textNewsFULL_name));
		assertEquals("10.12.2026", text(full, R.id.textNewsFULL_pubDate));
		assertEquals("Приглашаем всех.", text(full, R.id.textNewsFull));
		String source = "//" + full.getString(R.string.get_from_sheregesh_live);
		// Copied news puts the title, date and full text each on its own line after the prefix.
		assertEquals(source + "Фестиваль\n10.12.2026\nПриглашаем всех.\n", copy(full));
	}

	@Test
	public void feedListsTurnedWhileLoadingShowAnEmptyListWhenTheFeedFails() throws Exception {
		// Both list types run the same scenario. No feed is served here, so each held download
		// fails.
		for (Class<? extends ListActivity> type : List.of(WeatherRSS.class, News.class)) {
			CountDownLatch slow = holdDownloads();
			ActivityController<? extends ListActivity> controller = Robolectric.buildActivity(type).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			// Recreating while the download is held checks that the old loading dialog is closed
			// rather than left showing.
			controller.recreate();
			assertFalse(loading.isShowing());
			slow.countDown();
			// After release, the new activity still gets an adapter, with zero rows from the
			// failed feed.
			waitFor(() -> controller.get().getListAdapter() != null);
			assertEquals(0, controller.get().getListAdapter().getCount());
		}
	}

	@Test
	public void newsButtonOpensNewsOnlyOnline() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.slideMenuNews).performClick();
		assertEquals(News.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Context app = RuntimeEnvironment.getApplication();
		// Clearing the active network makes the next tap toast toast_no_internet and start
		// nothing.
		shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.slideMenuNews).performClick();
		assertEquals(app.getString(R.string.toast_no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
