// Stand-in for com.ta.utdid2.android.utils.StringUtils (UTDID SDK), as UsageQueryBarAdapter calls it.
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
