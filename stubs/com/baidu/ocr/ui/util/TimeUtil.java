// Stand-in for com.baidu.ocr.ui.util.TimeUtil (the Baidu OCR UI module's time helper), as the face
// screens call it: the time for the photo watermark and the time stamp that starts photo file names.
package com.baidu.ocr.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** The current time as written into photo watermarks. */
    public static String getShuiYinNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** The current time as a compact stamp for photo file names. */
    public static String getStringDateShort2() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }
}
