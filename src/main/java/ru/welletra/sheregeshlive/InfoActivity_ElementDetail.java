/*
 * Shows the name, address, phone and preview text of one element, read from the database by the
 * element_id string extra that the element list sends.
 */
package ru.welletra.sheregeshlive;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class InfoActivity_ElementDetail extends Activity {
	
	DataBase dbClass;
	SQLiteDatabase db;
	int element_id;
	Info_List_Element_Detail element;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info_activity__element_detail);
		
		dbClass = new DataBase(this);
	    db = dbClass.getWritableDatabase();
	    
	    // The extra must be present and numeric, so "57" becomes 57. A missing or non-numeric
	    // extra makes parseInt throw NumberFormatException.
	    element_id = Integer.parseInt(getIntent().getStringExtra("element_id"));
	    
	    element = dbClass.getElementByID(db, element_id);
	    
	    ((TextView) findViewById(R.id.name)).setText((String.valueOf(element.name)));
		((TextView) findViewById(R.id.adress)).setText((String.valueOf(element.adress)));
		((TextView) findViewById(R.id.phone)).setText((String.valueOf(element.phone)));
		((TextView) findViewById(R.id.text_preview)).setText((String.valueOf(element.text_preview)));
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    // Closes the connection opened in onCreate.
	    db.close();
	    dbClass.close();
	}

}
