/*
 * Encrypts and decrypts strings with Triple DES, stores the ciphertext as Base64 text, and can
 * URL-encode it for use in a link. Each call builds a fresh Cipher and rebuilds the key from the
 * native library's key string, so no cipher state is shared between calls. Encryption and
 * decryption failures are logged and returned as an empty string rather than thrown.
 */
package com.lannora.huax.telecom.utils;

import com.lannora.huax.telecom.utils.DES3.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import hx.com.ndktool.libhxtool;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密手机号，密钥与 Des3 相同（libhxtool.getKeyString），
 * 密文为 Base64。拼进 H5 地址的号码再经 urlEncode。
 */
public class Java3DESUtil {

    /**
     * Charset for the plaintext bytes and for URL encoding.
     */
    private static final String encoding = "utf-8";

    /** 加密，失败返回 "" */
    public static String encryptThreeDESECB(String src) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            return Base64.encode(cipher.doFinal(src.getBytes(encoding)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 解密，失败（如未保存过号码时的 ""）返回 "" */
    public static String decryptThreeDESECB(String src) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, getKey());
            // Reverses encryptThreeDESECB step by step: Base64 text back to bytes, decrypt, then
            // decode as UTF-8.
            return new String(cipher.doFinal(Base64.decode(src)), encoding);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** URL 编码（UTF-8） */
    public static String urlEncode(String src) {
        try {
            return URLEncoder.encode(src, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure the input is returned unencoded.
            return src;
        }
    }

    /** 先3DES加密再URL编码 */
    public static String urlAnd3DesEncode(String src) {
        // If encryption fails, the empty string is URL-encoded, so the result is also empty.
        return urlEncode(encryptThreeDESECB(src));
    }

    private static SecretKey getKey() throws Exception {
        // DESedeKeySpec uses the first 24 bytes of the key string and throws if there are fewer;
        // the callers' catch blocks turn that into "".
        DESedeKeySpec spec = new DESedeKeySpec(new libhxtool().getKeyString().getBytes());
        return SecretKeyFactory.getInstance("desede").generateSecret(spec);
    }
}
