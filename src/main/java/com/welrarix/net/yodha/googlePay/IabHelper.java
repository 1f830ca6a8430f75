/*
 * Wraps Play's in-app billing service. startSetup binds to the Play Store's billing service and
 * reports whether version 3 supports managed items. The stored binder serves every later call, so
 * setup must succeed first. launchPurchaseFlow opens the buy screen and remembers the request code
 * and listener, and the activity must pass its onActivityResult to handleActivityResult, which
 * verifies and parses the purchase. queryInventoryAsync and consumeAsync call the service on a new
 * thread and post results to the main thread through mHandler. dispose unbinds and drops the
 * stored state.
 */
package com.welrarix.net.yodha.googlePay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service (API version 3, managed "inapp" items) and
 * checks every purchase's signature against the app's base64 RSA public key.
 */
public class IabHelper {
    /**
     * 0 and 3 are response codes from the billing service. The negative codes are produced only by
     * this class for local failures and travel in IabResult like the service's codes.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * The only item type this helper ever passes to the service, so subscriptions are never
     * queried or bought.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Bundle key under which the service puts its response code.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";

    /**
     * The application context, so keeping it does not hold an activity in memory.
     */
    Context mContext;
    String mSignatureBase64;
    /**
     * Set when the service connects and cleared on disconnect or dispose. It must be non-null
     * before launchPurchaseFlow, queryInventoryAsync or consumeAsync runs.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Bound to the main looper, so results computed on worker threads reach listeners on the UI
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Request code of the pending purchase, matched in handleActivityResult.
     */
    int mRequestCode;
    /**
     * Listener of the pending purchase. It is non-null only between the start of a buy screen and
     * its result, so each result is handled once.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * Called on the main thread with the same purchase it was given, even when that was null.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Only stores the context and key; the service is first contacted in startSetup.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Turns the raw binder into the billing interface that all later calls use.
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // Asks whether API 3 with managed items is supported for this package. Any
                    // non-OK code is reported as not supported.
                    response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response,
                        response == BILLING_RESPONSE_RESULT_OK ? "Setup successful" : "Billing v3 not supported"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Dropping the binder leaves the helper unusable until the service reconnects; the
                // connection itself stays registered.
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bindService returns false when the Play Store's service cannot be found. No connection
        // callback will come then, so the failure is reported at once.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable"));
        }
    }

    public void dispose() {
        // Unbinds only if setup ran. Clearing the fields makes a second dispose do nothing.
        if (mServiceConn != null) mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            // Asks the service for a buy intent for sku; extraData is passed along as the
            // developer payload.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            // When the service refuses, the listener hears it with no purchase, and no screen is
            // shown.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the screen starts so handleActivityResult can recognise the result.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The result returns to act's onActivityResult under requestCode, not to this class
            // directly.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent"), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception"), null);
        }
    }

    /** Hands the purchase screen's result on; returns false when it is not the purchase's request. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A second result with the same code also returns false, because the listener was cleared
        // the first time.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any callback runs, so a listener that starts a new purchase keeps its own
        // registration.
        mPurchaseListener = null;
        // A cancelled screen and a missing intent are both reported as a user cancel.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase cancelled or no data"), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // The purchase is parsed only after its signature matches. Null data or signature also
        // fail here, because verify turns the exception into false.
        if (!verify(mSignatureBase64, purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed"), null);
            return true;
        }
        // Any exception while building the Purchase is reported as a bad response with no
        // purchase.
        try {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                    new Purchase(purchaseData));
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data"), null);
        }
        return true;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // The service calls block, so each query gets a new thread of its own.
        new Thread(new Runnable() {
            public void run() {
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    String continueToken = null;
                    // Owned items arrive in pages. Each reply's continuation token is sent back
                    // until it is null or empty; for example, two pages end when the second reply
                    // carries no token.
                    do {
                        Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                        int response = owned.getInt(RESPONSE_CODE);
                        // A non-OK code leaves the loop through IabException, whose result is then
                        // reported.
                        if (response != BILLING_RESPONSE_RESULT_OK) throw new IabException(response, "Error refreshing inventory");
                        ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        // The two lists run in parallel: entry i of the signature list signs entry
                        // i of the data list.
                        for (int i = 0; i < dataList.size(); i++) {
                            // A purchase whose signature does not match is skipped, and the query
                            // still succeeds.
                            if (verify(mSignatureBase64, dataList.get(i), signatureList.get(i))) {
                                inv.addPurchase(new Purchase(dataList.get(i)));
                            }
                        }
                        continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
                    } while (continueToken != null && continueToken.length() > 0);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful");
                } catch (IabException e) {
                    result = e.getResult();
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory");
                }
                final IabResult r = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        // The inventory is passed even on failure and holds the verified purchases
                        // gathered before the error.
                        listener.onQueryInventoryFinished(r, inv);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            public void run() {
                IabResult result;
                // A null purchase is reported without calling the service.
                if (purchase == null) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "No purchase to consume");
                } else {
                    try {
                        // Consumes by the purchase's token; the sku appears only in the result
                        // message.
                        int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                        result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception");
                    }
                }
                final IabResult r = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener gets the purchase back together with the result, on the
                        // main thread.
                        listener.onConsumeFinished(purchase, r);
                    }
                });
            }
        }).start();
    }

    /** True only when signature is a valid SHA1withRSA signature of data under the X.509 RSA key. */
    static boolean verify(String base64PublicKey, String data, String signature) {
        try {
            // The key is read as an X.509 SubjectPublicKeyInfo structure decoded from base64.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // Taking UTF-8 bytes means the same text always gives the same bytes to check.
            sig.update(data.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Any exception, whether from a malformed key, bad base64 or null input, gives false,
            // so callers only see match or no match.
            return false;
        }
    }
}
