/*
 * Robolectric tests for the information catalogue. They cover category lists built from downloaded
 * feeds, a retry after a failed download, the bundled piste map, and the places list with its two
 * detail screens. Feeds are written through serve and built by the category and element helpers.
 * waitFor covers background downloads and picture loading. Started activities are read back from
 * shadow activities rather than launched.
 */
package ru.welletra.sheregeshlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

public class CatalogueTest extends AppTestBase {

	/**
	 * Builds one category item from its id, parent id (0 for the top level), visibility flag, sort
	 * key, name and logo URL; the item date is fixed at 100.
	 */
	private static String category(int id, int parent, int visible, int sort, String name, String logo) {
		return "<id>" + id + "</id><cid>" + parent + "</cid><v>" + visible + "</v><dlu>100</dlu><s>" + sort
				+ "</s><n>" + name + "</n><l>" + logo + "</l>";
	}

	private static String element(int id, int category, int visible, int vip1, int vip2, String name) {
		return "<id>" + id + "</id><cid>" + category + "</cid><v>" + visible + "</v><dlu>100</dlu><v1>" + vip1
				+ "</v1><v2>" + vip2 + "</v2><n>" + name + "</n><a>Адрес " + id + "</a><p>+7100" + id + "</p><pm>+7200" + id
				+ "</pm><url>http://place" + id + ".example/</url><tp>Кратко " + id + "</tp><td>Подробно " + id
				+ "</td><pp>" + CONTENT + "p" + id + ".png</pp><pd>" + CONTENT + "d" + id + ".png</pd><g>53,87</g>";
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list's rows as the adapter shows them. */
	private static View row(ListActivity activity, int position) {
		// A null convertView makes the adapter inflate a fresh row, so each call reads the
		// adapter's current data rather than a recycled view.
		ListView list = activity.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Takes the next queued started intent, so each call consumes one start.
	 */
	private static String startedClass(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void catalogueUpdatesAndListsVisibleCategories() throws Exception {
		// On this first visit the activity downloads the catalogue named by the settings dates and
		// then restarts itself, as the lines below check.
		serve("rss_info_update_date.xml", rss("<dlucategory>100</dlucategory><dluelement>100</dluelement>"));
		// Category 7 is hidden (v=0) and 8 belongs to parent 193, so the root shows 192, 5 and 193
		// in the order of their sort keys 1, 2 and 3.
		serve("rss_info_category.xml", rss(category(5, 0, 1, 2, "Кафе", CONTENT + "cafe.png"),
				category(193, 0, 1, 3, "Отели", ""), category(7, 0, 0, 0, "Скрытая", ""),
				category(192, 0, 1, 1, "Схема трасс", ""), category(8, 193, 1, 1, "Гостиницы", "")));
		serve("rss_info_elements.xml", rss(element(11, 5, 1, 1, 1, "Бар")));
		servePicture("cafe.png");

		ListActivity first = Robolectric.setupActivity(InfoActivity.class);
		// The list starts empty while the download runs, and the test takes finishing plus a
		// queued restart as the sign the catalogue is stored.
		assertEquals(0, first.getListAdapter().getCount());
		waitFor(first::isFinishing);
		Intent reload = shadowOf(first).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), reload.getComponent().getClassName());

		ListActivity root = Robolectric.buildActivity(InfoActivity.class, reload).setup().get();
		assertEquals(3, root.getListAdapter().getCount());
		String[] names = { "Схема трасс", "Кафе", "Отели" };
		String[] ids = { "192", "5", "193" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(row(root, i), R.id.name));
			assertEquals(ids[i], text(row(root, i), R.id.category_id));
		}
		// Row 1 is Кафе, the only root category with a logo URL; row 0 has an empty logo and keeps
		// the snow icon.
		ImageView logo = row(root, 1).findViewById(R.id.logo);
		waitFor(() -> showsDownloadedPicture(logo));
		assertEquals(R.drawable.icon_snow_item, shadowOf(((ImageView) row(root, 0).findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
		DataBase dbClass = new DataBase(root);
		// The element feed is stored alongside the categories and can be read back by category id
		// 5.
		assertEquals("Бар", dbClass.getElementsList(dbClass.getWritableDatabase(), 5).get(0).name);

		ListView list = root.getListView();
		// Category 192 opens the piste map, category 5 opens its element list with the id as a
		// string extra, and 193 opens a nested InfoActivity that lists its child Гостиницы.
		shadowOf(list).performItemClick(0);
		assertEquals(ShemaTrass.class.getName(), startedClass(root));
		shadowOf(list).performItemClick(1);
		Intent elements = shadowOf(root).getNextStartedActivity();
		assertEquals(InfoActivity_ElementList.class.getName(), elements.getComponent().getClassName());
		assertEquals("5", elements.getStringExtra("category_id"));
		shadowOf(list).performItemClick(2);
		Intent nested = shadowOf(root).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), nested.getComponent().getClassName());
		ListActivity hotels = Robolectric.buildActivity(InfoActivity.class, nested).setup().get();
		assertEquals("Гостиницы", text(row(hotels, 0), R.id.name));

		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the app treat the device as offline: it toasts
		// toast_no_internet and still lists the three stored categories.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListActivity offline = Robolectric.setupActivity(InfoActivity.class);
		assertEquals(app.getString(R.string.toast_no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(3, offline.getListAdapter().getCount());
	}

	@Test
	public void failedCatalogueDownloadsAreFetchedOnTheNextVisit() throws Exception {
		// Only the settings feed is served, so this visit's category and element downloads fail.
		serve("rss_info_update_date.xml", rss("<dlucategory>100</dlucategory><dluelement>100</dluelement>"));
		CountDownLatch slow = holdDownloads();
		ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
		Dialog checking = ShadowDialog.getLatestDialog();
		// Recreating while the download is held checks that the old activity's checking dialog is
		// closed rather than left showing.
		controller.recreate();
		assertFalse(checking.isShowing());
		slow.countDown();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// No restart is queued after the failed download.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		// With the settings dates unchanged, the next visit still downloads, so the earlier
		// failure did not mark the catalogue as current.
		serve("rss_info_category.xml", rss(category(5, 0, 1, 2, "Кафе", "")));
		serve("rss_info_elements.xml", rss(element(11, 5, 1, 1, 1, "Бар")));
		ListActivity next = Robolectric.setupActivity(InfoActivity.class);
		waitFor(next::isFinishing);
		ListActivity root = Robolectric.buildActivity(InfoActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
		assertEquals("Кафе", text(row(root, 0), R.id.name));
		DataBase dbClass = new DataBase(root);
		assertEquals("Бар", dbClass.getElementsList(dbClass.getWritableDatabase(), 5).get(0).name);
	}

	@Test
	public void pisteMapShowsTheBundledPicture() {
		Activity map = Robolectric.setupActivity(ShemaTrass.class);
		WebView webView = map.findViewById(R.id.webViewShemaTrass);
		// The map is a bundled drawable loaded into a WebView from android_res, with built-in zoom
		// controls turned on.
		assertEquals("file:///android_res/drawable/shema_trass.jpg", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getBuiltInZoomControls());
	}

	@Test
	public void placesListAndTheirDetails() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Elements are parsed straight into the database with no network. Only 11, 12 and 13 are
		// both visible and in category 5.
		new DataBase_Parser(app).parseElements(new ByteArrayInputStream(rss(element(12, 5, 1, 0, 0, "Аптека"),
				element(13, 5, 1, 0, 1, "Яхта"), element(11, 5, 1, 1, 1, "Бар"), element(14, 5, 0, 1, 1, "Скрыто"),
				element(15, 6, 1, 1, 1, "Другая категория")).getBytes(StandardCharsets.UTF_8)));
		servePicture("p11.png", 12);
		servePicture("d11.png", 30);

		Intent open = new Intent(app, InfoActivity_ElementList.class).putExtra("category_id", "5");
		ListActivity list = Robolectric.buildActivity(InfoActivity_ElementList.class, open).setup().get();
		// Expected order: Бар (vip1 and vip2 set) first, then Яхта (vip2 only), then Аптека
		// (neither flag).
		assertEquals(3, list.getListAdapter().getCount());
		View vip = row(list, 0);
		assertEquals("Бар", text(vip, R.id.name));
		assertEquals("Яхта", text(row(list, 1), R.id.name));
		assertEquals("Аптека", text(row(list, 2), R.id.name));
		// The vip1 row shows a bold name and its preview text, and a row with neither flag has its
		// preview INVISIBLE.
		assertEquals(Typeface.BOLD, ((TextView) vip.findViewById(R.id.name)).getTypeface().getStyle());
		assertEquals("Кратко 11", text(vip, R.id.text_preview));
		assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.text_preview).getVisibility());
		ImageView preview = vip.findViewById(R.id.picture_preview);
		waitFor(() -> showsDownloadedPicture(preview));

		// Tapping the vip element opens the VIP detail screen; tapping Аптека further down opens
		// the plain one.
		shadowOf(list.getListView()).performItemClick(0);
		Intent detailVip = shadowOf(list).getNextStartedActivity();
		assertEquals(InfoActivity_ElementDetailVIP.class.getName(), detailVip.getComponent().getClassName());
		Activity vipDetail = Robolectric.buildActivity(InfoActivity_ElementDetailVIP.class, detailVip).setup().get();
		View screen = vipDetail.getWindow().getDecorView();
		assertEquals("Бар", text(screen, R.id.name));
		assertEquals("Адрес 11", text(screen, R.id.adress));
		assertEquals("+720011", text(screen, R.id.phone_mobile));
		assertEquals("Подробно 11", text(screen, R.id.text_detail));
		waitFor(() -> showsDownloadedPicture(vipDetail.findViewById(R.id.picture_preview))
				&& showsDownloadedPicture(vipDetail.findViewById(R.id.picture_detail)));
		// A width of 30 tells the detail picture d11.png apart from the 12-pixel preview p11.png.
		assertEquals(30, ((ImageView) vipDetail.findViewById(R.id.picture_detail)).getDrawable().getIntrinsicWidth());

		// With telephony, the phone view starts ACTION_CALL on the landline number. Without it,
		// the mobile view only toasts toast_no_telephony.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		vipDetail.findViewById(R.id.phone).performClick();
		Intent call = shadowOf(vipDetail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+710011", call.getDataString());
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		vipDetail.findViewById(R.id.phone_mobile).performClick();
		assertEquals(app.getString(R.string.toast_no_telephony), ShadowToast.getTextOfLatestToast());
		// The url view starts an intent whose data is the element's site.
		vipDetail.findViewById(R.id.url).performClick();
		assertEquals("http://place11.example/", shadowOf(vipDetail).getNextStartedActivity().getDataString());

		shadowOf(list.getListView()).performItemClick(2);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(InfoActivity_ElementDetail.class.getName(), detail.getComponent().getClassName());
		Activity plain = Robolectric.buildActivity(InfoActivity_ElementDetail.class, detail).setup().get();
		assertEquals("Аптека", text(plain.getWindow().getDecorView(), R.id.name));
		assertEquals("+710012", text(plain.getWindow().getDecorView(), R.id.phone));
		assertEquals("Кратко 12", text(plain.getWindow().getDecorView(), R.id.text_preview));
	}
}
