/*
 * Holds the fields of one list row. vip1 equal to 1 makes the adapter draw a VIP row and makes the
 * list open the VIP detail screen.
 */
package ru.welletra.sheregeshlive;

public class Info_List_Elements {
	
	 int          id;
	 int          vip1;
	 String       name;
	 String 	  text_preview;
	 String       picture_preview;
	 
	 Info_List_Elements(int _id, int _vip1, String _name, String _text_preview, String _picture_preview) {
	    id = _id;
	    vip1 = _vip1;
	    name = _name;
	    text_preview = _text_preview;
	    picture_preview = _picture_preview;
	 }
}
