/*
 * Reads three kinds of RSS-shaped XML feeds with Android's SAX wrapper and writes what it finds
 * straight into the local SQLite database. Each parse method builds a listener tree for
 * rss/channel/item and copies each child tag's text into one DataBase_Info holder. On the closing
 * item tag it looks up the table row by id, then either inserts the item or updates the row when
 * the DataBase helper's check says the stored date is stale. The constructor opens one writable
 * database that every method shares, along with the scratch query field, and only finalize closes
 * that connection.
 */
package ru.welletra.sheregeshlive;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

public class DataBase_Parser {

	/**
	 * Scratch SQL string; each listener assigns it just before running it, so its value between
	 * statements carries no meaning.
	 */
	String		query;
	Context		context;
	/**
	 * Helper that opened the database and decides, through isNeedUpdate, isNeedUpdateCategoryItem
	 * and isNeedUpdateElementItem, whether incoming feed data replaces what is stored.
	 */
	DataBase	dbClass;
	SQLiteDatabase	db;


	/**
	 * Opens the writable database once here; every parse method reuses this handle until finalize
	 * closes it.
	 */
	public DataBase_Parser(Context context) {
		this.context = context;
	    this.dbClass = new DataBase(context);
	    db = dbClass.getWritableDatabase();
	}

	/**
	 * Parses the settings feed, whose item carries the last-update dates for categories and
	 * elements, and records them in the sl_settings row with _id 1. The holder is filled by the
	 * text listeners before the item's end listener runs, because SAX reports each child's end
	 * before its parent's.
	 */
	public ArrayList<Info_List_Category> parseSettings(InputStream inputRssStream) {
		
		// One holder for the whole parse: with several items, each end listener sees the latest
		// item's dates, and a tag an item omits keeps the previous item's value.
		final DataBase_Info settings = new DataBase_Info();
		final ArrayList<Info_List_Category> messages = new ArrayList<Info_List_Category>();
		
		RootElement root = new RootElement("rss");
		Element channel = root.getChild("channel");
		Element item = channel.getChild("item");

		//parsing "dlucategory" into the category update date
		Element dlucategory = item.getChild("dlucategory");
		dlucategory.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				settings.setSDateCategory(body);
			}
		});
		
		//parsing "dluelement" into the elements update date
		Element dluelement = item.getChild("dluelement");
		dluelement.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				settings.setSDateElements(body);
			}
		});
		
		item.setEndElementListener(new EndElementListener(){
			public void end() {
				//Check whether the settings row exists
				int s_id = 0;
				query = "SELECT _id, DLU_ELEMENTS, DLU_ELEMENTS, NEED_UPD_CATEGORY, NEED_UPD_ELEMENTS FROM sl_settings WHERE _id=1";
				Cursor cursor = db.rawQuery(query, null);
				// s_id stays 0 when no row matches, which sends control to the INSERT branch
				// below.
				while (cursor.moveToNext()) {
					s_id 	= cursor.getInt(cursor.getColumnIndex("_id"));
				}
				cursor.close();
				
				// Row exists: each date is written only when isNeedUpdate reports it as needing an
				// update, and its NEED_UPD flag is set to 1 alongside it; this method never sets a
				// flag back to 0.
				if (s_id == 1) {
					if (dbClass.isNeedUpdate("category", settings, db)){	//if need update categories, then
						query = "UPDATE sl_settings SET DLU_CATEGORY = ?, NEED_UPD_CATEGORY = 1 WHERE _id = 1;";
						db.execSQL(query, new Object[] { settings.getSDateCategory() });
					};
					if (dbClass.isNeedUpdate("element", settings, db)){	//if need update elements, then
						query = "UPDATE sl_settings SET DLU_ELEMENTS = ?, NEED_UPD_ELEMENTS = 1 WHERE _id = 1;";
						db.execSQL(query, new Object[] { settings.getSDateElements() });
					};
					} else {
						// No settings row yet: it is created with both dates and both flags set to
						// 1.
						query = "INSERT INTO sl_settings ( _id, DLU_CATEGORY, DLU_ELEMENTS,NEED_UPD_CATEGORY,NEED_UPD_ELEMENTS) VALUES (1,?,?,1,1)";
					db.execSQL(query, new Object[] { settings.getSDateCategory(), settings.getSDateElements() });
				};
			}
		});	
		
		//parse the stream; the listeners write the values to the db
		try {
			// The listeners fire during this call, so the database writes happen while the stream
			// is read. Rows written before a parse error stay, since no transaction wraps them,
			// and the error is rethrown unchecked.
			Xml.parse(inputRssStream, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e ) {
			throw new RuntimeException(e);
		}
		return messages;
	}

//==================================================================================================
	public ArrayList<Info_List_Category> parseCategory(InputStream inputRssStream) {
		
		// Shared holder reused across items: any tag an item omits keeps the previous item's
		// value, and that value then goes into this item's INSERT or UPDATE.
		final DataBase_Info category = new DataBase_Info();
		final ArrayList<Info_List_Category> messages = new ArrayList<Info_List_Category>();		
		
		RootElement root = new RootElement("rss");
		Element channel = root.getChild("channel");
		Element item = channel.getChild("item");

		//parsing "id" into the category id
		Element id = item.getChild("id");
		id.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				category.setCId(body);
			}
		});

		//parsing "cid" into the parent category id
		Element cid = item.getChild("cid");
		cid.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				category.setCCid(body);
			}
		});

		//parsing "v" into the visibility flag
		Element v = item.getChild("v");
		v.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				category.setCVisible(body);
			}
		});

		//parsing "dlu" into the update date
		Element dlu = item.getChild("dlu");
		dlu.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				category.setCDate(body);
			}
		});

		//parsing "s" into the sort order
		Element s = item.getChild("s");
		s.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				category.setCSort(body);
			}
		});

		//parsing "n" into the name
		Element n = item.getChild("n");
		n.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				category.setCName(body);
			}
		});

		//parsing "l" into the logo
		Element l = item.getChild("l");
		l.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				category.setCLogo(body);
			}
		});

		//after parsing [</item>] start make query to db (add or update category)
		item.setEndElementListener(new EndElementListener(){
			// Runs at each closing item tag, after all of that item's child listeners have stored
			// their text.
			public void end() {
				//init auxiliary variable
				int c_id  = 0;
				int c_dlu = 0;
				//read "_id" and "DLU" of the existing row
				query = "SELECT _id, _CATEGORY_ID, VISIBLE, DLU, SORT, NAME, LOGO FROM sl_info_category WHERE _id="+category.getCId()+";";
				// c_id and c_dlu stay 0 when no row has this id. Example: item id 7 with no stored
				// row leaves c_id at 0, so the comparison below fails and the item is inserted;
				// with a stored row of id 7, that row's DLU goes to isNeedUpdateCategoryItem.
				Cursor cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					c_id 	= cursor.getInt(cursor.getColumnIndex("_id"));
					c_dlu 	= cursor.getInt(cursor.getColumnIndex("DLU"));
					}
				cursor.close();
				// A row found by _id has the item's id, so equality means the row exists. An item
				// whose id is 0 also takes this branch, because 0 is the no-row default.
				if (c_id==category.getCId()) {
					// The stored DLU is passed to the helper, which decides whether the feed's
					// data replaces the row; if it says no, this item is skipped.
					if (dbClass.isNeedUpdateCategoryItem(category, c_dlu)){
						query = "UPDATE sl_info_category SET "
								+ " _CATEGORY_ID = ?, "
								+ "VISIBLE = ?, "
								+ "DLU = ?, "
								+ "SORT = ?, "
								+ "NAME = ?, "
								+ "LOGO = ? "
								+ "WHERE _id = "		+ c_id +";";
						db.execSQL(query, new Object[] {
								category.getCCid(),
								category.getCVisible(),
								category.getCDate(),
								category.getCSort(),
								category.getCName(),
								category.getCLogo() });
					};
				} else {
					// New id: the feed's id becomes the primary key, and the seven values bind in
					// column-list order.
					query = "INSERT INTO sl_info_category (_id, _CATEGORY_ID, VISIBLE, DLU, SORT, NAME, LOGO)"
							+" VALUES (?,?,?,?,?,?,?)";
					db.execSQL(query, new Object[] {
							category.getCId(),
							category.getCCid(),
							category.getCVisible(),
							category.getCDate(),
							category.getCSort(),
							category.getCName(),
							category.getCLogo() });
				}
				
			}
		});		
				
		try {
			// Same parse-driven writes as parseSettings: a failure leaves the earlier items
			// already stored.
			Xml.parse(inputRssStream, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e ) {
			throw new RuntimeException(e);
		}
		return messages;
		
	}
//==================================================================================================
	
	public ArrayList<Info_List_Elements> parseElements(InputStream inputRssStream) {

		// One holder across all items, as in parseCategory, so a missing tag such as url or g
		// reuses the previous item's value.
		final DataBase_Info element = new DataBase_Info();
		final ArrayList<Info_List_Elements> messages = new ArrayList<Info_List_Elements>();		
		
		RootElement root = new RootElement("rss");
		Element channel = root.getChild("channel");
		Element item = channel.getChild("item");

		//parsing "id" into the element id
		Element id = item.getChild("id");
		id.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEId(body);
			}
		});		
		
		//parsing "cid" into the category id
		Element cid = item.getChild("cid");
		cid.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setECid(body);
			}
		});		

		//parsing "v" into the visibility flag
		Element v = item.getChild("v");
		v.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEVisible(body);
			}
		});		
		
		//parsing "dlu" into the update date
		Element dlu = item.getChild("dlu");
		dlu.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEDate(body);
			}
		});

		//parsing "v1" into the first VIP flag
		Element v1 = item.getChild("v1");
		v1.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEVip1(body);
			}
		});
		
		//parsing "v2" into the second VIP flag
		Element v2 = item.getChild("v2");
		v2.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEVip2(body);
			}
		});		

		//parsing "n" into the name
		Element n = item.getChild("n");
		n.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEName(body);
			}
		});		
		
		//parsing "a" into the address
		Element a = item.getChild("a");
		a.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEAdress(body);
			}
		});		

		//parsing "p" into the phone
		Element p = item.getChild("p");
		p.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEPhone(body);
			}
		});

		//parsing "pm" into the mobile phone
		Element pm = item.getChild("pm");
		pm.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEPhoneMobile(body);
			}
		});

		//parsing "url" into the url
		Element url = item.getChild("url");
		url.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEUrl(body);
			}
		});
		
		//parsing "tp" into the preview text
		Element tp = item.getChild("tp");
		tp.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setETextPreview(body);
			}
		});	

		//parsing "td" into the detail text
		Element td = item.getChild("td");
		td.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setETextDetail(body);
			}
		});

		//parsing "pp" into the preview picture
		Element pp = item.getChild("pp");
		pp.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEPicturePreview(body);
			}
		});
		
		//parsing "pd" into the detail picture
		Element pd = item.getChild("pd");
		pd.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEPictureDetail(body);
			}
		});		

		//parsing "g" into the GPS coordinates
		Element g = item.getChild("g");
		g.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				element.setEGPS(body);
			}
		});
		

		//after parsing [</item>] start make query to db (add or update element)
		item.setEndElementListener(new EndElementListener(){
			public void end() {
				//init auxiliary variable
				int e_id  = 0;
				int e_dlu = 0;
				//read "_id" and "DLU" of the existing row
				query = "SELECT "
						+"_id, _CATEGORY_ID, VISIBLE, DLU, VIP1, VIP2, NAME, ADRESS, PHONE, PHONE_MOBILE, URL, TEXT_PREVIEW, TEXT_DETAIL, PICTURE_PREVIEW, PICTURE_DETAIL, GPS "
						+"FROM sl_info_elements WHERE _id="+element.getEId()+";";
				// e_id and e_dlu stay 0 when the id is absent; only _id and DLU are read, although
				// the query selects every column.
				Cursor cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					e_id  = cursor.getInt(cursor.getColumnIndex("_id"));
					e_dlu = cursor.getInt(cursor.getColumnIndex("DLU"));
					}
				cursor.close();
				// Same existence test as for categories: an item with id 0 is treated as already
				// stored.
				if (e_id==element.getEId()) {
					// Existing rows change only when isNeedUpdateElementItem approves against the
					// stored DLU. The 15 values bind in SET order, so a column added there needs
					// its value at the same position.
					if (dbClass.isNeedUpdateElementItem(element, e_dlu) ){
						query = "UPDATE sl_info_elements SET "
								+ " _CATEGORY_ID = ?, "
								+ "VISIBLE = ?, "
								+ "DLU = ?, "
								+ "VIP1 = ?, "
								+ "VIP2 = ?, "
								+ "NAME = ?, "
								+ "ADRESS = ?, "
								+ "PHONE = ?, "
								+ "PHONE_MOBILE = ?, "
								+ "URL = ?, "
								+ "TEXT_PREVIEW = ?, "
								+ "TEXT_DETAIL = ?, "
								+ "PICTURE_PREVIEW = ?, "
								+ "PICTURE_DETAIL = ?, "
								+ "GPS = ? "
								+ "WHERE _id = "		+ e_id +";";
						db.execSQL(query, new Object[] {
								element.getECid(),
								element.getEVisible(),
								element.getEDate(),
								element.getEVip1(),
								element.getEVip2(),
								element.getEName(),
								element.getEAdress(),
								element.getEPhone(),
								element.getEPhoneMobile(),
								element.getEUrl(),
								element.getETextPreview(),
								element.getETextDetail(),
								element.getEPicturePreview(),
								element.getEPictureDetail(),
								element.getEGPS() });	
					};
				} else {
					query = "INSERT INTO sl_info_elements ("
							+ "_id, _CATEGORY_ID, VISIBLE, DLU, VIP1, VIP2, NAME, ADRESS, PHONE, PHONE_MOBILE, URL, TEXT_PREVIEW, TEXT_DETAIL, PICTURE_PREVIEW, PICTURE_DETAIL, GPS"
							+ ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					// Sixteen placeholders bind in column-list order, id first, then the same 15
					// values as the UPDATE.
					db.execSQL(query, new Object[] {
							element.getEId(),
							element.getECid(),
							element.getEVisible(),
							element.getEDate(),
							element.getEVip1(),
							element.getEVip2(),
							element.getEName(),
							element.getEAdress(),
							element.getEPhone(),
							element.getEPhoneMobile(),
							element.getEUrl(),
							element.getETextPreview(),
							element.getETextDetail(),
							element.getEPicturePreview(),
							element.getEPictureDetail(),
							element.getEGPS() });
				}
				
			}
		});		
				
		try {
			Xml.parse(inputRssStream, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e ) {
			throw new RuntimeException(e);
		}
		return messages;
		
	}

	/**
	 * Closes the shared database only when the garbage collector finalizes this object, and Java
	 * sets no time by which that happens.
	 */
	protected void finalize() {
		db.close();
		dbClass.close();
	}
	
}
