package com.lannora.huax.telecom.widget.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 相机照片的位图处理
 */
public class BitmapUtil {

    /**
     * Rotates the bitmap by the given degrees and, when mirror is set, flips it horizontally.
     * Returns the input itself when there is nothing to do.
     */
    public static Bitmap rotateAndMirrorBitmap(Bitmap bitmap, int rotation, boolean mirror) {
        if (bitmap == null || (rotation % 360 == 0 && !mirror)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
