/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a key string
 * fetched from libhxtool on every call and a fixed eight-byte IV. encode turns UTF-8 text into
 * Base64 ciphertext, and decode reverses it. decode only recovers text that was encrypted under
 * the same key string and IV.
 */
package com.lannora.huax.telecom.utils.DES3;

import hx.com.ndktool.libhxtool;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * des 3电脑加密
 *
 */
public class Des3 {

    private static final String encoding = "utf-8";
    /**
     * The CBC IV must be exactly eight bytes, the Triple DES block size, and encode and decode
     * must share it; this constant's eight ASCII characters give that length.
     */
    private static final String iv = "01234567";

    /** 加密
     * @param plainText
     * @return
     * @throws Exception
     */
    public static String encode(String plainText) throws Exception {

        String keyString = new libhxtool().getKeyString();
        String keyText = keyString;

        // DESedeKeySpec uses the first 24 bytes of the key, taken in the platform default charset;
        // a key string shorter than 24 bytes makes this throw InvalidKeyException.
        DESedeKeySpec spec = new DESedeKeySpec(keyText.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, ips);
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        return Base64.encode(encryptData);

    }

    /**  解密
     * @param encryptText
     * @return
     * @throws Exception
     */
    public static String decode(String encryptText) throws Exception {

        String keyString = new libhxtool().getKeyString();
        String keyText = keyString;

        DESedeKeySpec spec = new DESedeKeySpec(keyText.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, ips);
        // Base64 text that is damaged, or was made with another key or IV, usually fails the PKCS5
        // padding check here and throws instead of returning text.
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText));
        return new String(decryptData, encoding);

    }
}
