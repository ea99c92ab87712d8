/*
 * Holds one category's id, name and logo in package-visible fields set by the constructor.
 */
package ru.welletra.sheregeshlive;

public class Info_List_Category {
	
	 int          id;
	 String       name;
	 String       logo;
	 
	 Info_List_Category(int _id, String _name, String _logo) {
	    id = _id;
	    name = _name;
	    logo = _logo;
	 }
}
