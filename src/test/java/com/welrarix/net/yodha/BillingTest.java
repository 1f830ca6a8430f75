/*
 * Drives the paid path of MainActivity and the IabHelper flow against BillingService. The
 * paid-send tests first use up the free questions, then check that sending either starts a
 * purchase intent or shows a field error. The signature test places a signed purchase in
 * BillingService and checks that IabHelper reports it owned only under the matching public key,
 * and that consuming it removes it from the inventory.
 */
package com.welrarix.net.yodha;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.welrarix.net.yodha.googlePay.IabHelper;
import com.welrarix.net.yodha.googlePay.IabResult;
import com.welrarix.net.yodha.googlePay.Inventory;
import com.welrarix.net.yodha.googlePay.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import standin.BillingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends AppTestBase {

    /** The returning customer after using both free questions: five questions on the server. */
    private MainActivity launchWithoutFreeQuestions() throws Exception {
        // The returning customer already has three questions on the server; these two bring it to
        // five, and the saved free count is then zeroed.
        returningCustomer();
        askOnServer("First free question");
        askOnServer("Second free question");
        prefs().edit().putInt(Utils.FREE_QUESTIONS, 0).commit();
        final MainActivity activity = launchMain();
        final TextView free = activity.findViewById(R.id.freeText);
        // The header shows zero only after the launch has refreshed from the server, so later
        // clicks take the paid path.
        await(() -> free.getText().toString().equals("Total Free Questions : 0"));
        return activity;
    }

    @Test
    public void paidSendStartsThePurchaseAndACancelledPurchaseSendsNothing() throws Exception {
        final MainActivity activity = launchWithoutFreeQuestions();
        ((EditText) activity.findViewById(R.id.textMessage)).setText("A paid question");
        activity.findViewById(R.id.btnSend).performClick();
        // A paid send starts the purchase screen through an IntentSender, which the shadow
        // records.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        // The host answers the purchase screen as the unpaid stand-in does: cancelled.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        // Twenty rounds of a 25 ms sleep plus idling give about half a second for anything the
        // cancel might trigger to reach the server.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still five questions, so the cancelled purchase posted nothing.
        assertEquals(5, serverCall(Utils.CONVERSATIONS + 1, null).getAsJsonArray("Data").size());
    }

    @Test
    public void emptyPaidMessageShowsAnErrorAndStartsNothing() throws Exception {
        MainActivity activity = launchWithoutFreeQuestions();
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("Type your message first", ((EditText) activity.findViewById(R.id.textMessage)).getError().toString());
        // No purchase intent was started for the empty message.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void aPurchaseIsConsumedOnlyWhenSignedWithTheHelpersKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The helper is given this pair's public key and checks purchase data signed with
        // SHA1withRSA.
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String data = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.welrarix.net.yodha\",\"productId\":\""
                + MainActivity.ITEM_SKU + "\",\"purchaseToken\":\"token-1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        // BillingService will report this purchase data and signature as owned.
        BillingService.holdPurchase(MainActivity.ITEM_SKU, data, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));

        // A helper built with an unrelated key pair sees no purchase, since the signature does not
        // verify under its key.
        assertNull(ownedPurchase(generator.generateKeyPair()));
        Purchase purchase = ownedPurchase(keys);
        assertNotNull(purchase);
        // Slot 0 takes the consumed purchase and slot 1 the result; await polls slot 1.
        final Object[] consumed = new Object[2];
        helper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                consumed[0] = purchase;
                consumed[1] = result;
            }
        });
        await(() -> consumed[1] != null);
        assertTrue(((IabResult) consumed[1]).isSuccess());
        assertEquals("token-1", ((Purchase) consumed[0]).getToken());
        assertEquals("GPA.1", ((Purchase) consumed[0]).getOrderId());
        // After consumption, a fresh inventory query no longer reports the SKU.
        assertNull(ownedPurchase(keys));
    }

    /**
     * Holds the helper from the latest ownedPurchase call, which consumeAsync reuses; it must
     * therefore be set up with the matching keys before consuming.
     */
    private IabHelper helper;

    /** Sets up an IabHelper with the key pair's public key and returns the purchase it owns. */
    private Purchase ownedPurchase(KeyPair keys) throws Exception {
        helper = new IabHelper(app, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        final Object[] result = new Object[2];
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult setup) {
                // The inventory query is issued only once setup has finished.
                helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    public void onQueryInventoryFinished(IabResult query, Inventory inventory) {
                        result[0] = query;
                        result[1] = inventory;
                    }
                });
            }
        });
        // Waits for the query callback, which fills slot 0 with the result and slot 1 with the
        // inventory.
        await(() -> result[0] != null);
        assertTrue(((IabResult) result[0]).isSuccess());
        // Null when the helper does not report the SKU as owned.
        return ((Inventory) result[1]).getPurchase(MainActivity.ITEM_SKU);
    }
}
