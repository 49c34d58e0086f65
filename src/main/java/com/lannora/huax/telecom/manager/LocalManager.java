/*
 * Keeps the user's phone number and password strings in the app's private SharedPreferences file,
 * named after the package, through a lazily created process-wide singleton. The save methods store
 * the values exactly as given. getUserTelPhone runs the stored phone through Java3DESUtil
 * decryption, while the Enc getters return the raw stored strings. The clear methods write empty
 * strings instead of removing keys, and every write uses commit.
 */
package com.lannora.huax.telecom.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannora.huax.telecom.utils.Java3DESUtil;

public class LocalManager {

    public static final String packageName = "com.lannora.huax.telecom";

    private Context mContext;
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static LocalManager localManager;


    private LocalManager(Context context) {
        mContext = context;
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed on
     * later calls are ignored.
     */
    public static LocalManager getInstance(Context context) {
        if (localManager == null) {
            localManager = new LocalManager(context);
        }
        return localManager;
    }


    /**
     * 保存用户信息
     *
     * @param user_telphone
     * @param password
     */
    public void saveUserPreferences(String user_telphone, String password) {
        // Writes the same two keys that clearPreferences resets and that the getters read.
        SharedPreferences.Editor mEditor = getSharedPreferences().edit();
        mEditor.putString("user_telphone", user_telphone);
        mEditor.putString("user_password", password);
        // commit writes synchronously before returning, so a read right after this sees the new
        // values.
        mEditor.commit();
    }

    /**
     * 保存手机号码
     *
     * @param user_telphone
     */
    public void saveUserTelPhoneEnc(String user_telphone) {
        SharedPreferences.Editor mEditor = getSharedPreferences().edit();
        mEditor.putString("user_telphone", user_telphone);
        mEditor.commit();
    }

    /**
     * 保存密码
     *
     * @param password
     */
    public void saveUserPasswordEnc(String password) {
        SharedPreferences.Editor mEditor = getSharedPreferences().edit();
        mEditor.putString("user_password", password);
        mEditor.commit();
    }


    private SharedPreferences getSharedPreferences() {
        // Looked up on every call instead of being cached; the file name is the package constant
        // and the mode is private to the app.
        return mContext.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    /**
     * 清除用户信息
     */
    public void clearPreferences() {
        SharedPreferences.Editor mEditor = getSharedPreferences().edit();
        // Empty strings match the getters' default, so after clearing the Enc getters return ""
        // just as they do for keys that were never set.
        mEditor.putString("user_telphone", "");
        mEditor.putString("user_password", "");
        mEditor.commit();
    }

    /**
     * 清除密码
     */
    public void clearUserPreferences() {
        SharedPreferences.Editor mEditor = getSharedPreferences().edit();
        // Clears only the password; the stored phone number stays.
        mEditor.putString("user_password", "");
        mEditor.commit();
    }


    /**
     * 获取解密后的用户电话
     */
    public String getUserTelPhone() {
        // Decrypts whatever is stored under "user_telphone", the key that both phone-saving
        // methods write to.
        return Java3DESUtil.decryptThreeDESECB(getSharedPreferences().getString("user_telphone", ""));
    }

    /**
     * 获取用户电话的加密数据
     */
    public String getUserTelPhoneEnc() {
        return getSharedPreferences().getString("user_telphone", "");
    }

    /**
     * 获取用户密码的加密数据
     */
    public String getUserPasswordEnc() {
        return getSharedPreferences().getString("user_password", "");
    }





}
