/*
 * Stand-in for the store behind the billing client stand-in: an in-memory list of products and
 * owned purchases. It starts empty and refuses purchases; only a test's own call lists a product
 * or lets the next purchase through.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayStore {
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean nextPurchaseAllowed;

    private PlayStore() {
    }

    /** Lists an in-app product with its price. */
    public static synchronized void listProduct(String sku, String price) {
        products.put(sku, new SkuDetails(sku, BillingClient.SkuType.INAPP, price));
    }

    /** Lets the next purchase flow of a listed product end paid. */
    public static synchronized void allowNextPurchase() {
        nextPurchaseAllowed = true;
    }

    /** Empties the store: nothing listed, nothing owned, purchases refused. */
    public static synchronized void clear() {
        products.clear();
        owned.clear();
        nextPurchaseAllowed = false;
    }

    static synchronized List<SkuDetails> details(List<String> skus, String skuType) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products.values()) {
            if (skus.contains(details.getSku()) && details.getType().equals(skuType)) found.add(details);
        }
        return found;
    }

    static synchronized Purchase buy(String sku, String skuType) {
        SkuDetails product = products.get(sku);
        if (!nextPurchaseAllowed || product == null || !product.getType().equals(skuType)) return null;
        nextPurchaseAllowed = false;
        Purchase purchase = new Purchase(sku, skuType);
        owned.add(purchase);
        return purchase;
    }

    static synchronized List<Purchase> owned(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.getSkuType().equals(skuType)) found.add(purchase);
        }
        return found;
    }
}
