/*
 * Stand-in for the app's Alipay helper, as the app's build renamed it. Alipay is not on this
 * machine: a pay is written to the log with its order and is left unpaid.
 */
package com.alipay.sdk.g.a;

import android.util.Log;

public class AlipayHelper {
    public static final String TAG = "Alipay";
    private static AlipayHelper sInstance;

    public static AlipayHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AlipayHelper();
        }
        return sInstance;
    }

    /** Pays the order in orderString. */
    public void pay(String orderString) {
        Log.d(TAG, "pay " + orderString + ": unpaid");
    }
}
