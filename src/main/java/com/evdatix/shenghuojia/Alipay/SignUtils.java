/*
 * Signs the UTF-8 bytes of content with the decoded key. Any failure, from an undecodable key to
 * an unknown algorithm, is caught, printed and returned as null, so callers must check the result
 * for null.
 */
package com.evdatix.shenghuojia.Alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：SHA1withRSA，私钥为 PKCS8 的 Base64，签名结果为 Base64；失败返回 null
 */
public class SignUtils {

    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            java.security.Signature signature = java.security.Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on a single line with no line breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
