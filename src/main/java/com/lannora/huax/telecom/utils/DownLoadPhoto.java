/*
 * Downloads one image over HTTP on a background thread, saves it as a JPEG under external storage
 * and reports the decoded bitmap through a downLoadInterface callback. Callers set the URL, token,
 * param, photo type and file name through the setters before calling down, because the worker
 * thread reads those fields when it runs. Success, Error and Finish are all invoked on the worker
 * thread, not on the caller's thread, and Finish follows both the success and the failure paths.
 */
package com.lannora.huax.telecom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.interfaces.downLoadInterface;
import com.lannora.huax.telecom.utils.md5.Encrypt;

import hx.com.ndktool.libhxtool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadPhoto {
    private Bitmap bitmap = null;
    private String path = "";
    private String filename;
    private String param;
    private int witchPhotoType;
    private Context mContext;
    private String mToken;
    public DownLoadPhoto(Context pmContext) {
        mContext = pmContext;
    }
    public void setToken(String token){
        mToken = token;
    }
    public void setUrlPath(String pathUrl) {
        LogUtils.d("path", pathUrl);
        path = pathUrl;
    }
    public  void setParam(String p){
        param = p;
    }
    public void setWitchPhotoType(int t){
        witchPhotoType = t;
    }

    public void setFileName(String filename1){
        this.filename = filename1;
    }
    public void down(final downLoadInterface interfaces) {
        new Thread() {
            public void run() {
                try {
                    URL imageUrl = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) imageUrl
                            .openConnection();
                    conn.setRequestMethod("POST"); // 设置请求方法为post
                    conn.setConnectTimeout(15 * 1000); // 设置请求过时时间为15秒
                    conn.setReadTimeout(60000);


                    // The sign header is the MD5 of param, a string from libhxtool and the
                    // millisecond timestamp, in that order. The timestamp header therefore carries
                    // the same value that was hashed.
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    String sign = Encrypt.MD5(param + new libhxtool().getString() + timestamp);
                    conn.setRequestProperty("timestamp",timestamp);
                    conn.setRequestProperty("parm",param);
                    conn.setRequestProperty("sign",sign);
                    conn.setRequestProperty("token",mToken);
                    conn.setRequestProperty("deviceid",Constant.DEVICEID);

                    // Any status other than 200 is reported as Error without reading the body.
                    if (conn.getResponseCode() == 200) { // 从服务器获得一个输入流
                        InputStream inputStream = conn.getInputStream();
                        //获取bitmap并保存
                        String filePath = "";
                        if (inputStream == null) {
                            interfaces.Error("图片获取失败",witchPhotoType);
                        } else {
                            // When external storage is not mounted the body is not saved and
                            // filePath stays "". Decoding that path yields null, so the caller
                            // receives Error.
                            if (FileUtil.isSDCardEnable()) {
                                // The image goes to hx/zzjh/image/<filename>.jpg under FileUtil's
                                // storage root. FileUtil creates the directory and an empty file
                                // when absent, and a later download with the same name overwrites
                                // the file.
                                FileUtil fileUtil = new FileUtil(mContext,"hx/zzjh/image",
                                        filename + ".jpg");
                                filePath = fileUtil.getFilePath();
                                File file = new File(fileUtil.getFilePath());
                                byte[] buffer = new byte[1024];
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                // On a copy failure the input stream and the connection are closed
                                // before rethrowing, so the outer catch reports Error. The finally
                                // closes the output file on both paths.
                                try {
                                    //从输入流中读取数据到缓冲区中
                                    int temp = 0;
                                    while ((temp = inputStream.read(buffer)) != -1) {
                                        fileOutputStream.write(buffer, 0, temp);
                                    }
                                } catch (Exception e) {
                                    inputStream.close();
                                    conn.disconnect();
                                    throw e;
                                } finally {
                                    fileOutputStream.close();
                                }
                            }

                            // The bitmap is decoded from the saved file rather than from the
                            // network stream, and is kept in the bitmap field.
                            bitmap = BitmapFactory.decodeFile(filePath);

                            if (bitmap != null) {
                                interfaces.Success(witchPhotoType, bitmap);
                            } else {
                                interfaces.Error("图片获取失败", witchPhotoType);
                            }
                        }
                        inputStream.close();

                    } else {
                        Log.d("error", "error");
                        interfaces.Error("图片获取失败",witchPhotoType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Exception", e.toString());
                    interfaces.Error("图片获取失败",witchPhotoType);

                }
                // Finish runs after the success path, the non-200 path and the exception path
                // alike.
                interfaces.Finish();

            }
        }.start();
    }
}
