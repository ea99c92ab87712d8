/*
 * Gathers helpers that work through a held Context: network state, screen size and orientation,
 * toast messages, clipboard writes and stream copying. Every instance method except the two
 * fixed-size getters goes through the Context given to the constructor, so that Context must stay
 * usable for as long as the helper is.
 */
package ru.welletra.sheregeshlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;

public class ServiceFunctions {

	Context currentContext;
	

	
	public ServiceFunctions(Context context)
	{
		 currentContext = context; 
	}
	
	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		//проверяем на null: активной сети может не быть
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			// A link that is still connecting also counts as online.
			return true;
			
		} else
		{
		return false;
		}
	}
	
	public void showMessage(int res)
	{	
		Toast toast = Toast.makeText(currentContext, res, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public int getFontSize()
	{
		int fontSize = 28;
		return fontSize;
	}
	
	public int getMenuWidth()
	{
		int menuWidth = 500;
		return menuWidth;
	}
	
	public int getScreenWidth()
	{
		DisplayMetrics display = currentContext.getResources().getDisplayMetrics();
		int displayWidth = display.widthPixels;
		return displayWidth;
	}
	
	public int getScreenHeight()
	{
		DisplayMetrics display = currentContext.getResources().getDisplayMetrics();
		int displayHeight = display.heightPixels;
		return displayHeight;
	}
	
	public boolean isAlbumOrientation()
	{
		boolean isAlbum = false;
		
		// The width must be strictly greater than the height, so a square 800×800 screen yields
		// false.
		if (this.getScreenWidth() > this.getScreenHeight())
		{
			isAlbum = true;
		}
		return isAlbum;
	}
	
	public static void	CopyStream(InputStream is, OutputStream os)
    {
        try
        {
            // Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or
            // closed here, and any exception is rethrown unchecked.
            byte[] bytes=new byte[1024];

            while (true)
            {
                int count=is.read(bytes, 0, bytes.length);

                if(count==-1) break;

                // Only count bytes are written, because the last read may fill just part of the
                // buffer, for example 300 of 1024.
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){ throw new RuntimeException(ex); }
    }
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void toClipboard(String text)
	{
		// Before Honeycomb only the text-only android.text.ClipboardManager exists. Newer systems
		// get a ClipData labelled SheregeshLive.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) 
		{
			ClipboardManager clipboard = (ClipboardManager)currentContext.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}else
		{
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager)currentContext.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData.newPlainText("SheregeshLive", text);
			clipboard.setPrimaryClip(clip);
		}
	}
}
