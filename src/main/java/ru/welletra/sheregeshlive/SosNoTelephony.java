/*
 * Shows a static screen built entirely from its layout, with no logic of its own.
 */
package ru.welletra.sheregeshlive;

import android.app.Activity;
import android.os.Bundle;

public class SosNoTelephony extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos_no_telephony);
	}

}
