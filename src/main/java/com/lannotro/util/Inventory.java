/*
 * Collects what a billing query returned: item details and owned purchases in two maps keyed by
 * SKU, so adding a purchase with an existing SKU replaces the earlier one.
 */
package com.lannotro.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
	Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sSku)
	{
		return mSkuMap.get(sSku);
	}

	public Purchase getPurchase(String sSku)
	{
		return mPurchaseMap.get(sSku);
	}

	public boolean hasPurchase(String sSku)
	{
		return mPurchaseMap.containsKey(sSku);
	}

	public void addPurchase(Purchase p)
	{
		mPurchaseMap.put(p.getSku(), p);
	}

	public void erasePurchase(String sSku)
	{
		mPurchaseMap.remove(sSku);
	}
}
