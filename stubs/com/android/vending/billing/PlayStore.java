/*
 * Imitates the Play billing service in process: it gives details for two fixed products, gives no
 * buy intent while isPaid() is false, and records each consumed token.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play store's billing side. It lists what it sells, and it is unpaid: no buy
 * flow is given unless isPaid() answers true.
 */
public class PlayStore extends IInAppBillingService.Stub {
    private static final String[][] PRODUCTS = {
        {"chips_1", "1000 chips", "USD", "1990000"},
        {"chips_2", "5000 chips", "USD", "4990000"},
    };

    private final Context context;
    private final List<String> consumed = new ArrayList<>();
    private int purchases;

    public PlayStore(Context context) {
        this.context = context;
    }

    protected boolean isPaid() {
        return false;
    }

    public List<String> getConsumed() {
        return consumed;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            for (String[] product : PRODUCTS) {
                if (product[0].equals(sku)) {
                    details.add(json("productId", product[0], "description", product[1], "price_currency_code", product[2], "price_amount_micros", Long.parseLong(product[3])));
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (!isPaid()) {
            bundle.putInt("RESPONSE_CODE", 3);
            return bundle;
        }
        String data = json("productId", sku, "purchaseToken", packageName + "." + sku + "." + (++purchases));
        Intent result = new Intent();
        result.putExtra("INAPP_PURCHASE_DATA", data);
        result.putExtra("INAPP_DATA_SIGNATURE", sign(data));
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, purchases, result, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        consumed.add(purchaseToken);
        return 0;
    }

    private static String json(Object... pairs) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The signature is a Base64 SHA-256 digest of the data, not a signature made with a private
     * key as Google Play gives, so anyone can produce it.
     */
    private static String sign(String data) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
