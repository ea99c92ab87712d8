/*
 * Shows the full card of a VIP element, read from the database by its element_id extra. The card
 * has a preview picture loaded through ImageLoader, the contact fields and detail text, a website
 * button, and tap-to-call on both phone numbers. A second picture is downloaded by the private
 * task only when vip2 is 1 and a picture URL is present. Otherwise that image view is shrunk to
 * zero size.
 */
package ru.welletra.sheregeshlive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class InfoActivity_ElementDetailVIP extends Activity {
	
	DataBase dbClass;
	SQLiteDatabase db;
	int element_id;
	Info_List_Element_Detail element;
	public ImageLoader imageLoader;
	ServiceFunctions serviceFunctions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_activity__element_detail_vip);
		
		dbClass = new DataBase(this);
	    db = dbClass.getWritableDatabase();
	      
	    serviceFunctions = new ServiceFunctions(this);
	    imageLoader = new ImageLoader(this.getApplicationContext());
	    
	    element_id = Integer.parseInt(getIntent().getStringExtra("element_id"));
	    
	    element = dbClass.getElementByID(db, element_id);
	    
	    ImageView picture_preview = (ImageView) findViewById(R.id.picture_preview);
	    ImageView picture_detail = (ImageView) findViewById(R.id.picture_detail);
	    
	    String imageUrl = element.picture_preview;
        // A URL of 10 characters or fewer counts as absent, and the bundled snow icon is shown
        // instead. picture_preview must not be null at this point.
        if(imageUrl.length()>10)
			{imageLoader.DisplayImage(imageUrl, picture_preview);}
			else {picture_preview.setImageDrawable(getResources().getDrawable(R.drawable.icon_snow_item));}
	    
	    ((TextView) findViewById(R.id.name)).setText((String.valueOf(element.name)));
		((TextView) findViewById(R.id.adress)).setText((String.valueOf(element.adress)));
		((TextView) findViewById(R.id.phone)).setText((String.valueOf(element.phone)));
		((TextView) findViewById(R.id.phone_mobile)).setText((String.valueOf(element.phone_mobile)));
		((TextView) findViewById(R.id.text_detail)).setText((String.valueOf(element.text_detail)));
		
		// String.valueOf turns a null url into "null", which is 4 characters. So a missing link
		// leaves the button hidden, just as a short one does.
		if(String.valueOf(element.url).length()>10) {
			ImageView url = (ImageView) findViewById(R.id.url);
			url.setVisibility(View.VISIBLE);
			url.setOnClickListener( new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(element.url)));
		        	startActivity(browserIntent);
		        }
		    });
		}
		
		// Both call handlers read the number back from the TextView, so the number dialed is the
		// displayed text with "tel:" in front.
		final TextView phone = (TextView) findViewById(R.id.phone);
		final TextView phone_mobile = (TextView) findViewById(R.id.phone_mobile);
		
		phone.setOnClickListener( new View.OnClickListener() {
	        @Override
			  public void onClick(View v) {
				  // Devices without telephony get a toast instead of the call. ACTION_CALL dials
				  // directly, and any exception from starting it is only logged.
				  if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
					  try {
							startActivity(new Intent(android.content.Intent.ACTION_CALL, 
											Uri.parse("tel:"+phone.getText())));
						} catch (Exception e) {e.printStackTrace();}
				  	} else {
				  			serviceFunctions.showMessage(R.string.toast_no_telephony);
				  		}
				  }
			  });
		
		phone_mobile.setOnClickListener( new View.OnClickListener() {
	        @Override
			  public void onClick(View v) {
				  if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
					  	try {
							startActivity(new Intent(android.content.Intent.ACTION_CALL, 
					    			Uri.parse("tel:"+phone_mobile.getText())));
						} catch (Exception e) {e.printStackTrace();}
				  		} else {
				  			serviceFunctions.showMessage(R.string.toast_no_telephony);
				  			}
				  }
			  });
		
		String imageUrlDetail = element.picture_detail;
        // If vip2 is 1 and the URL is 40 characters long, the picture is downloaded. If vip2 is 0,
        // or the URL has 10 characters or fewer, the view is collapsed instead.
        if(element.vip2==1 && imageUrlDetail.length()>10)
			{DownloadImagePreviewTask task = new DownloadImagePreviewTask(picture_detail);
			 task.execute(imageUrlDetail);
			}
			else { LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
				   layoutParams.setMargins(0, 0, 0, 0);
				   picture_detail.setLayoutParams(layoutParams);
				   picture_detail.setVisibility(View.INVISIBLE);
				   }
        
        getWindow().setBackgroundDrawableResource(R.drawable.bg_main);
	}
	
	@Override
	protected void onStop() {
	    // Closes the connection opened in onCreate.
	    super.onStop();
	    db.close();
	    dbClass.close();
	}
	
	/**
	 * Downloads one bitmap off the UI thread and sets it on the view given to the constructor.
	 */
	private class DownloadImagePreviewTask extends AsyncTask<String, Void, Bitmap> {
		
		ImageView bmImage;
		
		public DownloadImagePreviewTask(ImageView bmImage) {
	         this.bmImage = bmImage;
	          }
		
		protected Bitmap doInBackground(String... urls) {
	         String urldisplay = urls[0];
	         Bitmap bitmap = null;
	         try {
	           InputStream in = new URL(urldisplay).openStream();
	           bitmap = BitmapFactory.decodeStream(in);
	           in.close();
	         } catch (Exception e) {
	           e.printStackTrace();
	         }
	         
	         return bitmap;
	        }
		
		protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
          }
	       
	}
}
