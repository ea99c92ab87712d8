/*
 * Shows a list of info categories read from the local database for the category id in the intent,
 * where no id means 0. A tapped row opens the route-scheme screen, a nested category list or an
 * element list. For the root list only, and only when online, it first downloads a settings feed
 * behind a progress dialog. That task then reads the category and element update flags from the
 * database and starts a download task for each part that is flagged. Those two tasks share the
 * isChecking flags and needToRefreshActivity: whichever finishes last dismisses the dialog and, if
 * either download succeeded, restarts the activity so the list is rebuilt from the database.
 */
package ru.welletra.sheregeshlive;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class InfoActivity extends ListActivity {
  Info_Adapter_Category categoryAdapter;
  ServiceFunctions serviceFunctions;
  private ProgressDialog pDialog;
  
  private DataBase_Parser parserCategory;
  private DataBase_Parser parserElements;
  private DataBase_Parser parserSettings;
  
  private ArrayList<Info_List_Category> catalogCategory;
  private ArrayList<Info_List_Elements> catalogElements;
  private ArrayList<Info_List_Category> catalogSettings;
  
  DataBase dbClass;
  SQLiteDatabase db;
  
  /**
   * True while the category download is pending. The dialog is dismissed only when both this flag
   * and the element flag are false.
   */
  boolean isCheckingUpdatesCategory = false;
  boolean isCheckingUpdatesElements = false;
  
  /**
   * Set by any download task whose result is non-null. It is read only once both downloads are
   * done, to decide whether to restart the activity.
   */
  boolean needToRefreshActivity = false;
  
  /**
   * Parent category whose children are listed. The value 0 marks the root list, which is the only
   * list that checks for updates.
   */
  int category_id = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_info);
      
      serviceFunctions = new ServiceFunctions(this);
      dbClass = new DataBase(this);
      // This connection is closed in onStop. The tasks open their own connections and do not use
      // this one.
      db = dbClass.getWritableDatabase();
      
      String category_id_tmp;
      category_id_tmp = getIntent().getStringExtra("category_id");
      // The extra arrives as a string, so "193" becomes 193. A non-numeric string makes parseInt
      // throw NumberFormatException.
      if(category_id_tmp!=null) category_id = Integer.parseInt(category_id_tmp);
		    else category_id = 0;
      
      //Если есть интернет и это корневой список категорий (id=0 в функции categoryAdapter),
      //то проверяем - не пора ли обновить информацию
      if(serviceFunctions.isOnline()) { 
    	  if(category_id==0) { //только для корневого списка категорий
    		  new RetreiveRssInfoSettingsTask().execute("http://www.feeds.example/info/sheregesh-live/content/rss_info_update_date.xml");
      		}
      	} else {
      		serviceFunctions.showMessage(R.string.toast_no_internet);
      	}
      
      // The list is built from whatever the database holds right now, before any download
      // finishes. refreshActivity rebuilds it afterwards.
      categoryAdapter = new Info_Adapter_Category(getApplicationContext(), dbClass.getCategoryList(category_id,db));
	  setListAdapter(categoryAdapter);
      
	  getWindow().setBackgroundDrawableResource(R.drawable.bg_main);
  }

  @Override
  public void onListItemClick(ListView parent, View v, int position, long id) {
      super.onListItemClick(parent, v, position, id);
      
      // The id is read from the row's hidden category_id TextView, not from the position or id
      // arguments.
      String category_id = ((TextView) v.findViewById(R.id.category_id)).getText().toString();
      
      Intent i;
      if(category_id.equals("192")) { // если категорию "схема трассы" то переводим на отдельное activity
    	  i = new Intent(getApplicationContext(), ShemaTrass.class);
    	  }
    	  else {
    		  if(category_id.equals("193")) { // если категорию 193, то открываем вложенный список категорий
    			  i = new Intent(getApplicationContext(), InfoActivity.class);
    	    	//элемент в списке id category дальше уходит в предыдущее Activity для дифференцированного воввода списка категорий
    			  i.putExtra("category_id", category_id);
    		  }
    		  else { //если любую другую категорию, то отдельное activity
    			  i = new Intent(getApplicationContext(), InfoActivity_ElementList.class);
    			  //элемент в списке id category дальше уходит в следующее Activity для вывода в список этой категории
  		    	  i.putExtra("category_id", category_id);
    		  	}
    	  	}
      
      startActivity(i);
  }
  
  /**
   * Restarts this activity with its own intent, so the category_id extra is kept and onCreate
   * reloads the list. finish() runs before startActivity, and NO_ANIMATION hides the swap. For the
   * online root list, the new onCreate starts the settings check again.
   */
  public void refreshActivity() {
  	Intent intent = getIntent();
  	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
  	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	finish();
  	startActivity(intent);
  	
  }
  
  /**
   * Downloads and parses the category feed off the UI thread. onPreExecute marks the category
   * check as pending.
   */
  class RetreiveRssInfoCategoryTask extends AsyncTask<String, Void, ArrayList<Info_List_Category>> {

      protected void onPreExecute() {
          super.onPreExecute();
          isCheckingUpdatesCategory=true;
          }
      
      protected ArrayList<Info_List_Category> doInBackground(String... urls) {
          String feed = urls[0];
          InputStream urlStream;
          try {
              URL url = new URL(feed);
              urlStream = url.openStream();
              parserCategory = new DataBase_Parser(getApplicationContext());
              catalogCategory = parserCategory.parseCategory(urlStream);
              urlStream.close();
              return catalogCategory;
          } catch (Exception e) {
              e.printStackTrace();
              return null;
          }
      }
      
      protected void onPostExecute(ArrayList<Info_List_Category> catalogCategory) {
    	  // Opens its own connection rather than the activity's, which onStop may already have
    	  // closed. The connection is closed before the method ends.
    	  DataBase dbClass = new DataBase(getApplicationContext());
    	  SQLiteDatabase db = dbClass.getWritableDatabase();
    	  // a failed download keeps its update flag for the next visit; only a stored one reloads the list
    	  if(catalogCategory != null) {
    		  needToRefreshActivity=true;
    		  // The category update flag is cleared only after a download that succeeded.
    		  if(dbClass.isNeedUpdateFromDB("category", db))
				{dbClass.NeedUpdateCategoryItemDisable(db);}
    	  }
    	  db.close();
    	  dbClass.close();
    	  
    	  // Cleared before the check below, so the task that finishes second sees both flags
    	  // false. For example, if categories finish while elements are still pending, nothing
    	  // happens until the element task ends, and then that task dismisses the dialog.
    	  isCheckingUpdatesCategory=false;
    	  
    	  if(!isCheckingUpdatesCategory && !isCheckingUpdatesElements) {
              pDialog.dismiss();
              if(needToRefreshActivity) refreshActivity();
          	}
      }
  }
  
  /**
   * Same flow as the category task, but for the element feed, the element flag and the element
   * update marker.
   */
  class RetreiveRssInfoElementsTask extends AsyncTask<String, Void, ArrayList<Info_List_Elements>> {

      protected void onPreExecute() {
          super.onPreExecute();
          isCheckingUpdatesElements=true;
          }
      
      protected ArrayList<Info_List_Elements> doInBackground(String... urls) {
          String feed = urls[0];
          InputStream urlStream;
          try {
              URL url = new URL(feed);
              urlStream = url.openStream();
              parserElements = new DataBase_Parser(getApplicationContext());
              catalogElements = parserElements.parseElements(urlStream);          
              urlStream.close();
              return catalogElements;
          } catch (Exception e) {
              e.printStackTrace();
              return null;
          }
      }
      
      protected void onPostExecute(ArrayList<Info_List_Elements> catalogElement) {
    	  DataBase dbClass = new DataBase(getApplicationContext());
    	  SQLiteDatabase db = dbClass.getWritableDatabase();
    	  // As with categories, a null result leaves the element update flag set and does not
    	  // trigger a refresh.
    	  if(catalogElement != null) {
    		  needToRefreshActivity=true;
    		  if(dbClass.isNeedUpdateFromDB("element", db))
				{dbClass.NeedUpdateElementsItemDisable(db);}
    	  }
    	  db.close();
    	  dbClass.close();
    	  
    	  isCheckingUpdatesElements=false;
    	  
    	  if(!isCheckingUpdatesCategory && !isCheckingUpdatesElements) {
              pDialog.dismiss();
              if(needToRefreshActivity) refreshActivity();
          	}
      }
  }
  
  /**
   * Fetches the update-date settings feed while a non-cancelable progress dialog is shown. Its
   * onPostExecute decides which of the other two tasks to launch.
   */
  class RetreiveRssInfoSettingsTask extends AsyncTask<String, Void, ArrayList<Info_List_Category>> {

      protected void onPreExecute() {
          super.onPreExecute();
          // Created here and dismissed by whichever task finishes last, so this task must run
          // before the category and element tasks.
          pDialog = new ProgressDialog(InfoActivity.this);
        	pDialog.setMessage(getResources().getText(R.string.waiting_checking_updates));
        	pDialog.setIndeterminate(false);
        	pDialog.setCancelable(false);
        	pDialog.show();
          }
      
      protected ArrayList<Info_List_Category> doInBackground(String... urls) {
          String feed = urls[0];
          InputStream urlStream;
          try {
              URL url = new URL(feed);
              urlStream = url.openStream();
              parserSettings = new DataBase_Parser(getApplicationContext());
              catalogSettings = parserSettings.parseSettings(urlStream);          
              urlStream.close();
              return catalogSettings;
          } catch (Exception e) {
              e.printStackTrace();
              return null;
          }
      }
      
      /**
       * The parsed list passed in is not read. What to download is decided only from the database
       * flags.
       */
      protected void onPostExecute(ArrayList<Info_List_Category> catalogSettings) {
    	  DataBase dbClass = new DataBase(getApplicationContext());
    	  SQLiteDatabase db = dbClass.getWritableDatabase();
    	  if(dbClass.isNeedUpdateFromDB("category", db))
			{isCheckingUpdatesCategory=true;
			 // Calls the database's disable step for categories before the new category feed is
			 // fetched.
			 dbClass.categoriesDisable(db);
			 new RetreiveRssInfoCategoryTask().execute("http://www.feeds.example/info/sheregesh-live/content/rss_info_category.xml");
			}
    	  if(dbClass.isNeedUpdateFromDB("element", db))
  			{isCheckingUpdatesElements=true;
  			 // Calls the database's disable step for elements before the new element feed is
  			 // fetched.
  			 dbClass.elementsDisable(db);
  			 new RetreiveRssInfoElementsTask().execute("http://www.feeds.example/info/sheregesh-live/content/rss_info_elements.xml");
  			}
		  db.close();
    	  dbClass.close();
    	  
    	  // If no update is flagged, no other task will close the dialog, so it is dismissed here.
    	  // If only elements are flagged, the dialog stays open until the element task ends.
    	  if(isCheckingUpdatesCategory==false && isCheckingUpdatesElements==false){pDialog.dismiss();}
      }
  }
  
  @Override
  protected void onStop() {
      super.onStop();
      // Closes the connection opened in onCreate.
      db.close();
      dbClass.close();
  }
  
  @Override
  protected void onDestroy() {
      // a turned screen closes the dialog with its window, so a task that ends later finds it closed
      if(pDialog!=null) pDialog.dismiss();
      super.onDestroy();
  }
  
 
}
