/*
 * Wraps an IabHelper in static state so that callers can drive in-app billing and poll one integer
 * status instead of handling callbacks. Callers set the activity, the key and the SKU list, then
 * call Init. When setup succeeds, an inventory query runs; its listener caches the Inventory, sets
 * READY and marks setup finished. Buy and Consume set an in-progress status and hand a listener to
 * the helper, and each listener writes a complete or failed status and updates the cached
 * inventory. Purchase results come back through HandleActivityResult, which the activity must
 * call, and AcknowledgeResult returns the status to READY.
 */
package com.lannotro.dls3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.lannotro.util.IabHelper;
import com.lannotro.util.IabResult;
import com.lannotro.util.Inventory;
import com.lannotro.util.Purchase;
import com.lannotro.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IAP
{
	static final String TAG = "IAP";
	/**
	 * GetStatus polls this shared state, and every listener and action below writes it. Inside
	 * this class states are only compared for equality, so the out-of-sequence values 11 and 12
	 * carry no ordering meaning.
	 */
	static int iStatus = 0;
	
	public static final int GPIAP_STATE_INVENTORYFAIL = 12;
	
	public static final int IAP_STATE_UNINITIALISED = 0;
	public static final int IAP_STATE_INITIALISED = 1;
	public static final int IAP_STATE_READY = 2;
	public static final int IAP_STATE_READY2 = 3;
	public static final int IAP_STATE_PURCHASEINPROGRESS = 4;
	public static final int IAP_STATE_PURCHASEREFRESHINVENTORY = 5;
	/**
	 * The caller sets this through SetStatus before a refresh, and the inventory listener then
	 * turns it into PURCHASECOMPLETE instead of READY.
	 */
	public static final int IAP_STATE_PURCHASEREFRESHINVENTORYPROGRESS = 11;
	public static final int IAP_STATE_PURCHASECOMPLETE = 6;
	public static final int IAP_STATE_PURCHASEFAILED = 7;
	public static final int IAP_STATE_CONSUMECOMPLETE = 8;
	public static final int IAP_STATE_CONSUMEINPROGRESS = 9;
	public static final int IAP_STATE_CONSUMFAILED = 10;
	
	// The helper object
	static IabHelper mHelper = null;
    static Activity mActivity;
    static Context mContext;

    static Inventory mInventory;
    
    static String sConsuming;
    
    static String base64EncodedPublicKey;
    
    static List<String> mSkuInfo;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    /**
     * Becomes true only after a successful inventory query. Init clears it, and
     * HandleActivityResult ignores results until it is set.
     */
    static boolean mbSetupFinished = false;
    
	public static void temp(Context context, String s)
	{
		Log.d(TAG, s);
	}
	
	static void complain(String message) 
	{
	}
	
	/**
	 * Must run before Init, because Init builds the helper from the application context captured
	 * here. It also resets the status to UNINITIALISED.
	 */
	public static void SetActivity(Activity act)
	{
		mActivity = act;
		mContext = mActivity.getApplicationContext();
		
		iStatus = IAP_STATE_UNINITIALISED;
	}
	
	/**
	 * Replaces the SKU list with a new empty one, so call it before any AddSku. iMaxSkus is only
	 * the initial capacity, and the list can still grow past it.
	 */
	public static void SetPublicKeyAndSkuCount(String publicKey, int iMaxSkus)
	{
		base64EncodedPublicKey = publicKey;
		mSkuInfo = new ArrayList<String>(iMaxSkus);
	}
	
	public static void AddSku(String sSkuToAdd)
	{
		mSkuInfo.add( sSkuToAdd );
	}
	
	/**
	 * Does nothing until Init has created the helper, or after Exit. It reuses the setup's
	 * inventory listener, so on success mInventory is replaced and the status becomes READY, or
	 * PURCHASECOMPLETE when it was PURCHASEREFRESHINVENTORYPROGRESS.
	 */
	public static void QueryInventoryAsync()
	{
		if ( mHelper!=null )
		{
			mHelper.queryInventoryAsync(true, mSkuInfo, mGotInventoryListener);
		}
	}
	
	public static boolean HasBeenSetup()
	{
		return mbSetupFinished;
	}

	public static int GetStatus()
	{
		return iStatus;
	}
	
	public static void SetStatus(int iNewStatus)
	{
		iStatus = iNewStatus;
	}
	
	/**
	 * Callers reset the status to READY after reading a COMPLETE or FAILED result, so the next
	 * poll does not report the same result again.
	 */
	public static void AcknowledgeResult()
	{
		iStatus = IAP_STATE_READY;
	}

	/**
	 * Answers from the cached inventory. It is false before the first successful query and
	 * reflects the purchases and consumes made since then.
	 */
	public static boolean HasPurchased(String sSku)
	{
		boolean bPurchased = false;
		if ( mInventory!=null ) 
		{
			bPurchased = mInventory.hasPurchase(sSku);
		}
		return bPurchased;
	}

	/**
	 * Expects the inventory to be loaded and to hold a purchase for sSku. The SKU is remembered so
	 * that GetConsumed can say which item a CONSUMECOMPLETE or CONSUMFAILED status refers to.
	 */
	public static void Consume(String sSku)
	{
		if ( mHelper != null )
		{
			sConsuming = sSku;
			iStatus = IAP_STATE_CONSUMEINPROGRESS;
			mHelper.consumeAsync(mInventory.getPurchase(sSku), mConsumeFinishedListener);
		}
	}
	
	/**
	 * Null before the first Consume; after that, the last SKU passed to Consume, kept whether that
	 * consume completed or failed.
	 */
	public static String GetConsumed()
	{
		return sConsuming;
	}
	
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
	= new IabHelper.OnIabPurchaseFinishedListener() 
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			if (result.isFailure())
			{
				iStatus = IAP_STATE_PURCHASEFAILED;
			} 
			else
			{
				
				// Adding the purchase to the cache lets HasPurchased and Consume see it without
				// another inventory query.
				mInventory.addPurchase( purchase );

				iStatus = IAP_STATE_PURCHASECOMPLETE;
			}
		}
	};

    // Listener that's called when we finish querying the items and subscriptions we own
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener 
    	= new IabHelper.QueryInventoryFinishedListener() 
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {
            if (result.isFailure()) 
            {
                complain("Failed to query inventory: " + result);
                iStatus = GPIAP_STATE_INVENTORYFAIL;
                return;
            }
            else
            {
            	mInventory = inventory;
            	
            	// are we currently waiting
            	if ( iStatus==IAP_STATE_PURCHASEREFRESHINVENTORYPROGRESS )
            	{
            		iStatus = IAP_STATE_PURCHASECOMPLETE;
            	}
            	else
            	{
            		iStatus = IAP_STATE_READY;
            	}
            	
            }
            // Reached only on success, since the failure branch returns first.
            mbSetupFinished = true;
        }
    };
	
	// Callback for when a consumption is finished
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener 
    	= new IabHelper.OnConsumeFinishedListener() 
    {
	    @Override
	    public void onConsumeFinished(Purchase purchase, IabResult result) 
	    {
	        if (result.isSuccess()) 
	        {
				// Dropping the purchase from the cache makes HasPurchased return false for this
				// SKU.
				mInventory.erasePurchase( purchase.getSku() );

	            iStatus = IAP_STATE_CONSUMECOMPLETE;
	            
	            // Runs only after a successful consume, once the status has already been set.
	            AdjustTracker.ValidatePurchase(purchase);
	        }
	        else
	        {
	            complain("Error while consuming: " + result);
	            
	            iStatus = IAP_STATE_CONSUMFAILED;
	        }
	        
	    }
	};
	
	/**
	 * Each character comes from nextInt(93), which gives 0 to 92, shifted by 33 into ASCII codes
	 * 33 to 125. For example, 0 gives '!' and 92 gives '}'. A length of zero or less returns an
	 * empty string.
	 */
	public static String CreateRandomPayloadString(int iStrLength)
	{
		String sStr = "";
		Random r = new Random();
		
		for ( int iLetter=0; iLetter<iStrLength; ++iLetter )
		{
			int iAsciiCode = r.nextInt(93);
			if ( iAsciiCode<0 )
			{
				iAsciiCode = -iAsciiCode;
			}
			iAsciiCode += 33;
			sStr = sStr + Character.toString((char)iAsciiCode);
		}
		return sStr;
		
	}
	
	/**
	 * Does nothing if Init has not run. The purchase result reaches mPurchaseFinishedListener
	 * through HandleActivityResult, which the activity must call with its activity results.
	 */
	public static void Buy(String skuID)
	{
		Log.d(TAG, "Buy");
		
		if ( mHelper != null )
		{
			iStatus = IAP_STATE_PURCHASEINPROGRESS;
			
			// The payload is a different random string for each purchase
			
			String payload = CreateRandomPayloadString(36);
			
			mHelper.launchPurchaseFlow(mActivity, skuID, RC_REQUEST, mPurchaseFinishedListener, payload);
		}
	}
	
	
	// Returns a printed string
	public static String GetPrice(String skuID)
	{
		// Returns an empty string when the SKU has no details. GetCurrencyCode returns null and
		// GetPriceAmountMicros returns -1 in the same case, and all three expect the inventory to
		// be loaded.
		String sPrice = "";
		SkuDetails sd = mInventory.getSkuDetails(skuID);
		if ( sd!=null )
		{
			sPrice = sd.getPrice();
		}
		return sPrice;
	}
	
	// Returns the currency code
	public static String GetCurrencyCode(String skuID)
	{
		String sCurrencyCode = null;
		SkuDetails sd = mInventory.getSkuDetails(skuID);
		if ( sd!=null )
		{
			Log.d(TAG, "GetCurrency: " + sd.getCurrencyCode());
			sCurrencyCode = sd.getCurrencyCode();
		}
		return sCurrencyCode;
	}

	// Returns price in micros
	public static int GetPriceAmountMicros(String skuID)
	{
		// Micros are millionths of the currency unit, so a price of 0.99 comes back as 990000.
		int iPriceAmountMicros = -1;
		SkuDetails sd = mInventory.getSkuDetails(skuID);
		if ( sd!=null )
		{
			Log.d(TAG, "GetPriceAmountMicros: " + sd.getPriceAmountMicros());
			iPriceAmountMicros = sd.getPriceAmountMicros();
		}
		return iPriceAmountMicros;
	}
	
	/**
	 * SetActivity and SetPublicKeyAndSkuCount must run first: the helper takes mContext and the
	 * key, and the setup callback queries mSkuInfo. If setup fails, the status stays INITIALISED
	 * and setup is never marked finished.
	 */
	public static void Init()
	{
		// Create the helper, passing it our context and the public key to verify signatures with
		mbSetupFinished = false;
		mHelper = new IabHelper(mContext, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		iStatus = IAP_STATE_INITIALISED;
		
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        
        IabHelper.OnIabSetupFinishedListener listener = new IabHelper.OnIabSetupFinishedListener() 
        {
            public void onIabSetupFinished(IabResult result) 
            {
                if (!result.isSuccess())
                {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                }
                else
                {
                    // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                	mHelper.handler = new Handler();
                	// The Handler assigned just above is created inside this callback, so it uses
                	// the looper of the thread that delivered the setup result. The query then
                	// fills mInventory through mGotInventoryListener.
                	mHelper.queryInventoryAsync(true, mSkuInfo, mGotInventoryListener);
                }
            }
        };
	     
        mHelper.startSetup(listener);
	}
	
    /**
     * Returns false without asking the helper until setup has finished, and again after Exit.
     * Otherwise it returns true only when the helper claims the result, so the activity should
     * pass unclaimed results on.
     */
    public static boolean HandleActivityResult( int requestCode, int resultCode, Intent data)
    { 
        if ( mHelper != null && HasBeenSetup() )
        {
        	if ( mHelper.handleActivityResult(requestCode, resultCode, data) )
        	{
        		return true;
        	}
        	else
        	{
                return false;
        	}

        }
        return false;
    }

    /**
     * Afterwards Buy, Consume and QueryInventoryAsync do nothing and HandleActivityResult returns
     * false. The cached inventory and status are kept, and a later Init builds a new helper.
     */
    public static void Exit()
    {
        if (mHelper != null) 
        {
        	mHelper.dispose();
        	mHelper = null;
        }
    }
}
