/*
 * Binds category rows for a list. Each row shows the item's id, name and logo, and a recycled row
 * view is reused when the list hands one in. Logo URLs longer than ten characters are fetched
 * through one shared ImageLoader, and shorter or empty ones get the bundled snow icon.
 */
package ru.welletra.sheregeshlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

// адаптер для заполнения списка категорий
public class Info_Adapter_Category extends BaseAdapter {
	
	Context cont;
	LayoutInflater lInflater;
	ArrayList<Info_List_Category> objects;
	public ImageLoader imageLoader;
	
	Info_Adapter_Category(Context context, ArrayList<Info_List_Category> mylist) {
		cont = context;
    	objects = mylist;
    	// The loader only reads the cache directory from the context, so the application context
    	// is enough; one loader serves every row this adapter binds.
    	imageLoader = new ImageLoader(cont.getApplicationContext());
	    lInflater = (LayoutInflater) cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

  @Override
  public int getCount() {
      return objects.size();
  }
	
  @Override
  public Object getItem(int position) {
      return objects.get(position);
  }

  @Override
  public long getItemId(int position) {
      // Position doubles as the id, so ids follow list order rather than the category.
      return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      // используем созданные, но не используемые view
      View view = convertView;
      if (view == null) {
          view = lInflater.inflate(R.layout.row_info_category_item, parent, false);
      }

      Info_List_Category item = (Info_List_Category) getItem(position);

      // id категории читает InfoActivity.onListItemClick
      ((TextView) view.findViewById(R.id.category_id)).setText(String.valueOf(item.id));
      ((TextView) view.findViewById(R.id.name)).setText(item.name);
      
      ImageView logo = (ImageView) view.findViewById(R.id.logo);
      String imageUrl = item.logo;
      // Length over ten is the test for a usable URL, so an empty logo (length 0) takes the else
      // branch. That branch also replaces any logo a recycled row still shows from an earlier
      // item.
      if(imageUrl.length()>10)
      	{imageLoader.DisplayImage(imageUrl, logo);}
      	else {logo.setImageDrawable(cont.getResources().getDrawable(R.drawable.icon_snow_item));}
      
      return view;
  	}
}
