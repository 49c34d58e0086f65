/*
 * Wraps the shared Encrypt instance with one fixed key, so decryptString undoes encryptString;
 * both return an empty string when they fail.
 */
package com.lannora.huax.telecom.utils.md5;

public class EncryptUtil {
    private static final String KEY = "hxagent" ;//秘钥
    /**3des加密字符串
     * @param str
     * @return
     */
    public static String encryptString(String str){
         Encrypt encrypt = Encrypt.getEncrypt();
        String result = encrypt.get3DESEncrypt(str,KEY) ;
        return result ;
     }
    /**3des解密字符串
     * @param str
     * @return
     */ 
    public static String decryptString(String str){
        Encrypt encrypt = Encrypt.getEncrypt();
        String result = encrypt.get3DESDecrypt(str,KEY) ;
        return result ;
    }
    }
