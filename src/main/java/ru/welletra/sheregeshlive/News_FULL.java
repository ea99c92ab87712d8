/*
 * Shows one news item passed in by News through three string extras, and copies it to the
 * clipboard when the copy icon is tapped. The extras fill the name, date and body views in a
 * bundled regular font; the click handler reads the text back from those views, builds one string
 * and hands it to ServiceFunctions, then shows a confirmation message.
 */
package ru.welletra.sheregeshlive;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class News_FULL extends Activity {
    ServiceFunctions serviceFunctions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news__full);
        setTitle(R.string.title_activity_news);
		// Created before the listener is set, since the click handler uses it.
		serviceFunctions = new ServiceFunctions(this);
		Typeface customFontRegular = Typeface.createFromAsset(getAssets(),"fonts/PFDinTextCompPro-Regular.ttf");
		((TextView)findViewById(R.id.textViewTitle)).setTypeface(customFontRegular);
		((TextView)findViewById(R.id.textNewsFULL_name)).setTypeface(customFontRegular);
		((TextView)findViewById(R.id.textNewsFULL_pubDate)).setTypeface(customFontRegular);
		((TextView)findViewById(R.id.textNewsFull)).setTypeface(customFontRegular);
		// Key must match the one put by News.onListItemClick; the two extras below follow the same
		// rule.
		String News_FULL_name_value = getIntent().getStringExtra("News_FULL_name_value");
		TextView News_FULL_name_element = (TextView)findViewById(R.id.textNewsFULL_name);
		News_FULL_name_element.setText(News_FULL_name_value);
		String News_FULL_pubDate_value = getIntent().getStringExtra("News_FULL_pubDate_value");
		TextView News_FULL_pubDate_element = (TextView)findViewById(R.id.textNewsFULL_pubDate);
		News_FULL_pubDate_element.setText(News_FULL_pubDate_value);
		String News_FULL_value = getIntent().getStringExtra("News_FULL_value");
		TextView News_FULL_element = (TextView)findViewById(R.id.textNewsFull);
		News_FULL_element.setText(News_FULL_value);
		final ImageView clipboard = (ImageView) findViewById(R.id.imageCopy);
        clipboard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
    			// For title T, date D and body B the result is "//" + the resource text + T + "\n"
    			// + D + "\n" + B + "\n".
    			String str = "//" + getString(R.string.get_from_sheregesh_live);
    			str = str + ((TextView)findViewById(R.id.textNewsFULL_name)).getText() + "\n";
    			str = str + ((TextView)findViewById(R.id.textNewsFULL_pubDate)).getText() + "\n";
    			str = str + ((TextView)findViewById(R.id.textNewsFull)).getText() + "\n";
    			serviceFunctions.toClipboard(str);
    			serviceFunctions.showMessage(R.string.toast_copy);
			}
		});
    }
}
