/*
 * Lists the elements of the category whose id arrives as a string extra, reading them from the
 * database through Info_Adapter_Elements. A tapped row opens either the VIP detail screen or the
 * short detail screen, passing the element's id on.
 */
package ru.welletra.sheregeshlive;

import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class InfoActivity_ElementList extends ListActivity {
	
	Info_Adapter_Elements elementAdapter;
	
	DataBase dbClass;
	SQLiteDatabase db;
	int category_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_info_activity__element_list);
		
		dbClass = new DataBase(this);
	    db = dbClass.getWritableDatabase();
	    
	    // The extra must be present and numeric. A missing or non-numeric extra makes parseInt
	    // throw NumberFormatException.
	    category_id = Integer.parseInt(getIntent().getStringExtra("category_id"));
	    
	    showInfoElementsList();
	    
	    getWindow().setBackgroundDrawableResource(R.drawable.bg_main);
	}

	/**
	 * Each call builds a fresh adapter from the database and replaces the previous one.
	 */
	public void showInfoElementsList() {
		elementAdapter = new Info_Adapter_Elements(getApplicationContext(), dbClass.getElementsList(db,category_id));
	    setListAdapter(elementAdapter);
	}
	
	@Override
	  public void onListItemClick(ListView parent, View v, int position, long id) {
	      super.onListItemClick(parent, v, position, id);
	      
	      // Both values come from hidden TextViews that the adapter fills for each row. vip1 holds
	      // the text of item.vip1, so only the exact string "1" selects the VIP screen.
	      String element_id = ((TextView) v.findViewById(R.id.element_id)).getText().toString();
	      String vip1 = ((TextView) v.findViewById(R.id.vip1)).getText().toString();
	      
	      Intent i;
	      if(vip1.equals("1")) { // если VIP-элемент, то переводим на отдельное activity c развернутой информаций 
	    	  i = new Intent(getApplicationContext(), InfoActivity_ElementDetailVIP.class);
	    	}
	    	  else { // если НЕ VIP-элемент, то переводим на отдельное activity c краткой информаций 
	    	  i = new Intent(getApplicationContext(), InfoActivity_ElementDetail.class);
	    	  }
	      
	      // The id is passed on as a string, which both detail screens parse back to an int.
	      i.putExtra("element_id", element_id);
	      
	      startActivity(i);
	  }
	
	@Override
	  protected void onStop() {
	      super.onStop();
	      // Closes the connection opened in onCreate.
	      db.close();
	      dbClass.close();
	  }

}
