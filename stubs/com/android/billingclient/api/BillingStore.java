// Stand-in for the Play store behind the billing client: an in-process list of products and
// purchases. It starts empty (nothing to buy, nothing bought); only tests call the hooks
// addProduct, approvePurchase, failConnection and reset.
package com.android.billingclient.api;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import app.task.BillingErrors;
import app.task.PurchaseClientImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingStore {
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final Set<String> approved = new HashSet<>();
    private static boolean connectionFails;
    private static PurchaseClientImpl buyer;
    private static String buying;

    // Test hook: offers a product of type "inapp" or "subs" at the given price.
    public static synchronized void addProduct(String productId, String type, String price) {
        products.put(productId, new SkuDetails(new JSONObject(
                Map.of("productId", productId, "type", type, "price", price))));
    }

    // Test hook: the next buy flow of this product is paid instead of cancelled.
    public static synchronized void approvePurchase(String productId) {
        approved.add(productId);
    }

    // Test hook: while set, connecting fails with BILLING_UNAVAILABLE (3).
    public static synchronized void failConnection(boolean fail) {
        connectionFails = fail;
    }

    // Test hook: back to the empty store.
    public static synchronized void reset() {
        products.clear();
        purchases.clear();
        approved.clear();
        connectionFails = false;
        buyer = null;
        buying = null;
    }

    public static synchronized boolean connectionFails() {
        return connectionFails;
    }

    public static synchronized List<SkuDetails> skuDetails(String type, List<String> productIds) {
        List<SkuDetails> result = new ArrayList<>();
        for (String productId : productIds) {
            SkuDetails details = products.get(productId);
            if (details != null && details.a().equals(type)) {
                result.add(details);
            }
        }
        return result;
    }

    // The store's purchases of products of this type.
    public static synchronized List<Purchase> purchases(String type) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (products.get(purchase.c.optString("productId")).a().equals(type)) {
                result.add(purchase);
            }
        }
        return result;
    }

    // Answers a buy-intent request: RESPONSE_CODE (with DEBUG_MESSAGE) and, on OK, the BUY_INTENT
    // that ProxyBillingActivity settles.
    public static synchronized Bundle requestBuy(PurchaseClientImpl client, String productId, String type) {
        Bundle bundle = new Bundle();
        SkuDetails details = products.get(productId);
        if (details == null || !details.a().equals(type)) {
            bundle.putInt("RESPONSE_CODE", 4);
            bundle.putString("DEBUG_MESSAGE", "Item unavailable.");
        } else if (owned(productId)) {
            bundle.putInt("RESPONSE_CODE", 7);
            bundle.putString("DEBUG_MESSAGE", "Item already owned.");
        } else {
            buyer = client;
            buying = productId;
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putString("DEBUG_MESSAGE", "");
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(client.context, 0,
                    new Intent(client.context, ProxyBillingActivity.class), PendingIntent.FLAG_IMMUTABLE));
        }
        return bundle;
    }

    // Ends the buy flow in progress: an approved product is bought and reported with OK, anything
    // else is reported as cancelled by the user.
    static synchronized void settleBuy() {
        if (buyer == null) {
            return;
        }
        if (approved.remove(buying)) {
            Purchase purchase = new Purchase(new JSONObject(Map.of("productId", buying,
                    "purchaseToken", "token-" + buying, "purchaseState", 1, "acknowledged", false)));
            purchases.add(purchase);
            buyer.notifyResult(BillingErrors.OK, List.of(purchase));
        } else {
            buyer.notifyResult(BillingErrors.USER_CANCELED);
        }
        buyer = null;
        buying = null;
    }

    // Marks the purchase with this token acknowledged; false when there is none.
    public static synchronized boolean acknowledge(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.c.optString("purchaseToken").equals(purchaseToken)) {
                try {
                    purchase.c.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean owned(String productId) {
        for (Purchase purchase : purchases) {
            if (purchase.c.optString("productId").equals(productId)) {
                return true;
            }
        }
        return false;
    }
}
