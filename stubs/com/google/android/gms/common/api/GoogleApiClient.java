// Stand-in for Google Play services (com.google.android.gms.common.api): connects only with a test's account.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private ConnectionCallbacks mConnectionCallbacks;
		private OnConnectionFailedListener mFailedListener;

		public Builder(Context context)
		{
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			mConnectionCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			mFailedListener = listener;
			return this;
		}

		/**
		 * The API and scope are ignored; the SDK needs them to pick what to connect.
		 */
		public Builder addApi(Api api)
		{
			return this;
		}

		public Builder addScope(Scope scope)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(mConnectionCallbacks, mFailedListener);
		}
	}

	private static String msTestAccountId;
	private static String msTestAccountName;

	private final ConnectionCallbacks mConnectionCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private boolean mbConnecting;
	private String msAccountId;
	private String msAccountName;

	public static void setTestAccount(String sId, String sName)
	{
		msTestAccountId = sId;
		msTestAccountName = sName;
	}

	private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener listener)
	{
		mConnectionCallbacks = callbacks;
		mFailedListener = listener;
	}

	/**
	 * Connects with the account from setTestAccount rather than through Play services; with none
	 * set, the failure carries no resolution to start sign-in.
	 */
	public synchronized void connect()
	{
		if (mbConnecting || msAccountId != null)
			return;
		mbConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				finishConnect();
			}
		});
	}

	private void finishConnect()
	{
		boolean bConnected;
		synchronized (this)
		{
			if (!mbConnecting)
				return;
			mbConnecting = false;
			msAccountId = msTestAccountId;
			msAccountName = msTestAccountName;
			bConnected = msAccountId != null;
		}
		if (bConnected)
		{
			if (mConnectionCallbacks != null)
				mConnectionCallbacks.onConnected(null);
		}
		else if (mFailedListener != null)
			mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
	}

	public synchronized void disconnect()
	{
		mbConnecting = false;
		msAccountId = null;
		msAccountName = null;
	}

	public synchronized boolean isConnected()
	{
		return msAccountId != null;
	}

	public synchronized boolean isConnecting()
	{
		return mbConnecting;
	}

	/**
	 * Not part of the public GoogleApiClient.
	 */
	public synchronized String getAccountId()
	{
		return msAccountId;
	}

	public synchronized String getAccountName()
	{
		return msAccountName;
	}
}
