/*
 * Binds Info_List_Elements to rows inflated from row_info_element_item, reusing recycled views. A
 * VIP row (vip1 == 1) gets a 50x50 picture loaded through ImageLoader, a bold 22 name, visible
 * preview text and a dark background. Any other row gets a 25x25 snow icon, a normal 18 name,
 * hidden preview text and no background. Each branch sets the picture size, name style, preview
 * text and background itself, so a recycled row takes on the look of its new item.
 */
package ru.welletra.sheregeshlive;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

// адаптер для заполнения списка записей
public class Info_Adapter_Elements extends BaseAdapter {
	
	Context cont;
	LayoutInflater lInflater;
	/**
	 * The list passed to the constructor is held as is. getCount and getView read it directly.
	 */
	ArrayList<Info_List_Elements> objects;
	public ImageLoader imageLoader;
	
	Info_Adapter_Elements(Context context, ArrayList<Info_List_Elements> mylist) {
		cont = context;
    	objects = mylist;
    	imageLoader = new ImageLoader(cont.getApplicationContext());
	    lInflater = (LayoutInflater) cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// полученный данные преобразуем и помещаем в listView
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
      // The position doubles as the row id. The element's real id is kept in the hidden element_id
      // TextView instead.
      return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      // используем созданные, но не используемые view
      View view = convertView;
      if (view == null) {
          view = lInflater.inflate(R.layout.row_info_element_item, parent, false);
      }

      Info_List_Elements item = (Info_List_Elements) getItem(position);

  // заполняем View в пункте списка данными из объекта
      ((TextView) view.findViewById(R.id.element_id)).setText(String.valueOf(item.id));
      ((TextView) view.findViewById(R.id.name)).setText(item.name);
      
      ImageView picture_preview = (ImageView) view.findViewById(R.id.picture_preview);
      
      if (item.vip1 == 1) {	  
    	  String imageUrl = item.picture_preview;
    	  // The same threshold as the VIP screen: a URL of 10 characters or fewer shows the snow
    	  // icon instead of loading an image.
    	  if(imageUrl.length()>10)
    	  	{imageLoader.DisplayImage(imageUrl, picture_preview);}
    	  	else {picture_preview.setImageDrawable(cont.getResources().getDrawable(R.drawable.icon_snow_item));}
    	  
    	  
    	  // These LayoutParams sizes and margins are in pixels, not dp.
    	  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
		  layoutParams.setMargins(0, 5, 12, 0);
		  picture_preview.setLayoutParams(layoutParams);
          
		  ((TextView) view.findViewById(R.id.name)).setTypeface(null, Typeface.BOLD);
		  ((TextView) view.findViewById(R.id.name)).setTextSize(22);
		  ((TextView) view.findViewById(R.id.vip1)).setText(String.valueOf(item.vip1));
		  ((TextView) view.findViewById(R.id.text_preview)).setText(item.text_preview);
		  ((TextView) view.findViewById(R.id.text_preview)).setTextSize(14);
		  ((TextView) view.findViewById(R.id.text_preview)).setVisibility(View.VISIBLE);
		  
		  LinearLayout ll = (LinearLayout) view.findViewById(R.id.linearLayout1);
          // setBackground exists from API 16 (Jelly Bean) onward. Older versions use
          // setBackgroundDrawable instead.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          	ll.setBackground(cont.getResources().getDrawable(R.drawable.bg_black50));
          } else {
          	ll.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.bg_black50));
          }
      	} 
      	else {
      			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
      			picture_preview.setLayoutParams(layoutParams);
      			picture_preview.setImageDrawable(cont.getResources().getDrawable(R.drawable.icon_snow_item));
      			
		    	((TextView) view.findViewById(R.id.name)).setTypeface(null, Typeface.NORMAL);
		    	((TextView) view.findViewById(R.id.name)).setTextSize(18);
		    	((TextView) view.findViewById(R.id.vip1)).setText(String.valueOf(item.vip1));
		    	((TextView) view.findViewById(R.id.text_preview)).setText(null);
		    	((TextView) view.findViewById(R.id.text_preview)).setVisibility(View.INVISIBLE);
		    	
		    	LinearLayout ll = (LinearLayout) view.findViewById(R.id.linearLayout1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                	ll.setBackground(null);
                } else {
                	ll.setBackgroundDrawable(null);
                }
      			}
      
      return view;
  	}
}
