package com.lannotro.dls3;

import android.app.Activity;
import android.content.SharedPreferences;

public class KCStorage 
{
	static Activity m_Activity;  		// reference to the main activity
    private static String PREFS_NAME = "MySettings"; 
	// during init we get the main activity for use with android functions
	public static void SetActivity(Activity act)	// this is never cleared!
	{
		m_Activity = act;
	}

	// this allows several app seperatly stored settings on the same phone
	public static void SetSettingName(String sName)	// this is never cleared!
	{
		PREFS_NAME = sName;
	}

	public static void SaveSetting(String sKey , String sValue)
	{
		// first get the prefs
		SharedPreferences settings = m_Activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		// now edit
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(sKey , sValue);
		// commit
		editor.commit();
	}

	public static String LoadSetting(String sKey)
	{
		// first get the prefs
		SharedPreferences settings = m_Activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		// now try to load setting
		String sValue = settings.getString(sKey, "");
		return sValue;
	}

	public static boolean SettingExisits(String sKey)
	{
		// first get the prefs
		SharedPreferences settings = m_Activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		// now check if it exists
		return settings.contains(sKey);
	}

}
