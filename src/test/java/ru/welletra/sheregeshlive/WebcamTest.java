package ru.welletra.sheregeshlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class WebcamTest extends AppTestBase {

	private static final String[] WEBCAMS = { "web-kamera-sheregesh-gora-zelyenaya.jpg",
			"web-kamera-sheregesh-alpen-club.jpg", "web-kamera-sheregesh-sektor-e.jpg" };

	private MainActivity start() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	private static ImageView picture(MainActivity activity) {
		return activity.findViewById(R.id.imageViewMain);
	}

	private static String text(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	@Test
	public void eachWebcamButtonLoadsItsPicture() throws Exception {
		int[] buttons = { R.id.slideMenuWebCam1, R.id.slideMenuWebCam2, R.id.slideMenuWebCam3 };
		for (int i = 0; i < 3; i++) servePicture(WEBCAMS[i], 10 + i);
		MainActivity activity = start();
		for (int i = 0; i < 3; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(R.drawable.loading_photo, shadowOf(picture(activity).getDrawable()).getCreatedFromResId());
			assertEquals(text(R.string.toast_turn_screen), ShadowToast.getTextOfLatestToast());
			waitFor(() -> showsDownloadedPicture(picture(activity)));
			assertEquals(ImageView.ScaleType.CENTER_CROP, picture(activity).getScaleType());
			assertEquals(View.INVISIBLE, activity.findViewById(R.id.linearLayoutAbout).getVisibility());
			assertEquals(10 + i, picture(activity).getDrawable().getIntrinsicWidth());
			assertEquals(i + 1, activity.currentObjectID);
		}
	}

	@Test
	public void offlineWebcamShowsTheStartScreen() {
		MainActivity activity = start();
		activity.findViewById(R.id.slideMenuWebCam2).performClick();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.slideMenuWebCam3).performClick();
		assertEquals(text(R.string.toast_no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutAbout).getVisibility());
		assertEquals(0, activity.currentObjectID);
	}

	private MainActivity pictureWithAd(String adUrl) throws Exception {
		servePicture(WEBCAMS[0]);
		servePicture("http://ads.example/ad.png");
		MainActivity activity = start();
		activity.dbClass.setReklamaSettings(1, "http://ads.example/ad.png", adUrl, activity.db);
		activity.findViewById(R.id.slideMenuWebCam1).performClick();
		ImageView ad = activity.findViewById(R.id.imageReklama);
		waitFor(() -> showsDownloadedPicture(ad));
		assertEquals(View.VISIBLE, ad.getVisibility());
		ad.performClick();
		return activity;
	}

	@Test
	public void adAfterPictureOpensItsWebUrl() throws Exception {
		MainActivity activity = pictureWithAd("https://ads.example/go");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://ads.example/go", browser.getDataString());
	}

	@Test
	public void adWithNonWebUrlOpensNothing() throws Exception {
		MainActivity activity = pictureWithAd("market://details?id=x");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void weatherDialogOffersChartAndDailyList() throws Exception {
		servePicture("weather_14days.png");
		MainActivity activity = start();
		activity.findViewById(R.id.slideMenuWeather).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> showsDownloadedPicture(picture(activity)));
		assertEquals(ImageView.ScaleType.FIT_CENTER, picture(activity).getScaleType());
		assertEquals(14, activity.currentObjectID);

		activity.findViewById(R.id.slideMenuWeather).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		assertEquals(WeatherRSS.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rotationLoadsTheWebcamAgain() throws Exception {
		servePicture(WEBCAMS[1]);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.slideMenuWebCam2).performClick();
		waitFor(() -> showsDownloadedPicture(picture(controller.get())));
		int menuWidth = controller.get().menuWidth;

		controller.recreate();
		MainActivity activity = controller.get();
		assertEquals(2, activity.currentObjectID);
		assertEquals(menuWidth, activity.menuWidth);
		waitFor(() -> showsDownloadedPicture(picture(activity)));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.linearLayoutAbout).getVisibility());

		// turned again while the update check and the picture still download: their dialogs close with the window
		CountDownLatch slow = holdDownloads();
		controller.recreate();
		List<Dialog> loading = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) loading.add(dialog);
		assertEquals(2, loading.size());
		controller.recreate();
		for (Dialog dialog : loading) assertFalse(dialog.isShowing());
		slow.countDown();
		waitFor(() -> showsDownloadedPicture(picture(controller.get())));
	}

	@Test
	public void aboutShowsTheStartScreenWithItsLinks() throws Exception {
		servePicture(WEBCAMS[0]);
		MainActivity activity = start();
		activity.findViewById(R.id.slideMenuWebCam1).performClick();
		waitFor(() -> showsDownloadedPicture(picture(activity)));
		activity.findViewById(R.id.slideMenuImageAbout).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutAbout).getVisibility());
		assertEquals(R.drawable.bg_main, shadowOf(picture(activity).getDrawable()).getCreatedFromResId());

		int[] icons = { R.id.ImageIcon_01, R.id.ImageIcon_02, R.id.ImageIcon_03, R.id.ImageIcon_04,
				R.id.ImageIcon_05, R.id.ImageIcon_06, R.id.ImageIcon_07, R.id.ImageIcon_08 };
		for (int icon : icons) {
			activity.findViewById(icon).performClick();
			Intent share = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, share.getAction());
			assertTrue(share.getDataString().contains("ru.welletra.sheregeshlive"));
		}
		View linkRow = (View) activity.findViewById(R.id.imageViewLogo);
		android.view.ViewGroup about = (android.view.ViewGroup) linkRow.getParent();
		about.getChildAt(1).performClick();
		assertEquals("http://www.resort-site.example/", shadowOf(activity).getNextStartedActivity().getDataString());
		about.getChildAt(2).performClick();
		assertEquals("http://author.example/", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
