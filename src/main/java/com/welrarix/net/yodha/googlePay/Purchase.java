/*
 * Parses the purchase JSON once in the constructor and keeps the order id, the product id (as the
 * SKU) and the purchase token for later lookups and consumption.
 */
package com.welrarix.net.yodha.googlePay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase, read from the store's purchase data JSON.
 */
public class Purchase {
    String mOrderId;
    String mSku;
    String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        // Only malformed JSON throws; optString does not throw for a missing key.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
