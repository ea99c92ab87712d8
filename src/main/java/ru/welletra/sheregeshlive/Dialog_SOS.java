/*
 * Shows the SOS dialog: one button calls a fixed emergency number and another closes the dialog.
 * Tapping the SMS icon or its label first checks the GPS provider, then opens the
 * Sms_GPS_coordinates dialog, or, if GPS is off, an alert that leads to the location settings.
 */
package ru.welletra.sheregeshlive;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class Dialog_SOS extends DialogFragment implements LocationListener{
	
	/**
	 * Number used by both the direct call and the dialer fallback; package-visible, so other
	 * classes in this package can read it.
	 */
	static final String PHONE_SOS = "+70000000000";
	private LocationManager gpsManager;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.dialog_sos, container, false);
		
		ImageView bSOS		= (ImageView) v.findViewById(R.id.butonSOS);
		// Only a Russian default locale swaps in the Russian cancel image; every other language
		// keeps the image from the layout.
		ImageView bCancel	= (ImageView) v.findViewById(R.id.butonCancel);
		
		//change cancel button img by current language
		if (Locale.getDefault().getLanguage().equals("ru"))		bCancel.setImageDrawable(getResources().getDrawable(R.drawable.button_dialog_cancel_rus));
		
		ImageView bSMS		= (ImageView) v.findViewById(R.id.butonSMS);
		TextView bSMS_text	= (TextView) v.findViewById(R.id.textSMS);
		
		bSOS.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				try  {
					// ACTION_CALL places the call without the dialer's confirmation and needs the
					// CALL_PHONE permission. Without it the dialer opens with the number, and where
					// nothing can dial, a toast says so.
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PHONE_SOS)));
					
				} catch(Exception e) {
				    e.printStackTrace();
				    try {
				    	startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PHONE_SOS)));
				    } catch(Exception noDialer) {
				    	new ServiceFunctions(getActivity()).showMessage(R.string.toast_no_telephony);
				    }
				}
			}
		});			

		bCancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				//dismiss the dialog
				dismiss();
			}
		});

		// The icon and its text label both go to onClickSMS, so either one works as the tap
		// target.
		bSMS.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				onClickSMS(v);
			}
		});
		
		bSMS_text.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				onClickSMS(v);
			}
		});

		return v;
	}
	
	private void onClickSMS(View v) {
		// The location manager is fetched on each tap, and only the GPS provider is checked, not
		// network location.
		gpsManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		
		if(!gpsManager.isProviderEnabled(LocationManager.GPS_PROVIDER))	alertMessageNoGps();
		else {
			// Below Honeycomb a tap with GPS on does nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)	{				
				DialogFragment sosDialog = new Sms_GPS_coordinates(getActivity());
				// Theme 0 leaves the default theme for the no-title style.
				sosDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				sosDialog.show(getFragmentManager(), "sosDialog");
			}
			
		}		
	}

	//GPS is off: ask the user to turn it on in the location settings
	private void alertMessageNoGps(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// setCancelable(false) stops back or an outside tap from closing the alert, so the user
		// must pick Yes or No. After returning from settings nothing checks GPS again; the user
		// taps SMS once more.
		builder.setMessage(getString(R.string.turn_on_gps)).setCancelable(false)
			.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.cancel();
				}
			})
			.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * These LocationListener callbacks are empty, and this class registers for no location updates
	 * itself.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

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
