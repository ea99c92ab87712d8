/*
 * Shows one weather entry's name and full text, which arrive as intent extras from the list
 * screen. Tapping the copy image puts both on the clipboard after a source line, then shows a
 * confirmation toast.
 */
package ru.welletra.sheregeshlive;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class WeatherRSS_FULL extends Activity {

	ServiceFunctions serviceFunctions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_rss__full);
		setTitle(R.string.title_activity_weather);
		
		serviceFunctions = new ServiceFunctions(this);
		
		Typeface customFontRegular = Typeface.createFromAsset(getAssets(), "fonts/PFDinTextCompPro-Regular.ttf");
		TextView textViewWeatherName = (TextView)findViewById(R.id.textWeatherName);
		textViewWeatherName.setTypeface(customFontRegular);
		TextView textViewWeatherFULL = (TextView)findViewById(R.id.textWeatherFULL);
		textViewWeatherFULL.setTypeface(customFontRegular);
		
		// If an extra is missing, getStringExtra returns null and the view shows no text.
		String WeatherRSS_FULL_name_value = getIntent().getStringExtra("WeatherRSS_FULL_name_value");
		String WeatherRSS_FULL_value = getIntent().getStringExtra("WeatherRSS_FULL_value");
		textViewWeatherName.setText(WeatherRSS_FULL_name_value);
		textViewWeatherFULL.setText(WeatherRSS_FULL_value);
		
		//копирование в буфер обмена погоды
		ImageView clipboard = (ImageView) findViewById(R.id.imageCopy);
		clipboard.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) 
			{
				// Text is read back from the views at click time, giving "//" + source string +
				// name + newline + full text + newline.
				String text = "//"+ getString(R.string.get_from_sheregesh_live);
				String WeatherName = ((TextView)findViewById(R.id.textWeatherName)).getText().toString();
				text += WeatherName +"\n";
				text += (((TextView)findViewById(R.id.textWeatherFULL)).getText().toString()+"\n");
							
				serviceFunctions.toClipboard(text);
				
				serviceFunctions.showMessage(R.string.toast_copy);
				
			}
			
		});
	}

}
