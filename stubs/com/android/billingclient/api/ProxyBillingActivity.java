// Stand-in for the billing library's proxy activity: settles the buy request it was started for
// with the store, then closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("BUY_INTENT")) {
            BillingStore.settleBuy();
        }
        finish();
    }
}
