/*
 * Drives the main screen of a flight-control app as one activity whose ViewFlipper pages are
 * switched by selectTab and walked back by onKeyDown. One shared FlightPage object, flightState,
 * holds the views, link handler, flight values and counters that nearly every method reads or
 * writes. onCreate wires all navigation views to one PageNavClickListener, loads link settings
 * from the "netinfo" preferences into the FlightDataHandler, and starts the connectivity receiver,
 * wake lock, tilt sensor and news WebView. Each call to refreshFlightState advances counters that
 * pace waypoint reports, path-length hints, speech, stick or channel commands and a deferred GPS
 * start. onActivityResult loads a path file into flightState.skyway and the map, and the options
 * menu toggles remote control and attitude mode or edits the link settings.
 */
package org.ZalraZo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.NumberFormat;
import java.util.Locale;

import org.AlnoTix.PathPoint;
import org.AlnoTix.ProgressWebView;

public class YSwifi extends Activity implements LocationListener{
	
	/**
	 * Sets up the whole screen once per activity instance. clickListener and flightState already
	 * exist here because field initializers run before onCreate, so every setOnClickListener below
	 * gets a live listener. Order matters: app must be set before selectTab reads it, commHandler
	 * must exist before its serverHost and localIp serve as preference defaults, and the tab
	 * buttons, viewFlipper and Wi-Fi views must be found before selectTab and updateWifiStatus use
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// getApplication() must return a TTRHeroApp, or this cast throws ClassCastException;
		// selectTab and onKeyDown write app.activityState.
		app=(TTRHeroApp) getApplication();
		
		final LinearLayout contentView = (LinearLayout) findViewById(R.id.page_advsettings_layoutinfo);
        // The view tree calls an OnPreDrawListener before each frame is drawn, so these listeners
        // see the layouts after they are measured.
        contentView.getViewTreeObserver().addOnPreDrawListener(new AdvSettingsLayoutListener(this));
        
        final LinearLayout contentView2 = (LinearLayout) findViewById(R.id.page_flightinfo_layoutinfo);
        contentView2.getViewTreeObserver().addOnPreDrawListener(new FlightInfoLayoutListener(this));
        
        newsWebView=(ProgressWebView) findViewById(R.id.page_newswebview_webView);
        // With JavaScript on and every cache off, each load of the news page is fetched from the
        // network afresh.
        newsWebView.getSettings().setJavaScriptEnabled(true);    
        newsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        newsWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        newsWebView.getSettings().setAppCacheEnabled(false);
        
        // The offline notice starts hidden, and NewsWebViewClient is attached before loadUrl so it
        // sees this first load.
        findViewById(R.id.page_news_net_disconnect_textView).setVisibility(View.GONE);
        newsWebView.setWebViewClient(new NewsWebViewClient(this));
        newsWebView.loadUrl(newsUrl);
        
        addLegacyOverflowButton();  
        
        viewFlipper=(ViewFlipper) findViewById(R.id.flipper);
        
        tabButton1=(Button) findViewById(R.id.ButtonMain01);
        tabButton2=(Button) findViewById(R.id.ButtonMain02);
        tabButton3=(Button) findViewById(R.id.ButtonMain03);
        tabButton4=(Button) findViewById(R.id.ButtonMain04);
        tabButton5=(Button) findViewById(R.id.ButtonMain05);
        
        // All five tab buttons and the page views below share one PageNavClickListener, which
        // receives the clicked View as its argument.
        tabButton1.setOnClickListener(clickListener);
        tabButton2.setOnClickListener(clickListener);
        tabButton3.setOnClickListener(clickListener);
        tabButton4.setOnClickListener(clickListener);
        tabButton5.setOnClickListener(clickListener);
        
        flightInfoButton=(LinearLayout) findViewById(R.id.page_main_button_flightinfo);
        settingsButton=(LinearLayout) findViewById(R.id.page_main_button_settings);
        newsButton=(LinearLayout) findViewById(R.id.page_main_button_news);
        
        flightInfoButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
        newsButton.setOnClickListener(clickListener);
        
        settingsBackButton=(ImageButton) findViewById(R.id.page_settings_BackButton);
        settingsBackButton.setOnClickListener(clickListener);
        
        flightInfoBackButton=(ImageButton) findViewById(R.id.page_flightinfo_BackButton);
        flightInfoBackButton.setOnClickListener(clickListener);
        
        transmitterBackButton=(ImageButton) findViewById(R.id.page_transmittercalibration_BackButton);
        transmitterBackButton.setOnClickListener(clickListener);
        
        advSettingsImage=(ImageView) findViewById(R.id.page_settings_advancesettings_imageView);
        advSettingsImage.setOnClickListener(clickListener);
        
        advSettingsBackButton=(ImageButton) findViewById(R.id.page_advsettings_BackButton);
        advSettingsBackButton.setOnClickListener(clickListener);
        
        flightInfoSettingsImage=(ImageView) findViewById(R.id.page_flightinfo_settings_imageView);
        flightInfoSettingsImage.setOnClickListener(clickListener);
        
        flightInfoMobileControlImage=(ImageView) findViewById(R.id.page_flightinfo_mobilecontrol_imageView);
        flightInfoMobileControlImage.setOnClickListener(clickListener);
        
        flightInfoWaypointImage=(ImageView) findViewById(R.id.page_flightinfo_waypoint_imageView);
        flightInfoWaypointImage.setOnClickListener(clickListener);
        
        newsBackButton=(ImageButton) findViewById(R.id.page_news_BackButton);
        newsBackButton.setOnClickListener(clickListener);
        
        mobileControlBackButton=(ImageButton) findViewById(R.id.page_mobilecontrol_BackButton);
        mobileControlBackButton.setOnClickListener(clickListener);
        
        mapBackButton=(ImageButton) findViewById(R.id.page_map_BackButton);
        mapBackButton.setOnClickListener(clickListener);
        
        wifiLightImage=(ImageView) findViewById(R.id.page_main_imageView_wifilight);
        wifiNameText=(TextView) findViewById(R.id.page_main_textView_wifiname);
        
        openAttitudeLayout=(LinearLayout) findViewById(R.id.page_mobilecontrol_openattitude);
        openRemoteControlLayout=(LinearLayout) findViewById(R.id.page_mobliecontrol_openremotecontrol);
        
        openAttitudeLayout.setOnClickListener(clickListener);
        openRemoteControlLayout.setOnClickListener(clickListener);
        
        // Receives CONNECTIVITY_CHANGE broadcasts for the activity's whole life, until onDestroy
        // unregisters it.
        connectivityReceiver=new ConnectivityReceiver(this);
        connectivityFilter=new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver,connectivityFilter);
        
        // getWidth and getHeight give the display size in pixels for the orientation at creation;
        // these fields are not updated here if the screen later rotates.
        Display display = getWindowManager().getDefaultDisplay(); 
        flightState.screenWidth=display.getWidth();
        flightState.screenHeight=display.getHeight();
        
        flightState.commHandler=new FlightDataHandler(this);
        
        // The "netinfo" keys map onto the link fields: UserName to callsign, Password to
        // pilotName, Apno to droneModel, P2PDomain to tag, APIP to sendHost and ConnMode to
        // connectMode. Absent keys fall back to fixed defaults, to the handler's own serverHost
        // and localIp, and to 0. The settings dialog in onOptionsItemSelected shows these same
        // fields.
        SharedPreferences prefs =getSharedPreferences("netinfo",Activity.MODE_PRIVATE);
        flightState.commHandler.callsign=prefs.getString("UserName","admin");
        flightState.commHandler.pilotName=prefs.getString("Password","admin");
        flightState.commHandler.droneModel=prefs.getString("Apno","1000");
        flightState.commHandler.tag=prefs.getString("P2PDomain",flightState.commHandler.serverHost);
        flightState.commHandler.sendHost=prefs.getString("APIP",flightState.commHandler.localIp);
        flightState.commHandler.connectMode=prefs.getInt("ConnMode",0);
        
        // attach runs only after every link field above has been filled from preferences.
        flightState.commHandler.attach(this);
        
        // screenVariant is set to 100 before init, so the 200 branch runs only if
        // init changes it.
        flightState.screenVariant=100;
        flightState.init(this);
        // A screenVariant of 200 hides the track buttons here and both options-menu items in
        // onPrepareOptionsMenu.
        if(flightState.screenVariant==200)
        {
        	flightState.openTrackButton.setVisibility(View.GONE);        
        	flightState.closeTrackButton.setVisibility(View.GONE);
        }
       
        PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);  
        // This holds the screen at least dimmed from creation until onDestroy.
        wakeLock = pManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "aa");
        wakeLock.acquire();
          
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        tiltSensorListener=new TiltSensorListener(this);
        sensorManager.registerListener(tiltSensorListener,accelerometer,SensorManager.SENSOR_DELAY_NORMAL);
        
        // Ask the system settings widget to switch GPS on when it is off
        if (!Settings.Secure.isLocationProviderEnabled(getContentResolver(), android.location.LocationManager.GPS_PROVIDER)) {        
	        // The explicit intent names the system settings widget class; the PendingIntent uses
	        // request code 0 and no flags. send() throws CanceledException if the PendingIntent
	        // was cancelled, and that is only printed.
	        Intent gpsIntent = new Intent();  
	        gpsIntent.setClassName("com.android.settings","com.android.settings.widget.SettingsAppWidgetProvider");  
	        gpsIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);  
	        gpsIntent.setData(Uri.parse("custom:3"));  
	        try {  
	            PendingIntent.getBroadcast(this, 0, gpsIntent, 0).send();  
	        	} 
	        catch (PendingIntent.CanceledException e) {
	        	e.printStackTrace();
			}  
        }	 
		// currentTab is 0 on a fresh instance, so the first page is shown with tab button 1
		// highlighted and activityState reset to 0.
		selectTab(currentTab);
        WindowManager windowMgr = (WindowManager)getSystemService(WINDOW_SERVICE);
        // screenRotation is a two-way flag: 0 for the natural orientation, 1 for any of
        // ROTATION_90, ROTATION_180 or ROTATION_270.
        if(windowMgr.getDefaultDisplay().getRotation()==Surface.ROTATION_0)
           screenRotation=0;
        else
           screenRotation=1;
        // Sets the link light and network name once at start.
        updateWifiStatus();
        
        flightState.calibrationImage.setOnClickListener(clickListener);
	}
	
    /**
     * Stays null until refreshFlightState finds GPS enabled and registers for updates; onDestroy
     * checks it before removing them.
     */
    public LocationManager mgr;
    public SensorManager sensorManager;
    TiltSensorListener tiltSensorListener;
    public Sensor accelerometer;
    public Button tabButton1;
    public Button tabButton2;
    public Button tabButton3;
    public Button tabButton4;
    public Button tabButton5;
    public LinearLayout flightInfoButton;
    public LinearLayout settingsButton;
    public LinearLayout newsButton;
    
    public ImageButton settingsBackButton;
    public ImageButton flightInfoBackButton;
    public ImageButton transmitterBackButton;
    public ImageButton advSettingsBackButton;
    public ImageButton newsBackButton;
    public ImageButton mobileControlBackButton;
    public ImageButton mapBackButton;
    
    public ImageView advSettingsImage;
    public ImageView flightInfoSettingsImage;
    public ImageView flightInfoMobileControlImage;
    public ImageView flightInfoWaypointImage;
    public ImageView wifiLightImage;
    
    public TextView wifiNameText;
    
    public LinearLayout openAttitudeLayout;
    public LinearLayout openRemoteControlLayout;
    
    private ViewFlipper viewFlipper;
   
    ProgressWebView newsWebView;
    private WebView mapView = null;
    
    TTRHeroApp app;
    
    ConnectivityReceiver connectivityReceiver;
    IntentFilter connectivityFilter;
    
    /**
     * Chooses where back leads from page 2: true goes to page 0, false to page 1.
     */
    boolean returnToMain=false;
    
    /**
     * Index of the ViewFlipper child on show. selectTab highlights tab buttons only for 0..4,
     * while onKeyDown also maps back presses from 5, 7 and 8.
     */
    public int currentTab=0;
     
    /**
     * Shared state for the whole screen: views, link handler, flight values and the counters that
     * refreshFlightState steps.
     */
    public FlightPage flightState = new FlightPage();
      
    /**
     * 0 when the display was at ROTATION_0 in onCreate, otherwise 1.
     */
    public int screenRotation=0;
    public PowerManager.WakeLock wakeLock;
    
    /**
     * Time in milliseconds of the last back press on page 0 that showed the exit hint; starting at
     * 0 makes the first press always show it.
     */
    private long lastBackPressTime = 0;
    
    /**
     * Loaded once into newsWebView in onCreate.
     */
    private String newsUrl="http://news.example/info/news/";
    
    boolean sensorReady=false;
    boolean locationReady=false;
    
    /**
     * Shows the lit or gray link light and the Wi-Fi SSID. connectReady is true only when there is
     * an active network and it reports itself available; no active network leaves it false. The
     * SSID comes from WifiManager's current connection whatever the active network's type, and a
     * null WifiInfo shows an empty name.
     */
    public final void updateWifiStatus()
    {
    	boolean connectReady=false;
    	
       	Context context=this;
        if(context!=null)
        {
    		ConnectivityManager ConnMgr=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
    		NetworkInfo networkInfo=ConnMgr.getActiveNetworkInfo();
    		if(networkInfo!=null)
    			connectReady=networkInfo.isAvailable();
        }
        
       	if(connectReady)
    	{
       		wifiLightImage.setImageResource(R.drawable.light);
       		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        
       		int wifiState = wifiMgr.getWifiState();
        
       		WifiInfo info = wifiMgr.getConnectionInfo();
            String wifiId = info != null ? info.getSSID() : null;
            wifiNameText.setText(wifiId);
    	}
    	else
    	{
    		wifiLightImage.setImageResource(R.drawable.light_gray);
    		wifiNameText.setText(null);
    	}
    }
    
	/**
	 * One listener object serves every navigation view; as a field initializer it is built during
	 * construction, before onCreate attaches it.
	 */
	View.OnClickListener clickListener=new PageNavClickListener(this);
	
	/**
	 * Shows ViewFlipper child index and highlights its tab button: all five are cleared first, and
	 * only an index of 0..4 gets tabbuttoncolor, so 5 or more leaves none highlighted.
	 * activityState is 1 on page 3 and 0 on every other page.
	 */
	public final void selectTab(int index)
	{
        
        currentTab=index;
        app.activityState=0;
		
        viewFlipper.setDisplayedChild(index);
		
        tabButton1.setBackgroundColor(0);
        tabButton2.setBackgroundColor(0);
        tabButton3.setBackgroundColor(0);
        tabButton4.setBackgroundColor(0);
        tabButton5.setBackgroundColor(0);
    	
    	if(index==0)
    		tabButton1.setBackgroundResource(R.drawable.tabbuttoncolor);
    	if(index==1)
    		tabButton2.setBackgroundResource(R.drawable.tabbuttoncolor);
    	if(index==2)
    		tabButton3.setBackgroundResource(R.drawable.tabbuttoncolor);
    	if(index==3)	
    		tabButton4.setBackgroundResource(R.drawable.tabbuttoncolor);
    	if(index==4)	
    		tabButton5.setBackgroundResource(R.drawable.tabbuttoncolor);
    	if(index==3)
    		app.activityState=1;
	}
	
	/**
	 * Advances one tick of the flight loop. Counters kept in flightState divide the ticks: while
	 * trackClosed a position report every 51, the waypoint upload every 51, registration, path
	 * length and speech every 100, stick or channel commands every stepSize+1, and the GPS check
	 * every 100 until it succeeds. Every counter persists between calls, so all pacing is counted
	 * in calls to this method.
	 */
	public final void refreshFlightState()
	{	
		  	flightState.lineView.drawMode=flightState.remoteControlOn;
		  	// mapZoom 0 and 1 act as one-shot signals: each shows its map hint once and is
		  	// replaced by 10, so later ticks skip both branches.
		  	if(flightState.mapZoom==0)
		  	{
		  		flightState.mapZoom=10;
		  		flightState.distHintText.setText(flightState.loadMapText);
		  	}
		  	else if(flightState.mapZoom==1)
		  	{
		  		flightState.mapZoom=10;
		  		flightState.distHintText.setText(flightState.loadMapOkText);
		  	}
		  	
		  	// The counter passes 50 on its 51st increment from 0, so the current location is sent
		  	// every 51st tick. No location, or a channel of 4 or less, skips the send but still
		  	// resets the counter.
		  	if(flightState.trackClosed)
	    	{
	    		flightState.locationReportCounter++;
	    		if(flightState.locationReportCounter>50)
	    		{
	    			flightState.locationReportCounter=0;
	    			if(flightState.location!=null&&flightState.channel>4)
	    			 {
	    				flightState.commHandler.sendWaypoint((float)flightState.location.getLatitude(), (float)flightState.location.getLongitude());
	    			 }
	    		}
	    	}
	    	// The block below runs every 100th tick, since refreshCounter returns to 0 on reaching
	    	// 100.
	    	flightState.refreshCounter++;
	    	if(flightState.refreshCounter>=100)
		    {
		    	flightState.refreshCounter=0;
		    	flightState.lineView.invalidate();
		    	 flightState.commHandler.sendRegistration();
		    	 
		    	   // Total length of the waypoint path in km (haversine)
		    	   double distance=0.0;
		    	   // Sums haversine distances over consecutive point pairs; a path with zero or
		    	   // one point runs no iteration and leaves distance at 0. Coordinates are
		    	   // narrowed to float first, so each carries about seven significant digits.
		    	   for(int i=0;i<flightState.skyway.points.size()-1;i++)
        		   {
        			   PathPoint pt1=(PathPoint) flightState.skyway.points.elementAt(i);
        			   PathPoint pt2=(PathPoint) flightState.skyway.points.elementAt(i+1);
        			   
        			   float lng1=(float) pt1.longitude;
        			   float lat1=(float) pt1.latitude;
        			   float lng2=(float) pt2.longitude;
        			   float lat2=(float) pt2.latitude;
        			   
        			   double radLat1=(lat1*Math.PI/180.0);
                       double radLat2=(lat2*Math.PI/180.0);
        			   double i_length=
        			                   2*Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1-radLat2)/2),2)
        			                   +Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(((lng1*Math.PI/180.0)-(lng2*Math.PI/180.0))/2),2)));
        		 
        			   // The central angle in radians times 6378137 m, the WGS84 equatorial
        			   // radius, gives metres, and /1000 gives km. Two equator points 1° of
        			   // longitude apart give 0.017453 rad, about 111319 m, so 111.32 km.
        			   i_length=i_length*6378137.0/1000;
		    	       distance+=i_length;
		    	      
        		   }
        		   float distance2=(float) distance;
        		   String lengthText="";
        		   // An empty or zero-length path gives empty text, which clears toolHintText
        		   // instead of leaving an old length there.
        		   if(distance2>0.0f)
        		   {
        			  lengthText=String.format(flightState.activity.getString(R.string.dlghint_pathlen), distance2);	
        		   }
		    	 flightState.toolHintText.setText(lengthText); 
		    	 // speechCounter runs 0..30 and wraps, one step per 100 ticks; the speech timing
		    	 // below uses its multiples.
		    	 flightState.speechCounter++;
        		if(flightState.speechCounter>30)
        			flightState.speechCounter=0;
        		 
        		 if(flightState.app.activityState==0)
        		 {
        			 // Once retryCounter passes 2 it is pinned at 2. From then on, every cycle in
        			 // activityState 0 shows the toast and skips speech, unless something else
        			 // lowers the counter.
        			 flightState.retryCounter++;
        			 if(flightState.retryCounter>2)
        			 {
        				flightState.retryCounter=2;	
        				flightState.commToast.show();
        			 }
        			 else
        			 {
        				flightState.commToast.cancel();
        				
	        		   String speechText="";
		        		   
		    		 int quotient=flightState.speechCounter/5;
		    		 // quotient*5 equals speechCounter only when it is divisible by 5, so
		    		 // savedText is taken at 0, 5, 10 and so on, then cleared. savedText must be
		    		 // non-null here, or equals throws.
		    		 if(flightState.speechCounter==quotient*5)
		    		 {
		    		    if(!flightState.commHandler.savedText.equals(""))
			    		  {
			    			  speechText=flightState.commHandler.savedText;
			    			  flightState.commHandler.savedText="";
			    		  }
		    		 }
		    		
		    		 // The altitude phrase is added on multiples of (altSetting+1)*5: altSetting 0
		    		 // speaks it every 5 steps, 1 at 0, 10, 20 and 30, 5 only at 0 and 30, and 6
		    		 // or more never. With no saved text the result starts with a space.
		    		 if(flightState.altSetting<6)
		        		{	
		        			quotient=flightState.speechCounter/((flightState.altSetting+1)*5);
		        			if(flightState.speechCounter==quotient*(flightState.altSetting+1)*5)
		        			{
				    		  speechText=speechText+" "+String.format(flightState.altHintText, flightState.commHandler.altitudeInt);			
		        			}  
		        		}
		    		  if(!speechText.equals(""))
		    		  {
		    			  
		    			 // ttsText is stored even when the engine is not ready. QUEUE_FLUSH drops
		    			 // anything still being spoken so only the newest text plays, and
		    			 // exceptions from speak are discarded.
		    			 flightState.pageHandler.ttsText=speechText;
		    			  if(flightState.pageHandler.ttsStatus==TextToSpeech.SUCCESS)
		    				  try
		    				  {
		    				     flightState.pageHandler.tts.speak(flightState.pageHandler.ttsText, TextToSpeech.QUEUE_FLUSH, null);
		    				  }
		    				  catch(Exception e)
		    				  {}
		    			  
		    		  }
        			 }
        		 }
        		 else
 					flightState.commToast.cancel();
		    }
		    
		    // Every 51st tick calls uploadNextWaypoint.
		    flightState.checkCounter++;
		    if(flightState.checkCounter>50)
			{
		    	flightState.checkCounter=0;
		    	flightState.uploadNextWaypoint();
			}
		    // When attitudeMode is 0, touches become stick commands. Screen y grows downward, so a
		    // positive offsetY means the touch is above the centre and a positive offsetX means it
		    // is left of it.
		    if(flightState.lineView.attitudeMode==0)
		    {
	    		 //获取各轴杆值	    	
		    	if(flightState.lineView.controlMode==0)
		    	{
		    		// controlMode 0 sends a neutral command with both modes and amounts 0. A
		    		// controlMode other than 0, 1 or 2 leaves the four touch fields as an earlier
		    		// tick set them.
		    		flightState.touchModeA=0;
		    		flightState.touchAmountA=0;
		    		flightState.touchModeB=0;
		    		flightState.touchAmountB=0;
		    	}
		    	else if(flightState.lineView.controlMode==1)
		    	{
		    		flightState.touchModeA=0;
		    		flightState.touchAmountA=0;
		    		flightState.touchModeB=0;
		    		flightState.touchAmountB=0;
		    		
		    		// centerX and centerY must be non-zero here, or the integer division throws
		    		// ArithmeticException. A touch exactly at the centre has both offsets 0, so it
		    		// takes the horizontal branch and ends as mode 6 with amount 0.
		    		int offsetX=flightState.lineView.centerX-flightState.lineView.touchX;
		    		int offsetY=flightState.lineView.centerY-flightState.lineView.touchY;
		    		
		    		// The dominant axis picks the direction, and a tie goes to the horizontal
		    		// branch. The magnitude is scaled to 0..50 against the centre coordinate. For
		    		// example, centerY=240 and touchY=120 give offsetY=120, then 120*50/240=25,
		    		// with touchModeA 5. The range holds only while the touch stays within
		    		// 0..2*center.
		    		if(Math.abs(offsetY)>Math.abs(offsetX))
		    		{
		    			// Up is 5, down 7, left 8 and right 6; the amount is always the positive
		    			// distance scaled to the centre, and A and B always match.
		    			if(offsetY>0)
		    			{	
		    				flightState.touchModeA=5;
		    				flightState.touchAmountA=(byte) ((offsetY*50)/flightState.lineView.centerY);
		    				flightState.touchModeB=flightState.touchModeA;
		    				flightState.touchAmountB=flightState.touchAmountA;
		    			}
		    			else
		    			{
		    				flightState.touchModeA=7;
		    				flightState.touchAmountA=(byte) ((-offsetY*50)/flightState.lineView.centerY);
		    				flightState.touchModeB=flightState.touchModeA;
		    				flightState.touchAmountB=flightState.touchAmountA;
		    			}
		    		}
		    		else
		    		{
		    			//解释为左右
		    			if(offsetX>0)
		    			{
		    				flightState.touchModeA=8;
		    				flightState.touchAmountA=(byte) ((offsetX*50)/flightState.lineView.centerX);
		    				flightState.touchModeB=flightState.touchModeA;
		    				flightState.touchAmountB=flightState.touchAmountA;
		    			}
		    			else
		    			{
		    				flightState.touchModeA=6;
		    				flightState.touchAmountA=(byte) ((-offsetX*50)/flightState.lineView.centerX);
		    				flightState.touchModeB=flightState.touchModeA;
		    				flightState.touchAmountB=flightState.touchAmountA;
		    			}
		    		}
		    	}
		    	else if(flightState.lineView.controlMode==2)
		    	{
		    		flightState.touchModeA=0;
		    		flightState.touchAmountA=0;
		    		flightState.touchModeB=0;
		    		flightState.touchAmountB=0;
		    		
		    		int offsetX=flightState.lineView.centerX-flightState.lineView.touchX;
		    		int offsetY=flightState.lineView.centerY-flightState.lineView.touchY;
		    		
		    		// Mode 2 splits the pad into four bands 90 pixels wide, 45 on each side of the
		    		// centre lines, around a neutral centre square, with diagonal regions between
		    		// the bands. Band bounds are strict, and the far edges are 2*centerX and
		    		// 2*centerY.
		    		int margin=45;
		    		int startX1=flightState.lineView.centerX-margin;
		    		int endX1=flightState.lineView.centerX+margin;
		    		int startY1=flightState.lineView.centerY-margin;
		    		int startX2=flightState.lineView.centerX+margin;
		    		int endX2=2*flightState.lineView.centerX;
		    		int startY2=flightState.lineView.centerY-margin;
		    		int endY2=flightState.lineView.centerY+margin;
		    		int startX3=flightState.lineView.centerX-margin;
		    		int endX3=flightState.lineView.centerX+margin;
		    		int startY3=flightState.lineView.centerY+margin;
		    		int endY3=2*flightState.lineView.centerY;
		    		int startX4=flightState.lineView.centerX-margin;
		    		int endY4=flightState.lineView.centerY+margin;
		    		
		    		// The top band gives mode 1, right 2, bottom 3 and left 4, each with one axis
		    		// amount copied into A and B. Example: with centerX 160 and centerY 240, a
		    		// touch at (160,100) lies in the top band (115..205 by 0..195), so offsetY is
		    		// 140 and the amount is 140*50/240 = 29.
		    		if((flightState.lineView.touchX>startX1&&flightState.lineView.touchX<endX1)&&(flightState.lineView.touchY>0&&flightState.lineView.touchY<startY1))
		    		{
		    			//上部区域
		    			flightState.touchModeA=1;
		    			flightState.touchAmountA=(byte) ((offsetY*50)/flightState.lineView.centerY);
		    			flightState.touchModeB=flightState.touchModeA;
		    			flightState.touchAmountB=flightState.touchAmountA;
		    		}
		    		else if((flightState.lineView.touchX>startX2&&flightState.lineView.touchX<endX2)&&(flightState.lineView.touchY>startY2&&flightState.lineView.touchY<endY2))
		    		{
		    			//右边区域
		    			flightState.touchModeA=2;
		    			flightState.touchAmountA=(byte) ((-offsetX*50)/flightState.lineView.centerX);
		    			flightState.touchModeB=flightState.touchModeA;
		    			flightState.touchAmountB=flightState.touchAmountA;
		    		}
		    		else if((flightState.lineView.touchX>startX3&&flightState.lineView.touchX<endX3)&&(flightState.lineView.touchY>startY3&&flightState.lineView.touchY<endY3))
		    		{
		    			//下部区域
		    			flightState.touchModeA=3;
		    			flightState.touchAmountA=(byte) ((-offsetY*50)/flightState.lineView.centerY);
		    			flightState.touchModeB=flightState.touchModeA;
		    			flightState.touchAmountB=flightState.touchAmountA;
		    		}
		    		else if((flightState.lineView.touchX>0&&flightState.lineView.touchX<startX4)&&(flightState.lineView.touchY>startY1&&flightState.lineView.touchY<endY4))
		    		{
		    			//左边区域
		    			flightState.touchModeA=4;
		    			flightState.touchAmountA=(byte) ((offsetX*50)/flightState.lineView.centerX);
		    			flightState.touchModeB=flightState.touchModeA;
		    			flightState.touchAmountB=flightState.touchAmountA;
		    		}
		    		else
		    		{
			    		// Outside the bands, an inclusive square of ±45 pixels around the centre
			    		// stays neutral with the zeros set at the start of mode 2.
			    		startX1=flightState.lineView.centerX-margin;
			    		endX1=flightState.lineView.centerX+margin;
			    		startY1=flightState.lineView.centerY-margin;
			    		int endY1=flightState.lineView.centerY+margin;
		    			if((flightState.lineView.touchX>=startX1&&flightState.lineView.touchX<=endX1)&&(flightState.lineView.touchY>=startY1&&flightState.lineView.touchY<=endY1))
		    			{}
		    			else
		    			{
		    				// Diagonals carry both axes, A the horizontal amount and B the
		    				// vertical: upper-left is 9, lower-left 10, upper-right 12,
		    				// lower-right 11. With centerX 160 and centerY 240, a touch at (40,60)
		    				// gives offsets 120 and 180, so mode 9 with A = 6000/160 = 37 and B =
		    				// 9000/240 = 37. A zero offset on either axis matches no case and
		    				// stays neutral.
		    				if(offsetX>0&&offsetY>0)
		    				{
		    					flightState.touchModeA=9;
		    					flightState.touchAmountA=(byte) ((offsetX*50)/flightState.lineView.centerX);
		    					flightState.touchModeB=9;
		    					flightState.touchAmountB=(byte) ((offsetY*50)/flightState.lineView.centerY);
		    				}
		    				else if(offsetX>0&&offsetY<0)
		    				{
		    					flightState.touchModeA=10;
		    					flightState.touchAmountA=(byte) ((offsetX*50)/flightState.lineView.centerX);
		    					flightState.touchModeB=10;
		    					flightState.touchAmountB=(byte) ((-offsetY*50)/flightState.lineView.centerY);
		    				}
		    				else if(offsetX<0&&offsetY>0)
		    				{
		    					flightState.touchModeA=12;
		    					flightState.touchAmountA=(byte) ((-offsetX*50)/flightState.lineView.centerX);
		    					flightState.touchModeB=12;
		    					flightState.touchAmountB=(byte) ((offsetY*50)/flightState.lineView.centerY);
		    				}
		    				else if(offsetX<0&&offsetY<0)
		    				{
		    					flightState.touchModeA=11;
		    					flightState.touchAmountA=(byte) ((-offsetX*50)/flightState.lineView.centerX);
		    					flightState.touchModeB=11;
		    					flightState.touchAmountB=(byte) ((-offsetY*50)/flightState.lineView.centerY);
		    				}
		    			}
		    		}
		    	}
	    	
		    	// A command goes out once accumulator exceeds stepSize, that is every
		    	// stepSize+1 calls, and it carries only the latest values.
		    	flightState.accumulator++;
		    	if(flightState.accumulator>flightState.stepSize)
		    	{
		    		flightState.accumulator=0;
		    		// remoteControlOn travels with every stick command, so the link also gets the
		    		// menu's on/off state.
		    		flightState.commHandler.sendJoystick(flightState.touchModeA, flightState.touchModeB, flightState.touchAmountA, flightState.touchAmountB,flightState.remoteControlOn);
		    	}
		    
		    }
		    else
	    	{
	    		// In attitude mode every channel starts at 1500. Roll and pitch offsets from
	    		// lineView are then added to rudderRaw and aileronRaw.
	    		flightState.rudderRaw=1500;
			    flightState.elevatorRaw=1500;
			    flightState.throttleRaw=1500;
			    flightState.aileronRaw=1500;
	    		
	    		flightState.rudderRaw=1500+flightState.lineView.rollOutput;
			    flightState.aileronRaw=1500+flightState.lineView.pitchOutput;
			    
			    // Other controlModes send throttle and elevator at their neutral 1500.
			    if(flightState.lineView.controlMode==2)
			    {
			    //获取各轴杆值	    	
			    	int offsetX=flightState.lineView.targetX-flightState.lineView.touchX;
			    	int offsetY=flightState.lineView.targetY-flightState.lineView.touchY;
			    	
			    	if(Math.abs(offsetX)>Math.abs(offsetY))
			    	{
			    		if(Math.abs(offsetX)>20)
			    		{
			    		   // 400*offset/200 equals 2*offset, so each pixel moves the channel by 2:
			    		   // offsetX 100 gives 1300, and offsetX -300 gives 2100, clamped to 1900.
			    		   // The clamps keep both channels within 1100..1900.
			    		   flightState.throttleRaw=1500-400*offsetX/200;
			    		   if(flightState.throttleRaw>1900)
			    			   flightState.throttleRaw=1900;
			    		   if(flightState.throttleRaw<1100)
			    			   flightState.throttleRaw=1100;
			    		   
			    		   
			    		}
			    	}
			    	else
			    	{
			    		if(Math.abs(offsetY)>20)
			    		{
			    		 flightState.elevatorRaw=1500-400*offsetY/200;
		   		     	 if(flightState.elevatorRaw>1900)
		   		     		flightState.elevatorRaw=1900;
		   		      if(flightState.elevatorRaw<1100)
		   		    	flightState.elevatorRaw=1100;
			    	    }
			    	}
			    }
	    		//End ：获取各轴杆值
			    
			    flightState.accumulator++;
		    	if(flightState.accumulator>flightState.stepSize)
		    	{
		    		flightState.accumulator=0;
				    // The argument order is throttle, aileron, rudder, elevator; lineView is
				    // redrawn only on ticks that send.
				    flightState.commHandler.sendChannels(flightState.throttleRaw,flightState.aileronRaw,flightState.rudderRaw, flightState.elevatorRaw);
		    	
		    	   flightState.lineView.invalidate();
		    	}
	    	}
		    
		  // Start listening for GPS once the provider is enabled; 200 marks it as done
		  if(flightState.gpsCheckCounter!=200)
			  flightState.gpsCheckCounter++;
		  
		  // Every 100 ticks the GPS provider setting is polled. Setting the counter to 200 before
		  // registering stops both the increment and this check for good, so listeners are added
		  // at most once, even when the try block then fails and leaves location null.
		  if(flightState.gpsCheckCounter==100)
		  {
				flightState.gpsCheckCounter=0;
				boolean gpsReady=Settings.Secure.isLocationProviderEnabled(getContentResolver(), LocationManager.GPS_PROVIDER);
				if(gpsReady)
				{
				  flightState.gpsCheckCounter=200;	
				  try
				  {
				     mgr = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				     mgr.addGpsStatusListener(mSatelliteListener);
				     // Updates arrive in onLocationChanged at most every 250 ms with no minimum
				     // distance; getLastKnownLocation returns null while no earlier location
				     // exists.
				     mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,250, 0, this);
		        	 
				     flightState.location=mgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		        } 
				catch (Exception e)
				{
			      flightState.location=null;
		        }
				}
			  
		  }
	}
	
	/**
	 * Feeds download progress to loadingDialog while one is open, and does nothing when there is
	 * none. Only a value of exactly 100 closes it, clears the field so later calls return at once,
	 * and opens the finish dialog handled by DownloadFinishedOkListener.
	 */
	public final void showDownloadProgress(int progress)
	{
		if(flightState.loadingDialog!=null)
		{
		   flightState.loadingDialog.setProgress(progress);
		   if(progress==100)
		   {
			   flightState.loadingDialog.dismiss();
			   flightState.loadingDialog=null;
			   
			   new AlertDialog.Builder(this)
	              .setTitle(getString(R.string.dlghint_downloadfinish))
	              .setPositiveButton( getString(R.string.dlghint_ok), new DownloadFinishedOkListener(this))
	              .create()
	              .show();
		   }
		}
	}
	
	/**
	 * Acts only on request code 1004 with RESULT_OK, where the "filename" extra names a path file;
	 * that extra must be present, or equals throws. Files under 20 bytes are ignored and the
	 * current path stays. Otherwise the path and the map drawing are cleared before reading, so a
	 * read or decode failure leaves both empty; break leaves the switch at once.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
    	switch(requestCode)
    	{
    	  case 1004:
    		if(resultCode==RESULT_OK)
    		{
    			String filename=(String)data.getExtras().get("filename");
    	        if(!filename.equals(""))
    	        {
    	        	// File.length() is a long narrowed to int, and it is 0 for a nonexistent file,
    	        	// which then fails the 20-byte check.
    	        	int fileLength=(int) new File(filename).length();
    	        	if(fileLength>=20)
    	        	{
    	        		flightState.skyway.points.clear();
    	        		flightState.webView.loadUrl("javascript:clearSkyway()");
    	        		byte[] buffer=new byte[fileLength];
    	        		try(RandomAccessFile file=new RandomAccessFile(filename,"r"))
    	        		{
    	        			file.seek(0L);
    	        			file.read(buffer);
    	        		}
    	        		catch(IOException e)
    	        		{
    	        			flightState.showHint(getString(R.string.dlghint_fileerror));
    	        			break;
    	        		}
    	        		String content;
    	        		try
    	        		{
    	        			// The bytes are decoded as GB2312; an unsupported charset or any other
    	        			// failure ends loading without a message.
    	        			content=new String(buffer,"gb2312");
    	        		}
    	        		catch(Exception e)
    	        		{
    	        			break;
    	        		}
    	        		// The file's numbers have a '.' decimal point whatever the device's locale.
    	        		NumberFormat numberFormat=NumberFormat.getInstance(Locale.US);
    	        		// -1E9f is a sentinel no real latitude reaches; it survives only when no
    	        		// line was read, and then the map is not recentred.
    	        		PathPoint firstPoint=new PathPoint();
    	        		firstPoint.latitude=-1E9f;
    	        		firstPoint.longitude=firstPoint.latitude;
    	        		int pointCount=0;
    	        		float value=0.0f;
    	        		// Each line: lng lat and four integer columns, separated by one or more spaces
    	        		while(content.length()>0)
    	        		{
    	        			// Only text ending in CRLF counts as a line: text after the last CRLF,
    	        			// or a file with no CRLF at all, reaches the path that empties content
    	        			// and ends the loop.
    	        			int lineEnd=content.indexOf("\r\n");
    	        			if(lineEnd>=0)
    	        			{
    	        				PathPoint point=new PathPoint();
    	        				// The added trailing space makes the last field space-terminated
    	        				// too. Columns absent from a line default to "0", and an empty
    	        				// line gives a point with every field 0.
    	        				String line=content.substring(0,lineEnd)+" ";
    	        				lineEnd+=2;
    	        				content=content.substring(lineEnd,content.length());
    	        				for(int column=0;column<6;column++)
    	        				{
    	        					String field="0";
    	        					// Leading spaces are stripped before each field, so a run of
    	        					// spaces counts as one separator.
    	        					line=line.replaceFirst("^ +","");
    	        					int space=line.indexOf(" ");
    	        					if(space>=0)
    	        					{
    	        						field=line.substring(0,space);
    	        						space++;
    	        						line=line.substring(space,line.length());
    	        					}
    	        					// The four integer columns take a decimal's whole part, e.g. 12.5 gives
    	        					// 12, and 0 when the field is no number.
    	        					int number=0;
    	        					try
    	        					{
    	        						number=numberFormat.parse(field).intValue();
    	        					}
    	        					catch(Exception e)
    	        					{}
    	        					// Example: the line "10.5 20.25 100 5 0 1" gives longitude
    	        					// 10.5, latitude 20.25, altitude 100, speed 5, loiterTime 0
    	        					// and type 1.
    	        					if(column==0)
    	        					{
    	        						try
    	        						{
    	        							value=(float) numberFormat.parse(field).doubleValue();
    	        						}
    	        						catch(Exception e)
    	        						{}
    	        						point.longitude=value;
    	        					}
    	        					if(column==1)
    	        					{
    	        						try
    	        						{
    	        							value=(float) numberFormat.parse(field).doubleValue();
    	        						}
    	        						catch(Exception e)
    	        						{}
    	        						point.latitude=value;
    	        					}
    	        					if(column==2)
    	        						point.altitude=number;
    	        					if(column==3)
    	        						point.speed=number;
    	        					if(column==4)
    	        						point.loiterTime=number;
    	        					if(column==5)
    	        						point.type=number;
    	        				}
    	        				// Each point is added to skyway and plotted at once with AddPt,
    	        				// which takes latitude before longitude, the reverse of the file's
    	        				// column order.
    	        				flightState.skyway.addPoint(point);
    	        				if(pointCount==0)
    	        					firstPoint=point;
    	        				pointCount++;
    	        				String script="javascript:AddPt("+String.valueOf(point.latitude)+","+String.valueOf(point.longitude)+")";
    	        				flightState.webView.loadUrl(script);
    	        				continue;
    	        			}
    	        			content="";
    	        		}
    	        		if(firstPoint.latitude!=-1E9f)
    	        		{
    	        			String script="javascript:centerAt("+String.valueOf(firstPoint.latitude)+","+String.valueOf(firstPoint.longitude)+")";
    	        			flightState.webView.loadUrl(script);
    	        		}
    	        	}
    	        }
    		}
    	  break;    
    	}
    	
    }
    
    @Override
	public void onLocationChanged(Location location) {
		flightState.location=location;
		   
	}

	/**
	 * Provider and status changes are ignored; only onLocationChanged updates state.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

    /**
     * onPrepareOptionsMenu calls getItem(0) and getItem(1), so mainmenu must hold at least two
     * items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    	  
    	  getMenuInflater().inflate(R.menu.mainmenu,menu);
    	  return true;
    	 }
    
    @Override
 	protected void onDestroy() {
 		
    	// These pair with registerReceiver in onCreate and in the link's start.
    	unregisterReceiver(connectivityReceiver);
    	unregisterReceiver(flightState.commHandler.bluetoothManager.discoveryReceiver);
    	// The wake lock and tilt listener of onCreate, and the GPS listeners that
    	// refreshFlightState registers, end with the screen.
    	wakeLock.release();
    	sensorManager.unregisterListener(tiltSensorListener);
    	if(mgr!=null)
    	{
    		mgr.removeUpdates(this);
    		mgr.removeGpsStatusListener(mSatelliteListener);
    	}
    	
 		super.onDestroy();
 	}
    
	/**
	 * Sets the window flag FLAG_NEEDS_MENU_KEY, read by reflection because it is not public API;
	 * getInt(null) reads a static field. Where the field does not exist the flag is skipped
	 * without a message, and an access failure is only logged.
	 */
	private void addLegacyOverflowButton() {
        try {
            getWindow().addFlags(WindowManager.LayoutParams.class
                    .getField("FLAG_NEEDS_MENU_KEY").getInt(null));
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
            Log.w("menukey.example", "Could not access FLAG_NEEDS_MENU_KEY in addLegacyOverflowButton()", e);
        }
    }

    /**
     * The menu key is consumed here and never reaches super. Back always returns true: pages 5 and
     * 7 go to 1, 4 to 2, 8 to 4, 1 and 3 to 0, 2 to 0 or 1 by returnToMain, and page 0 asks for a
     * second press; any other page just absorbs it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
    	else if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		if(currentTab==5)
    		{
    			selectTab(1);
    		}
    		else if(currentTab==4)
    		{
    			selectTab(2);
    		}
    		else if((currentTab==3)||(currentTab==1))
    		{
    			selectTab(0);
    		}
    		else if(this.currentTab==0)
    		{
    			// Two presses within 2000 ms exit. The first, or one after a longer gap, cancels
    			// the link toast, shows the exit hint and records the time; the second sets
    			// activityState to 1, stops bluetoothManager and starts ExitThread.
    			if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (System.currentTimeMillis() - lastBackPressTime > 2000)
                    {
                        flightState.commToast.cancel();
                    	Toast.makeText(getApplicationContext(), getString(R.string.string_exit_program),Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    }
                    else
                    {
                        app.activityState=1;
                        
                        flightState.commHandler.bluetoothManager.stop();
                        (new ExitThread(this)).start();
                    }
                }
    		}
    		else if(this.currentTab==2)
    		{
    			if(returnToMain)
    			   selectTab(0);
    			else
    			   selectTab(1);
    		}
    		else if(this.currentTab==7)
    		{
    			selectTab(1);
    		}
    		else if(this.currentTab==8)
    		{
    			selectTab(4);
    		}
            return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

    /**
     * The system calls this before each showing of the menu, so item 0 follows remoteControlOn
     * (off icon at 0) and item 1 follows attitudeMode (off icon at 0); with screenVariant 200 both
     * are hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	MenuItem mi = menu.getItem(0);
    	if(flightState.remoteControlOn==0)
    	{
    	   mi.setIcon(R.drawable.off);
           mi.setTitle(R.string.menu_itemopen);
    	}
    	else
    	{
    	   mi.setIcon(R.drawable.on);
           mi.setTitle(R.string.menu_itemclose);
    	}
    	if(flightState.screenVariant==200)
			mi.setVisible(false);
    	
    	mi = menu.getItem(1);
    	if(flightState.lineView.attitudeMode==0)
    	{
    	   mi.setIcon(R.drawable.off);
           mi.setTitle(R.string.menu_itemopenzitai);
    	}
    	else
    	{
    	   mi.setIcon(R.drawable.on);
           mi.setTitle(R.string.menu_itemclosezitai);
    	}
    	if(flightState.screenVariant==200)
			mi.setVisible(false);
    	
    	return super.onPrepareOptionsMenu(menu);
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
        case R.id.open:   
        	flightState.hideQuitAttitudeButtons();
        	
        	// remoteControlOn toggles between 0 and 1. Turning it off also hides the close-motor
        	// button.
        	if(flightState.remoteControlOn==0)
        	{
        		flightState.remoteControlOn++;
        	}
        	else
        	{
        		flightState.remoteControlOn=0;
        		flightState.closeMotorButton.setVisibility(View.GONE);
        	}
        		
        	// controlOutput is zeroed on every toggle in either direction, and the redraw shows
        	// it.
        	flightState.lineView.controlOutput=0;
        	flightState.lineView.invalidate();
        	return true;

        case R.id.operation:
        	// Only an attitudeMode of 0 is changed here; any other value goes to
        	// hideQuitAttitudeButtons alone.
        	if(flightState.lineView.attitudeMode==0)
        	{
        		// Entering attitude mode also forces remoteControlOn to 1.
        		flightState.lineView.attitudeMode=1;
        		flightState.remoteControlOn=1;
        		flightState.quitAttitudeButton1.setVisibility(View.VISIBLE);
        		flightState.quitAttitudeButton2.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		flightState.hideQuitAttitudeButtons();
        	}
            return true;
            
        // Opens the link settings dialog. Setting activityState to 1 stops refreshFlightState's
        // toast and speech step until something sets it back to 0, such as selectTab.
        case R.id.set:   
        	    AlertDialog.Builder builderUp 
        	    = new AlertDialog.Builder(flightState.activity); 
         	    
         	    String title = getString(R.string.dlg_t_netinfo);
        	    flightState.app.activityState=1;
        	      
         	 
        	    LayoutInflater inflater = LayoutInflater.from(flightState.activity);
        	    View viewUp=inflater.inflate(R.layout.netinfo, null);
        	    
        	    final EditText editTextUserName=(EditText) viewUp.findViewById(R.id.EditTextUserName);  
    	        final EditText editTextPassword=(EditText) viewUp.findViewById(R.id.EditTextPassword); 
    	        final EditText editTextApNo=(EditText) viewUp.findViewById(R.id.EditTextApNo); 
    	        final EditText editTextDomain=(EditText) viewUp.findViewById(R.id.EditTextDomain); 
    	        final EditText editTextAthernetIp=(EditText) viewUp.findViewById(R.id.EditTextAPIP); 
    	        final CheckBox check=(CheckBox) viewUp.findViewById(R.id.CheckBox3G);
    	        
    	        // spinAlt starts at altSetting, the value that sets the spoken-altitude interval
    	        // in refreshFlightState.
    	        final Spinner spinAlt=(Spinner) viewUp.findViewById(R.id.spinnerAlt);
         	    ArrayAdapter<CharSequence> adapterAlt=ArrayAdapter.createFromResource(flightState.activity, R.array.altplay,android.R.layout.simple_spinner_item);         	   
         	    adapterAlt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        	    
         	    spinAlt.setAdapter(adapterAlt);            	    
         	    spinAlt.setOnItemSelectedListener(new NetAltSpinnerListener(this.flightState));	
         	    spinAlt.setSelection(flightState.altSetting);
         	    
         	    final Spinner spinHand=(Spinner) viewUp.findViewById(R.id.spinnerHand);
         	    ArrayAdapter<CharSequence> adapterHand=ArrayAdapter.createFromResource(flightState.activity, R.array.handtype,android.R.layout.simple_spinner_item);         	   
         	    adapterHand.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        	    
         	    spinHand.setAdapter(adapterHand);            	    
         	    spinHand.setOnItemSelectedListener(new NetHandSpinnerListener(this.flightState));
         	    SharedPreferences prefs = flightState.activity.getSharedPreferences("netinfo",Context.MODE_PRIVATE);
         	    
         	    // HANDMODE is read again from the "netinfo" preferences each time the dialog
         	    // opens, and gameGanView and lineView are redrawn to match.
         	    flightState.handMode=prefs.getInt("HANDMODE", 0);
         	    spinHand.setSelection(flightState.handMode);
         	    flightState.gameGanView.handMode=flightState.handMode;
         	    flightState.gameGanView.invalidate();
      	        flightState.lineView.invalidate();
         	    
         	    
         	    Button buttonReset=(Button) viewUp.findViewById(R.id.ButtonMoRen);
                buttonReset.setOnClickListener(new DefaultAccountResetListener(flightState,editTextUserName,editTextPassword,editTextApNo,editTextDomain,editTextAthernetIp,check,spinAlt));
                
        	    // The fields start from commHandler's current values, which onCreate loaded from
        	    // the same "netinfo" preferences.
        	    editTextUserName.setText(flightState.commHandler.callsign);         	    	
        	    editTextPassword.setText(flightState.commHandler.pilotName);    
        	    editTextApNo.setText(flightState.commHandler.droneModel);  
        	    editTextDomain.setText(flightState.commHandler.tag);
        	    editTextAthernetIp.setText(flightState.commHandler.sendHost);
        	    
        	    // Only connectMode 1 checks the box; 0 or any other value leaves it clear.
        	    if(flightState.commHandler.connectMode==1)
        	    	check.setChecked(true);
        	    else
        	    	check.setChecked(false);
        	    
        	    builderUp
        	    .setTitle(title).setView(viewUp)		       
        	    .setPositiveButton(flightState.activity.getString(R.string.dlghint_ok), new SaveNetworkSettingsListener(flightState,editTextUserName,editTextPassword,editTextApNo,editTextDomain,editTextAthernetIp,check)
        	    ).setNegativeButton(flightState.activity.getString(R.string.dlghint_cancel), new ResetDialogListener(flightState)
        	    ).create().show();	
        	    return true;
        // Quits like a second back press on page 0, but without setting activityState to 1.
        case R.id.quit:
        	flightState.commHandler.bluetoothManager.stop();
            (new ExitThread(this)).start();
        	return true;
       }
        return false;
    }
    	
    /**
     * Built with the activity as a field initializer, so it already exists when refreshFlightState
     * registers it and when onDestroy removes it.
     */
    private GpsStatus.Listener mSatelliteListener = new GpsSatelliteListener(this);
    
}
