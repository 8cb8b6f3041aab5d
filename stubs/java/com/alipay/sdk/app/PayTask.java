// Stand-in for the Alipay SDK (com.alipay.sdk), which Maven Central does not serve. No payment can
// be made here: every payment answers unpaid, as the user having cancelled (status 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={unpaid: payment is not available};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
