/*
 * Safe-mode screen that offers recovery actions on saved game data. Each button handler stores the
 * chosen action in meAction and swaps to a confirmation layout. Confirm then restores the main
 * layout and runs that action. Actions delete files from the app data directory, call native JNI
 * hooks, or zip the profile to shared storage and hand it to a share chooser. Sending the profile
 * needs storage permission; when it is missing, a request is made and onRequestPermissionsResult
 * sends once it is granted. Static members let the static methods reach the activity, so onCreate
 * must run before them.
 */
package com.lannotro.dls3;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SafeModeActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback  
{
	private static final String LOG_TAG = "SafeMode";
	/**
	 * Pending action chosen by one of the Question handlers and carried out by Confirm.
	 */
	private enum EACTION
	{
		ACTION_NONE,			//Do nothing
		ACTION_SEND_PROFILE,	//Create a zip of the profile data, send email
		ACTION_DELETE_SAVE_MATCH,
		ACTION_DELETE_REPLAYS,
		ACTION_RESET_CUSTOM_DATA,
		ACTION_RESET_PROFILE,	//Also resets currentmatch, custom data and replays
		ACTION_EXIT_SAFEMODE
	};
	
	/**
	 * Static, so it outlives the activity instance; onCreate resets it to ACTION_NONE.
	 */
	private static EACTION meAction;
	
	/**
	 * Zip attachment handed to the chooser; onResume deletes it when the user comes back to this
	 * screen.
	 */
	private static File mCopiedFile = null;

	/**
	 * Set in onCreate; SendProfile, RequestStoragePermission and CheckStoragePermission
	 * dereference it.
	 */
	private static SafeModeActivity mThis;
	
	/**
	 * True while a storage permission request is outstanding; cleared only by the request-code-2
	 * result.
	 */
	private static boolean 	m_bRequestingPermission	= false;

	@Override
	public void onRequestPermissionsResult(int iRequestCode,
	                                    String[] sPermissions,
	                                    int[] grantResults)
	{
		switch (iRequestCode)
		{
			// Code 2 is the request code passed by RequestStoragePermission.
			case 2:
			{
				// An empty grantResults array neither sends nor logs, but the pending flag below
				// is still cleared.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					SendProfile();
				}
				else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
				{
					Log.d(LOG_TAG, "PackageManager.PERMISSION_DENIED");
				}

				m_bRequestingPermission = false;
			} break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.safe_mode);
        meAction = EACTION.ACTION_NONE;

        // Paired with SafeModeSetNotInSafeMode in ExitSafeMode.
        JNI.SafeModeSetInSafeMode();
        
        //Reset the boot counter
        BootManager.SetBootNumber(0);
        
        mThis = this;
    }
		
	@Override
	protected void onResume() 
	{
	    super.onResume();
	    
	    //in resume, lets go ahead and delete copied file if it is not null
	    if(mCopiedFile != null)
		{
	    	mCopiedFile.delete();
			mCopiedFile = null;
		}
	}
	
	@Override
    protected void onDestroy()
	{
        super.onDestroy();	
    }
	
	@Override
	public void onStop()
	{		
	    super.onStop();
	}
	
	@Override
	public void onBackPressed()
	{
	    super.onBackPressed();
	    
	    //lets kill the process we are running in 
	    int pid = android.os.Process.myPid();
		// Ending the whole process, not just the activity, also clears every static field here
		// before the next launch.
		android.os.Process.killProcess(pid);

	}
	
	/**
	 * Deletes each entry directly inside the data directory except the one whose name equals
	 * sExcludeFile. For example, "profile.dat" keeps only that file, and null keeps nothing.
	 */
	public void DeleteFiles(String sExcludeFile)
	{
		Application app = getApplication();

		// getExternalFilesDir returns null when external storage is unavailable, so internal
		// storage is used instead; the other methods repeat this choice so they address the same
		// files.
		File dirExternalFiles = app.getExternalFilesDir(null);
		if(dirExternalFiles == null)
		{
			dirExternalFiles = app.getFilesDir();
		}
		
		boolean bExcludeFile = false;
		//protect against passed in empty file paths
		if(sExcludeFile != null)
		{
			bExcludeFile = true;
		}
				
        File[] pExternalFiles = dirExternalFiles.listFiles();
        
        for(int iFound=0; iFound < pExternalFiles.length; iFound++)
        {
        	File fFound = pExternalFiles[iFound];
        	
        	//If this one is to be excluded then skip
        	if(bExcludeFile && fFound.getName().equals(sExcludeFile))
        	{
        		continue;
        	}
        	
        	//Delete it
            fFound.delete();
        }
	}

	//Add a file into the zip file we wish to send via email
	private void WriteToZip( ZipOutputStream fZip, FileInputStream fin, String filename)
	{
		try
		{
			ZipEntry 	ze = new ZipEntry(filename);
						
		  	byte[] data = new byte[1024];
		  			  	
			fZip.putNextEntry(ze);
	
			int count;
					
	  		// read returns -1 at end of stream, which ends the loop.
	  		while ((count = fin.read(data)) > 0) 
	  		{
	  			fZip.write(data, 0, count);
	  		}

	  		fin.close();
	  	}
		
		catch (IOException ioe)
		{			  	
		 	ioe.printStackTrace();

			String sToastText = "Unable to add " + filename + " to zip.";
		 	Application app = getApplication();
		    Toast.makeText(	app.getApplicationContext(),
							sToastText,
                   	 		Toast.LENGTH_SHORT).show();
        }
	}
	
	public void SendProfileQuestion( View view ) 
    {
		meAction = EACTION.ACTION_SEND_PROFILE;
		
		setContentView(R.layout.safe_mode_confirm);	
		
		TextView textView = (TextView) findViewById(R.id.confirmText);
		
		textView.setText("Are you sure you want to send us your profile data?");
    }
	
	/**
	 * Static so the permission callback can call it without an instance. It builds a send intent
	 * with device information as the body, zips profile.dat from the data directory into
	 * Attachments/profile_data.dat on shared storage, attaches that zip and opens a chooser.
	 */
	public static void SendProfile()
	{
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);

		// Replaced by application/zip once the attachment has been written.
		intent.setType("message/rfc822");
							
		//email address we are sending to 
		intent.putExtra(	android.content.Intent.EXTRA_EMAIL, 
							new String[] { "profiledata@studio.example" });

		intent.putExtra(	android.content.Intent.EXTRA_SUBJECT,
							"DLS Android Profile Data");
		
		//Try getting the data string
		String sMessage = DeviceManager.GetDeviceInformationString();
		intent.putExtra(	android.content.Intent.EXTRA_TEXT,
							sMessage );
		
   	 	final Application app = mThis.getApplication();
   	 	
		File dirExternalFiles = app.getExternalFilesDir(null);
		if(dirExternalFiles == null)
		{
			dirExternalFiles = app.getFilesDir();
		}
		
	   	// The zip goes to shared external storage, not the app directory, which is why Confirm
	   	// checks WRITE_EXTERNAL_STORAGE before calling this.
	   	File theDir = new File(Environment.getExternalStorageDirectory() + "/Attachments/");
	   	//make sure that the directory exists
	   	if(!theDir.exists())
	   	{
	   		theDir.mkdirs();
	   	}
	   	
	   	File copiedZipFile = new File(Environment.getExternalStorageDirectory() + "/Attachments/", "profile_data.dat");

		try
	   	{
			// Create a ZipOutputStream to zip the data to
			ZipOutputStream 	fZip;
			FileInputStream 	fin;

			// Opening the output stream truncates any profile_data.dat left from an earlier send.
			fZip = new ZipOutputStream(new FileOutputStream(copiedZipFile.toString()));

			//Add the profile to the zip
			{
				File fProfileFile;
				String strDirectory = dirExternalFiles.toString();
				fProfileFile = new File(strDirectory + "/profile.dat");

				// Without a profile.dat, the zip is written with no entries.
				if(fProfileFile.exists())
				{
					fin = new FileInputStream(fProfileFile.toString());
					// WriteToZip is an instance method, so the static code reaches it through
					// mThis.
					mThis.WriteToZip(fZip, fin, "profile.dat");
				}
			}

			// Closing writes the zip directory, so it must happen before the file is attached.
			fZip.close();

			//off your zip file goes
	    
	   	    File file = new File(copiedZipFile.toString());
   		     
	   		intent.setType("application/zip");
	   	
   		    intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file)) ;
   		    
		   	// Recorded so onResume removes the attachment later.
		   	mCopiedFile = copiedZipFile;
	   	    
   		    // A null title gives the chooser its default heading.
   		    Intent mailer = Intent.createChooser(intent, null);
   		    mThis.startActivity(mailer);   		    
	   	}
	   	
	   	catch (Exception e) 
	   	{
	   		e.printStackTrace();
	   		Toast.makeText(	
	   				app.getApplicationContext(),
	   				"Unable to send email",
	   				Toast.LENGTH_SHORT).show();

    	}
	}

	//CURRENTMATCH
	public void DeleteSaveMatchQuestion( View view ) 
	{
		meAction = EACTION.ACTION_DELETE_SAVE_MATCH;
	
		setContentView(R.layout.safe_mode_confirm);	
		
		TextView textView = (TextView) findViewById(R.id.confirmText);
		
		textView.setText("Are you sure you want to delete your save match?");
	}
	
	/**
	 * Deletes currentmatch.dat from the data directory; a missing file is not an error.
	 */
	public void DeleteSaveMatch()
	{
		Application app = getApplication();
		
		File dirExternalFiles = app.getExternalFilesDir(null);
		if(dirExternalFiles == null)
		{
			dirExternalFiles = app.getFilesDir();
		}

		File fCurrentMatch;
		String strDirectory = dirExternalFiles.toString();
		fCurrentMatch = new File(strDirectory + "/currentmatch.dat");
		
		//If the file does not exist...no problem!
		if(fCurrentMatch.exists())
		{
			fCurrentMatch.delete();
		}
	}

	//REPLAYS
	public void DeleteReplaysQuestion( View view ) 
	{
		meAction = EACTION.ACTION_DELETE_REPLAYS;
	
		setContentView(R.layout.safe_mode_confirm);	
		
		TextView textView = (TextView) findViewById(R.id.confirmText);
		
		textView.setText("Are you sure you want to delete your replays?");
	}
	
	/**
	 * FileManager is initialised with this activity before it is asked for the count and names of
	 * ".rep" files. Each name is resolved against the same data directory chosen here.
	 */
	public void DeleteSavedReplays()
	{
		Application app = getApplication();
		
		File dirExternalFiles = app.getExternalFilesDir(null);
		if(dirExternalFiles == null)
		{
			dirExternalFiles = app.getFilesDir();
		}
		
		FileManager.Initialise(this);
		
		int iNumReplays = FileManager.GetFilesWithExtension(".rep");
		
		//Go through the replays in reverse
		for(int iReplay=iNumReplays-1; iReplay>=0; iReplay--) 
        {
			String sFilename = FileManager.GetFileNameWithExtension(".rep", iReplay);
			
			File fReplayFile = new File(dirExternalFiles.toString() + "/" + sFilename);
			
			//If the file does not exist...no problem!
			if(fReplayFile.exists())
			{
				fReplayFile.delete();
			}
        }
	}
	
	//CUSTOM_DATA
	public void ResetCustomDataQuestion( View view ) 
	{
		meAction = EACTION.ACTION_RESET_CUSTOM_DATA;
	
		setContentView(R.layout.safe_mode_confirm);	
		
		TextView textView = (TextView) findViewById(R.id.confirmText);
		
		textView.setText("Are you sure you want to reset your custom data?");
	}
	
	public void ResetCustomData()
	{
		JNI.SafeModeResetCustomData();
	}
	
	//PROFILE
	public void ResetProfileQuestion( View view ) 
	{
		meAction = EACTION.ACTION_RESET_PROFILE;
	
		setContentView(R.layout.safe_mode_confirm);	
		
		TextView textView = (TextView) findViewById(R.id.confirmText);
		
		textView.setText("Are you sure you want to reset your profile? This will also reset your season, dream team and transfers.");
	}
	
	/**
	 * Runs four steps in order: delete currentmatch.dat, reset custom data, delete replays, then
	 * reset the profile natively as the last step.
	 */
	public void ResetProfile()
	{
		Application app = getApplication();
		
		//Delete currentmatch
		File dirExternalFiles = app.getExternalFilesDir(null);
		if(dirExternalFiles == null)
		{
			dirExternalFiles = app.getFilesDir();
		}

		File fCurrentMatch;
		String strDirectory = dirExternalFiles.toString();
		fCurrentMatch = new File(strDirectory + "/currentmatch.dat");
		
		//If the file does not exist...no problem!
		if(fCurrentMatch.exists())
		{
			fCurrentMatch.delete();
		}
		
		//Reset custom data
		JNI.SafeModeResetCustomData();
		
		//Delete replays
		DeleteSavedReplays();

		//Reset profile via JNI
		JNI.SafeModeResetProfile();
	}
	
	//EXIT SAFE MODE
	public void ExitSafeModeQuestion( View view ) 
	{
		meAction = EACTION.ACTION_EXIT_SAFEMODE;
	
		setContentView(R.layout.safe_mode_confirm);	
		
		TextView textView = (TextView) findViewById(R.id.confirmText);
		
		textView.setText("Are you sure you want to exit safe mode?");
	}
	
	/**
	 * finish only asks for the activity to close, so the native not-in-safe-mode call below still
	 * runs, and Confirm still sets its result text afterwards.
	 */
	public void ExitSafeMode()
	{
		//Make sure our flag is saved so next boot will be normal
		JNI.SafeModeExitSafeMode();
		MainActivity.mbEnterSafeMode = false;

		finish();
		
		JNI.SafeModeSetNotInSafeMode();
	}
	
	/**
	 * meAction keeps its value; the next Question handler overwrites it.
	 */
	public void Cancel( View view ) 
	{
		setContentView(R.layout.safe_mode);
	}

	/**
	 * The Thread object is never started; runOnUiThread calls its run, which forwards to the inner
	 * Runnable on the UI thread. The answer arrives in onRequestPermissionsResult with code 2.
	 */
	public static void RequestStoragePermission ()
	{
		mThis.runOnUiThread(new Thread(new Runnable()
		{
			public void run()
			{
			ActivityCompat.requestPermissions(mThis,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE},
					2);
			}
		}));

	}

	/**
	 * Returns true only when write permission is already granted. Otherwise it returns false and
	 * starts a request unless one is outstanding. For example, a first call sets the flag and
	 * asks. A second call with false before the user answers returns false without asking again,
	 * while true forces a new request.
	 */
	public static boolean CheckStoragePermission(boolean bForceNewRequest)
	{
		boolean bHavePermission = true;

		if (ContextCompat.checkSelfPermission(mThis.getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED)
		{
			bHavePermission = false;

			//Wait until the user has answered an earlier request before asking again,
			//unless a new request is forced
			if (!m_bRequestingPermission || bForceNewRequest)
			{
				m_bRequestingPermission = true;

				// True when the user refused earlier without choosing not to be asked again; the
				// main layout then shows a reason before the request is made.
				if (ActivityCompat.shouldShowRequestPermissionRationale(mThis,
						Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					Log.d(LOG_TAG,
							"CheckStoragePermission shouldShowRequestPermissionRationale iPermission = 1");

					//Explain why the permission is needed, then ask again
					mThis.setContentView(R.layout.safe_mode);
					TextView textResult = (TextView) mThis.findViewById(R.id.textResult);
					textResult.setText("Need permission to be granted in order to send profile");

					RequestStoragePermission();
				} else
				{
					Log.d(LOG_TAG,
							"CheckStoragePermission NOT shouldShowRequestPermissionRationale iPermission = 1");

					// No explanation needed, we can request the permission.
					RequestStoragePermission();
				}
			}
		}

		return bHavePermission;
	}

	
	/**
	 * Restores the main layout first, so textResult exists for the result message.
	 */
	public void Confirm( View view ) 
	{
		setContentView(R.layout.safe_mode);	
		
		TextView text = (TextView) findViewById(R.id.textResult);
		
		switch(meAction)
		{
		case ACTION_SEND_PROFILE:
			// Without permission nothing is sent or shown here; the send happens later in
			// onRequestPermissionsResult.
			if(CheckStoragePermission(false))
			{
				SendProfile();
				text.setText("Profile send attempted");
			}	
		break;
			
		case ACTION_DELETE_SAVE_MATCH:
			DeleteSaveMatch();
			text.setText("Saved Match Deleted");
		break;

		case ACTION_DELETE_REPLAYS:
			DeleteSavedReplays();
			text.setText("Replays Deleted");
		break;
		
		case ACTION_RESET_CUSTOM_DATA:
			ResetCustomData();
			text.setText("Custom Data Reset");
		break;

		case ACTION_RESET_PROFILE:
			ResetProfile();
			text.setText("Profile Reset");
		break;

		case ACTION_EXIT_SAFEMODE:
			ExitSafeMode();
			// Set after ExitSafeMode has already called finish.
			text.setText("Exited safe mode. Now restarting DLS");
		break;

		default:
		//ACTION_NONE, do nothing
		break;
		}
	}


}
