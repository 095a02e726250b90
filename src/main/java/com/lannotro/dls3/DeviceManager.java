/*
 * Provides static helpers that report device facts (network type, identifiers, model, locale,
 * battery, storage, uptime, CPU count) and apply a few device actions (vibration, sustained
 * performance mode), and also keeps controller state in static fields. SetActivity must run before
 * most calls: it stores the activity that later calls use to reach system services, and it
 * captures the battery intent that GetDeviceBatteryLevel reads. The Build-based getters need no
 * activity. The controller fields are written by the Set and Clear methods and read back by the
 * matching getters, with no locking.
 */
package com.lannotro.dls3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputDevice;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Pattern;

// Device Manager for Device Specific Things

public class DeviceManager
{
	// Application activity
	public static MainActivity mActivity = null;
	
	/**
	 * Holds the sticky intent returned by registerReceiver; it is a snapshot taken when
	 * SetActivity ran and is not refreshed later, so battery readings reflect that moment.
	 */
	public static Intent batteryStatus = null;
	
	/**
	 * Must be called before any method that reads mActivity or batteryStatus; calling it again
	 * replaces both.
	 */
	public static void SetActivity(MainActivity activity)
	{
		mActivity = activity;
		
		// Get battery status
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Passing a null receiver registers nothing and only returns the last sticky
		// ACTION_BATTERY_CHANGED broadcast, or null if there is none.
		batteryStatus = activity.getApplicationContext().registerReceiver(null, ifilter);
	}
	
	
	// Return type of Internet connection
	public static int GetInternetConnectivity()
	{
		// 0 = No Internet connection
		// 1 = WiFi (or Ethernet) Internet Connection
		// 2 = Non-WiFi(Cellular) Internet Connection
	
		boolean isWiFi = false;
		boolean isConnected = false;
		int  iConnected = 0;
		
		// Throws NullPointerException if SetActivity has not been called yet.
		ConnectivityManager cm = (ConnectivityManager) DeviceManager.mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected; a null active network leaves the
		// result at 0.
		isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

		if (isConnected)
		{
			// Type 9 is treated the same as TYPE_WIFI, so both give 1; every other connected type
			// gives 2.
			isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == 9;
			
			// WiFi Internet Connection -> 1
			iConnected = isWiFi ? 1 : 2;
		}
		
		return iConnected;
	}
	
	// Type of internet connection
	public static int GetInternetConnectivityType()
	{
		// 0 = Not Connected
		// DL_INTERENT_NONE = 0x00,				///< No Internet Connection detected
		
		// 1 = 
		// DL_INTERENET_802_3 = 0x01,				///< IEEE 802.3 Ethernet compliant WiFi
		
		// 2 = 
		// DL_INTERENET_802_11 = 0x02,				///< IEEE 802.11 Wireless Fidelity comliant WiFi
		
		// 3 = 
		// DL_INTERENET_UNKNOWN = 0x03,				///< Unknown Interenet type. Platform could provide more information
		
		// 4 = 
		// DL_INTERENET_2G = 0x04,					///< 2G cellular phone standard
		
		// 5 = 
		// DL_INTERENET_2_5G = 0x05,				///< 2.5G cellular phone standard
		
		// 6 = 
		// DL_INTERENET_3G = 0x06,					///< 3G cellular phone standard
		
		// 7 = 
		// DL_INTERENET_4G = 0x07,					///< 4G cellular phone standard
		
		// 8 = 
		// DL_INTERENET_LTE_CA = 0x08,				///< LTE Advanced and beyond
		
		// 9 = 
		// DL_INTERENET_LTE = 0x09,					///< Long Term Evolution -- actual 4G cellular phone standard, most often found on modern Android phones
		
		// 10 = 
		// DL_INTERENET_EHRPD = 0x0a,				///< eHRPD standard
		
		// 11 = 
		// DL_INTERENET_HSPAP = 0x0b,				///< HSPA+ standard
		
		// 12 = 
		// DL_INTERENET_HSPA = 0x0c,				///< HSPA standard
		
		// 13 = 
		// DL_INTERENET_HSUPA = 0x0d,				///< HSUPA standard
		
		// 14 = 
		// DL_INTERENET_HSDPA = 0x0e,				///< HSDPA standard
		
		// 15 = 
		// DL_INTERENET_UMTS = 0x0f,				///< UMTS standard
		
		// 16 = 
		// DL_INTERENET_EVDO_B = 0x10,				///< EVDO Revision B standard
		
		// 17 = 
		// DL_INTERENET_UWB = 0x11,					///< 802.15.3 Ultra Wide Band standard
		
		// 18 = 
		// DL_INTERENET_WIMAX = 0x12,				///< 802.16 Worldwide Interoperability for Microwave Access standard
		
		boolean isConnected = false;
		// Starts at NONE, so a missing or disconnected network returns 0 without reaching the
		// switch.
		int internetConnectivityType = DeviceManager.CONST_INTERENET_NONE;
		
		ConnectivityManager cm = (ConnectivityManager) DeviceManager.mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected)
        {
            // WiFi and type 9 are tested first, so the subtype is only consulted for the other
            // network types.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                internetConnectivityType = DeviceManager.CONST_INTERENET_802_3;
            else if (activeNetwork.getType() == 9)
                internetConnectivityType = DeviceManager.CONST_INTERENET_802_11;
            else
            {
                // Each TelephonyManager subtype listed below is assigned exactly one
                // CONST_INTERENET value; NETWORK_TYPE_UNKNOWN and any subtype that is not listed
                // fall through to UNKNOWN (3).
                switch (activeNetwork.getSubtype())
				{
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
						internetConnectivityType = DeviceManager.CONST_INTERENET_LTE;
                     	break;
                        
                    case TelephonyManager.NETWORK_TYPE_CDMA:
						internetConnectivityType = DeviceManager.CONST_INTERENET_UMTS;
						break;
                        
                    case TelephonyManager.NETWORK_TYPE_EDGE:
						internetConnectivityType = DeviceManager.CONST_INTERENET_2_5G;
						break;
                        
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
						internetConnectivityType = DeviceManager.CONST_INTERENET_HSUPA;
						break;
                        
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
						internetConnectivityType = DeviceManager.CONST_INTERENET_EHRPD;
						break;
                        
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
						internetConnectivityType = DeviceManager.CONST_INTERENET_HSPAP;
						break;
                        
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
					internetConnectivityType = DeviceManager.CONST_INTERENET_HSPA;
					break;
                        
                    case TelephonyManager.NETWORK_TYPE_GPRS:
						internetConnectivityType = DeviceManager.CONST_INTERENET_2G;
						break;
                        
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
						internetConnectivityType = DeviceManager.CONST_INTERENET_4G;
						break;
                        
                    case TelephonyManager.NETWORK_TYPE_HSPA:
						internetConnectivityType = DeviceManager.CONST_INTERENET_EVDO_B;
						break;
                        
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
						internetConnectivityType = DeviceManager.CONST_INTERENET_UWB;
						break;
                        
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
						internetConnectivityType = DeviceManager.CONST_INTERENET_LTE_CA;
						break;
                        
                    case TelephonyManager.NETWORK_TYPE_IDEN:
						internetConnectivityType = DeviceManager.CONST_INTERENET_WIMAX;
						break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
						internetConnectivityType = DeviceManager.CONST_INTERENET_HSDPA;
						break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
						internetConnectivityType = DeviceManager.CONST_INTERENET_3G;
						break;
						
                    // Unknown
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
						internetConnectivityType = DeviceManager.CONST_INTERENET_UNKNOWN;
						break;
				}
			}
		}
		
		return internetConnectivityType;
	}

	
	/**
	 * Returns true only when a GET to strURL answers HTTP 200; any other status, a timeout or a
	 * malformed URL (MalformedURLException is an IOException) gives false. The connect and the
	 * read can each block for up to five seconds, and on the main thread Android throws
	 * NetworkOnMainThreadException, which is not caught here.
	 */
	public static boolean TestInternetConnectivity(String strURL)
	{
		boolean isConnected = false;
		
	    try
	    {
	    	HttpURLConnection urlConnection = (HttpURLConnection)(new URL(strURL).openConnection());
	    	
	        urlConnection.setRequestProperty("User-Agent", "ConnectionTest");
	        // Asks the server not to keep the socket open after this single probe.
	        urlConnection.setRequestProperty("Connection", "close");	        
	        urlConnection.setConnectTimeout(5000);
	        urlConnection.setReadTimeout(5000);
	        urlConnection.connect();
	        
	        if (urlConnection.getResponseCode() == 200)
	        	isConnected = true;
	    }
	    catch (IOException ioe)
	    {
	    	Log.e("FTT", "Exception occured while checking for Internet connection: ", ioe);
	    }
	    
	    return isConnected;
	}
	
	
	/**
	 * Returns the Android ID, or the telephony device ID when the Android ID equals the fixed
	 * string below, and returns null when no activity is set. iPath records which branch ran and
	 * is only logged: 1 means no activity, 4 the Android ID, 3 a telephony ID was found, 2 the
	 * telephony ID was null.
	 */
	public static String GetDeviceID()
	{
		int iPath = 0;
		String strDeviceID = null;
		String strDebug = "";

		if(DeviceManager.mActivity == null)
		{
			iPath = 1;
		}
		else
		{
			// Use Android ID (ANDROID_ID)
			strDeviceID = Secure.getString(DeviceManager.mActivity.getApplicationContext().getContentResolver(), Secure.ANDROID_ID);
			iPath = 4;

			// Only this exact value triggers the fallback; a null Android ID is returned
			// unchanged.
			if ("9774d56d682e549c".equals(strDeviceID))
			{
				// Known shared Android ID - fallback to TelephonyManager
				TelephonyManager tManager = (TelephonyManager) DeviceManager.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
				// May return null, which is then passed on to the caller.
				strDeviceID = tManager.getDeviceId();

				if (strDeviceID == null)
				{
					// No phone device ID available
					iPath = 2;
				}
				else
					iPath = 3;
			}
		}

		strDebug += " " + strDeviceID + " " + iPath;
		Log.d("EB:", strDebug);

		return strDeviceID;
	}
	
	public static String GetDeviceType()
	{
		// Joins manufacturer and model with one space and applies no capitalisation or
		// de-duplication, unlike GetDeviceNameForDisplay.
		return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
	}
	
    /**
     * Upper-cases only the first character, so "acme X1" becomes "Acme X1"; null or empty input
     * gives an empty string rather than null.
     */
    private static String CapitalizeFirstCharacter(String str)
    {
    	char firstChar;

    	if (str == null || str.length() == 0)
    		str = "";
    	else
    	{
    		firstChar = str.charAt(0);
    		if (!Character.isUpperCase(firstChar))
    		{
    			str = Character.toUpperCase(firstChar) + str.substring(1);
    		}
    	}

    	return str;
    }

    
	public static String GetDeviceNameForDisplay()
	{
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		String deviceNameForDisplay; 
		// Drops the manufacturer when the model already starts with it (ignoring case) or when the
		// two lengths together exceed 16. For example, "acme" with model "X1000" totals 9
		// characters and gives "Acme X1000"; the model "Acme X1000" starts with "acme", so the
		// model is used alone.
		if (model.toLowerCase().startsWith(manufacturer.toLowerCase()) ||
				model.length() + manufacturer.length() > 16)
		{
			deviceNameForDisplay = model;
		}
		else
		{
			deviceNameForDisplay = manufacturer + " " + model;
		}
		return DeviceManager.CapitalizeFirstCharacter(deviceNameForDisplay);
	}
	
	public static String GetOS()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static String GetBoard()
	{
		return android.os.Build.BOARD;
	}

	public static String GetDisplay()
	{
		return android.os.Build.DISPLAY;
	}
	
	public static String GetHardware()
	{
		return android.os.Build.HARDWARE;
	}
		
	/**
	 * For example, type "acme X1000" and release "9" give "acme X1000 9".
	 */
	public static String GetDeviceTypeAndOS()
	{
		String sDevice = GetDeviceType();
		String sOS = GetOS();
		sDevice += " " + sOS;
		return sDevice;
	}
	
	public static String GetDeviceInformationString()
	{
		String sInfo;

		// Also writes a debug log line; when no activity is set it returns null, which appears as
		// "null" in the text.
		String sDeviceId = GetDeviceID();
		String sDeviceType = GetDeviceType();
		String sDeviceOS = GetOS();
		String sBoard = GetBoard();
		String sDisplay = GetDisplay();
		String sHardware = GetHardware();

		sInfo = "Device ID: " + sDeviceId + ", Device Type: " + sDeviceType + ", OS: " + sDeviceOS + ", Board: " + sBoard +  ", Display: " + sDisplay  + ", Hardware: " + sHardware;

		return sInfo;
	}
	
	// Returns the locale as 'lowercase_two_letter_lang'_'uppercase_two_letter_country'
	public static String GetDefaultLanguageISO3()
	{
		// Uses Locale.toString, so a locale without a country gives only the language, such as
		// "en".
		return DeviceManager.mActivity.getApplicationContext().getResources().getConfiguration().locale.toString();
	}
	
	public static String GetCountryCode()
	{
		// Empty string when the current locale has no country.
		return DeviceManager.mActivity.getApplicationContext().getResources().getConfiguration().locale.getCountry();
	}
	
	public static float GetDeviceBatteryLevel()
	{
		int level = DeviceManager.batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int iscale = DeviceManager.batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		
		// Fraction of full charge: level 45 on scale 100 gives 0.45. Throws if batteryStatus is
		// null; if both extras are absent, each defaults to -1 and the result is 1.0.
		float batteryPct = level / (float)iscale;
		
		return batteryPct;
	}
	
	public static String GetCurrencyCode()
	{
		Locale locale = DeviceManager.mActivity.getApplicationContext().getResources().getConfiguration().locale;
		// Currency.getInstance throws IllegalArgumentException when the locale's country is not a
		// supported ISO 3166 code, which includes a locale with no country.
		Currency currency = Currency.getInstance(locale);
		return currency.getCurrencyCode();
	}
	
	public static int GetAvailableMemory()
	{
		 // Measures free space on external storage, not RAM.
		 StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		 // The long casts keep the product of blocks and block size from overflowing int, and
		 // dividing by 1048576 gives whole MiB, truncated: 1,000,000 blocks of 4096 bytes is
		 // 4,096,000,000 bytes, or 3906 MB.
		 long lFreeMB = ((long)stat.getAvailableBlocks() * (long)stat.getBlockSize()) / 1048576;
		 Log.d("MEM", "Free Memory: " + lFreeMB + "MB");
		 return (int)lFreeMB;
	}

	// Get uptime in seconds
	public static long GetElapsedRealtime()
	{
		// elapsedRealtime counts milliseconds since boot, including deep sleep; integer division
		// truncates, so 65,999 ms gives 65.
		return SystemClock.elapsedRealtime() / 1000;
	}

	public static void Vibrate(int iMilliSeconds)
	{
		// Throws NullPointerException before SetActivity; vibrate needs the Android VIBRATE
		// permission.
		Vibrator v = (Vibrator)DeviceManager.mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(iMilliSeconds);
	}

    public static float ConversionDPtoPX(int dp)
    {
    	// Get the screen's density scale
    	DisplayMetrics metrics = new DisplayMetrics();
		// Density comes from the activity's default display, so SetActivity must have run first.
		DeviceManager.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
    	float scale = metrics.density;

    	// Convert the dps to pixels, based on density scale
    	float pixels = dp * scale + 0.5f;

        // The 0.5 is added but not truncated here, so the result keeps its fraction and a caller
        // casting to int gets the nearest pixel: 10 dp at density 1.75 is 17.5 + 0.5 = 18.0, which
        // casts to 18.
        return pixels;
    }

    // Static members for controllers
    static boolean bControllerConnected = false;
    /**
     * Bitmask of pressed buttons; each bit is set and cleared on its own by SetControllerButtons
     * and ClearControllerButtons.
     */
    static int iControllerButtons = 0;
    static float fCtrollerAxisX = 0;
    static float fCtrollerAxisY = 0;

	public static void CheckControllerConnected()
	{
		int iDevices[] = InputDevice.getDeviceIds();

		for (int i = 0; i < iDevices.length; i++)
		{
			// A device removed between listing and lookup comes back null and is skipped.
			InputDevice device = InputDevice.getDevice(iDevices[i]);

			if(device != null)
			{
				int iSrouce = device.getSources();

				// Comparing the masked value with the whole constant requires every bit of
				// SOURCE_GAMEPAD, not just one shared bit.
				if((iSrouce & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
				{
					Log.d("","");
				}

				if((iSrouce & InputDevice.SOURCE_CLASS_JOYSTICK) == InputDevice.SOURCE_CLASS_JOYSTICK)
				{
					Log.d("","");
				}
			}
		}
	}

	/**
	 * Only stores the flag; CheckControllerConnected does not update it.
	 */
	public static void SetControllerConnected(boolean bConected)
	{
		bControllerConnected = bConected;
	}

	public static void SetControllerButtons(int iButtons)
	{
		// ORs bits in and leaves the others alone: buttons 0b0101 with input 0b0010 become 0b0111.
		iControllerButtons |= iButtons;
	}

	public static void ClearControllerButtons(int iButtons)
	{
		// Clears only the given bits: 0b0111 with input 0b0100 becomes 0b0011.
		iControllerButtons &= ~iButtons;
	}

	public static void SetControllerAxisX(float fVal)
	{
		fCtrollerAxisX = fVal;
	}

	public static void SetControllerAxisY(float fVal)
	{
		fCtrollerAxisY = fVal;
	}

	public static boolean GetControllerConnected()
	{
		return bControllerConnected;
	}

	public static int GetControllerButtons()
	{
		return iControllerButtons;
	}

	public static float GetControllerAxisX()
	{
		return fCtrollerAxisX;
	}

	public static float GetControllerAxisY()
	{
		return fCtrollerAxisY;
	}

	public static int GetCPUCores()
	{
		int iCores = 1;

		class CpuFilter implements FileFilter 
		{
	        @Override
	        public boolean accept(File pathname) {
	            // Pattern.matches needs the whole name to match, so cpu0 and cpu12 count but
	            // cpufreq and cpuidle do not.
	            if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
	                return true;
	            }
	            return false;
	        }      
	    }

		try
		{
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFilter());
			// If listFiles returns null, the NullPointerException is caught and the default of 1
			// stays; a readable directory with no matching entries yields 0.
			iCores = files.length;
		}
		catch (Exception e) {}

		return iCores;
	}

	/**
	 * Does nothing below API 24 or when PowerManager reports no support, and the caller gets no
	 * signal that the mode was not applied.
	 */
	public static void SetSustainedPerformanceMode(boolean bEnable)
	{
		// Sustained Performance Mode requires API Level 24
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			PowerManager pm = (PowerManager) DeviceManager.mActivity.getApplicationContext().getSystemService(Context.POWER_SERVICE);

			if (pm.isSustainedPerformanceModeSupported())
			{
				if (bEnable)
				{
					// The window change is posted to the UI thread, so this returns before the
					// mode takes effect.
					DeviceManager.mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							DeviceManager.mActivity.getWindow().setSustainedPerformanceMode(true);
						}
					});
				}
				else
				{
					DeviceManager.mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							DeviceManager.mActivity.getWindow().setSustainedPerformanceMode(false);
						}
					});
				}
			}
		}
	}

	/**
	 * Codes returned by GetInternetConnectivityType; their numbers match the list in that method's
	 * comments.
	 */
	private final static int CONST_INTERENET_NONE   = 0x00;		///< No Internet Connection detected
	private final static int CONST_INTERENET_802_3  = 0x01;		///< IEEE 802.3 Ethernet compliant WiFi
	private final static int CONST_INTERENET_802_11	= 0x02;		///< IEEE 802.11 Wireless Fidelity comliant WiFi
	private final static int CONST_INTERENET_UNKNOWN	= 0x03;	///< Unknown Interenet type. Platform could provide more information
	private final static int CONST_INTERENET_2G		= 0x04;		///< 2G cellular phone standard
	private final static int CONST_INTERENET_2_5G	= 0x05;		///< 2.5G cellular phone standard
	private final static int CONST_INTERENET_3G		= 0x06;		///< 3G cellular phone standard
	private final static int CONST_INTERENET_4G		= 0x07;		///< 4G cellular phone standard
	private final static int CONST_INTERENET_LTE_CA	= 0x08;		///< LTE Advanced and beyond
	private final static int CONST_INTERENET_LTE	= 0x09;   	///< Long Term Evolution -- actual 4G cellular phone standard, most often found on modern Android phones
	private final static int CONST_INTERENET_EHRPD	= 0x0a;   	///< eHRPD standard
	private final static int CONST_INTERENET_HSPAP	= 0x0b;   	///< HSPA+ standard
	private final static int CONST_INTERENET_HSPA	= 0x0c;   	///< HSPA standard
	private final static int CONST_INTERENET_HSUPA	= 0x0d;   	///< HSUPA standard
	private final static int CONST_INTERENET_HSDPA	= 0x0e;   	///< HSDPA standard
	private final static int CONST_INTERENET_UMTS	= 0x0f;   	///< UMTS standard
	private final static int CONST_INTERENET_EVDO_B	= 0x10;   	///< EVDO Revision B standard
	private final static int CONST_INTERENET_UWB	= 0x11;   	///< 802.15.3 Ultra Wide Band standard
	private final static int CONST_INTERENET_WIMAX	= 0x12;   	///< 802.16 Worldwide Interoperability for Microwave Access standard
};
