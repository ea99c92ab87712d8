/*
 * Shows the rules screen from its layout and switches its name and body text views to the bundled
 * regular font.
 */
package ru.welletra.sheregeshlive;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public class Rules extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.title_activity_rules);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
		// Runs after setContentView, since findViewById needs the inflated layout to find both
		// views.
		Typeface customFontRegular = Typeface.createFromAsset(getAssets(),"fonts/PFDinTextCompPro-Regular.ttf");
		((TextView)findViewById(R.id.textRulesName)).setTypeface(customFontRegular);
		((TextView)findViewById(R.id.textRulesFull)).setTypeface(customFontRegular);
	}
}
