package ru.welletra.sheregeshlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdateCheckTest extends AppTestBase {

	private MainActivity startWithVersion(String version) throws Exception {
		serve("rss_current_version.xml", rss("<curversion>" + version + "</curversion><reklamashow>1</reklamashow>"
				+ "<reklamaimage>http://ads.example/ad.png</reklamaimage><reklamaurl>http://ads.example/go</reklamaurl>"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		SQLiteDatabase db = activity.db;
		waitFor(() -> activity.dbClass.getReklamaShow(db));
		return activity;
	}

	@Test
	public void newerVersionStoresAdSettingsAndOffersTheStorePage() throws Exception {
		MainActivity activity = startWithVersion("2");
		assertEquals("http://ads.example/ad.png", activity.dbClass.getReklamaImageURL(activity.db));
		assertEquals("http://ads.example/go", activity.dbClass.getReklamaURL(activity.db));

		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("updateDialog");
		assertNotNull(dialog);
		dialog.getView().findViewById(R.id.butonUPDATE).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=ru.welletra.sheregeshlive", browser.getDataString());
	}

	@Test
	public void cancelClosesTheUpdateDialog() throws Exception {
		MainActivity activity = startWithVersion("5");
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("updateDialog");
		dialog.getView().findViewById(R.id.butonCancel).performClick();
		waitFor(() -> true);
		assertFalse(dialog.isAdded());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		MainActivity activity = startWithVersion("1");
		assertTrue(activity.dbClass.getReklamaShow(activity.db));
		assertNull(activity.getFragmentManager().findFragmentByTag("updateDialog"));
	}
}
