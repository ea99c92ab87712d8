package ru.welletra.sheregeshlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class SosAndRulesTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<MainActivity> startWithTelephony(boolean telephony) {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, telephony);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.slideMenuImageSOS).performClick();
		return controller;
	}

	private static <T extends Fragment> T shown(Activity activity, Class<T> type) throws Exception {
		waitFor(() -> true);
		for (Fragment fragment : activity.getFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isAdded()) return type.cast(fragment);
		}
		return null;
	}

	private static void tap(AlertDialog dialog, int button) throws Exception {
		dialog.getButton(button).performClick();
		waitFor(() -> true);
	}

	@Test
	public void sosDialogCallsAndSendsCoordinatesBySms() throws Exception {
		ActivityController<MainActivity> controller = startWithTelephony(true);
		MainActivity activity = controller.get();
		Dialog_SOS sos = shown(activity, Dialog_SOS.class);
		assertNotNull(sos);
		sos.getView().findViewById(R.id.butonSOS).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+70000000000", call.getDataString());
		// where the call can't start, the dialer opens with the number
		shadowOf(app).checkActivities(true);
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dialer";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+70000000000")), dialer);
		sos.getView().findViewById(R.id.butonSOS).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		shadowOf(app).checkActivities(false);

		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		sos.getView().findViewById(R.id.textSMS).performClick();
		AlertDialog noGps = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(app.getString(R.string.turn_on_gps), shadowOf(noGps).getMessage().toString());
		tap(noGps, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		sos.getView().findViewById(R.id.butonSMS).performClick();
		Sms_GPS_coordinates waiting = shown(activity, Sms_GPS_coordinates.class);
		assertEquals(app.getString(R.string.gps_searching), ((TextView) waiting.getView().findViewById(R.id.gps)).getText().toString());
		waiting.getView().findViewById(R.id.buttonSendSMS).performClick();
		waitFor(() -> true);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		// turning the phone restores the waiting dialog, which listens for GPS again
		activity = controller.recreate().get();
		Sms_GPS_coordinates sms = shown(activity, Sms_GPS_coordinates.class);
		TextView gps = sms.getView().findViewById(R.id.gps);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.9412);
		fix.setLongitude(87.9613);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(fix);
		waitFor(() -> gps.getText().toString().equals("52.9412, 87.9613"));
		sms.getView().findViewById(R.id.buttonSendSMS).performClick();
		tap((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("+70000000000", sent.getDestinationAddress());
		assertEquals("52.9412, 87.9613", sent.getText());
		assertEquals(app.getString(R.string.send_sms_ok), ShadowToast.getTextOfLatestToast());
		assertNull(shown(activity, Sms_GPS_coordinates.class));
	}

	@Test
	public void sosCancelClosesTheDialog() throws Exception {
		MainActivity activity = startWithTelephony(true).get();
		DialogFragment sos = shown(activity, Dialog_SOS.class);
		sos.getView().findViewById(R.id.butonCancel).performClick();
		assertNull(shown(activity, Dialog_SOS.class));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sosWithoutTelephonyOpensItsOwnScreen() {
		MainActivity activity = startWithTelephony(false).get();
		assertEquals(SosNoTelephony.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Activity screen = Robolectric.setupActivity(SosNoTelephony.class);
		assertEquals(app.getString(R.string.text_no_telephony),
				((TextView) screen.findViewById(R.id.text_no_telephony)).getText().toString());
	}

	@Test
	public void rulesShowTitleAndTextInTheBundledFont() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.slideMenuRules).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Rules.class.getName(), intent.getComponent().getClassName());
		Activity rules = Robolectric.buildActivity(Rules.class, intent).setup().get();
		TextView name = rules.findViewById(R.id.textRulesName);
		TextView text = rules.findViewById(R.id.textRulesFull);
		assertEquals(app.getString(R.string.rules_name), name.getText().toString());
		assertEquals(app.getString(R.string.rules_text), text.getText().toString());
		assertNotEquals(new TextView(rules).getTypeface(), text.getTypeface());
	}
}
