/*
 * Listens for GPS fixes while its view exists and shows the latest latitude and longitude as text.
 * After a confirmation dialog, it sends that text by SMS to Dialog_SOS.PHONE_SOS. Updates start in
 * onCreateView and stop in onDestroyView, so coordinates only change while the view exists. The
 * send button does nothing until the first fix sets coordinates. Confirming sends the message,
 * shows send_sms_ok through ServiceFunctions and dismisses the dialog.
 */
package ru.welletra.sheregeshlive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * Waits for a GPS fix, shows its coordinates and sends them by SMS to the SOS number.
 */
public class Sms_GPS_coordinates extends DialogFragment implements LocationListener {
	
	/**
	 * Set by the one-argument constructor and again in onAttach, which also covers a fragment
	 * rebuilt through the no-argument constructor; onCreateView and confirmSendSMS read it.
	 */
	private Activity activity;
	private LocationManager gpsManager;
	private TextView gps;
	private String coordinates;
	
	// Android restores the dialog after recreation through this constructor
	public Sms_GPS_coordinates() {
	}
	
	/**
	 * The activity stored here is overwritten by onAttach before onCreateView runs.
	 */
	public Sms_GPS_coordinates(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.activity_sms__gps_coordinates, container, false);
		
		gps = (TextView) v.findViewById(R.id.gps);
		ImageView bSendSMS = (ImageView) v.findViewById(R.id.buttonSendSMS);
		
		//change send button img by current language
		if (Locale.getDefault().getLanguage().equals("ru"))		bSendSMS.setImageDrawable(getResources().getDrawable(R.drawable.button_send_sms_rus));
		
		bSendSMS.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// nothing is sent before the first fix
				if (coordinates != null)	confirmSendSMS();
			}
		});
		
		// GPS updates only while the dialog is shown
		gpsManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// A minimum time of 0 and a minimum distance of 0 deliver every fix the provider reports.
		// With no looper argument, callbacks come on the looper of the calling thread, here the UI
		// thread.
		gpsManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		
		return v;
	}
	
	@Override
	public void onDestroyView() {
		// This call pairs with the request in onCreateView; without it, onLocationChanged would
		// keep writing to a text view that is gone.
		gpsManager.removeUpdates(this);
		super.onDestroyView();
	}
	
	private void confirmSendSMS() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getString(R.string.send_sms_dialog)).setCancelable(true)
			.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.cancel();
				}
			})
			.setPositiveButton(getString(R.string.send_sms_confirm), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					// The coordinates string is the whole message body, e.g. latitude 53.1 and
					// longitude 87.9 send "53.1, 87.9". The null sent and delivery intents mean no
					// send or delivery report comes back.
					SmsManager.getDefault().sendTextMessage(Dialog_SOS.PHONE_SOS, null, coordinates, null, null);
					new ServiceFunctions(activity).showMessage(R.string.send_sms_ok);
					dismiss();
				}
			});
		builder.create().show();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Doubles are joined with Java's default string form, so no rounding is applied.
		coordinates = location.getLatitude() + ", " + location.getLongitude();
		gps.setText(coordinates);
	}

	/**
	 * Provider changes are ignored, and the last coordinates stay available for sending.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
