package com.lannora.huax.telecom.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class PhotoUtil {

    /** 按路径读取图片，文件不存在或无法解码时返回 null */
    public static Bitmap GetBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按 ImageView 的宽高生成缩略图：先按比例采样读入（省内存），再裁剪缩放到 width x height。
     * 无法解码时返回 null；宽高未知（&lt;=0）时返回采样前的整图。
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int be = 1;
        if (width > 0 && height > 0) {
            be = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        }
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** 把图片宽高都缩小为 1/scale，返回新图片 */
    public static Bitmap Bitmap2Small(Bitmap bitmap, int scale) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale),
                Math.max(1, bitmap.getHeight() / scale), true);
    }
}
