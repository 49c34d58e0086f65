package com.lannora.huax.telecom.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IsAvilibleAPP {

    /**
     * 是否安装了支付宝：有应用能打开 alipays:// 链接即为已安装。
     */
    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
