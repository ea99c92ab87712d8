/*
 * Downloads a weather RSS feed on a background task, parses it into PostItem entries and lists
 * each entry's date in a custom font. The task stores the parsed entries in messages. The click
 * handler later reads them by position and passes toStringWeatherName and toStringWeather to
 * WeatherRSS_FULL. A non-cancelable progress dialog covers the screen from task start until the
 * list is set, and onDestroy ends both the task and the dialog.
 */
package ru.welletra.sheregeshlive;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WeatherRSS extends ListActivity {
    private List<PostItem> messages;
    private parseWeather parser;
    private ProgressDialog pDialog;
    private RetreiveRssWeatherTask task;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	setTitle(R.string.title_activity_weather);
        super.onCreate(savedInstanceState);

        task = new RetreiveRssWeatherTask();
        // The feed address is the task's only argument; doInBackground reads it as urls[0].
        task.execute("http://www.feed-host.example/info/sheregesh-live/content/rss_weather_sheregesh.xml");
        getWindow().setBackgroundDrawableResource(R.drawable.bg_main); 

    }
 
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// The row position indexes messages directly. This holds because each row title was built
		// from messages in the same order.
		String name = messages.get(position).toStringWeatherName();
		String message = messages.get(position).toStringWeather();
		Intent intentWeatherRSS_FULL = new Intent(this, WeatherRSS_FULL.class);
		intentWeatherRSS_FULL.putExtra("WeatherRSS_FULL_name_value", name);
		intentWeatherRSS_FULL.putExtra("WeatherRSS_FULL_value", message);
		startActivity(intentWeatherRSS_FULL);
	
	}
	
    class RetreiveRssWeatherTask extends AsyncTask<String, Void, List<String>> { @Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(WeatherRSS.this);
			pDialog.setMessage(getResources().getText(R.string.waiting_loading));
			pDialog.setIndeterminate(false);
			// The user cannot dismiss the dialog; only onPostExecute or onDestroy closes it.
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
        @Override
        protected List<String> doInBackground(String... urls) 
        {
        	String feedUrl = urls[0];
        	try 
            {
                URL url = new URL(feedUrl);
                InputStream inputStream = url.openStream();
               
                // теперь настало время самой обработки xml!

                parser = new parseWeather();
                messages = parser.parse(inputStream);
                inputStream.close();
                // Builds one title per parsed item, in feed order, so row i shows the date of
                // messages.get(i).
                List<String> titles = new ArrayList<String>(messages.size());
                for(PostItem msg : messages) 
                {
                    titles.add(msg.getDate());
                }
                return titles;
 
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
            // Any failure ends here with null, including network errors and parser errors wrapped
            // in RuntimeException.
            return null;
        }
       
        @Override
        protected void onPostExecute(List<String> result) { // вот тут-то нам список и заполняют
            // при ошибке загрузки показываем пустой список
            if (result == null) {
                result = new ArrayList<String>();
            }
            // row_weather_view must have a TextView at its root, because ArrayAdapter fills it as
            // one and getView casts it.
            ArrayAdapter<String> adapter = new StringItemAdapter(
			getApplicationContext(), R.layout.row_weather_view, 
            result);

            setListAdapter(adapter); 
            pDialog.dismiss();
        }
        
       
    }

    @Override
    protected void onDestroy() {
        // A turned screen destroys this list: its task is cancelled, so it never fills it, and the
        // dialog closes with the window.
        task.cancel(false);
        pDialog.dismiss();
        super.onDestroy();
    }

    public class StringItemAdapter extends ArrayAdapter<String> {
    	/**
    	 * The font is loaded from assets once per adapter, not once per row.
    	 */
    	private Typeface customFontRegular = Typeface.createFromAsset(getAssets(), "fonts/PFDinTextCompPro-Regular.ttf");

    	public StringItemAdapter(Context context, int textViewResourceId, List<String> objects) {
    	    super(context, textViewResourceId, objects);
    	}	

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) 
    	{
    		View v = super.getView(position, convertView, parent);
    	    ((TextView) v).setTypeface(customFontRegular);
    	    return v;
    	}
    }
   

}
