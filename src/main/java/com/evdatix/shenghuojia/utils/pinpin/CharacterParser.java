/*
 * Maps each two-byte GB2312 code to a lowercase initial by finding the half-open range in CODES
 * that holds it, leaving ASCII and anything outside those ranges untouched; one shared instance
 * serves all callers.
 */
package com.evdatix.shenghuojia.utils.pinpin;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：GB2312 一级汉字按拼音排列，按区位码区间查首字母。
 * 非汉字原样保留；不在一级汉字中的字也原样保留。
 */
public class CharacterParser {

    /** 各首字母在 GB2312 中的起始编码，最后一项为一级汉字的结束（不含） */
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * 23 letters against 24 bounds, so CODES[i + 1] always exists; i, u and v have no range.
     */
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

    private static final Charset GB2312 = Charset.forName("GB2312");

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    private char convert(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] b = String.valueOf(c).getBytes(GB2312);
        if (b.length != 2) {
            return c;
        }
        // Masking undoes byte sign extension: bytes 0xB0 and 0xC5 give 0xB0C5, which lies in
        // [CODES[1], CODES[2]) and maps to 'b'.
        int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        for (int i = 0; i < LETTERS.length(); i++) {
            if (code >= CODES[i] && code < CODES[i + 1]) {
                return LETTERS.charAt(i);
            }
        }
        return c;
    }

    /** 每个汉字换成其拼音首字母（小写） */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            sb.append(convert(chs.charAt(i)));
        }
        return sb.toString();
    }
}
