// Stand-in for the Google Play purchase screen (an outside program): ends at once, unpaid unless a test set paid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class BuyActivityStandIn extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (BillingServiceStandIn.paid) {
            String sku = getIntent().getStringExtra("sku");
            result.putExtra("RESPONSE_CODE", 0);
            // The purchase JSON holds only productId and purchaseToken; Google Play's also carries
            // orderId, packageName, purchaseTime and purchaseState.
            result.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":" + JSONObject.quote(sku)
                    + ",\"purchaseToken\":" + JSONObject.quote("stand-in-token-" + sku) + "}");
            result.putExtra("INAPP_DATA_SIGNATURE", "");
            setResult(RESULT_OK, result);
        } else {
            // Unpaid: the purchase did not go through (6 = error), a result the caller reports as failed.
            result.putExtra("RESPONSE_CODE", 6);
            setResult(RESULT_FIRST_USER, result);
        }
        finish();
    }
}
