package ru.welletra.sheregeshlive;

public class Info_List_Category {
	
	 int          id;
	 String       name;
	 String       description;
	 
	 Info_List_Category(int _id, String _title, String _description) {
	    id = _id;
	    name = _title;
	    description = _description;
	 }
}
