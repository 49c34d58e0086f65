// Stand-in for com.alipay.sdk.app.PayTask (Alipay payment SDK), as WebView2Activity calls it.
// Billing: nothing is ever paid here. No order is taken from a page URL (so the caller loads the
// page itself), and a payment returns a result with no return URL.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The order carried by an H5 pay URL; none, as no payment can be made. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return null;
    }

    /** Pays an order; always unpaid, so there is no page to return to. */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("");
    }
}
