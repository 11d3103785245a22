/*
 * Encrypts a string with AES in CBC mode and returns the ciphertext as single-line Base64 text.
 * The key and IV strings are each fitted to one 16-byte block first.
 */
package com.example.cloudvideo.network;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求数据的AES加密：AES/CBC/PKCS5Padding，密钥和向量取字符串的UTF-8字节，
 * 不足16字节右补0（超出截断），结果为Base64（NO_WRAP）文本。
 */
public class AesUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String key, String iv, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(toBlock(key), "AES"), new IvParameterSpec(toBlock(iv)));
        // The text is encoded as UTF-8 before padding and encryption.
        byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static byte[] toBlock(String value) {
        byte[] block = new byte[16];
        byte[] bytes = value.getBytes(UTF_8);
        // "abc" fills three bytes and is followed by thirteen zero bytes; a 20-byte string keeps
        // only its first 16. Non-ASCII characters take several UTF-8 bytes each, so fewer of them
        // fit.
        System.arraycopy(bytes, 0, block, 0, Math.min(bytes.length, block.length));
        return block;
    }
}
