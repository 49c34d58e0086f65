package com.lannora.huax.telecom.utils.md5;

/**
 * 签名：MD5(待签名字符串 + 密钥)，按 input_charset 取字节，返回32位小写十六进制。
 */
public class MD5 {

    public static String sign(String text, String key, String input_charset) {
        byte[] digest = Encrypt.getEncrypt().md5(text + key, input_charset);
        if (digest == null) {
            throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + input_charset);
        }
        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            int value = b & 0xFF;
            if (value < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(value));
        }
        return hexString.toString();
    }
}
