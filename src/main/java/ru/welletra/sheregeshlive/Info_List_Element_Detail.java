/*
 * Holds all columns of one element, as returned by the database and read by the two detail
 * screens. Fields are package-visible and are set once by the constructor in parameter order. The
 * VIP screen reads vip2: only the value 1 lets it download picture_detail.
 */
package ru.welletra.sheregeshlive;

public class Info_List_Element_Detail {
	
	 int          id;
	 int          vip1;
	 int          vip2;
	 String       name;
	 String		  adress;
	 String 	  phone;
	 String		  phone_mobile;
	 String 	  url;
	 String 	  text_preview;
	 String	      text_detail;
	 String       picture_preview;
	 String       picture_detail;
	 String       gps;
	 
	 Info_List_Element_Detail(int _id, int _vip1, int _vip2, String _name, String _adress, String _phone, String _phone_mobile,
			 				String _url, String _text_preview, String _text_detail, 
			 				String _picture_preview, String _picture_detail, String _gps) {
	    id = _id;
	    vip1 = _vip1;
	    vip2 = _vip2;
	    name = _name;
	    adress = _adress;
	    phone = _phone;
	    phone_mobile = _phone_mobile;
	    url = _url;
	    text_preview = _text_preview;
	    text_detail = _text_detail;
	    picture_preview = _picture_preview;
	    picture_detail = _picture_detail;
	    gps = _gps;
	 }
}
