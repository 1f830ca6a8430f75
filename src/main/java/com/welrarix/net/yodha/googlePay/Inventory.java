/*
 * Holds owned purchases in a HashMap keyed by each purchase's SKU, filled through addPurchase and
 * read through getPurchase.
 */
package com.welrarix.net.yodha.googlePay;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reports as owned, by SKU.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /** Returns the owned purchase of the given SKU, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        // A second purchase with the same SKU replaces the first.
        mPurchaseMap.put(p.getSku(), p);
    }
}
