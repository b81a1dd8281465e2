/*
 * Encrypts text with DES/ECB and returns unwrapped Base64; padding fills whole 8-byte blocks, so
 * 10 plaintext bytes give 16 cipher bytes and 24 characters.
 */
package com.evdatix.shenghuojia.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求数据加密（EncryptData）：DES/ECB/PKCS5Padding，密钥取 UTF-8 的前 8 字节，结果为 Base64（无换行）
 */
public class MyDesUtil {

    public static String encryptDES(String plain, String key) throws Exception {
        // DESKeySpec throws InvalidKeyException if the key's UTF-8 form is shorter than 8 bytes.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
