package com.prinetra.kindergarten.parents.view.pinyin;

import java.io.UnsupportedEncodingException;

/**
 * Spells Chinese text in pinyin letters for sorting and indexing. The first-level characters of
 * GB2312 are ordered by their pinyin, so a character's code tells its initial letter: each
 * such character becomes the lowercase initial of its pinyin, e.g. "张三" gives "zs". Other
 * characters (latin letters, digits, rarer characters) are kept as they are.
 */
public class CharacterParser {

    /** First GB2312 code of each initial letter, and the end of the first level. */
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
            0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * Returns the pinyin spelling of chs; null gives "".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(convert(chs.charAt(i)));
        }
        return buffer.toString();
    }

    private char convert(char ch) {
        if (ch < 0x80) {
            return ch;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(ch).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return ch;
        }
        if (bytes.length < 2) {
            return ch;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        if (code < CODES[0] || code >= CODES[CODES.length - 1]) {
            return ch;
        }
        for (int i = LETTERS.length - 1; i >= 0; i--) {
            if (code >= CODES[i]) {
                return LETTERS[i];
            }
        }
        return ch;
    }
}
