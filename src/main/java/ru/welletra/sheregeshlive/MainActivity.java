/*
 * Shows a start screen and, from a sliding left menu, loads one of three webcam images or a
 * weather-forecast image into a single main ImageView. It also opens other screens, an SOS call
 * flow, and share pages in the browser. onCreate opens the database and, when online, starts
 * CheckApplicationUpdates, which writes advertisement settings into the database and may offer an
 * update. Each main-image download shows a progress dialog; when it finishes, DownloadImageTask
 * calls showImageReklama, which reads those settings back to show an ad image. The current view's
 * ID (1, 2, 3, 14, or 0 when offline) is saved and restored with the menu width, so a recreated
 * window reloads the same image.
 */
package ru.welletra.sheregeshlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Основное окно приложения показа картинок с веб-камер
 */
public class MainActivity extends Activity {

	/**
	 * Progress dialog for main-image downloads. DownloadImageTask.onPreExecute replaces it with a
	 * new dialog on each download, and onPostExecute and onDestroy dismiss it.
	 */
	private ProgressDialog pDialog;
	
	// получение обновлений
	private ProgressDialog pDialog2;
	/**
	 * Holds the list parsed from the version feed. It is written on the background thread in
	 * doInBackground, and the same list is handed to onPostExecute as its result.
	 */
	private List<PostItem> versionObj;
	/**
	 * A new parser is created for each update check inside doInBackground.
	 */
	private parseCurrentVersion parser;
	
	
	// БАЗА ДАННЫХ
	DataBase dbClass;
	 // открываем подключение
    SQLiteDatabase db;
    
    // Сервисные методы
	ServiceFunctions serviceFunctions;
	
	// текущий отображаемый объект
	int currentObjectID;
	
	// ширина слайдер меню
	int menuWidth = 0;
	
	/**
	 * Order matters here. setContentView must run before any findViewById, and the menu buttons
	 * styled below come from activity_menu, which setMenu inflates into the window. Their font and
	 * size lines therefore have to follow setMenu.
	 */
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// включаем сервисные методы
		serviceFunctions = new ServiceFunctions(this);
		
		// указываем подключение к БД
		dbClass = new DataBase(this);
        
        // открываем подключение
        db = dbClass.getWritableDatabase();
		
		// проверка обновлений приложения
		if (serviceFunctions.isOnline()){
			// The check runs only when online. Its result arrives later on the UI thread, and this
			// is the only path in this class that refreshes the stored ad settings.
			new CheckApplicationUpdates().execute("http://www.resort-media.example/info/sheregesh-live/content/rss_current_version.xml");
		} else {
			serviceFunctions.showMessage(R.string.toast_no_internet);
		}
		
		// показываем стартовую страницу приложения
		showStartScreen(false);
		
		// The menu opens from the left, can be dragged from anywhere on the content, and is
		// attached around the activity's content view.
		SlidingMenu menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setFadeEnabled(true);
        menu.setFadeDegree(0.8f);
        menu.setShadowDrawable(R.drawable.menu_shadow);
        menu.setShadowWidth(20);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        
        // установка размеров ширины слайдер-меню
        if (menuWidth < 1) {
        	// The width comes from getMenuWidth and is then capped below when it is wider than the
        	// screen.
        	menuWidth = serviceFunctions.getMenuWidth();
        }
        
        // проверка на альбомную ориентацию
        if (serviceFunctions.isAlbumOrientation()) {
	        // When isAlbumOrientation is true, an oversized menu is cut to half the screen width.
	        // For example, a 1500 menu on a 1280 wide screen becomes 640.
	        if (menuWidth > serviceFunctions.getScreenWidth()) {
	        	menuWidth = (int) (serviceFunctions.getScreenWidth()/2d);
	        }
        } else {
        	if (menuWidth > serviceFunctions.getScreenWidth()) {
	        	// Otherwise an oversized menu becomes the screen width divided by 1.3, truncated
	        	// by the cast. For example, 720 / 1.3 = 553.8 becomes 553.
	        	menuWidth = (int) (serviceFunctions.getScreenWidth()/1.3d);
	        }
        }
        // Sets how wide the menu is when open; the remaining part of the screen still shows the
        // content.
        menu.setBehindWidth(menuWidth);
        
        // влючаем фон слайдер-меню
        menu.setBackgroundResource(R.drawable.main_texture);
        
		// включаем режим слайдер-меню
		menu.setMenu(R.layout.activity_menu);
		
		// Шрифты слайдер-меню
		Typeface customFontRegular = Typeface.createFromAsset(getAssets(), "fonts/PFDinTextCompPro-Regular.ttf");
		
		// включаем шрифт для кнопок
		((Button) findViewById(R.id.slideMenuWebCam1)).setTypeface(customFontRegular);
		((Button) findViewById(R.id.slideMenuWebCam2)).setTypeface(customFontRegular);
		((Button) findViewById(R.id.slideMenuWebCam3)).setTypeface(customFontRegular);
		((Button) findViewById(R.id.slideMenuWeather)).setTypeface(customFontRegular);
		((Button) findViewById(R.id.slideMenuNews)).setTypeface(customFontRegular);
		((Button) findViewById(R.id.slideMenuInfo)).setTypeface(customFontRegular);
		((Button) findViewById(R.id.slideMenuRules)).setTypeface(customFontRegular);
		
		// включаем размеры шрифта для кнопок
		((Button) findViewById(R.id.slideMenuWebCam1)).setTextSize(serviceFunctions.getFontSize());
		((Button) findViewById(R.id.slideMenuWebCam2)).setTextSize(serviceFunctions.getFontSize());
		((Button) findViewById(R.id.slideMenuWebCam3)).setTextSize(serviceFunctions.getFontSize());
		((Button) findViewById(R.id.slideMenuWeather)).setTextSize(serviceFunctions.getFontSize());
		((Button) findViewById(R.id.slideMenuNews)).setTextSize(serviceFunctions.getFontSize());
		((Button) findViewById(R.id.slideMenuInfo)).setTextSize(serviceFunctions.getFontSize());
		((Button) findViewById(R.id.slideMenuRules)).setTextSize(serviceFunctions.getFontSize());
		
	    // включаем размеры картинок кнопок SOS и ABOUT
	    ImageView imgViewSOS = (ImageView) findViewById(R.id.slideMenuImageSOS);
	    ImageView imgViewAbout = (ImageView) findViewById(R.id.slideMenuImageAbout);
	    
	    // The existing layout params are changed in place and then set back on the views, so the
	    // new size takes effect.
	    ViewGroup.LayoutParams sosParams = imgViewSOS.getLayoutParams();
	    ViewGroup.LayoutParams aboutParams = imgViewAbout.getLayoutParams();
	    
	    // включаем размеры изображения вытаскивая их из ресурсов, и устанавливая их в соотвествии с экраном устройства
	    if (serviceFunctions.isAlbumOrientation()){
	    	// Both icons are square, with sides taken from the screen height when
	    	// isAlbumOrientation is true and from the width otherwise. With a height of 720, SOS
	    	// gets 720/5 = 144 and About gets 720/11 = 65 by integer division.
	    	sosParams.width = serviceFunctions.getScreenHeight()/5;
		    sosParams.height = sosParams.width;
		    aboutParams.width = serviceFunctions.getScreenHeight()/11;
		    aboutParams.height = aboutParams.width;
		} else {
	    	sosParams.width = serviceFunctions.getScreenWidth()/5;
		    sosParams.height = sosParams.width;
		    aboutParams.width = serviceFunctions.getScreenWidth()/11;
		    aboutParams.height = aboutParams.width;
		}
		
		// Устанавливаем в кнопки SOS и ABOUT установленные параметры
	    imgViewSOS.setLayoutParams(sosParams);
	    imgViewAbout.setLayoutParams(aboutParams);
	}
	
	/**
	 * Скрываем стартовое окно приложения.
	 */
	private void hideStartScreen(){
		// скрываем обертку
		((LinearLayout) findViewById(R.id.linearLayoutAbout)).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Показываем стартовое окно приложения.
	 */
	private void showStartScreen(boolean needTosetVisibility){
		// убираем отображение рекламы
		hideImageReklama();
		
		// onCreate passes false and leaves the wrapper as the layout sets it. The menu and offline
		// paths pass true to bring the wrapper back after hideStartScreen made it invisible.
		if (needTosetVisibility){
			// включаем обертку
			((LinearLayout) findViewById(R.id.linearLayoutAbout)).setVisibility(View.VISIBLE);
		}
		
		// включаем фон окна и устанавливаем размер логотипа под размеры экрана
	    // Задаем размеры бекграунду
	    ImageView imgView = (ImageView) findViewById(R.id.imageViewMain);
	    // This puts the background drawable back into the main ImageView, replacing any downloaded
	    // webcam or forecast bitmap.
	    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imgView.setImageDrawable(getResources().getDrawable(R.drawable.bg_main));
	    
	    // включаем размеры логотипа вытаскивая их из ресурсов, и устанавливая их в соотвествии с экраном устройства
	    
	    ImageView imgViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
	    // The logo is square, with its side a quarter of the height or width chosen the same way
	    // as the menu icons. A 1080 width gives 270.
	    ViewGroup.LayoutParams logoParams = imgViewLogo.getLayoutParams();
	    if (serviceFunctions.isAlbumOrientation()){
	    	logoParams.width = serviceFunctions.getScreenHeight()/4;
		    logoParams.height = logoParams.width;
	    } else {
	    	logoParams.width = serviceFunctions.getScreenWidth()/4;
		    logoParams.height = logoParams.width;
	    }
	    imgViewLogo.setLayoutParams(logoParams);
	}
	
	// ---------------------- РЕКЛАМА В ЗАГРУЗОЧНОМ ОКНЕ ----------------------
	private void showImageReklama(){
		// указываем подключение к БД
		DataBase dbClass = new DataBase(this);
        
        // открываем подключение
        SQLiteDatabase db = dbClass.getWritableDatabase();
        
        // проверяем на актуальность показ рекламы на стартовой странице
        if (dbClass.getReklamaShow(db)){
        	// получаем ссылку на изображение рекламы
            String imageUrl = dbClass.getReklamaImageURL(db);
            
            // получаем переадресационный URL по клику на картинку
            final String url = dbClass.getReklamaURL(db);  
            
            // получаем ссылку на ImageView 
            ImageView imageReklama = (ImageView) findViewById(R.id.imageReklama);
            
            // подгружаем изображение
            if (isWebUrl(imageUrl)) {
            	// The ad image is fetched only for an http or https address. Otherwise no download
            	// starts, but the view is still made visible below.
            	new DownloadImageReklamaTask(imageReklama).execute(imageUrl);
            }
            
            // включаем клик по изображению
            imageReklama.setClickable(true);
            
            // The click target is read from the database once, when the ad is set up. Each click
            // checks it again with isWebUrl and does nothing for other schemes.
            imageReklama.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isWebUrl(url)) {
                        return;
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                            Uri.parse(url));
                    // CATEGORY_BROWSABLE limits the choice to activities that accept links opened
                    // from a browser.
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(browserIntent);
                }
            });
            
            // включаем отображение картинки
            imageReklama.setVisibility(View.VISIBLE);
            
        }
        
        // закрываем соединение
        db.close();
        // This closes only the helper and connection created at the start of this method. The
        // activity's dbClass and db fields stay open.
        dbClass.close();
	}
	
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	private void hideImageReklama(){
		 // получаем ссылку на ImageView 
        ImageView imageReklama = (ImageView) findViewById(R.id.imageReklama);
        // INVISIBLE hides the ad but keeps its space in the layout, so the other views do not
        // shift.
        imageReklama.setVisibility(View.INVISIBLE);
	}
	
	// ------------------ конец реклама ------------------------------------------
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The restored width goes back into the field, so the next onSaveInstanceState stores it
		// again.
		menuWidth = savedInstanceState.getInt("menuWidth");
		
		currentObjectID = savedInstanceState.getInt("currentObjectID");
		// Reloads whatever was on screen before recreation. IDs 1, 2, 3 and 14 map back to their
		// refresh methods. Any other value, including the 0 saved while offline, falls back to the
		// first webcam. Each refresh checks connectivity again and can return 0.
		switch (currentObjectID){
		case 1: currentObjectID = RefreshWebCam1(); break;
		case 2: currentObjectID = RefreshWebCam2(); break;
		case 3: currentObjectID = RefreshWebCam3(); break;
		case 14: currentObjectID = RefreshWeatherForecast(); break;
		default: currentObjectID = RefreshWebCam1();
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("menuWidth", menuWidth);
		
		// Saving this ID is what lets onRestoreInstanceState reload the same image after the
		// screen turns.
		outState.putInt("currentObjectID", currentObjectID);
	}
	
	@Override
	protected void onDestroy() {
		// A turned screen destroys this window: its progress dialogs close with it, so a download
		// that ends later finds them already closed.
		if (pDialog != null) pDialog.dismiss();
		if (pDialog2 != null) pDialog2.dismiss();
		super.onDestroy();
	}
	
	/*
	 *	Первая веб камера
	 */
	
	public int RefreshWebCam1(){
		// Returns 1 when the download starts and 0 when offline. Callers store the result in
		// currentObjectID.
		int IDIMAGE = 1;
		if (serviceFunctions.isOnline()){
			// убираем отображение рекламы
			hideImageReklama();
			
			// скрываем стартовую страницу приложения
			hideStartScreen();
			
			ImageView imgView = (ImageView) findViewById(R.id.imageViewMain);
			// The loading placeholder stays visible until DownloadImageTask.onPostExecute sets the
			// downloaded bitmap.
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.loading_photo));
			
			// URL изображения
			String url = "http://resort-media.example/info/sheregesh-live/content/web-kamera-sheregesh-gora-zelyenaya.jpg";
	        // true makes the finished image fill the view with CENTER_CROP.
	        new DownloadImageTask(imgView, true).execute(url);
	        
	        // A width smaller than the height prompts the user to turn the screen, because the
	        // webcam image is cropped to fill the view.
	        if (serviceFunctions.getScreenWidth() < serviceFunctions.getScreenHeight()){
	        	// выводим сообщение о переходе в альбомную ориентацию
		        serviceFunctions.showMessage(R.string.toast_turn_screen);
	        }
		} else {
			// 0 records that no image was loaded; a later restore treats it as webcam 1.
			IDIMAGE = 0;
	        
	        // выводим сообщение об отсутствии интернета
	        serviceFunctions.showMessage(R.string.toast_no_internet);
	        
	        // включаем показ страртовой страницы приложения
	        showStartScreen(true);
        }
        
        return IDIMAGE;
	}
	
	/*
	 *	Второе веб камера
	 */
	
	public int RefreshWebCam2(){
		// Same flow as RefreshWebCam1, with ID 2 and a different image address.
		int IDIMAGE = 2;
		if (serviceFunctions.isOnline()){
			
			// убираем отображение рекламы
			hideImageReklama();
			
			// скрываем стартовую страницу приложения
			hideStartScreen();
			
			ImageView imgView = (ImageView) findViewById(R.id.imageViewMain);
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.loading_photo));
			
			// URL изображения
			String url = "http://resort-media.example/info/sheregesh-live/content/web-kamera-sheregesh-alpen-club.jpg";
	        new DownloadImageTask(imgView, true).execute(url);
	        
	        if (serviceFunctions.getScreenWidth() < serviceFunctions.getScreenHeight()){
		        // выводим сообщение о переходе в альбомную ориентацию
		        serviceFunctions.showMessage(R.string.toast_turn_screen);
	        }
		} else {
			IDIMAGE = 0;
	        
	        // выводим сообщение об отсутствии интернета
	        serviceFunctions.showMessage(R.string.toast_no_internet);
	        
	        // включаем показ страртовой страницы приложения
	        showStartScreen(true);
        }
        
        return IDIMAGE;
	}
	
	/*
	 *	Третья веб камера
	 */
	
	public int RefreshWebCam3(){
		// Starts at 0 and becomes 3 only once the download has been started, which gives the same
		// results as the other webcam methods.
		int IDIMAGE = 0;
		if (serviceFunctions.isOnline()){
			
			// убираем отображение рекламы
			hideImageReklama();
			
			// скрываем стартовую страницу приложения
			hideStartScreen();
			
			ImageView imgView = (ImageView) findViewById(R.id.imageViewMain);
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.loading_photo));
			
			// URL изображения
			String url = "http://www.resort-media.example/info/sheregesh-live/content/web-kamera-sheregesh-sektor-e.jpg";
	        // The webcam image also fills the view with CENTER_CROP.
	        new DownloadImageTask(imgView, true).execute(url);
	        
	        if (serviceFunctions.getScreenWidth() < serviceFunctions.getScreenHeight()){
		        // выводим сообщение о переходе в альбомную ориентацию
		        serviceFunctions.showMessage(R.string.toast_turn_screen);
	        }
	        
	        IDIMAGE = 3;
		} else {
	        // выводим сообщение об отсутствии интернета
	        serviceFunctions.showMessage(R.string.toast_no_internet);
	        
	        // включаем показ страртовой страницы приложения
	        showStartScreen(true);
        }
        
        return IDIMAGE;
	}
	
	/*
	 *	Погода
	 */
	
	public int RefreshWeatherForecast(){
		int IDIMAGE = 0;
		if (serviceFunctions.isOnline()){
			
			// убираем отображение рекламы
			hideImageReklama();
			
			// скрываем стартовую страницу приложения
			hideStartScreen();
			
			ImageView imgView = (ImageView) findViewById(R.id.imageViewMain);
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.loading_photo));
			
			// URL изображения
			String url = "http://www.resort-media.example/info/sheregesh-live/content/weather_14days.png";
	        // false selects FIT_CENTER, so the whole forecast image stays visible without
	        // cropping.
	        new DownloadImageTask(imgView, false).execute(url);
	        
	        if (serviceFunctions.getScreenWidth() < serviceFunctions.getScreenHeight()){
		        // выводим сообщение о переходе в альбомную ориентацию
		        serviceFunctions.showMessage(R.string.toast_turn_screen);
	        }
	        // 14 is the value onRestoreInstanceState maps back to RefreshWeatherForecast.
	        IDIMAGE = 14;
	        
		} else {
	        // выводим сообщение об отсутствии интернета
	        serviceFunctions.showMessage(R.string.toast_no_internet);
	        
	        // включаем показ страртовой страницы приложения
	        showStartScreen(true);
        }
        
        return IDIMAGE;
	}
	
	// ----------------------КНОПКИ СЛАЙДЕР-МЕНЮ ----------------------
	
	
	public void slideMenuWebCam1_click(View v) {
		// The returned ID is kept so that rotation reloads this view, or falls back to webcam 1
		// after a 0.
		currentObjectID = RefreshWebCam1();
	}
	
	public void slideMenuWebCam2_click(View v) {
		currentObjectID = RefreshWebCam2();
	}
	
	public void slideMenuWebCam3_click(View v) {
		currentObjectID = RefreshWebCam3();
	}
	
	/**
	 * Offers a choice between the forecast image (positive button) and the WeatherRSS screen
	 * (negative button). Any exception while building or showing the dialog is caught and ignored,
	 * and then no dialog appears.
	 */
	public void slideMenuWeather_click(View v) {
		try {
			AlertDialog.Builder alerDialog = new AlertDialog.Builder(this);
			alerDialog.setTitle(R.string.weather_dialog_name);
			alerDialog.setMessage(null);
			alerDialog.setCancelable(true);
			alerDialog.setPositiveButton(R.string.weather_dialog_forecast, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// The ID is stored only if the forecast is chosen. Picking the RSS screen
					// leaves the previous ID as it was.
					currentObjectID = RefreshWeatherForecast();
				}
			});
	
			alerDialog.setNegativeButton(R.string.weather_dialog_rss, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (serviceFunctions.isOnline()) {
						Intent intentWeather = new Intent(MainActivity.this, WeatherRSS.class);
				        startActivity(intentWeather);
					} else {
						// выводим сообщение об отсутствии интернета
						serviceFunctions.showMessage(R.string.toast_no_internet);
				        
				        // включаем показ страртовой страницы приложения
						showStartScreen(true);
					}
				}
			});
			alerDialog.setCancelable(true);
	
			alerDialog.show();
		} catch (Exception e){}
	}
	
	/**
	 * Opens the same RSS screen as the dialog's negative button, but without the dialog.
	 */
	public void slideMenuWeatherRSS_click(View v) {
		if (serviceFunctions.isOnline()) {
			Intent intentWeather = new Intent(MainActivity.this, WeatherRSS.class);
	        startActivity(intentWeather);
		} else {
			// выводим сообщение об отсутствии интернета
			serviceFunctions.showMessage(R.string.toast_no_internet);
	        
	        // включаем показ страртовой страницы приложения
			showStartScreen(true);
		}
	}
	
	/**
	 * Loads the forecast image directly, skipping the choice dialog.
	 */
	public void slideMenuWeatherForecast_click(View v) {
		currentObjectID = RefreshWeatherForecast();
	}
	
	/**
	 * When offline, the news screen is not opened; a message appears and the start screen is shown
	 * again.
	 */
	public void slideMenuNewsRSS_click(View v) {
		if (serviceFunctions.isOnline()) {
			Intent intentNews = new Intent(MainActivity.this, News.class);
	        startActivity(intentNews);
		} else {
			// выводим сообщение об отсутствии интернета
			serviceFunctions.showMessage(R.string.toast_no_internet);
	        
	        // включаем показ страртовой страницы приложения
			showStartScreen(true);
		}
	}
	
	/**
	 * Opens without a connectivity check, unlike the weather and news entries.
	 */
	public void slideMenuInfo_click(View v) {
		Intent intentInfo = new Intent(MainActivity.this, InfoActivity.class);
        startActivity(intentInfo);
	}
	
	public void slideMenuRules_click(View v) {
		Intent intentRules = new Intent(MainActivity.this, Rules.class);
        startActivity(intentRules);
	}
	
	public void slideMenuSOS_click(View v) {
		// Devices without telephony get the SosNoTelephony screen instead of any call attempt.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			// From HONEYCOMB on, the Dialog_SOS fragment is shown; older versions get the
			// equivalent AlertDialog below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				DialogFragment sosDialog = new Dialog_SOS();
		        sosDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		        sosDialog.show(getFragmentManager(), "sosDialog");
			} else {
				// Спрашиваем об звонке об опасности (compatibility)
				AlertDialog.Builder alerDialog = new AlertDialog.Builder(this);
				alerDialog.setTitle(R.string.sos_dialog_name);
				alerDialog.setMessage(null);
				alerDialog.setCancelable(true);
				alerDialog.setPositiveButton(R.string.sos_dialog_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						String phoneSos = "+79000000000";
						try {
							// ACTION_CALL dials immediately, without the dialer's confirmation. It
							// needs the call permission; without it the dialer opens with the number.
							startActivity(new Intent( Intent.ACTION_CALL, Uri.parse(("tel:" + phoneSos ))));
						} catch (Exception e) {
							// If the direct call fails, the dialer is tried next. If that fails
							// too, only a message is shown.
							e.printStackTrace();
							try {
								startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneSos)));
							} catch (Exception noDialer) {
								serviceFunctions.showMessage(R.string.toast_no_telephony);
							}
						}
					}
				});

				alerDialog.setNegativeButton(R.string.sos_dialog_cancel, new DialogInterface.OnClickListener() {
					// Cancel does nothing beyond closing the dialog.
					public void onClick(DialogInterface dialog, int which) {}
				});
				alerDialog.setCancelable(true);

				alerDialog.show();				
			}
			
		} else {
			
			Intent intentSosNoTelephony = new Intent(MainActivity.this, SosNoTelephony.class);
	        startActivity(intentSosNoTelephony);
	        
		}
	}
	
	public void slideMenuAbout_click(View v) {
		// Shows the start screen again, hiding the ad and resetting the main image to the
		// background.
		showStartScreen(true);
	}
	
	// ---------------------- КОНЕЦ КНОПОК В СЛАЙДЕР-МЕНЮ ----------------------
	
	// ----------------------Кнопки стартового окна----------------------
	public void urlButton(View v) {
		// Opens the resort site in whatever app handles VIEW for that URL.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("http://www.resort-site.example/"));
        startActivity(browserIntent);
	}
	
	public void authorButton(View v) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("http://author.example/"));
        startActivity(browserIntent);
	}
	// ----------------------Конец кнопок стартового окна----------------------
	
	// ----------------------КНОПКИ ПОДЕЛИТЬСЯ----------------------
	
	/**
	 * sharer.php - VK
	 * 
	 * @param v
	 */
	public void share01(View v) {
		// Each share method opens a prefilled share page in the browser pointing at the store
		// listing. The query strings are built by plain concatenation and passed to Uri.parse as
		// they are.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("http://vk.com/share.php?url=https://play.google.com/store/apps/details?id=ru.welletra.sheregeshlive&" +
						"title=Sheregesh Live!&" +
						"image=http://resort-media.example/upload/medialibrary/cb5/cb5571a9b41b2be72576cc19b51451b1.jpg&" +
						"description=Отличное приложение для тех кто катается в Шерегеше! Рекомендую! " +
					" #sheregesh #gesh #geshlive #шерегеш"));
        startActivity(browserIntent);
	}
	

	/**
	 * sharer.php - Facebook
	 * 
	 * @param v
	 */
	public void share02(View v) {
		// Same pattern as share01, using this service's own parameter names for the URL, title,
		// summary and image.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("http://www.facebook.com/sharer.php?s=100&"+
						"p[url]=https://play.google.com/store/apps/details?id=ru.welletra.sheregeshlive&"+
						"p[title]=Sheregesh Live! &"+
						"p[summary]=Отличное приложение для тех кто катается в Шерегеше! Рекомендую!"+
						"&p[images][0]=http://resort-media.example/upload/medialibrary/cb5/cb5571a9b41b2be72576cc19b51451b1.jpg"));
        startActivity(browserIntent);
	}
	

	/**
	 * Мой журнал - LiveJournal.com
	 * 
	 * @param v
	 */
	public void share03(View v) {
		// The text and the store link go into the post body, and the app name goes into the
		// subject.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("http://www.livejournal.com/update.bml?event=Отличное приложение для тех кто катается в " +
    					"Шерегеше! Рекомендую! https://play.google.com/store/apps/details?id=ru.welletra.sheregeshlive"+
    					"&subject=Sheregesh Live!"));
        startActivity(browserIntent);
	}
	

	/**
	 * share - Google Plus
	 * 
	 * @param v
	 */
	public void share04(View v) {
		// Only the store link is passed; no text or image.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("https://plus.google.com/share?url=https://play.google.com/store/apps/details?id=ru.welletra.sheregeshlive"));
        startActivity(browserIntent);
	}
	

	/**
	 * Twitter
	 * 
	 * @param v
	 */
	public void share05(View v) {
		// Hashtags, text and store link are passed as separate query parameters.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("https://twitter.com/intent/tweet?hashtags=sheregesh,gesh,geshlive,шерегеш&text=Отличное приложение для тех кто катается в "+
						"Шерегеше! Рекомендую! @example &url=https://play.google.com/store/apps/details?id=" +
						"ru.welletra.sheregeshlive"));
        startActivity(browserIntent);
	}
	

	/**
	 * Мой мир - Mail.ru
	 * 
	 * @param v
	 */
	public void share06(View v) {
		// Same parameter set as share01: URL, title, description and image.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("http://connect.mail.ru/share?url=https://play.google.com/store/apps/details?id=ru.welletra.sheregeshlive&" +
						"title=Sheregesh Live! &" +
						"description=Отличное приложение для тех кто катается в " +
						"Шерегеше! Рекомендую! &imageurl=http://resort-media.example/upload/medialibrary/cb5/cb5571a9b41b2be72576cc19b51451b1.jpg"));
        startActivity(browserIntent);
	}
	

	/**
	 * Add To Odnoklassnki
	 * 
	 * @param v
	 */
	public void share07(View v) {
		// Passes the store link and the title.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("http://www.odnoklassniki.ru/dk?st.cmd=addShare&st._surl=https://play.google.com/store/apps/details?id=ru.welletra.sheregeshlive&title=Sheregesh Live!"));
        startActivity(browserIntent);
	}
	

	/**
	 * add_link - Яндекс.Ment
	 * 
	 * @param v
	 */
	public void share08(View v) {
		// Passes the store link, title and text.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("http://my.ya.ru/posts_add_link.xml?URL=https://play.google.com/store/apps/details?id=ru.welletra.sheregeshlive&" +
						"title=Sheregesh Live!&body=Отличное приложение для тех кто катается в Шерегеше! Рекомендую!"));
        startActivity(browserIntent);
	}
	

	// ---------------- ОПРЕДЕЛЯЕМ ОБНОВЛЕНИЕ ПРИЛОЖЕНИЯ-------------------------
	private class CheckApplicationUpdates extends AsyncTask<String, Void, List<PostItem>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
	        pDialog2 = new ProgressDialog(MainActivity.this);
	        pDialog2.setMessage(getResources().getText(R.string.waiting_loading));
	        pDialog2.setIndeterminate(false);
	        pDialog2.setCancelable(false);
	        pDialog2.show();
		}
		
		@Override
		protected List<PostItem> doInBackground(String... urls) {
			// Stays null if opening, parsing or closing throws, which onPostExecute treats as "no
			// data".
			List<PostItem> newCheckRSS = null;
			String feedUrl = urls[0];
			 try{
			        URL url = new URL(feedUrl);
			        InputStream in = url.openStream();
			         parser = new parseCurrentVersion();
			         
			         // The stream is closed only after a successful parse. An exception skips the
			         // close and goes straight to the catch.
			         versionObj = parser.parse(in);
			         in.close();
			         newCheckRSS = versionObj;
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
			 return newCheckRSS;
		}
		
		@Override
		protected void onPostExecute(List<PostItem> settings) {
			// данные о версии не получены
			if (settings == null || settings.isEmpty()) {
				// The dialog is dismissed before returning; otherwise it would stay on screen.
				pDialog2.dismiss();
				return;
			}
			
			// Only the first item is used. Its version string is parsed as an integer to compare
			// with versionCode.
			int newVersion = Integer.parseInt(settings.get(0).getVersion());
			
			// записываем рекламу
			dbClass.setReklamaSettings(Integer.parseInt(settings.get(0).getReklamaShow()), settings.get(0).getReklamaImage(), settings.get(0).getReklamaUrl(), db);
			
			// Dismissed here so that any update dialog below appears without the progress dialog
			// over it.
			pDialog2.dismiss(); 
			try {
				int oldVersion = getPackageManager().getPackageInfo(getPackageName(), 0 ).versionCode;
				// A prompt appears only when the feed's version is strictly higher. For example,
				// feed 12 against installed 11 prompts, while 11 against 11 does nothing.
				// Exceptions in this block are swallowed.
				if (newVersion > oldVersion) {
					// From HONEYCOMB on, the Dialog_UPDATE fragment is used; older versions get
					// the AlertDialog with the same two choices.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						DialogFragment updateDialog = new Dialog_UPDATE();
						updateDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
						updateDialog.show(getFragmentManager(), "updateDialog");
					} else {
						// Спрашиваем об обновлении приложения (compatibility)
						AlertDialog.Builder alerDialog = new AlertDialog.Builder(MainActivity.this);
						alerDialog.setTitle(R.string.version_dialog_name);
						alerDialog.setMessage(null);
						alerDialog.setCancelable(true);
						alerDialog.setPositiveButton(R.string.version_dialog_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// The confirm button opens the app's store page through a VIEW
								// intent.
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
					                    Uri.parse("https://play.google.com/store/apps/details?id=ru.welletra.sheregeshlive"));
								startActivity(browserIntent);
							}
						});

						alerDialog.setNegativeButton(R.string.version_dialog_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}
						});
						alerDialog.setCancelable(true);

						alerDialog.show();
					}
				}
			} catch (Exception e){ }
		}
	}
	// ---------------- ОПРЕДЕЛЯЕМ ОБНОВЛЕНИЕ ПРИЛОЖЕНИЯ-------------------------
	
	// ---------------- ЗАГРУЖАЕМ Imageview ИЗ URL-------------------------
	private class DownloadImageReklamaTask extends AsyncTask<String, Void, Bitmap> {
	    /**
	     * Target view for the ad image; showImageReklama passes the imageReklama view.
	     */
	    ImageView bmImage;

	    public DownloadImageReklamaTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    /**
	     * Returns null when the download or decoding fails, and also when decodeStream cannot read
	     * the data as an image.
	     */
	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap bitmap = null;
	        try {
	            InputStream in = new java.net.URL(urldisplay).openStream();
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return bitmap;
	    }

	    protected void onPostExecute(Bitmap result) {
	        // A null result clears the view's image rather than keeping an older one.
	        bmImage.setImageBitmap(result);
	    }
	}
	// ---------------- ЗАГРУЖАЕМ Imageview ИЗ URL-------------------------
	// ---------------- ЗАГРУЖАЕМ Imageview ИЗ URL БЕЗ РАСТЯГИВАНИЯ-------------------------
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;
	    /**
	     * true selects CENTER_CROP (fill and crop) and false selects FIT_CENTER (whole image,
	     * letterboxed), applied once the bitmap arrives.
	     */
	    boolean scaleImage;

	    public DownloadImageTask(ImageView bmImage, boolean scaleImage) {
	        this.bmImage = bmImage;
	        this.scaleImage = scaleImage;
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Runs on the UI thread before the download, covering the loading placeholder set by
	        // the refresh methods.
	        pDialog = new ProgressDialog(MainActivity.this);
	        pDialog.setMessage(getResources().getText(R.string.waiting_loading_image));
	        pDialog.setIndeterminate(false);
	        pDialog.setCancelable(false);
	        pDialog.show();
	    }
	    
	    @Override
	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap bitmap = null;
	        try {
	            // The network read happens here on the background thread. Failures are printed,
	            // and the result is null.
	            InputStream in = new java.net.URL(urldisplay).openStream();
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return bitmap;
	    }

	    protected void onPostExecute(Bitmap result) {
	        // A null bitmap replaces the loading placeholder with an empty image, and the scale
	        // type is still applied.
	        bmImage.setImageBitmap(result);
	        if (scaleImage){
	        	bmImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        } else {
	        	bmImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        }
	        // The dialog is closed before the ad is shown, and the ad settings are read fresh from
	        // the database on every completed main-image download.
	        pDialog.dismiss();
	        
	        // показ рекламы
	        showImageReklama();
	    }
	}
	// ---------------- ЗАГРУЖАЕМ Imageview ИЗ URL БЕЗ РАСТЯГИВАНИЯ-------------------------
}
