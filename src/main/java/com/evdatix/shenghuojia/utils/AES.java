/*
 * Uses the key's UTF-8 bytes directly as the AES key, so a key that is not 16, 24 or 32 bytes long
 * makes init throw. Every exception passes on to the caller.
 */
package com.evdatix.shenghuojia.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密钥为 UTF-8 字节（16 位），结果为 Base64（无换行）
 */
public class AES {

    public static String encrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return android.util.Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")),
                android.util.Base64.NO_WRAP);
    }
}
