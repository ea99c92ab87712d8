package ru.welletra.sheregeshlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startScreenWithSlideMenu() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> true);
		int side = Math.min(activity.serviceFunctions.getScreenWidth(), activity.serviceFunctions.getScreenHeight());

		ImageView background = activity.findViewById(R.id.imageViewMain);
		assertEquals(R.drawable.bg_main, shadowOf(background.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutAbout).getVisibility());
		assertEquals(side / 4, activity.findViewById(R.id.imageViewLogo).getLayoutParams().width);

		for (int id : new int[] { R.id.slideMenuWebCam1, R.id.slideMenuWebCam2, R.id.slideMenuWebCam3,
				R.id.slideMenuWeather, R.id.slideMenuNews, R.id.slideMenuInfo, R.id.slideMenuRules }) {
			Button button = activity.findViewById(id);
			assertEquals(28f * activity.getResources().getDisplayMetrics().scaledDensity, button.getTextSize(), 0.01);
			assertNotEquals(new Button(activity).getTypeface(), button.getTypeface());
		}
		assertEquals(side / 5, activity.findViewById(R.id.slideMenuImageSOS).getLayoutParams().width);
		assertEquals(side / 11, activity.findViewById(R.id.slideMenuImageAbout).getLayoutParams().height);

		// portrait: the 500 px menu is wider than the screen, so it is cut to width / 1.3
		int menuWidth = (int) (activity.serviceFunctions.getScreenWidth() / 1.3d);
		assertEquals(menuWidth, activity.menuWidth);
		View menu = (View) activity.findViewById(R.id.slideMenuWebCam1).getParent().getParent().getParent();
		assertEquals(menuWidth, menu.getLayoutParams().width);

		// a drag to the right on the content opens the menu, a drag back closes it
		View content = (View) background.getParent().getParent();
		drag(activity, 10, 300);
		assertEquals(menuWidth, content.getTranslationX(), 0.01);
		assertEquals(View.VISIBLE, menu.getVisibility());
		drag(activity, 300, 10);
		assertEquals(0, content.getTranslationX(), 0.01);
	}

	@Test
	public void offlineStartToastsNoInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_no_internet), ShadowToast.getTextOfLatestToast());
	}

	private static void drag(MainActivity activity, float fromX, float toX) {
		View decor = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 5; i++) {
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 200, 0));
		}
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, toX, 200, 0));
	}
}
