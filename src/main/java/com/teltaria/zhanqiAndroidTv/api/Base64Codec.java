/*
 * Encodes bytes as Base64 characters with "=" padding, using a 65-entry table whose last entry is
 * "=". At class load a reverse table is filled, mapping each alphabet character to its 6-bit value
 * and every other byte value to -1.
 */
package com.teltaria.zhanqiAndroidTv.api;

public class Base64Codec {

    private static char[] ENCODE_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    private static byte[] DECODE_TABLE = new byte[256];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_TABLE[i] = (byte) (i + 26 - 'a');
        }
        for (int i = '0'; i <= '9'; i++) {
            DECODE_TABLE[i] = (byte) (i + 52 - '0');
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }


    public static char[] encode(byte[] bytes) {
        // Output is rounded up to whole 4-character groups. For example, 4 input bytes give
        // (4+2)/3*4 = 8 characters.
        char[] encode = new char[(bytes.length + 2) / 3 * 4];
        int i = 0;
        int index = 0;
        while (i < bytes.length) {
            int b;
            boolean hasSecondByte;
            // Up to three bytes are packed into a 24-bit x, with a missing second or third byte
            // counted as 0.
            int x = (bytes[i] & 255) << 8;
            if (i + 1 < bytes.length) {
                b = bytes[i + 1] & 255;
                hasSecondByte = true;
            } else {
                b = 0;
                hasSecondByte = false;
            }
            x = (x | b) << 8;
            boolean hasThirdByte = true;
            if (i + 2 < bytes.length) {
                x |= bytes[i + 2] & 255;
            } else {
                hasThirdByte = false;
            }
            // Index 64 is "=". A missing third byte pads the last character, and a missing second
            // byte also pads the third. For example, the single byte 77 gives x = 0x4D0000 and
            // then "TQ==".
            encode[index + 3] = ENCODE_TABLE[hasThirdByte ? x & 63 : 64];
            x >>= 6;
            encode[index + 2] = ENCODE_TABLE[hasSecondByte ? x & 63 : 64];
            encode[index + 1] = ENCODE_TABLE[(x >> 6) & 63];
            encode[index + 0] = ENCODE_TABLE[(x >> 12) & 63];
            i += 3;
            index += 4;
        }
        return encode;
    }

}
