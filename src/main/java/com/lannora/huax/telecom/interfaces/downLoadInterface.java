/*
 * Callbacks for a download: error with id, success with bitmap, finish.
 */
package com.lannora.huax.telecom.interfaces;

import android.graphics.Bitmap;

public interface downLoadInterface {
    void Error(String msg,int id);
    void Success(int path,Bitmap bitmap);
    void Finish();
}
