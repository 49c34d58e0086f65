// Stand-in for com.alipay.sdk.util.H5PayResultModel (Alipay payment SDK): the result of PayTask.h5Pay.
package com.alipay.sdk.util;

public class H5PayResultModel {

    private final String returnUrl;

    public H5PayResultModel(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /** The page to open after paying; empty when unpaid. */
    public String getReturnUrl() {
        return returnUrl;
    }
}
