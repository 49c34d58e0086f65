// Stand-in for com.baidu.ocr.ui.util.ShuiYinImageUtil (the Baidu OCR UI module's watermark helper),
// as the photo and face screens call it: draws a line of text at the bottom left of a copy of the bitmap.
package com.baidu.ocr.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ShuiYinImageUtil {

    /**
     * Returns a copy of bitmap with text drawn in color at the bottom left; size, paddingLeft and
     * paddingBottom are in dp.
     */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text, int size,
                                              int color, int paddingLeft, int paddingBottom) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * density);

        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = bitmap.copy(config, true);
        Canvas canvas = new Canvas(result);
        canvas.drawText(text, paddingLeft * density,
                result.getHeight() - paddingBottom * density - paint.descent(), paint);
        return result;
    }
}
