/*
 * Holds only the QRCode string, which has no default and may be null.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 邀请二维码（QRCode 为图片的 Base64）
 */
public class QdCode {

    private String QRCode;

    public String getQRCode() {
        return QRCode;
    }
}
