/*
 * Downloads a news feed off the UI thread, lists each item's title in a custom font, and opens a
 * full-text screen for the tapped item. onCreate starts RetreiveRssNewsTask, which shows a
 * blocking progress dialog, parses the stream with parseNews into the messages field, and hands
 * only the titles to onPostExecute for the adapter. Titles are copied from messages in order, so a
 * list position indexes messages directly. onDestroy cancels the task and closes the dialog.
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

public class News extends ListActivity {
	private parseNews parser;
    /**
     * Filled by the background task and read on taps; row i of the list is element i here.
     */
    private List<PostItem> messages;
    private ProgressDialog pDialog;
    /**
     * Kept as a field so onDestroy can cancel it.
     */
    private RetreiveRssNewsTask task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.title_activity_news);
        super.onCreate(savedInstanceState);
        task = new RetreiveRssNewsTask();
        task.execute(new String[] { "http://www.news-feed.example/info/sheregesh-live/content/rss_news_sheregesh.xml" });
        getWindow().setBackgroundDrawableResource(R.drawable.bg_main);
    }
	/**
	 * Sends the tapped item's title, date and full text as string extras; the three key names must
	 * match those News_FULL reads.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		String title = messages.get(position).getTitle();
		String pubDate = messages.get(position).getPubDate();
		String fulltext = messages.get(position).getFulltext();
		Intent intentNews_FULL = new Intent(this, News_FULL.class);
		intentNews_FULL.putExtra("News_FULL_name_value", title);
		intentNews_FULL.putExtra("News_FULL_pubDate_value", pubDate);
		intentNews_FULL.putExtra("News_FULL_value", fulltext);
		startActivity(intentNews_FULL);
	}
    class RetreiveRssNewsTask extends AsyncTask<String, Void, List<String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
    		pDialog = new ProgressDialog(News.this);
    		pDialog.setMessage(getResources().getText(R.string.waiting_loading));
    		pDialog.setIndeterminate(false);
    		// Not cancelable, so the user waits until onPostExecute or onDestroy dismisses it.
    		pDialog.setCancelable(false);
    		pDialog.show();
        }
        @Override
        protected List<String> doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String feedUrl = urls[0];
            InputStream inputStream = null;
            // Any exception in opening, parsing or closing lands in the catch and the task returns
            // null.
            try {
                inputStream = new URL(feedUrl).openStream();
                parser = new parseNews();
                messages = parser.parse(inputStream);
                inputStream.close();
                // Sized to the parsed count, so three items give a three-title list in the same
                // order.
                List<String> titles = new ArrayList<String>(messages.size());
                for (PostItem msg : messages) {
                    titles.add(msg.getTitle());
                }
                return titles;
            } catch (Exception e) {
            	e.printStackTrace();
            }
			return null;
        }
        @Override
        protected void onPostExecute(List<String> result) {
            // Runs on the UI thread; result is null when the download or parsing threw, and the
            // list is then empty.
            if (result == null) {
                result = new ArrayList<String>();
            }
            StringItemAdapter adapter = new StringItemAdapter(
                    getApplicationContext(), R.layout.row_news_view, result);
            setListAdapter(adapter);
            pDialog.dismiss();
        }
    }
    public class StringItemAdapter extends ArrayAdapter<String> {
    	/**
    	 * Loaded from assets once per adapter and shared by every row.
    	 */
    	private Typeface customFontRegular = Typeface.createFromAsset(getAssets(),"fonts/PFDinTextCompPro-Regular.ttf");
    	public StringItemAdapter(Context context, int textViewResourceId,List<String> objects) {
    		super(context, textViewResourceId, objects);
    	}
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// The row layout row_news_view must have a TextView as its root, because the
    		// superclass fills that view with the string and the cast below relies on it.
    		View view = super.getView(position, convertView, parent);
    		((TextView) view).setTypeface(customFontRegular);
    		return view;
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
}
