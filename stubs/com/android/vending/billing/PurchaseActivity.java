package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the Google Play store (not here): its purchase screen, which an app starts for a
 * result with getBuyIntent, and the store's country. It answers unpaid (RESULT_CANCELED, response
 * code 1, user canceled) unless a test's own call to setPaid(true) makes it answer a purchase of the
 * product: RESULT_OK, response code 0 and the purchase's data in JSON.
 */
public class PurchaseActivity extends Activity {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static boolean paid = false;

    public static void setPaid(boolean paid) {
        PurchaseActivity.paid = paid;
    }

    public static Intent getBuyIntent(Context context, String sku, String developerPayload) {
        return new Intent(context, PurchaseActivity.class)
                .putExtra("ITEM_ID", sku)
                .putExtra("DEVELOPER_PAYLOAD", developerPayload);
    }

    /** The store's country: the device's, here. */
    public static String getCountryCode(String sku) {
        return Locale.getDefault().getCountry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        if (paid) {
            Map<String, Object> purchase = new LinkedHashMap<String, Object>();
            purchase.put("orderId", "GPA." + UUID.randomUUID());
            purchase.put("packageName", getPackageName());
            purchase.put("productId", getIntent().getStringExtra("ITEM_ID"));
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", getIntent().getStringExtra("DEVELOPER_PAYLOAD"));
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            // No INAPP_DATA_SIGNATURE extra comes with the data, unlike Play billing, which signs
            // the purchase data.
            setResult(RESULT_OK, answer.putExtra(RESPONSE_CODE, 0)
                    .putExtra(INAPP_PURCHASE_DATA, new JSONObject(purchase).toString()));
        } else {
            setResult(RESULT_CANCELED, answer.putExtra(RESPONSE_CODE, 1));
        }
        // Finishes in onCreate without showing anything, so the result returns at once.
        finish();
    }
}
