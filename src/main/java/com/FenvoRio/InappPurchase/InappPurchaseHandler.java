/*
 * Wraps one IabHelper for subscription billing. Setup must be started, and its listener must
 * report completion, before inventory queries, purchases or consumes; during a purchase the
 * hosting activity forwards its results to OnBillingActivityResult so IabHelper can finish the
 * flow. After disposeBillingHelper the helper is null, and further calls throw
 * NullPointerException.
 */
package com.FenvoRio.InappPurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;

public class InappPurchaseHandler {
	private IabHelper billinHelper;
	private Context mContext;
	public InappPurchaseHandler(Context mContext) {
		this.mContext=mContext;
		
		billinHelper = new IabHelper(mContext,AppPropertyKey.BASE_64_KEY);
		
		
	}
	public void setonsetupCompleteListener(IabHelper.OnIabSetupFinishedListener mOnIabSetupFinishedListener){
		billinHelper.startSetup(mOnIabSetupFinishedListener);
	}
	public void OnItemInventoryAsyn(IabHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener){
		billinHelper.queryInventoryAsync(mQueryInventoryFinishedListener);
	}
	public void PurchaseItem(String ProductID,IabHelper.OnIabPurchaseFinishedListener mOnIabPurchaseFinishedListener){
		// The constructor's context must be an Activity or this cast fails; "subs" buys the
		// product as a subscription under request code 123.
		billinHelper.launchPurchaseFlow((Activity)mContext, ProductID,"subs", 123, mOnIabPurchaseFinishedListener , "");
	}
	
	public void PurchaseConsume(Purchase mPurchase,IabHelper.OnConsumeFinishedListener mConsumeFinishedListener){
		billinHelper.consumeAsync(mPurchase, mConsumeFinishedListener);
	}
	
	public void OnBillingActivityResult(int requestCode, int resultCode, Intent data){
		billinHelper.handleActivityResult(requestCode, resultCode, data);
	}
	public void disposeBillingHelper(){
		if (billinHelper != null) 
			billinHelper.dispose(); 
		billinHelper = null;
			
	}

}
