/*
 * Connects the game's native layer, through JNI, to Google Play services for sign-in, the Plus
 * friends list, sharing, achievements, leaderboards and a cloud saved game. All state is static
 * and every method shares the one GoogleApiClient built in Init, so Init must run before any other
 * call. Requests made while disconnected only set flags (show achievements, a leaderboard index,
 * load the game), and onConnected replays them. Saved games use one named snapshot: LoadGame opens
 * it in the background and copies its bytes to local files for the native side. On a conflict both
 * versions are written out and the native side settles it through ResolveConflict, while SaveGame
 * uploads the local upload file and then reloads.
 */
package com.lannotro.dls3;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One instance serves as connection callback, failure listener and people-load callback. Init
 * keeps it in mThis so that the static retry code in onConnectionFailed can register it on a
 * rebuilt client.
 */
public class GooglePlusManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult>
{
	private static final String TAG = "GooglePlusManager";
	
	/**
	 * Set in Init and used to post work to the UI thread, start activities for results and read
	 * resources. Static calls made before Init would dereference null here and in
	 * mGoogleApiClient.
	 */
	private static MainActivity mActivity;
	private static GoogleApiClient mGoogleApiClient;
	private static GooglePlusManager mThis;
	
	/**
	 * Request code for the sign-in resolution intent, matched in OnActivityResult to clear the
	 * in-progress flag and reconnect.
	 */
	private static final int RC_SIGN_IN = 0;
	/**
	 * Last failure reported by onConnectionFailed, kept so Login and resolveSignInError can launch
	 * its resolution later. m_bIntentInProgress blocks a second resolution while one is on screen,
	 * and m_bSignInClicked marks a sign-in the user asked for, so that a failure leads to a
	 * resolution dialog instead of a silent stop.
	 */
	private static ConnectionResult mConnectionResult = null;
	private static boolean m_bIntentInProgress = false;
	private static boolean m_bSignInClicked = false;
	
	/**
	 * Null until the first successful people load and set back to null by Logout.
	 * GetNumberOfFriends treats null as zero.
	 */
	private static List<String> mFriendIDs = null;
	private static List<String> mFriendNames = null;
	private static List<String> mFriendPictureURLs = null;
	
	
	/**
	 * Local paths given by setProfileFilename: the base file receives the opened cloud data, the
	 * conflict file receives the competing version, and the upload file is read by SaveGame. They
	 * must be set before any load or save runs.
	 */
	private static String mProfileFilenameDownloadBase;
	private static String mProfileFilenameDownloadConflict;
	private static String mProfileFilenameUpload;
	
	private static String mCurrentSaveName = "snapshotDLS16";
	/**
	 * The open snapshot from the latest open or resolve call. It is nulled after a commit or
	 * delete because the library closes it then. mResolveResult keeps the last open or resolve
	 * result so ResolveConflict can read its conflict id.
	 */
	private static Snapshot mSnapshot = null;
	private static Snapshot mConflictSnapshot = null;
	private static Snapshots.OpenSnapshotResult mResolveResult = null;
	
	private static final int REQUEST_ACHIEVEMENTS = 1001;
	private static final int REQUEST_LEADERBOARD = 1002;
	private static final int REQUEST_ALL_LEADERBOARDS = 1003;
	
	/**
	 * mbDeleting sends a successful ResolveConflict back into DeleteGame. miInternalErrorCount
	 * counts failures with error code 8 in a row, feeds the backoff delay, and is reset by Init
	 * and onConnected.
	 */
	private static boolean mbDeleting = false;
	private static int miInternalErrorCount = 0;
	private static boolean mbInSafeMode = false;
	
	private static String[] m_strLeaderboardIDs =
	{   
		"CgkIlp_F9ewKEAIQPQ",
		"CgkIlp_F9ewKEAIQPg",
		"CgkIlp_F9ewKEAIQPw",
		"CgkIlp_F9ewKEAIQQA",
		"CgkIlp_F9ewKEAIQQQ",
		"CgkIlp_F9ewKEAIQQg"
	};
	
	private static boolean mbDisplayAchievements = false;
	/**
	 * Holding the array length means no leaderboard is waiting to be shown. Any smaller value,
	 * including a negative one for the all-leaderboards screen, is shown by onConnected.
	 */
	private static int miDisplayLeaderboards = m_strLeaderboardIDs.length;
	/**
	 * mbLoadGame defers a load until the client connects. mbLoadingGame is raised while a load
	 * runs and is cleared on the error and conflict paths.
	 */
	private static boolean mbLoadGame = false;
	private static boolean mbLoadingGame = false;
	
	private static LeaderboardScoreBuffer mScores;
	private static int miLeaderboardForScores;
	private static boolean mbLeaderboardPublic;
	
	/**
	 * Text and image path of a post blocked by the storage permission check, kept for RetryPost.
	 */
	private static String msPostText = null;
	private static String msPostImage = null;
	
	/**
	 * Builds the client with the Plus, Games and Drive APIs and the app-folder scope that
	 * snapshots need, but does not connect; onStart does that.
	 */
	public void Init(MainActivity activity)
	{
		mActivity = activity;
		mThis = this;
		miInternalErrorCount = 0;
		
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
		        .addConnectionCallbacks(this)
		        .addOnConnectionFailedListener(this)
		        .addApi(Plus.API)
		        .addScope(Plus.SCOPE_PLUS_LOGIN)
		        .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES).addApi(Drive.API)
                .addScope(Drive.SCOPE_APPFOLDER)
		        .build();		
	}
	
	/**
	 * Pairs with onStop for the activity lifecycle. Results come back through onConnected or
	 * onConnectionFailed.
	 */
	public static void onStart() 
	{
	    mGoogleApiClient.connect();
	}

	/**
	 * Only disconnects when connected, so calling it while a connection is pending leaves that
	 * attempt running.
	 */
	public static void onStop()
	{
	    if (mGoogleApiClient.isConnected())
	    {
	        mGoogleApiClient.disconnect();
	    }
	}

	@Override
	public void onConnected(Bundle arg0) 
	{
	    Log.d(TAG, "Connected to Google Play Services");
		// Raised first so the native side sees a load in progress; the final else lowers it again
		// when no load was requested.
		mbLoadingGame = true;
		miInternalErrorCount = 0;
	    
	    // Only a sign-in the user asked for gets the toast; silent reconnects stay quiet.
	    if( m_bSignInClicked == true )
	    {
	    	Toast.makeText(mActivity, "Google Sign-in Complete", Toast.LENGTH_LONG).show();
			m_bSignInClicked = false;
	    }
	    
   		// Page size 0 and a null token request the first page of visible people; onResult follows
   		// the page tokens for the rest.
   		Plus.PeopleApi.loadVisible(mGoogleApiClient, 0, null)
   		.setResultCallback(this);
		JNI.areConnectedToGoogle(true);

	    // Because of the else-if, only one deferred screen opens per connection, and achievements
	    // come first. A pending leaderboard is then dropped, since onConnectionFailed and later
	    // calls reset the sentinel.
	    if( mbDisplayAchievements == true )
	    {
		   	ShowAchievements();
		   	mbDisplayAchievements = false;
	    }
	    else if( miDisplayLeaderboards < m_strLeaderboardIDs.length )
	    {
	    	ShowLeaderboards(miDisplayLeaderboards);
	    	miDisplayLeaderboards = m_strLeaderboardIDs.length;
	    }
	    
	    if( mbLoadGame == true )
	    {
	    	mbLoadGame = false;
	    	// LoadGame runs in the background and handles mbLoadingGame itself, so the flag is
	    	// cleared here only when no load is pending.
	    	LoadGame(null, false);
	    }
	    else
	    	mbLoadingGame = false;
	}

	public static void setProfileFilename(String sFilenameDownloadBase, String sFilenameDownloadConflict, String sFilenameUpload)
	{
		Log.d(TAG, "setProfileFilename sFilenameDownloadBase = " + sFilenameDownloadBase);
		Log.d(TAG, "setProfileFilename sFilenameDownloadConflict = " + sFilenameDownloadConflict);
		Log.d(TAG, "setProfileFilename sFilenameUpload = " + sFilenameUpload);
		mProfileFilenameDownloadBase = sFilenameDownloadBase;
		mProfileFilenameDownloadConflict = sFilenameDownloadConflict;
		mProfileFilenameUpload = sFilenameUpload;
		
		// A connected client loads right away using the new paths. Otherwise onConnected picks up
		// the mbLoadGame flag.
		if( LoggedIn() )
		{
			LoadGame(null, false);
		}
		else
		{
			//we'll load the new game as soon as we have synced with google
			mbLoadGame = true;
		}
	}
	
  /**
   * Does nothing unless the stored failure has a resolution. The dialog is started from the UI
   * thread because the failure may be handled on another thread.
   */
  private static void resolveSignInError() 
  {
	    if (mConnectionResult != null && mConnectionResult.hasResolution()) 
	    {
    		mActivity.runOnUiThread(new Thread(new Runnable()
    		{
    			public final void run()
				{
		    		try
					{
			    		// Raised before launching so that failures arriving while the dialog is
			    		// open skip the resolution path in onConnectionFailed.
			    		m_bIntentInProgress = true;
			    		mActivity.startIntentSenderForResult(mConnectionResult.getResolution().getIntentSender(),
			                RC_SIGN_IN, null, 0, 0, 0);			    		
					} 
					catch (IntentSender.SendIntentException e) 
					{
						// The intent was cancelled before it was sent. Return to the default
						// state and attempt to connect to get an updated ConnectionResult.
						m_bIntentInProgress = false;
			    		mGoogleApiClient.connect();
					}
				} 
			}));
	    }
	}
		  	
  @Override
	public void onConnectionFailed(ConnectionResult result) 
  {
	  Log.d(TAG, "Failed to connect to Google Plus: " + result);
	  boolean bResolve = false;
	  
	    // While a resolution dialog is open, the stored result and retry logic are left alone and
	    // only the pending-display reset below runs.
	    if (!m_bIntentInProgress) 
	    {
	    	//on an internal error, rebuild the client and retry after a randomised exponential backoff
	    	mConnectionResult = result;
	    	// The counter is raised before the test, so at most four retries follow. The first
	    	// waits (1<<1)*1000 = 2000 ms plus 0–1000 ms of jitter, and the fourth waits
	    	// 16000–17000 ms.
	    	if( result.getErrorCode() == 8 && ++miInternalErrorCount < 5 )
	    	{
        		mActivity.runOnUiThread(new Thread(new Runnable()
        		{
        			public void run()
					{
		    		  try
		    		  {
		    			  Random randomGenerator = new Random();
		    			  // This runnable runs on the UI thread through runOnUiThread, so the
		    			  // sleep holds that thread for the whole delay.
		    			  Thread.sleep((1 << miInternalErrorCount) * 1000 + randomGenerator.nextInt(1001));
		    		  } 
		    		  catch (InterruptedException e) 
		    		  {
						  Log.e(TAG, "Sleep error: " + e.toString());
		    		  }
		    		  
						// A fresh client replaces the shared one, and mThis is registered again
						// because this code runs in a static context.
						mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
						        .addConnectionCallbacks(mThis)
						        .addOnConnectionFailedListener(mThis)
						        .addApi(Plus.API)
						        .addScope(Plus.SCOPE_PLUS_LOGIN)
						        .addApi(Games.API)
				                .addScope(Games.SCOPE_GAMES).addApi(Drive.API)
				                .addScope(Drive.SCOPE_APPFOLDER)
						        .build();
		    			  
	    		        // Login either starts the stored resolution or connects the new client.
	    		        Login();
					} 
				}));
	    	}
	    		    	
		    // Check if user has clicked the Sign in button
		    if (m_bSignInClicked) 
		    {
		    	resolveSignInError();
		    	bResolve = true;
		    }
		  
	    }
	    
	    // When no resolution was started, pending achievement and leaderboard requests are dropped
	    // so a later connect does not open them unasked.
	    if( bResolve == false)
		{
	    	mbDisplayAchievements = false;
	    	miDisplayLeaderboards = m_strLeaderboardIDs.length;
		}
  }

	@Override
	public void onConnectionSuspended(int cause) 
	{
	    // Reconnects on any suspension cause. No flags are reset, so pending display and load
	    // requests remain in effect.
	    mGoogleApiClient.connect();
	}

	@Override
	public void onResult(People.LoadPeopleResult peopleData) 
	{
		if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) 
		{
	        if( mFriendIDs == null )
	        	mFriendIDs = new ArrayList<String>();
	        if( mFriendNames == null )
	        	mFriendNames = new ArrayList<String>();
	        if( mFriendPictureURLs == null )
	        	mFriendPictureURLs = new ArrayList<String>();
	        
	        PersonBuffer personBuffer = peopleData.getPersonBuffer();
	        try 
	        {
			    // Starting at the current size makes each page append after earlier ones. For
			    // example, with 25 IDs held, the first person of the next page goes to index 25.
			    int iNextPosition = mFriendIDs.size();
	        	int iCount = personBuffer.getCount();
	        	for (int iPerson = 0; iPerson < iCount; iPerson++) 
	        	{
	        		Person person = personBuffer.get(iPerson);
	        		// Entries that are not persons, such as pages, are skipped and do not advance
	        		// the position.
	        		if( person.getObjectType() == Person.ObjectType.PERSON )
	        		{
	        			// for each person ID, add to our global list
	        			if( person.hasId() == true )
	        			{
	        				Log.d(TAG, "ID: " + person.getId());
				        	mFriendIDs.add(iNextPosition, person.getId());
	        			}
	        			// for each person name, add to our global list
	        			if( person.hasDisplayName() == true )
	        			{
	        				Log.d(TAG, "Name: " + person.getDisplayName());
				        	mFriendNames.add(iNextPosition, person.getDisplayName());
	        			}
	        			// for each person url, add to our global list
	        			if( person.getImage().hasUrl() == true )
	        			{
	        				Log.d(TAG, "URL: " + person.getImage().getUrl());
				        	mFriendPictureURLs.add(iNextPosition, person.getImage().getUrl());
	        			}
			        	iNextPosition++;
	        		}
	        	}
	        } 
	        finally 
	        {
	          // The buffer is released in finally so the people data is freed even if reading a
	          // person throws.
	          personBuffer.release();
	        }
	        String sNextPageToken = peopleData.getNextPageToken();
	        // A non-null token means more pages remain. Each page comes back to this method, which
	        // keeps growing the same lists.
	        if (sNextPageToken != null) 
	        {
	          Plus.PeopleApi.loadVisible(mGoogleApiClient, 0, sNextPageToken)
	          .setResultCallback(this);
	        }
	    } 
	    else 
	    {
	        Log.e(TAG, "Error requesting visible circles: " + peopleData.getStatus());
	    }
	}
		
	/**
	 * While a connection is pending it only marks the sign-in as user-requested, so a failure then
	 * opens the resolution dialog. A connected client is left untouched.
	 */
	public static void Login()
	{
    	if( mGoogleApiClient.isConnecting() == true )
    	{
    		m_bSignInClicked = true;
    	}
    	else
    	{
        	if( mGoogleApiClient.isConnected() == false )
    		{
    	        // We only process button clicks when GoogleApiClient is not transitioning
    	        // between connected and not connected.
    			m_bSignInClicked = true;
    			
    		    // Uses a resolution from an earlier failure right away instead of reconnecting
    		    // only to fail again.
    		    if (mConnectionResult != null && mConnectionResult.hasResolution()) 
    		    {
    		    	resolveSignInError();
    		    }
    		    else
    		    {
    		        mGoogleApiClient.connect();
    		    }
    		}
        }
	}

	/**
	 * Does nothing when not connected, so the cached friend lists survive a logout made while
	 * disconnected.
	 */
	public static void Logout()
	{
	    if (mGoogleApiClient.isConnected())
	    {
		    Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			// Revocation completes asynchronously and its status is ignored by the empty callback.
			Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
			        .setResultCallback(new ResultCallback<Status>() 
			        {
			            @Override
			            public final void onResult(Status status) 
			            {}
			        });
		    
			mGoogleApiClient.disconnect();
	        
			//clear our cached information
			mFriendIDs = null;
       		mFriendNames = null;
       		mFriendPictureURLs = null;
	    }	
	}

	public static boolean LoggedIn()
	{
		return mGoogleApiClient.isConnected();
	}
	
	public static boolean LoggingIn()
	{
		return mGoogleApiClient.isConnecting();
	}

	/**
	 * Instance method, called from the activity's result handling with the request code used to
	 * start each screen.
	 */
	public void OnActivityResult(int iRequestCode, int iResultCode, Intent data)
	{
	    if ((iRequestCode == RC_SIGN_IN)) 
	    {
	        // A cancelled or failed sign-in clears the user flag, so the reconnect below will not
	        // raise another resolution dialog.
	        if (iResultCode != Activity.RESULT_OK) 
	        {
	            m_bSignInClicked = false;
	        }

	        m_bIntentInProgress = false;

	        // Connects only if no attempt is already pending, so a second concurrent connect is
	        // not started.
	        if (mGoogleApiClient.isConnecting() == false) 
	        {
	            mGoogleApiClient.connect();
	        }
	     }
	    else //the games UI asked for a reconnect, so drop the connection
	    {
	    	if( iRequestCode == REQUEST_ACHIEVEMENTS || iRequestCode == REQUEST_LEADERBOARD ) 
	    	{
		        // Only a result code of 10001 from the achievements or single-leaderboard screens
		        // triggers the disconnect. Screens opened with REQUEST_ALL_LEADERBOARDS do not
		        // reach this check.
		        if( mGoogleApiClient.isConnected() == true && iResultCode == 10001 ) 
		        {
		            mGoogleApiClient.disconnect();
		            JNI.areConnectedToGoogle(false);
		        }
	    	}
	    }
        
	}

	/**
	 * Replays the post stored by Post when the permission check failed, then clears the stored
	 * values.
	 */
	public static void RetryPost()
	{
		Post(msPostText, msPostImage);
		msPostText = null;
		msPostImage = null;
	}

	public static void Post(final String sText, final String sImagePath)
	{
	    Log.d(TAG, "Google Post: " + sText);
	    Log.d(TAG, "With Image: " + sImagePath);
		
		// When the check fails nothing is shared; the text and image are kept for RetryPost.
		if( MainActivity.CheckStoragePermission(2, false) == true )
		{
			mActivity.runOnUiThread(new Thread(new Runnable()
			{
			    final public void run() 
			    {
				      Random randomGenerator = new Random();
					  // Up to five attempts. A failure on attempt n (0-based) sleeps (1<<n)*1000
					  // ms plus 0–1000 ms, so 1000–2000 ms after the first and 16000–17000 ms
					  // after the fifth. No success is reported if every attempt fails.
					  for (int iInternalErrorCount = 0; iInternalErrorCount < 5; iInternalErrorCount++) 
					  {
				    	  try
						  {
							  Intent shareIntent;
							  // A null or empty path shares text only, through the Plus share
							  // builder.
							  if( sImagePath == null || sImagePath.length() == 0 )
							  {
							      shareIntent = new PlusShare.Builder(mActivity)
							        .setType("text/plain")
							        .setText(sText).getIntent();
				
							      mActivity.startActivityForResult(shareIntent, 0);
							  }
							  else
							  {
								  File tmpFile = new File(sImagePath);
								     
								    // Copies the image file into the device's media store and
								    // shares the returned content URI, aimed directly at the
								    // Google+ app package.
								    String photoUri = MediaStore.Images.Media.insertImage(
								          mActivity.getContentResolver(), tmpFile.getAbsolutePath(), null, null);
								    
								    shareIntent = ShareCompat.IntentBuilder.from(mActivity)
								      .setText(sText)
								      .setType("image/png")
								      .setStream(Uri.parse(photoUri))
								      .getIntent()
								      .setPackage("com.google.android.apps.plus");
							      
							      mActivity.startActivityForResult(shareIntent, 0);			      
							  }
							  // Success is reported once the share activity starts, before the
							  // user has finished or cancelled the post.
							  JNI.googlePostSucceeded();	
							  break;				
						  }
						  catch( Exception e )
						  {
							  Log.d(TAG, "Post error: " + e.toString());
							  
							  int iExponentialFallback = (1 << iInternalErrorCount) * 1000 + randomGenerator.nextInt(1001);
					    	  try
							  {
								  Thread.sleep(iExponentialFallback);
							  }
							  catch (InterruptedException ie) 
							  {
								  Log.d(TAG, "Sleep error: " + ie.toString());
							  }
						  }
					  }
			    } 
			}));
			
		}
		else
		{
			msPostText = sText;
			msPostImage = sImagePath;
		}
	}

	/**
	 * Counts the ID list only.
	 */
	public static int GetNumberOfFriends()
	{
		return mFriendIDs == null ? 0 : mFriendIDs.size();
	}

	public static void UnlockAchievement(String sAchievementID)
	{
	     if( mGoogleApiClient != null && mGoogleApiClient.isConnected() == true )
	     {
	    	 Games.Achievements.unlock(mGoogleApiClient, sAchievementID);
	     }
	}
	
	public static boolean ShowAchievements() 
	{
	     if( mGoogleApiClient != null && mGoogleApiClient.isConnected() == true )
	     {
	    	  mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
	    	  return true;
	     }
	     else
	     {
	    	  mbDisplayAchievements = true;
	    	  Login();
	    	  return false;
	     }
	}
	
	public static void SubmitScore(int iTable, int iScore)
	{	 
	     if( mGoogleApiClient != null && mGoogleApiClient.isConnected() == true )
	     {
	    	 // iTable indexes m_strLeaderboardIDs, so it must lie between 0 and the array length
	    	 // minus one. When disconnected the score is dropped.
	    	 Games.Leaderboards.submitScore(mGoogleApiClient, m_strLeaderboardIDs[iTable], iScore);
	     }
	      
	}
	
	/**
	 * A negative iTable opens the all-leaderboards screen. When disconnected the index is stored
	 * for onConnected and sign-in starts; for example, -1 is below the length of 6, so onConnected
	 * later calls this with -1.
	 */
	public static boolean ShowLeaderboards(int iTable)
	{
	     if( mGoogleApiClient != null && mGoogleApiClient.isConnected() == true )
	     {
	    	 if( iTable >= 0 )
	    	 {
	    		 mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
	    		         m_strLeaderboardIDs[iTable]), REQUEST_LEADERBOARD);
	    	 }
	    	 else
	    	 {
              mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_ALL_LEADERBOARDS);	    		 
	    	 }
	    	 return true;
	     }
	     else
	     {
	    	 miDisplayLeaderboards = iTable;
	    	 Login();
	    	 return false;
	     }
	      
	}
	
	/**
	 * Writes the open snapshot to the base file and the conflicting one to the conflict file so
	 * the native side can compare them. It returns false and clears mbLoadingGame if either read
	 * or write throws, and the base file may already be written by then.
	 */
	private static boolean WriteConflictingSnapshots()
	{
	    boolean bSuccess = false;
	    
 		try
 		{
		    File file = new File(mProfileFilenameDownloadBase);
		    byte[] lSaveGameBytes = mSnapshot.getSnapshotContents().readFully();
		    FileOutputStream outputStream = new FileOutputStream(file);
		
		    if (!file.exists()) 
		    {
		        file.createNewFile();
		    }
		
		    outputStream.write(lSaveGameBytes);
		    outputStream.close();
		    
		    file = new File(mProfileFilenameDownloadConflict);
		    lSaveGameBytes = mConflictSnapshot.getSnapshotContents().readFully();
		    outputStream = new FileOutputStream(file);
		
		    if (!file.exists()) 
		    {
		        file.createNewFile();
		    }
		
		    outputStream.write(lSaveGameBytes);
		    outputStream.close();
		    bSuccess = true;
 		}
        catch(Exception error)
        {
            Log.d(TAG, "Exception writing file mProfileFilenameDownloadBase or mProfileFilenameDownloadConflict, error = " + error.toString());
            error.printStackTrace();
            mbLoadingGame = false;
        }
        
        return bSuccess;
	}
	
	/**
	 * Needs mResolveResult from an earlier open, so LoadGame must have run. bBase keeps the cloud
	 * base version and otherwise the conflicting one. bManualResolve saves afterwards with sDesc;
	 * without it the chosen data is reloaded. The await calls block, so this must run off the UI
	 * thread.
	 */
	public static void ResolveConflict(boolean bBase, boolean bManualResolve, String sDesc)
	{
	     if( mGoogleApiClient != null && mGoogleApiClient.isConnected() == true )
	     {
	    	 //take the server version, or supply our own?
	    	 if( mResolveResult.getConflictId() != null )
	    	 {
			     if( bBase )
			    	 mResolveResult = Games.Snapshots.resolveConflict( mGoogleApiClient, mResolveResult.getConflictId(), mSnapshot).await();
			     else
			    	 mResolveResult = Games.Snapshots.resolveConflict( mGoogleApiClient, mResolveResult.getConflictId(), mConflictSnapshot).await();
			     
			     // The resolved snapshot becomes the open one, so a following SaveGame or
			     // DeleteGame acts on it.
			     mSnapshot = mResolveResult.getSnapshot();
			     
			     int iStatus = mResolveResult.getStatus().getStatusCode();
			     // A new conflict after resolving brings back STATUS_SNAPSHOT_CONFLICT, and each
			     // branch then recurses with the same choice until the server returns OK or
			     // another status, which stops the chain quietly.
			     if( mbDeleting == true )
			     {
			    	if( iStatus == GamesStatusCodes.STATUS_OK )
			    	{
			    		mConflictSnapshot = null;
			    		DeleteGame();
			    	}
			    	else if( iStatus == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT )
			    	{
				        mConflictSnapshot = mResolveResult.getConflictingSnapshot();
						ResolveConflict(bBase, bManualResolve, sDesc);
			    	}
			     }
			     else if( bManualResolve )
				 {
			        if( iStatus == GamesStatusCodes.STATUS_OK )
			        {
			        	mConflictSnapshot = null;
			        	SaveGame(sDesc);
			        }
			        else if( iStatus == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT )
			        {
				        mConflictSnapshot = mResolveResult.getConflictingSnapshot();
						ResolveConflict(bBase, bManualResolve, sDesc);
			        }
				 }
			     else
			     {			    	 
				     if( iStatus == GamesStatusCodes.STATUS_OK )
				     {
				     	 try
				         {
					         // After an automatic resolve the conflict copy is no longer needed,
					         // and LoadGame rewrites the base file from the resolved snapshot.
					         File file = new File(mProfileFilenameDownloadConflict);
					         if (file.exists()) 
					         {
					        	 file.delete();
					         }
				         }
				         catch(Exception error)
				         {
				             Log.e(TAG, "Exception deleting file mProfileFilenameDownloadConflict, error = " + error.toString());
				             error.printStackTrace();
				         }
				     	 
					     LoadGame(sDesc, false);		
				     }
				     else if( iStatus == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT )
				     {
				         mConflictSnapshot = mResolveResult.getConflictingSnapshot();
	        			 // A fresh conflict during an automatic resolve is sent back to the native
	        			 // side in the same way as a conflicting load.
	        			 WriteConflictingSnapshots();
				    	 
				    	 JNI.haveLoadedGoogleSavedGame(true, null);
				     }
			     }
	    	 }
	    	 else
	    	 {
	    		 mConflictSnapshot = null;
	    		 if( bManualResolve )
	    			 SaveGame(sDesc);	
	    		 else
	    		 {
	    			 // With no server conflict, the native side is pointed at whichever local copy
	    			 // was chosen.
	    			 if( bBase )
	   			     JNI.haveLoadedGoogleSavedGame(false, mProfileFilenameDownloadBase);
	    			 else
	   			     JNI.haveLoadedGoogleSavedGame(false, mProfileFilenameDownloadConflict);
	    		 }
	    	 }
	     }
	}
	
	/**
	 * Uploads the local upload file into the open snapshot with sDesc as description. If no
	 * snapshot is open it first loads with bForceSave, and that load calls back here. Nothing
	 * happens when disconnected.
	 */
	public static void SaveGame(String sDesc)
	{
	     if( mGoogleApiClient != null && mGoogleApiClient.isConnected() == true )
	     {
		     //get our current savegame file
		     File file = new File(mProfileFilenameUpload);
		    // The buffer is sized from the file length cast to int, and a single read fills it; a
		    // missing file gives length 0 or a read exception that ends the save.
		    byte[] lSaveGameBytes = new byte[(int)file.length()];
		    
		    try 
		    {
		        FileInputStream inputStream = new FileInputStream(file);
		        inputStream.read(lSaveGameBytes);
		        inputStream.close();
		    } 
		    catch (Exception error) 
		    {
		        Log.e(TAG, "Error reading from saved file for snapshot, stopping now. error: " + error.toString());
		        error.printStackTrace();
		        return;
		    }
		    
		    if( mSnapshot == null )
		    {
		    	Log.d(TAG, "Snapshot not open so cannot save");
		    	// LoadGame opens the snapshot in the background and, with bForceSave, calls
		    	// SaveGame again with the same description once mSnapshot is set.
		    	LoadGame(sDesc, true);
		    }
		    else
		    {
			    SnapshotContents snapshotContents = mSnapshot.getSnapshotContents();

			    if( snapshotContents != null )
			    {
				    snapshotContents.writeBytes(lSaveGameBytes);
				    
				    SnapshotMetadata metaData = mSnapshot.getMetadata();
				    SnapshotMetadataChange metaDataChange;
				    // The app icon becomes the cover image only when the snapshot has none yet, so
				    // later saves change just the description.
				    if (metaData.getCoverImageUri() == null)  
				    {
				        Bitmap saveImage = BitmapFactory.decodeResource(mActivity.getResources(), com.lannotro.dls3.R.drawable.dls_icon); 
				        metaDataChange = new SnapshotMetadataChange.Builder().setCoverImage(saveImage).setDescription(sDesc).build();
				    } 
				    else 
				    {
				        metaDataChange = new SnapshotMetadataChange.Builder().setDescription(sDesc).build();
				    }
	
				    // Blocks until the commit finishes, so callers must not be on the UI thread.
				    // LoadGame's background task is one such caller.
				    Snapshots.CommitSnapshotResult snapshotCommitted = 
				           Games.Snapshots.commitAndClose(mGoogleApiClient, mSnapshot, metaDataChange).await();
				    
				    // Commit closes the snapshot, so both references are dropped whatever the
				    // outcome.
				    mSnapshot = null;
				    mConflictSnapshot = null;
				    if( snapshotCommitted.getStatus().isSuccess() )
				    {
				    	Log.d(TAG, "Wrote snapshot successfully - " + sDesc);
				    	// A reload after a successful commit reopens the snapshot and sends the
				    	// new data to the native side.
				    	LoadGame(sDesc, false);
				    }
				    else
				    {
				        Log.e(TAG, "Error or conflict writing snapshot");
				    }
                    
				    
			    }
		    }
	     }

	}
	
	/**
	 * Lets background code, such as DeleteGame, show a toast on the UI thread.
	 */
	public static void ToastMessage(final String sMessage)
	{
		mActivity.runOnUiThread(new Runnable() 
	      {
	            public final void run() 
	            {
	            	Toast.makeText(mActivity.getApplicationContext(), sMessage, Toast.LENGTH_LONG).show();
	            }
	      });
		
	}
	
	/**
	 * Opens the snapshot on an AsyncTask and reports to the native side through
	 * JNI.haveLoadedGoogleSavedGame. Conflicts produce (true, null), data produces (false, base
	 * path), an empty snapshot produces (false, null). With bForceSave, SaveGame runs instead of
	 * the OK-path reports.
	 */
	public static void LoadGame(final String sDesc, final boolean bForceSave)
	{
		mbLoadingGame = true;
		
		AsyncTask thread = new AsyncTask() 
				{
	 				@Override
					protected Object doInBackground(Object... args) 
					{
	    	    		 // A value of zero from DeviceManager.GetInternetConnectivity skips the
	    	    		 // load, and then mbLoadingGame stays raised.
	    	    		 if( mGoogleApiClient != null && mGoogleApiClient.isConnected() == true && DeviceManager.GetInternetConnectivity() != 0 )
	    	    		 {
	    	    			 // The true argument creates the snapshot when none exists, so a first
	    	    			 // run or a run after a delete gets an empty snapshot rather than an
	    	    			 // error.
	    	    			 mResolveResult = Games.Snapshots.open(mGoogleApiClient, mCurrentSaveName, true).await();
	    	    			 
	    	    			 mSnapshot = mResolveResult.getSnapshot();
	    	    			 int iStatus = mResolveResult.getStatus().getStatusCode();
	    	    			 if( iStatus == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT )
	    	    			 {
	    	    				 mConflictSnapshot = mResolveResult.getConflictingSnapshot();
	    	        			 Log.d(TAG, "Loaded snapshot but need to resolve conflict");
	    	        			 
	    	                     // If the two versions cannot be written, the native side is not
	    	                     // told of the conflict.
	    	                     if( !WriteConflictingSnapshots() )
	    	                	 	 return false;
	    	                     
	    	        			 JNI.haveLoadedGoogleSavedGame(true, null);
	    	        			 mbLoadingGame = false;
	    	    			 }
	    	    			 else if( iStatus == GamesStatusCodes.STATUS_OK )
	    	    			 {
	    	        			 Log.d(TAG, "Snapshot open was success");
	    	        			 
	    	    				 mConflictSnapshot = null;
	    	    				 
	    			        	 try
	    			             {
	    			        		//make sure we delete the one we were trying to use for the conflict
		    	        			 File confictfile = new File(mProfileFilenameDownloadConflict);
		    	    		         if (confictfile.exists()) 
		    	    		         {
		    	    		        	 confictfile.delete();
		    	    		         }
			        				 
			    	    			 File file = new File(mProfileFilenameDownloadBase);
			    	    		        byte[] lSaveGameBytes = mSnapshot.getSnapshotContents().readFully();
			    	    		        
			    	    		        // Zero bytes means a new or cleared snapshot, so the stale
			    	    		        // base file is removed instead of being overwritten with
			    	    		        // nothing.
			    	    		        if( lSaveGameBytes.length > 0 )
			    	    		        {
				    	    		        FileOutputStream outputStream = new FileOutputStream(file);
				    	    		
				    	    		        if (!file.exists()) 
				    	    		        {
				    	    		            file.createNewFile();
				    	    		        }
				    	    		
				    	    		        outputStream.write(lSaveGameBytes);
				    	    		        outputStream.close();
				    	    		        
				    	    		        if( bForceSave )
				    	    		        {
				    	        				 Log.d(TAG, "Loaded snapshot, no conflict, force save");
				    	    		        	 SaveGame(sDesc);
				    	    		        }
				    	    		        else
				    	    		        {
				    	        				 Log.d(TAG, "Loaded snapshot, no conflict");
				    	    		    		 JNI.haveLoadedGoogleSavedGame(false, mProfileFilenameDownloadBase);
				    	    		        }
			    	    		        }
			    	    		        else //no information--delete it
			    	    		        {
			    	    		        	try
			    	    		            {
			    	    		                file.delete();
			    	    		            }
			    	    		            catch(Exception error)
			    	    		            {
			    	    		                Log.e(TAG, "Exception deleting cloud save file, error = " + error.toString());
			    	    		            }
			    	    		        	
				    	    		        if( bForceSave )
				    	    		        {
				    	        				 Log.d(TAG, "Loaded snapshot without data, force save");
				    	    		        	 SaveGame(sDesc);
				    	    		        }
				    	    		        else
				    	    		        {
				    	        				 Log.d(TAG, "Loaded snapshot without data");
				    	    		    		 JNI.haveLoadedGoogleSavedGame(false, null);
				    	    		        }
			    	    		        }
			    	             }
			    	             catch(Exception error)
			    	             {
			    	                 Log.e(TAG, "Exception writing file mProfileFilenameDownloadBase, error = " + error.toString());
			    	                 error.printStackTrace();
			    	                 mbLoadingGame = false;
					              	 return false;
			    	             }
			    	             
			    	             return true;
	    	    			 }
	    	    			 else
	    	    			 {
		    	            	 Log.e(TAG, "Error loading snapshot: " + iStatus);		    	            	 
		    	            	 mbLoadingGame = false;
	    	    			 }
	    	    		 }           
	    	    		 
						return false;
					}
				};
				
		// Three nulls are passed as the task's parameters; doInBackground reads only static state.
		thread.execute(null, null, null);
	 
	}
	
	/**
	 * With a pending conflict, it resolves toward the base version first; ResolveConflict then
	 * calls back here once mConflictSnapshot is null. Afterwards it removes both local files,
	 * deletes the cloud snapshot when one is open, and reloads.
	 */
	public static void DeleteGame()
	{
		if( mConflictSnapshot != null )
		{
			mbDeleting = true;
			ResolveConflict(true, false, "");
		}
		else
		{
			try
		     {
		         File file = new File(mProfileFilenameDownloadBase);
		         if (file.exists()) 
		         {
		        	 file.delete();
		         }
		     }
		     catch(Exception error)
		     {
		         Log.e(TAG, "Exception deleting file mProfileFilenameDownloadBase, error = " + error.toString());
		         error.printStackTrace();
		     }
		     
			try
		     {
		         File file = new File(mProfileFilenameDownloadConflict);
		         if (file.exists()) 
		         {
		        	 file.delete();
		         }
		     }
		     catch(Exception error)
		     {
		         Log.e(TAG, "Exception deleting file mProfileFilenameDownloadConflict, error = " + error.toString());
		         error.printStackTrace();
		     }
		        
	       if( mGoogleApiClient != null && mGoogleApiClient.isConnected() == true )
	       {
	   		   if( mSnapshot != null )
	   		   {
		   	 	   // Blocks until the server deletes the snapshot, so this path must not run on
		   	 	   // the UI thread.
		   	 	   com.google.android.gms.games.snapshot.Snapshots.DeleteSnapshotResult curResult =
		   	 			 Games.Snapshots.delete(mGoogleApiClient,
		   	 			 mSnapshot.getMetadata()).await();
		   	 	   
		   	 	  if( curResult.getStatus().isSuccess() )
		   	 	  {
		   	 		  Log.d(TAG, "Deleted base Snapshot");
		   	 		  ToastMessage("Deleted base Snapshot");
		   	 	  }
		   	 	  else
		   	 	  {
		   	 		  Log.d(TAG, "Failed to delete base Snapshot");
		   	 		  ToastMessage("Failed to delete base Snapshot");
		   	 	  }
		   		  
		   		 mSnapshot = null;
	   		   }
		
	   		mbDeleting = false;
		    // The reload recreates an empty snapshot, because open is called with create enabled,
		    // and reports no data to the native side.
		    LoadGame(null, false);
	       }
	     }
	}
	
	/**
	 * Returns the Plus profile id of the signed-in user, or null when the library returns no
	 * person.
	 */
	public static String GetOurID()
	{
		Person currentPlayer = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		return currentPlayer != null ? currentPlayer.getId() : null;
	}
	
	/**
	 * Returns the Games display name rather than an id, or null when disconnected or when no
	 * player is returned.
	 */
	public static String GetGamerID()
	{
    	if( mGoogleApiClient != null && mGoogleApiClient.isConnected() == true )
    	{
			  Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
			  if (p != null)
			  {
				return p.getDisplayName();
			  }
    	}
		return null;
	}
}
