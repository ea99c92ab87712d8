/*
 * Wraps an Android SQLite database holding category rows, element rows and one settings row with
 * id 1. All three tables are created on first open, and all are dropped and rebuilt on any version
 * change. Callers pass an open SQLiteDatabase into each method; the helper supplies the schema and
 * the SQL. Freshness checks compare dates held in a DataBase_Info against the DLU columns of the
 * settings row or a given stored date. The read methods turn cursor rows into Info_List_* objects.
 */
package ru.welletra.sheregeshlive;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DataBase extends SQLiteOpenHelper {

	/**
	 * Each method that runs SQL reassigns this before use, so it only holds the statement of the
	 * latest call.
	 */
	String query;
	
	private final static String DATABASE_NAME = "sheregesh_live_database.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, and
	 * onUpgrade discards all stored rows.
	 */
	private final static int DATABASE_VERSION = 30;
	/**
	 * _CATEGORY_ID holds the parent id that getCategoryList filters on; a row is listed only when
	 * VISIBLE is 1, ordered by SORT.
	 */
	private final static String SQL_CREATE_TABLE_CATEGORY = 
			"CREATE TABLE sl_info_category ( "+
			"_id int(11) PRIMARY KEY NOT NULL, "+
			"_CATEGORY_ID int(11) NOT NULL, "+
			"VISIBLE int(11) NOT NULL, "+
			"DLU int(11) NOT NULL, "+
			"SORT int(11) NOT NULL,"+
			"NAME VARCHAR(50) NOT NULL,"+
			"LOGO varchar(255) NOT NULL);";
	/**
	 * Elements link to a category through _CATEGORY_ID; VIP2 drives list order, while VIP1 is
	 * passed through to list items.
	 */
	private final static String SQL_CREATE_TABLE_ELEMENTS = 
			"CREATE TABLE sl_info_elements ( "+
			"_id int(11) PRIMARY KEY NOT NULL, "+
			"_CATEGORY_ID int(11) NOT NULL, "+
			"VISIBLE int(11) NOT NULL, "+
			"DLU int(11) NOT NULL, "+
			"VIP1 tinyint(1) NOT NULL, "+
			"VIP2 tinyint(1) NOT NULL, "+
			"NAME varchar(50) NOT NULL, "+
			"ADRESS varchar(255) NOT NULL, "+
			"PHONE varchar(50) NOT NULL, "+
			"PHONE_MOBILE varchar(50) NOT NULL, "+
			"URL varchar(100) NOT NULL, "+
			"TEXT_PREVIEW varchar(100) NOT NULL, "+
			"TEXT_DETAIL text NOT NULL, "+
			"PICTURE_PREVIEW varchar(255) NOT NULL, "+
			"PICTURE_DETAIL varchar(255) NOT NULL, "+
			"GPS varchar(100) NOT NULL);";

	/**
	 * Meant to hold a single row with _id 1. The DLU columns are compared with server dates by
	 * isNeedUpdate. The NEED_UPD flags are read by isNeedUpdateFromDB and cleared by the two
	 * Disable methods.
	 */
	private final static String SQL_CREATE_TABLE_SETTINGS =
			"CREATE TABLE sl_settings      ( "+
			"_id int(11) PRIMARY KEY NOT NULL, "+
			"DLU_CATEGORY int(11) NOT NULL, "+
			"DLU_ELEMENTS int(11) NOT NULL, "+
			"NEED_UPD_CATEGORY tinyint(1) NOT NULL, "+
			"NEED_UPD_ELEMENTS tinyint(1) NOT NULL, "+
			"REKLAMA_SHOW tinyint(1) NOT NULL, "+
			"REKLAMA_IMAGE varchar(255) NOT NULL, "+
			"REKLAMA_URL varchar(255) NOT NULL);";
	/**
	 * Seeds row 1 with zero dates and flags, so after creation any positive server date makes
	 * isNeedUpdate return true and getReklamaShow returns false.
	 */
	private final static String SQL_ADD_TABLE_SETTINGS =
			"INSERT INTO sl_settings ( " +
					"_id, DLU_CATEGORY, DLU_ELEMENTS,NEED_UPD_CATEGORY,NEED_UPD_ELEMENTS, REKLAMA_SHOW, REKLAMA_IMAGE, REKLAMA_URL" +
					") " +
					"VALUES (1,0,0,0,0,0,'','')";
	private final static String SQL_DELETE_TABLE_CATEGORY = "DROP TABLE IF EXISTS sl_info_category";
	private final static String SQL_DELETE_TABLE_ELEMENTS = "DROP TABLE IF EXISTS sl_info_elements";
	private final static String SQL_DELETE_TABLE_SETTINGS = "DROP TABLE IF EXISTS sl_settings";
	
	public DataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	
		db.execSQL(SQL_CREATE_TABLE_CATEGORY);
		db.execSQL(SQL_CREATE_TABLE_ELEMENTS);
		db.execSQL(SQL_CREATE_TABLE_SETTINGS);
		// Must run after the settings table exists; every settings read and update targets _id 1
		// and finds nothing without this row.
		db.execSQL(SQL_ADD_TABLE_SETTINGS);
		
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops every table whatever oldVersion is, so cached data is lost and onCreate reseeds
		// row 1 with zeros.
		db.execSQL(SQL_DELETE_TABLE_CATEGORY);
		db.execSQL(SQL_DELETE_TABLE_ELEMENTS);
		db.execSQL(SQL_DELETE_TABLE_SETTINGS);
		onCreate(db);
	}

	/**
	 * The caller owns the returned cursor and must close it; it starts before the first row.
	 */
	public Cursor getSettings(SQLiteDatabase db){
		query = "SELECT _id, DLU_CATEGORY, DLU_ELEMENTS, NEED_UPD_CATEGORY, NEED_UPD_ELEMENTS FROM sl_settings WHERE _id=1";
		Cursor cursor = db.rawQuery(query,null);
		return cursor;
	}
	
	/**
	 * Example: with a stored DLU_CATEGORY of 1200, a settings date of 1500 gives true and 1200
	 * gives false. It returns false when row 1 is missing or when type is neither "category" nor
	 * "element".
	 */
	public boolean isNeedUpdate(String type, DataBase_Info settings, SQLiteDatabase db){
		boolean result=true;
		int id = 0;
		int DLU_CATEGORY=0;
		int DLU_ELEMENTS=0;
		Cursor cursor = getSettings(db);
		// _id is the primary key, so at most one row matches; with no row, id stays 0 and the
		// result is false.
		while (cursor.moveToNext()){
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			DLU_CATEGORY = cursor.getInt(cursor.getColumnIndex("DLU_CATEGORY"));
			DLU_ELEMENTS = cursor.getInt(cursor.getColumnIndex("DLU_ELEMENTS"));
		}
		cursor.close();
		
		if (id!=1){
			result=false;
		}
		else{
			if ("category".equals(type)){
				result = settings.getSDateCategory()>DLU_CATEGORY;
			}
			else if ("element".equals(type)){
				result = settings.getSDateElements()>DLU_ELEMENTS;
			}
			else{
				result=false;
			}
		}
		
		return result;
	}
	
	/**
	 * True only when the flag for the given type is exactly 1; a missing row or an unknown type
	 * gives false.
	 */
	public boolean isNeedUpdateFromDB(String type, SQLiteDatabase db){
		boolean result=true;
		int id = 0;
		int NEED_UPD_CATEGORY=0;
		int NEED_UPD_ELEMENTS=0;

		query = "SELECT _id, NEED_UPD_CATEGORY, NEED_UPD_ELEMENTS FROM sl_settings WHERE _id=1";
		Cursor cursor = db.rawQuery(query,null);
		while (cursor.moveToNext()){
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			NEED_UPD_CATEGORY = cursor.getInt(cursor.getColumnIndex("NEED_UPD_CATEGORY"));
			NEED_UPD_ELEMENTS = cursor.getInt(cursor.getColumnIndex("NEED_UPD_ELEMENTS"));
		}
		cursor.close();
		
		if (id!=1){
			result=false;
		}
		else{
			if ("category".equals(type)){
				result = NEED_UPD_CATEGORY==1;
			}
			else if ("element".equals(type)){
				result = NEED_UPD_ELEMENTS==1;
			}
			else{
				result=false;
			}
		}
		
		return result;
	}
	
	/**
	 * Strict comparison: an item date equal to dlu means no update; for example, 1300 against 1200
	 * gives true.
	 */
	public boolean isNeedUpdateCategoryItem(DataBase_Info category, int dlu){
		return category.getCDate()>dlu;
	}

	public boolean isNeedUpdateElementItem(DataBase_Info element, int dlu){
		return element.getEDate()>dlu;
	}

	/**
	 * After this, isNeedUpdateFromDB("category", db) returns false until the column is set to 1
	 * again.
	 */
	public void NeedUpdateCategoryItemDisable(SQLiteDatabase db){
		query = "UPDATE sl_settings SET NEED_UPD_CATEGORY = 0 WHERE _id = 1;";
		db.execSQL(query);
	}

	public void NeedUpdateElementsItemDisable(SQLiteDatabase db){
		query = "UPDATE sl_settings SET NEED_UPD_ELEMENTS = 0 WHERE _id = 1;";
		db.execSQL(query);
	}
	
	public void categoriesDisable(SQLiteDatabase db){
		
	}
	
	/**
	 * Returns the visible children of parent in ascending SORT order. The list is empty, not null,
	 * when nothing matches.
	 */
	public ArrayList<Info_List_Category> getCategoryList(int parent, SQLiteDatabase db){
		String NAME;
		String LOGO;
		int id;

		ArrayList<Info_List_Category> items = new ArrayList<Info_List_Category>();
		
		query = "SELECT _id, NAME, LOGO FROM sl_info_category WHERE VISIBLE = 1 AND _CATEGORY_ID = "+parent+" ORDER BY SORT ASC  ";
		Cursor cursor = db.rawQuery(query,null);
		while (cursor.moveToNext()){
			id = cursor.getInt(cursor.getColumnIndex("_id"));

			NAME = cursor.getString(cursor.getColumnIndex("NAME"));
			LOGO = cursor.getString(cursor.getColumnIndex("LOGO"));
			items.add(new Info_List_Category(id, NAME, LOGO));
		}
		cursor.close();		
		
		return items;
	}
	

	/**
	 * Rows with a higher VIP2 come first. Rows with the same VIP2 are sorted by NAME under
	 * SQLite's default binary collation, which is case-sensitive.
	 */
	public ArrayList<Info_List_Elements> getElementsList(SQLiteDatabase db, int category_id){
		String NAME;
		String PICTURE_PREVIEW;
		String TEXT_PREVIEW;
		int id;
		int VIP1;
		
		ArrayList<Info_List_Elements> items = new ArrayList<Info_List_Elements>();

		query = "SELECT _id, VIP1, NAME, TEXT_PREVIEW, PICTURE_PREVIEW FROM sl_info_elements WHERE _CATEGORY_ID = "+category_id+" AND VISIBLE = 1 ORDER BY VIP2 DESC, NAME ASC  ";
		Cursor cursor = db.rawQuery(query,null);
		while (cursor.moveToNext()){
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			VIP1 = cursor.getInt(cursor.getColumnIndex("VIP1"));
			NAME = cursor.getString(cursor.getColumnIndex("NAME"));
			PICTURE_PREVIEW = cursor.getString(cursor.getColumnIndex("PICTURE_PREVIEW"));
			TEXT_PREVIEW = cursor.getString(cursor.getColumnIndex("TEXT_PREVIEW"));
			items.add(new Info_List_Elements(id, VIP1, NAME, TEXT_PREVIEW, PICTURE_PREVIEW));
		}
		cursor.close();		
		
		return items;
	}

	public void elementsDisable(SQLiteDatabase db){
	
	}

	/**
	 * If no row has element_id, the result is still an object: id 0, both VIP values 0 and every
	 * string null, never a null reference.
	 */
	public Info_List_Element_Detail getElementByID(SQLiteDatabase db, int element_id){
		Info_List_Element_Detail item;
		
		int id=0;
		int VIP1=0;
		int VIP2=0;
		String NAME=null;
		String ADRESS=null;
		String PHONE=null;
		String PHONE_MOBILE=null;
		String URL=null;
		String TEXT_PREVIEW=null;
		String TEXT_DETAIL=null;
		String PICTURE_PREVIEW=null;
		String PICTURE_DETAIL=null;
		String GPS=null;
		
		query = "SELECT * FROM  sl_info_elements WHERE _id = "+element_id+";";
		Cursor cursor = db.rawQuery(query,null);
		// Only the first row is read, since _id matches at most one.
		if (cursor.moveToNext()){
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			VIP1 = cursor.getInt(cursor.getColumnIndex("VIP1"));
			VIP2 = cursor.getInt(cursor.getColumnIndex("VIP2"));
			NAME = cursor.getString(cursor.getColumnIndex("NAME"));
			ADRESS = cursor.getString(cursor.getColumnIndex("ADRESS"));
			PHONE = cursor.getString(cursor.getColumnIndex("PHONE"));
			PHONE_MOBILE = cursor.getString(cursor.getColumnIndex("PHONE_MOBILE"));
			URL = cursor.getString(cursor.getColumnIndex("URL"));
			TEXT_PREVIEW = cursor.getString(cursor.getColumnIndex("TEXT_PREVIEW"));
			TEXT_DETAIL = cursor.getString(cursor.getColumnIndex("TEXT_DETAIL"));
			PICTURE_PREVIEW = cursor.getString(cursor.getColumnIndex("PICTURE_PREVIEW"));
			PICTURE_DETAIL = cursor.getString(cursor.getColumnIndex("PICTURE_DETAIL"));
			GPS = cursor.getString(cursor.getColumnIndex("GPS"));
		}
		cursor.close();		
		item = new Info_List_Element_Detail(id, VIP1, VIP2, NAME, ADRESS, PHONE, PHONE_MOBILE, URL, TEXT_PREVIEW, TEXT_DETAIL, PICTURE_PREVIEW, PICTURE_DETAIL, GPS);
		return item;
	}
	
	/**
	 * The values are passed as bound arguments, so quotes inside the strings are stored as they
	 * are and do not break the statement.
	 */
	public void setReklamaSettings(int reklamashow, String reklamaimage, String reklamaurl, SQLiteDatabase db){
		query = "UPDATE sl_settings SET REKLAMA_SHOW = ?, REKLAMA_IMAGE = ?, REKLAMA_URL = ? WHERE _id = 1;";
		db.execSQL(query, new Object[]{reklamashow, String.valueOf(reklamaimage), String.valueOf(reklamaurl)});
	}

	/**
	 * True only when REKLAMA_SHOW is exactly 1; a missing row or any other value gives false.
	 */
	public boolean getReklamaShow(SQLiteDatabase db){
		boolean success=true;
		int REKLAMA_SHOW=0;
			
		query = "SELECT REKLAMA_SHOW FROM sl_settings WHERE _id = 1;";
		Cursor cursor = db.rawQuery(query,null);
		if (cursor.moveToNext()){
			REKLAMA_SHOW = cursor.getInt(cursor.getColumnIndex("REKLAMA_SHOW"));
		}
		cursor.close();		

		if (REKLAMA_SHOW!=1){
			success=false;
		}

		return success;
		
	}
	
	/**
	 * Returns null when row 1 is missing; otherwise it returns the value last written by
	 * setReklamaSettings, or the seeded one.
	 */
	public String getReklamaImageURL(SQLiteDatabase db){
		String REKLAMA_IMAGE=null;
			
		query = "SELECT REKLAMA_IMAGE FROM sl_settings WHERE _id = 1;";
		Cursor cursor = db.rawQuery(query,null);
		if (cursor.moveToNext()){
			REKLAMA_IMAGE = cursor.getString(cursor.getColumnIndex("REKLAMA_IMAGE"));
		}
		cursor.close();		

		return REKLAMA_IMAGE;
		
	}

	/**
	 * Same lookup as getReklamaImageURL for the REKLAMA_URL column: null only when row 1 is
	 * missing.
	 */
	public String getReklamaURL(SQLiteDatabase db){
		String REKLAMA_URL=null;
			
		query = "SELECT REKLAMA_URL FROM sl_settings WHERE _id = 1;";
		Cursor cursor = db.rawQuery(query,null);
		if (cursor.moveToNext()){
			REKLAMA_URL = cursor.getString(cursor.getColumnIndex("REKLAMA_URL"));
		}
		cursor.close();		

		return REKLAMA_URL;
		
	}
}
