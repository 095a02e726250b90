/*
 * Wraps the Facebook Android SDK for the game's native layer: login, the player's picture and
 * friend list, posting and reading Graph API scores, a photo share dialog, and app event logging.
 * All state is static and shared, so Init must run first; every other method dereferences
 * mActivity, and login and sharing need m_callbackManager. A successful sign-in fires separate
 * asynchronous requests for the picture, the friends and the friend scores, whose results fill
 * msOurPictureURL, mFriendList and mScoresList for the index-based getters. Publishing goes
 * through a two-step permission flow: UpdateScore holds a score in miUpdatedScore while
 * HavePermissions starts a publish login, and the login callback resumes the work once
 * pendingPublishReauthorization shows that login has finished. Outcomes are reported to native
 * code through JNI calls.
 */
package com.lannotro.dls3;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {

    private static final String LOG_TAG = FacebookManager.class.getSimpleName();

    /**
     * Activity used for UI-thread posting, contexts, toasts and dialogs; null until Init and
     * replaced by onResume and onPause.
     */
    private static MainActivity mActivity = null;
	/**
	 * Shared by the login and share callbacks; OnActivityResult routes activity results into it.
	 */
	private static CallbackManager m_callbackManager;

	/**
	 * Publish permissions that HavePermissions compares against the token's granted set and
	 * requests when missing.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * True from the moment HavePermissions starts a publish login until a login callback runs, so
	 * onSuccess can treat that result as a permission grant rather than a fresh sign-in.
	 */
	private static boolean pendingPublishReauthorization = false;
	/**
	 * Caches that the token holds every entry of PERMISSIONS, so later checks skip the token; only
	 * Logout clears it.
	 */
	private static boolean completedPublishAuthorization = false;

	/**
	 * Starts empty and is set to null at each sign-in; GetOurPictureURL treats both null and empty
	 * as no picture.
	 */
	private static String msOurPictureURL = "";

	private static ArrayList<CFacebookUser> mFriendList = null;
	private static ArrayList<CFacebookUser> mScoresList = null;

	/**
	 * Blocks a second login while one is in flight; each login callback clears it.
	 */
	private static boolean mbLoggingIn = false;
	/**
	 * Score waiting for publish permission, or -1 when nothing is waiting.
	 */
	private static int miUpdatedScore = -1;
	/**
	 * Filled from the first entry returned by ReadScore.
	 */
	private static long mlOurScore;

	/**
	 * Enables extra diagnostic toasts on login failure and share success.
	 */
	private static boolean mbIsTesthook = false;
   	
	/**
	 * The SDK is initialised before the callback manager is created. The key hash is computed only
	 * so that it is written to the log.
	 */
	public static void Init(MainActivity activity) {
        mActivity = activity;
        
        FacebookSdk.sdkInitialize(mActivity.getApplicationContext());

        m_callbackManager = CallbackManager.Factory.create();

		GetKeyHash();

	}

    /**
     * Reports app activation for event logging; onPause reports deactivation. Both refresh
     * mActivity, so later calls use the current activity.
     */
    public static void onResume(MainActivity activity) {
        mActivity = activity;
		AppEventsLogger.activateApp(mActivity);
    }

    public static void onPause(MainActivity activity) {
        mActivity = activity;
		AppEventsLogger.deactivateApp(mActivity);
    }
    
    public static void onSaveInstanceState(Bundle outState) {

    }

	public static void Shutdown() {
	}

	public static void SetIsTesthook(boolean bTesthook) {
		mbIsTesthook = bTesthook;
	}

	/**
	 * True during a login even before a token exists, which lets OnActivityResult deliver the
	 * login result itself.
	 */
	public static boolean LoggedOrLoggingIn() {
		return mbLoggingIn || FacebookManager.LoggedIn();
	}
	
	/**
	 * Does nothing while a login is already running. The callback registered here also receives
	 * the result of the publish login started by HavePermissions, which it tells apart by
	 * pendingPublishReauthorization.
	 */
	public static void Login(boolean bInSafeMode) {

		if (!mbLoggingIn) {
			mbLoggingIn = true;
		
			LoginManager.getInstance().registerCallback(m_callbackManager,

					new FacebookCallback<LoginResult>() {

						@Override
						public void onSuccess(LoginResult loginResult) {

							// Cleared first so that work started below can begin another login.
							mbLoggingIn = false;

							// Publish grant path: mark permission as held, then resume the
							// deferred work. For example, UpdateScore(1500) without permission
							// stores 1500; after the grant UpdateScore(1500) runs again, passes
							// the check, posts the score and resets miUpdatedScore to -1. With
							// nothing pending, the friend scores are refreshed instead.
							if (pendingPublishReauthorization) {

								pendingPublishReauthorization = false;
								completedPublishAuthorization = true;

								if (HavePermissions(false)) {
									if (miUpdatedScore >= 0) {
										FacebookManager.UpdateScore(miUpdatedScore);
									} else {
										FacebookManager.ReadFriendScores();
									}
								}

							} else {
								// Native code is told of the connection right away and again once
								// the picture request completes, so it can read the URL then.
								JNI.areConnectedToFacebook();
								Toast.makeText(mActivity.getApplicationContext(), "Facebook Sign-in Complete", Toast.LENGTH_LONG).show();

								// Drops the previous account's picture and friends, so the getters
								// return null or 0 until the new requests finish.
								msOurPictureURL = null;
								mFriendList = null;

								// Asks only for the picture field. A JSON error leaves the URL
								// null, but native code is still notified.
								GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
										new GraphRequest.GraphJSONObjectCallback() {
											@Override
											public void onCompleted(JSONObject user, GraphResponse response) {

												if (user != null) {
													try {
														JSONObject picture = user.getJSONObject("picture");
														if (picture != null) {
															JSONObject data = picture.getJSONObject("data");
															if (data != null) {
																msOurPictureURL = data.getString("url");
															}
														}
													} catch (JSONException exception) {
														Log.e("Facebook", "Get URL error: " + exception.toString());
													}
												}

												JNI.areConnectedToFacebook();

											}
										});
								Bundle parameters = new Bundle();
								parameters.putString("fields", "picture");
								request.setParameters(parameters);
								GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);
								task.execute();


								// Friend request for id, name and picture, limited to 100 entries
								// per response.
								request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
										new GraphRequest.GraphJSONArrayCallback() {
											@Override
											public void onCompleted(final JSONArray users, GraphResponse response) {

												if (users != null) {
													// Parsing runs on a new thread. A JSON error stops
													// the loop and keeps the friends parsed before it.
													Thread backgroundThread = new Thread(new Runnable() {
														public void run() {
															try {

																mFriendList = new ArrayList<CFacebookUser>();

																for (int iFriend = 0; iFriend < users.length(); iFriend++) {

																	JSONObject friend = users.getJSONObject(iFriend);

																	CFacebookUser newUser = new CFacebookUser();
																	newUser.sID = friend.getString("id");
																	newUser.sName = friend.getString("name");
																	JSONObject picture = friend.getJSONObject("picture");
																	JSONObject data = picture.getJSONObject("data");
																	newUser.sPictureURL = data.getString("url");

																	// Indices rise from 0, so inserting at iFriend is
																	// the same as appending.
																	mFriendList.add(iFriend, newUser);

																}

															} catch (JSONException exception) {
																Log.e("Facebook", "Friend exception: " + exception.toString());
															}
														}
													});
													backgroundThread.start();
												}

											}
										});
								parameters = new Bundle();
								parameters.putString("fields", "id,name,picture");
								parameters.putString("limit", "100");
								request.setParameters(parameters);
								task = new GraphRequestAsyncTask(request);
								task.execute();

								// Scores are requested without waiting for the friend list, so
								// SetMissingValuesInScoresList can fill names only for friends
								// already parsed.
								FacebookManager.ReadFriendScores();

							}

						}

						// Clearing the pending flag makes the next successful login count as a
						// normal sign-in; completedPublishAuthorization is left unchanged.
						@Override
						public void onCancel() {
							mbLoggingIn = false;
							pendingPublishReauthorization = false;
							JNI.failedToConnectToFacebook();
						}

						@Override
						public void onError(FacebookException exception) {
							mbLoggingIn = false;
							pendingPublishReauthorization = false;
							// An error while a valid token exists ends the session; otherwise the
							// error is shown only in testhook mode.
							if (LoggedIn()) {
								LoginManager.getInstance().logOut();
							} else {

								if (mbIsTesthook) {
									Toast.makeText(mActivity.getApplicationContext(), "Failed to log into Facebook: " + exception.toString(), Toast.LENGTH_LONG).show();
								}
							}
							JNI.failedToConnectToFacebook();
						}

					});

			// The login UI is started on the UI thread; the Thread object serves only as a
			// Runnable and is never started itself.
			mActivity.runOnUiThread(new Thread(new Runnable() {
				public void run() {
					LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
				}
			}));

		}

	}
	
	/**
	 * Both publish flags are reset so the next session checks permissions again; the cached lists
	 * and miUpdatedScore are kept.
	 */
	public static void Logout() {

		if (LoggedIn()) {
			LoginManager.getInstance().logOut();
		}

		pendingPublishReauthorization = false;
		completedPublishAuthorization = false;

	}

	/**
	 * A token counts only when present and unexpired; every Graph call below is gated on this.
	 */
	public static boolean LoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && !accessToken.isExpired();
	}
	
	/**
	 * Looks up the package by name; returns false when it is missing or disabled.
	 */
	public static boolean IsFacebookAppInstalled() {
        try {
            ApplicationInfo info = mActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0 );
            if (!info.enabled) {
                Log.d("Facebook", "Facebook app not enabled");
            }
            return info.enabled ? true : false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
	}

	/**
	 * Digests the first signing certificate of this package with SHA (SHA-1 in Java) and
	 * Base64-encodes it, which is the key hash format Facebook registers. Returns null when the
	 * package, the algorithm or any signature is missing. Base64.DEFAULT adds a trailing newline.
	 */
	public static String GetKeyHash() {
		String sHash = null;
		final PackageInfo info;
		try {
			info = mActivity.getPackageManager().getPackageInfo(
					"com.lannotro.dls3", PackageManager.GET_SIGNATURES);
			final Signature[] signatures = info.signatures;
			if (signatures.length > 0) {
				Signature signature = signatures[0];
				final MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());


				sHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);


				Log.d("KeyHash:", sHash);
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
		return sHash;
	}

	/**
	 * Results are forwarded only while logged in or logging in; any other result is dropped.
	 */
	public static void OnActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (LoggedOrLoggingIn()) {
			m_callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
    /**
     * Runs only when logged in and when the share dialog can be shown. A success notifies native
     * code, an error shows a toast, and a cancel does nothing.
     */
    public static void Post(final String sMessage, final String sImageURL, final String sURL) {

	    if (LoggedIn()) {

			mActivity.runOnUiThread(
					new Thread(
							new Runnable() {
								public void run() {

						if (ShareDialog.canShow(ShareLinkContent.class)) {

							FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
								@Override
								public void onSuccess(Sharer.Result result) {

									if (mbIsTesthook) {
										Toast.makeText(mActivity, "Story published: " + result.getPostId(), Toast.LENGTH_SHORT).show();
									}

									JNI.facebookPostSucceeded();

								}

								@Override
								public void onCancel() {

								}

								@Override
								public void onError(FacebookException error) {
									Toast.makeText(mActivity.getApplicationContext(), "Failed to share to Facebook, error: " + error.toString(), Toast.LENGTH_LONG).show();
								}
							};

							ShareDialog shareDialog = new ShareDialog(mActivity);
							shareDialog.registerCallback(m_callbackManager, callback);

							// sImageURL is read as a local file path; BitmapFactory returns null
							// when the file cannot be decoded.
							Bitmap image = BitmapFactory.decodeFile(sImageURL);
							SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
							SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

							shareDialog.show(content);

						}

								}
							})
			);

		}

	}

    /**
     * Null while no current profile is loaded; GetFacebookName behaves the same way.
     */
    public static String GetFacebookID() {

		Profile profile = Profile.getCurrentProfile();

		if (profile != null) {
			return profile.getId();
		}

		return null;

	}

    public static String GetFacebookName() {

		Profile profile = Profile.getCurrentProfile();

        if (profile != null) {
            return profile.getName();
        }

		return null;
		
	}

	/**
	 * Maps both null and "" to null, so callers need only one check.
	 */
	public static String GetOurPictureURL() {
		return (msOurPictureURL != null && !msOurPictureURL.isEmpty() ? msOurPictureURL : null);
	}

	/**
	 * 0 until the friend request has produced a list.
	 */
	public static int GetNumberOfFriends() {
		return mFriendList != null ? mFriendList.size() : 0;
	}

	/**
	 * Null when the list is missing or the index is at or past its end.
	 */
	public static String GetFriendID(int iFriend) {
		return mFriendList != null && iFriend < mFriendList.size() ? mFriendList.get(iFriend).sID : null;
	}

	public static String GetFriendPictureURL(int iFriend) {
		return mFriendList != null && iFriend < mFriendList.size() ? mFriendList.get(iFriend).sPictureURL : null;
	}

	/**
	 * Expects a current profile. The player's own ID maps to their picture; any other ID is
	 * matched by a linear scan of the friends, giving null when nothing matches.
	 */
	public static String GetFriendPictureURLFromID(String sID) {

		if (sID.equals(Profile.getCurrentProfile().getId())) {

			return GetOurPictureURL();

		} else {


			if (mFriendList != null) {
				for (int iFriend = 0; iFriend < mFriendList.size(); iFriend++) {

					CFacebookUser friend = mFriendList.get(iFriend);
					if (sID.equals(friend.sID)) {
						return friend.sPictureURL;
					}

				}
			}

		}

		return null;

	}

	/**
	 * Expects a list and an index in 0..GetNumberOfFriends()-1.
	 */
	public static String GetFriendName(int iFriend) {
		return mFriendList != null ? mFriendList.get(iFriend).sName : null;
	}

    /**
     * Does nothing when logged out. While a publish login is pending or permission is missing, the
     * score is only stored; HavePermissions(true) may start the permission login as a side effect
     * of the check.
     */
    public static void UpdateScore(final int iScore) {

        if (LoggedIn()) {

			if (pendingPublishReauthorization || !HavePermissions(true)) {

				miUpdatedScore = iScore;

			} else {
					
				// Clearing the stored score stops the login callback from posting it a second
				// time.
				miUpdatedScore = -1;

				mActivity.runOnUiThread(
						new Thread(
						new Runnable() {
							public void run() {
								Bundle postParams = new Bundle();
								String sScore = Integer.toString(iScore);
								postParams.putString("score", sScore);

								GraphRequest.Callback callback = new GraphRequest.Callback() {
									public void onCompleted(GraphResponse response) {

										FacebookRequestError error = response.getError();
										if (error != null) {
											int iErrorCode = error.getErrorCode();
											// Errors with a non-negative code are shown; a
											// negative code triggers a re-read of the friend
											// scores. A successful post does not refresh the list.
											if (iErrorCode >= 0) {
												Toast.makeText(mActivity.getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
											} else {
												FacebookManager.ReadFriendScores();
											}
										}

									}
								};

								GraphRequest request = new GraphRequest(
										AccessToken.getCurrentAccessToken(),
										"/me/scores",
										postParams,
										HttpMethod.POST,
										callback
								);
								GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);
								task.execute();
							}
						}));
			}


        }
        
    }

	/**
	 * Inserts before the first entry with a higher score, keeping the list ascending. For example,
	 * [100, 300] plus 200 gives [100, 200, 300]; another 300 is appended after the existing 300,
	 * so equal scores keep their arrival order. iPosition stays the rank from the response, not
	 * the list slot. mScoresList must already exist.
	 */
	private static void StoreScore(String sID, int iScore, int iPosition) {

		CFacebookUser user = new CFacebookUser();
		user.sID = sID;
		user.iScore = iScore;
		user.iPosition = iPosition;

		int iCurrentSize = mScoresList.size();
		// An empty list takes slot 0 directly.
		if (iCurrentSize != 0) {

			boolean bAdded = false;
			for (int iSearch = 0; iSearch < mScoresList.size(); iSearch++) {

				CFacebookUser scoreInList = mScoresList.get(iSearch);
				if (iScore < scoreInList.iScore) {
					mScoresList.add(iSearch, user);
					bAdded = true;
					break;
				}

			}
			// No higher score was found, so the entry goes last.
			if (!bAdded) {
				mScoresList.add(iCurrentSize, user);
			}

		} else {

			mScoresList.add(0, user);
		
		}

	}

	/**
	 * Does nothing without a current profile. The player's own entry takes its name and picture
	 * from the profile. Friend entries copy the name and picture from mFriendList and write the
	 * score and position back onto the friend. Entries that match no friend keep a null name.
	 */
	private static void SetMissingValuesInScoresList() {

		Profile profile = Profile.getCurrentProfile();

		if (profile != null) {

			if (mScoresList != null) {

				for (int iScore = 0; iScore < mScoresList.size(); iScore++) {

					CFacebookUser score = mScoresList.get(iScore);

					if (score.sID.equals(profile.getId())) {

						score.sName = profile.getName();
						score.sPictureURL = GetOurPictureURL();

					} else {

						if (mFriendList != null) {

							for (int iFriend = 0; iFriend < mFriendList.size(); iFriend++) {

								final CFacebookUser friend = mFriendList.get(iFriend);
								if (friend.sID.equals(score.sID)) {

									score.sName = friend.sName;
									score.sPictureURL = friend.sPictureURL;

									friend.iScore = score.iScore;
									friend.iPosition = score.iPosition;

								}

							}

						}

					}

				}

			}

		}

	}

	/**
	 * Reads the player's own scores; only the first entry is used, and an empty data array leaves
	 * mlOurScore unchanged. Errors with a negative code are not reported.
	 */
	public static void ReadScore() {
		
        if (LoggedIn()) {
		
			mActivity.runOnUiThread(
					new Thread(
					new Runnable() {
						public void run() {

							GraphRequest.Callback callback = new GraphRequest.Callback() {
								public void onCompleted(GraphResponse response) {

									FacebookRequestError error = response.getError();
									if (error == null) {

										try {

											response.toString();

											JSONObject friendsResponse = response.getJSONObject();
											JSONArray scoresList = friendsResponse.getJSONArray("data");
                                            
                                            if (scoresList.length() > 0) {

                                                JSONObject listItem = scoresList.getJSONObject(0);

                                                mlOurScore = listItem.getLong("score");

                                            }

                                        } catch(JSONException e) {
                                            Log.e("Facebook", "Facebook ReadScore error 1: " + e.toString());
										} catch(Exception e) {
                                            Log.e("Facebook", "Facebook ReadScore error 2: " + e.toString());
                                        }

									} else {
										int iErrorCode = error.getErrorCode();
										if (iErrorCode >= 0) {
											Toast.makeText(mActivity.getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                            Log.e("Facebook", "Facebook ReadScore error: " + error.getErrorMessage());
										}
									}
								}
							};

							Bundle parameters = new Bundle();
							parameters.putString("fields", "score");

							GraphRequest request = new GraphRequest(
									AccessToken.getCurrentAccessToken(),
									"/me/scores",
									parameters,
									HttpMethod.GET,
									callback
							);

							GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);
							task.execute();


						}
					}));
        }
    }
	
	/**
	 * Reads the scores stored under the app node named by the facebook_id resource, up to 100
	 * entries. It rebuilds mScoresList sorted by StoreScore, fills in names, then passes the count
	 * to native code.
	 */
	public static void ReadFriendScores() {
		
        if (LoggedIn()) {
		
			mActivity.runOnUiThread(
					new Thread(
					new Runnable() {
						public void run() {

							GraphRequest.Callback callback = new GraphRequest.Callback() {
								public void onCompleted(GraphResponse response) {

									FacebookRequestError error = response.getError();
									if (error == null) {

										try {


											response.toString();

											JSONObject friendsResponse = response.getJSONObject();
											JSONArray scoresList = friendsResponse.getJSONArray("data");

											String sOurFacebookID = mActivity.getApplicationContext().getString(R.string.facebook_id);

											if (mScoresList != null) {
												mScoresList.clear();
											}
											// A new list per response keeps earlier results from
											// mixing in.
											mScoresList = new ArrayList<CFacebookUser>();

                                            for (int iScore = 0; iScore < scoresList.length(); iScore++) {
			
												JSONObject listItem = scoresList.getJSONObject(iScore);

                                                JSONObject user = listItem.getJSONObject("user");

                                                String sFoundID = user.getString("id");

                                                int iScore2 = listItem.getInt("score");

												// Position is the 1-based order in the response, so
												// the first entry gets 1.
												FacebookManager.StoreScore(sFoundID, iScore2, iScore+1);
												
                                            }

											FacebookManager.SetMissingValuesInScoresList();

											JNI.haveReceivedFacebookFriendScores(mScoresList.size());

                                        } catch(JSONException e) {
                                            Log.e("Facebook", "Facebook ReadFriendScores error2: " + e.toString());

											if (mScoresList != null) {
												mScoresList.clear();
											}
											// After a parse error the list is null, so
											// GetNumOfScores returns 0 and native code is not
											// notified.
											mScoresList = null;


                                        }

									} else {
										int iErrorCode = error.getErrorCode();
										if (iErrorCode >= 0) {
											Toast.makeText(mActivity.getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                            Log.e("Facebook", "Facebook ReadFriendScores error1: " + error.toString());
										}
									}
								}
							};

							Bundle parameters = new Bundle();
							parameters.putString("fields", "score");
							parameters.putString("limit", "100");

							// The scores node is addressed by the facebook_id string resource, not
							// by the user's ID.
							String strFacebookID = mActivity.getApplicationContext().getString(R.string.facebook_id);

							GraphRequest request = new GraphRequest(
									AccessToken.getCurrentAccessToken(),
									strFacebookID + "/scores",
									parameters,
									HttpMethod.GET,
									callback
							);

							GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);
							task.execute();


						}
					}));
        }
    }

    public static void ReadFriendScore(final int iFriend) {

        if (LoggedIn()) {

			mActivity.runOnUiThread(
					new Thread(
					new Runnable() {
						public void run() {
							// The friend is chosen by index into mFriendList at the time this runs
							// on the UI thread.
							String strFriendID = FacebookManager.GetFriendID(iFriend);

							GraphRequest.Callback callback = new GraphRequest.Callback() {
								public void onCompleted(GraphResponse response) {

									FacebookRequestError error = response.getError();
									if (error == null) {

										try {

											response.toString();

											JSONObject friendResponse = response.getJSONObject();
											JSONArray scoresList = friendResponse.getJSONArray("data");
                                            
                                            if (scoresList.length() > 0) {

                                                JSONObject listItem = scoresList.getJSONObject(0);

                                                boolean bMatch = listItem.toString().contains("score");

                                            }

                                        } catch(JSONException e) {
                                            Log.e("Facebook", "Facebook ReadFriendScore error: " + e.toString());
                                        }

									} else {
										int iErrorCode = error.getErrorCode();
										if (iErrorCode >= 0) {
											Toast.makeText(mActivity.getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                            Log.e("Facebook", "Facebook ReadFriendScore error: " + error.getErrorMessage());
										}
									}
								}
							};
							
							Bundle postParams = new Bundle();
							postParams.putString("fields", "score");

							GraphRequest request = new GraphRequest(
									AccessToken.getCurrentAccessToken(),
									"/" + strFriendID + "/scores",
									postParams,
									HttpMethod.GET,
									callback
							);
							GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);
							task.execute();


						}
					}));
        }
    }
		
    /**
     * Sends DELETE on me/scores with a score parameter of 0. Only errors with a non-negative code
     * are surfaced, and the cached score lists are left as they are.
     */
    public static void DeleteScore() {
        
		if (LoggedIn()) {
	        
			mActivity.runOnUiThread(
					new Thread(
					new Runnable() {
						public void run() {

							Bundle postParams = new Bundle();
							String sScore = Integer.toString(0);
							postParams.putString("score", sScore);

							GraphRequest.Callback callback = new GraphRequest.Callback() {
								public void onCompleted(GraphResponse response) {

									FacebookRequestError error = response.getError();
									if (error != null) {
										int iErrorCode = error.getErrorCode();
										if (iErrorCode >= 0) {
											Toast.makeText(mActivity.getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
										}
									}

								}
							};

							GraphRequest request = new GraphRequest(
									AccessToken.getCurrentAccessToken(),
									"me/scores",
									postParams,
									HttpMethod.DELETE,
									callback
							);
							GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);
							task.execute();

						}
					}));
        }
       
	}
	
	/**
	 * 0 before the first successful read or after a parse error.
	 */
	public static int GetNumOfScores() {

		if (mScoresList == null) {
			return 0;
		}

		return mScoresList.size();
		
	}
	
	/**
	 * Returns -1 outside the list. The result is the response rank, not the sorted slot. For
	 * example, a response [A:500, B:200] is stored as [B, A], so GetScoresPosition(0) returns 2.
	 */
	public static int GetScoresPosition(int iRecord) {

		if (mScoresList != null && mScoresList.size() > iRecord && iRecord >= 0) {
			CFacebookUser score = mScoresList.get(iRecord);
			return score.iPosition;
		}

		return -1;
		
	}
	
	/**
	 * Expects a current profile and a friend list. The player's own name is returned whole, while
	 * friend names are cut to iMaxNameSize; "Alexander" with a maximum of 4 gives "Alex". Returns
	 * null when no friend matches.
	 */
	public static String GetScoresName(int iRecord, int iMaxNameSize) {

		if (mScoresList != null && mScoresList.size() > iRecord && iRecord >= 0) {
			CFacebookUser score = mScoresList.get(iRecord);
			if (score != null) {

				String sID = score.sID;
				Profile profile = Profile.getCurrentProfile();
				if (sID.equals(profile.getId())) {

					return GetFacebookName();

				} else {
					for (int iFriend = 0; iFriend < mFriendList.size(); iFriend++) {

						CFacebookUser friend = mFriendList.get(iFriend);
						if (sID.equals(friend.sID)) {

							int iLength = friend.sName.length() > iMaxNameSize ? iMaxNameSize : friend.sName.length();
							return friend.sName.substring(0, iLength);

						}

					}
				}

			}
		}
		
		return null;
		
	}

	/**
	 * Returns -1 outside the list range; otherwise the score as parsed by ReadFriendScores.
	 */
	public static int GetScoresValue(int iRecord) {

		if (mScoresList != null && mScoresList.size() > iRecord && iRecord >= 0) {
			CFacebookUser score = mScoresList.get(iRecord);
			return score.iScore;
		}

		return -1;

	}

	/**
	 * Null outside the list range.
	 */
	public static String GetScoresID(int iRecord) {

		if (mScoresList != null && mScoresList.size() > iRecord && iRecord >= 0) {
			CFacebookUser score = mScoresList.get(iRecord);
			return score.sID;
		}
		
		return null;

	}
		
    public static void AddLikeButton(String sObjectID, boolean bPage, int iXPos, int iYPos) {

		mActivity.runOnUiThread(
				new Thread(
				new Runnable() {
					public void run() {

                    }
                }));
    }

    public static void RemoveLikeButton() {

        mActivity.runOnUiThread(
                new Thread(
                new Runnable() {
                    public void run() {
                    
                    }
                }));
        
    }

	// Requests publish permissions when they are missing and bRequest is set
	public static boolean HavePermissions(boolean bRequest) {

	    // Once cached as true, the result no longer looks at the token. When the token lacks a
	    // permission and bRequest is set, this starts the publish login and still returns false
	    // now; the grant arrives later through the callback registered by Login. With no token,
	    // the result is false.
	    if (!completedPublishAuthorization) {

	        AccessToken accessToken = AccessToken.getCurrentAccessToken();
		    if (accessToken != null) {

	            Set<String> currentPermissions = accessToken.getPermissions();
	            if (currentPermissions.containsAll(PERMISSIONS)) {

					completedPublishAuthorization = true;

	            } else if (bRequest && !completedPublishAuthorization) {

	                pendingPublishReauthorization = true;

					mActivity.runOnUiThread(
							new Thread(
							new Runnable() {
								public void run() {

									LoginManager.getInstance().logInWithPublishPermissions(mActivity, PERMISSIONS);

								}
							}));

	            }

	        }

	    }

	    return completedPublishAuthorization;

	}
	
	public static void LogEvent(String sEvent)
	{
		// A new logger is made for each call, bound to the current activity.
		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
		logger.logEvent(sEvent);
	}

	public static void LogEventWithParams(String sEvent, String sParam) {
		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);

		Bundle params = new Bundle();
		params.putString("Param", sParam);

		logger.logEvent(sEvent, params);
	}

	/**
	 * The currency comes from the device locale; Currency.getInstance throws
	 * IllegalArgumentException for a locale without a country. sPrice must be decimal text such as
	 * "0.99", or new BigDecimal throws NumberFormatException.
	 */
	public static void LogPurchase(String sPrice) {

		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);

		Locale locale = mActivity.getApplicationContext().getResources().getConfiguration().locale;
        Currency currency = Currency.getInstance(locale);

		logger.logPurchase(
				new BigDecimal(sPrice),
				currency
		);

	}

	/**
	 * sCurrencyCode is an ISO 4217 code such as "USD". BigDecimal.valueOf goes through
	 * Double.toString, so 0.99 stays 0.99 rather than taking on its full binary expansion.
	 */
	public static void LogPurchase(double dPrice, String sCurrencyCode) {

		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);

		logger.logPurchase(
				BigDecimal.valueOf(dPrice),
				Currency.getInstance(sCurrencyCode)
		);

	}
}
