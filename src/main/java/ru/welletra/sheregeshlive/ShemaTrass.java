/*
 * Shows one bundled scheme image in a WebView with pinch and button zoom, so the user can enlarge
 * and pan it.
 */
package ru.welletra.sheregeshlive;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ShemaTrass extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shema_trass);
		WebView webViewShemaTrass = (WebView)findViewById(R.id.webViewShemaTrass);
		webViewShemaTrass.getSettings().setSupportZoom(true);
		webViewShemaTrass.getSettings().setBuiltInZoomControls(true);
		webViewShemaTrass.setPadding(0, 0, 0, 0);
		webViewShemaTrass.setScrollbarFadingEnabled(true);
		// The android_res URL reads the drawable straight from app resources, with no network
		// needed.
		webViewShemaTrass.loadUrl("file:///android_res/drawable/shema_trass.jpg");
	}

}
