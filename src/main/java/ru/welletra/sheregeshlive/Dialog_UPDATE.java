/*
 * Shows a dialog with two image buttons. Update opens the app's store page through an ACTION_VIEW
 * intent and then dismisses the dialog; cancel only dismisses it. When the device language is
 * Russian, both buttons swap to Russian-language images, and any other language keeps the images
 * the layout sets.
 */
package ru.welletra.sheregeshlive;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Offers the newer version announced by the version feed: update opens the store page, cancel
 * closes the dialog.
 */
public class Dialog_UPDATE extends DialogFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because DialogFragment places the returned view in its dialog
		// itself.
		View v = inflater.inflate(R.layout.dialog_update, container, false);
		
		ImageView bUpdate	= (ImageView) v.findViewById(R.id.butonUPDATE);
		ImageView bCancel	= (ImageView) v.findViewById(R.id.butonCancel);
		
		//change button images by current language
		if (Locale.getDefault().getLanguage().equals("ru")) {
			bUpdate.setImageDrawable(getResources().getDrawable(R.drawable.button_dialog_update_rus));
			bCancel.setImageDrawable(getResources().getDrawable(R.drawable.button_dialog_cancel_rus));
		}
		
		bUpdate.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
	                    Uri.parse("https://play.google.com/store/apps/details?id=ru.welletra.sheregeshlive"));
				// The intent names no target class, so the system picks a handler for the URI;
				// dismiss runs only after startActivity returns.
				startActivity(browserIntent);
				dismiss();
			}
		});

		bCancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				//dismiss the dialog
				dismiss();
			}
		});

		return v;
	}
}
