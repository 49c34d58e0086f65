/*
 * Provides the DES, MD5, Base64 and URL-decoding helpers, with one shared instance from
 * getEncrypt. get3DESEncrypt turns UTF-8 text into single-DES CBC ciphertext with a zero IV and
 * zero padding, then Base64 text on one line. get3DESDecrypt reverses this and trims off the
 * padding. Most instance methods catch every exception, print it, and return null or an empty
 * string.
 */
package com.lannora.huax.telecom.utils.md5;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {
    private static String DEFAULT_ENCODING = "UTF-8";
    /** 由MD5摘要生成24字节密钥 */
    private byte[] getEnKey(String spKey) {
        byte[] desKey = null;
        try {
            byte[] desKeyData = md5(spKey);
            desKey = new byte[24];
            int i = 0;
            while (i < desKeyData.length && i < 24) {
                desKey[i] = desKeyData[i];
                i++;
            }
            if (i < 24) {
                desKey[i] = 0;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return desKey;
    }

    /**
     * Zero-pads the input up to the next multiple of eight, because NoPadding accepts only whole
     * blocks: 13 bytes gives innings 2, so 16 bytes, the last 3 of them zero. Returns null on any
     * failure, such as a key shorter than eight bytes.
     */
    public byte[] Encrypt(byte[] buf, byte[] key) {
        byte[] cryptograph = null;
        try {
            SecretKeySpec myKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/Nopadding");
            byte[] ivbyte = new byte[8];
            IvParameterSpec iv = new IvParameterSpec(ivbyte);
            cipher.init(Cipher.ENCRYPT_MODE, myKey, iv);
            byte[] input;
            if (buf.length % 8 != 0) {
                int innings = buf.length / 8 + 1;
                input = new byte[innings * 8];
            } else {
                input = new byte[buf.length];
            }
            System.arraycopy(buf, 0, input, 0, buf.length);
            cryptograph = cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cryptograph;
    }
    /** md5加密*/
    public byte[] md5(String src)// MD5加密，使用byte数组进行传输	
    {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] btInput = src.getBytes(DEFAULT_ENCODING);
            digest = md.digest(btInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * An unsupported encoding name is caught here, so the method returns null.
     */
    public byte[] md5(String src, String encoding)// MD5加密，使用byte数组进行传输	
    {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] btInput = src.getBytes(encoding);
            digest = md.digest(btInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    /** base64编码*/
    public String getBase64Encode(byte[] s) {
        String retstr = "";
        try {
            BASE64Encoder encoder = new BASE64Encoder();
            retstr = encoder.encode(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retstr;
    }

    /**过滤 */
    private String filter(String str) { 
        StringBuffer sb = new StringBuffer(); 
        for(int i = 0;i < str.length();i++){ 
            char   c = str.charAt(i); 
            switch(c){
            case '\n':break;  
            case '\r':break; 
            default: 
                sb.append(str.subSequence(i, i+1)); 
            } 
        } 
        return new String(sb); 
    } 

    /**
     * Encodes the value as UTF-8, encrypts it, Base64-encodes it and strips line breaks. The key
     * is taken in the platform default charset and copied into eight zero-filled bytes, so a
     * 7-byte key gets one trailing zero. A key longer than eight bytes makes arraycopy throw, and
     * the method then returns an empty string.
     */
    public String get3DESEncrypt(String value, String key) {
        String retstr = "";
        try {
            byte[] bytk = key.getBytes();
            byte[] tempb = new byte[8];
            System.arraycopy(bytk, 0, tempb, 0, bytk.length);
            bytk = tempb;
            retstr = filter(getBase64Encode(Encrypt(value.getBytes(DEFAULT_ENCODING), bytk)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retstr;
    }
    /** url解码*/
    public String getURLDecoderdecode(String s) {
        String retstr = "";
        try {
            retstr = URLDecoder.decode(s, DEFAULT_ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retstr;
    }
    /**3des解码*/
    public String deCrypt(byte[] buf, String key) {
        String plain = "";
        try {
            byte[] bytk = key.getBytes();
            byte[] tempb = new byte[8];
            System.arraycopy(bytk, 0, tempb, 0, bytk.length);
            bytk = tempb;
            SecretKeySpec myKey = new SecretKeySpec(bytk, "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/Nopadding");
            byte[] ivbyte = new byte[8];
            IvParameterSpec iv = new IvParameterSpec(ivbyte);
            cipher.init(Cipher.DECRYPT_MODE, myKey, iv);
            byte[] cryptograph = cipher.doFinal(buf);
            plain = new String(cryptograph, DEFAULT_ENCODING).trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return plain;

    }

    /**
     * Expects the Base64 form made by get3DESEncrypt; decoding or decryption failures give an
     * empty string.
     */
    public String get3DESDecrypt(String value, String key) {
        String retstr = "";
        try {
            //将Base64编码后的加密数据解码成字节数组
            byte[] b = (new BASE64Decoder()).decodeBuffer(value);
            retstr = deCrypt(b, key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retstr;
    }
    private static Encrypt encrypt ;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static Encrypt getEncrypt(){
        if(encrypt==null){
            encrypt = new Encrypt();
        }
        return encrypt;
    }

    /**
     * MD5 encoding
     * 
     * @param token
     *            String
     * @return String
     */
    public static String MD5(String token) {
        try {
            byte[] defaultBytes = token.getBytes(DEFAULT_ENCODING);
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);  // 2个字符的长度

            // 逐字节将10进制的值转换为16进制
            for (byte aMessageDigest : messageDigest) {
                int len = aMessageDigest & 0xFF;
                if (len < 0x10) {

                    // 如果转换为16进制数后，字符长度为1，则在前边补0
                    hexString.append( "0" );
                }
                hexString.append(Integer.toHexString(len));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("Huh, MD5 should be supported", nsae);
        }
        catch (UnsupportedEncodingException usse){
            throw new RuntimeException("Huh, UTF-8 should be supported", usse);
        }
    }

}
