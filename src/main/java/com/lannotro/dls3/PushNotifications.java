package com.lannotro.dls3;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.lannotro.util.ExternalReceiver;

import java.util.ArrayList;
import java.util.Calendar;

// Timed notifications use their index in the list as their id
public class PushNotifications 
{		
	static private MainActivity mActivity;
	
	static private ArrayList<NotificationData> ms_Notifications;
	
	public static void Initialise(MainActivity myActivity)
	{
		mActivity = myActivity;
				
		ms_Notifications = new ArrayList<NotificationData>();
		
		CancelAllTimedNotifications(10);	
	}
	
	public static void Setup()
	{				
		
	}
	
	public static void SendNotification(Context context, String sMessage, int iNotificationID)
	{	
		if(sMessage != null)
		{
			Log.i("Notification", "About to send notification: " + iNotificationID);
			
			context.getSystemService(Context.NOTIFICATION_SERVICE);
    		
			//Open the app when the notification is pressed
			Intent resultIntent = new Intent(context, MainActivity.class);
			PendingIntent resultPendingIntent = 
					PendingIntent.getActivity(
							context,
							0,
							resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
		
			boolean bIconLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		    NotificationCompat.Builder mBuilder =
		            new NotificationCompat.Builder(context)
		            .setSmallIcon(bIconLollipop ? R.drawable.icon_silhouette : R.drawable.dls_icon)
		            .setContentTitle(sMessage)
		            .setPriority(NotificationCompat.PRIORITY_LOW)
		            .setAutoCancel(true);
		
			Bitmap bmpIcon = BitmapFactory.decodeResource( context.getResources(), R.drawable.dls_icon );
		    mBuilder.setLargeIcon(bmpIcon);		
		
		    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			
		    stackBuilder.addParentStack(MainActivity.class);
		
		    stackBuilder.addNextIntent(resultIntent);
		        
		    mBuilder.setContentIntent(resultPendingIntent);
       	
			//Actually send the notification
			NotificationManager mNotificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// notificationID allows you to update the notification later on.
			mNotificationManager.notify(iNotificationID, mBuilder.build());
		}
	}

	//Quit
	public static void Reset()
	{
		ms_Notifications.clear();
	}
	
	//Timed notifications
	public static int AddTimedNotification(int iSeconds, String sMessage, int iReward, int iType)
	{
		NotificationData pData = new NotificationData();
		pData.iSeconds = iSeconds;
		pData.sMessage = sMessage;
		pData.iReward = iReward;
		pData.iType = iType;
		
		ms_Notifications.add(pData);
		
		return ms_Notifications.size() - 1;
	}
	
	public static void SendAllTimedNotifications()
	{
		if(JNI.HaveServerTimeForMatch())
		{
			for(int iNotification=0; iNotification < ms_Notifications.size(); iNotification++)
			{
				NotificationData pData = ms_Notifications.get(iNotification);

				SendTimedNotification(pData.sMessage, pData.iSeconds, iNotification);
			}
		}
	}
	
	public static void SendTimedNotification(String sMsg, int iSeconds, int iNotification)
	{
		//Don't send messages more than 3 weeks ahead
		if(iSeconds <= 1814400)
		{
			// Get the AlarmManager Service
			AlarmManager mAlarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
            // Create an Intent to broadcast to the ExternalReceiver
            Intent mNotificationReceiverIntent = new Intent(mActivity, ExternalReceiver.class);
            
        	mNotificationReceiverIntent.putExtra("default", sMsg);
        	mNotificationReceiverIntent.putExtra("id", iNotification);
        	
        	// Create an PendingIntent that holds the NotificationReceiverIntent
        	PendingIntent mPendingNotificationIntent = PendingIntent.getBroadcast(
        			mActivity,
                    iNotification,
                    mNotificationReceiverIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        	
            Calendar calendar = Calendar.getInstance();
            long triggerAt = System.currentTimeMillis() + (1000 * iSeconds);            
            calendar.setTimeInMillis(triggerAt);
            
        	// Set single alarm
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mPendingNotificationIntent);
		}
	}
	
	public static void CancelTimedNotification(int iNotificationID)
	{
		// Get the AlarmManager Service
		AlarmManager mAlarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        
		// Create an Intent to broadcast to the ExternalReceiver
		Intent mNotificationReceiverIntent = new Intent(mActivity, ExternalReceiver.class);
    
		// Create an PendingIntent that holds the NotificationReceiverIntent
		PendingIntent mPendingNotificationIntent = PendingIntent.getBroadcast(
				mActivity,
            iNotificationID,
            mNotificationReceiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    // Cancel any already set alarms with this ID
		mAlarmManager.cancel(mPendingNotificationIntent);
	}
	
	public static void CancelAllTimedNotifications(int iNumOverride)
	{
		// Get the AlarmManager Service
		AlarmManager mAlarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        
		// Create an Intent to broadcast to the ExternalReceiver
        Intent mNotificationReceiverIntent = new Intent(mActivity, ExternalReceiver.class);
       		
        int iNumNotifications = ms_Notifications.size();

        //Cope with cancelling all of them even if the list has been left empty
        if(iNumNotifications <= 0)
        {
        	iNumNotifications = iNumOverride;
        }
        
		for(int iNotification=0; iNotification < iNumNotifications; iNotification++)
        {
        	// Create an PendingIntent that holds the NotificationReceiverIntent
        	PendingIntent mPendingNotificationIntent = PendingIntent.getBroadcast(
        			mActivity,
                    iNotification,
                    mNotificationReceiverIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
    	    
            // Cancel any already set alarms
    		mAlarmManager.cancel(mPendingNotificationIntent);
        }
	}
}
