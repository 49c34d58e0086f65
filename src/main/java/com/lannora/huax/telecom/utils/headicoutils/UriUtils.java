package com.lannora.huax.telecom.utils.headicoutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UriUtils {

    /** 本地文件路径转 file:// Uri */
    public static Uri getUriFromFilePath(String filePath) {
        return Uri.fromFile(new File(filePath));
    }

    /** 读取 Uri 指向的图片，读不到时返回 null */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
