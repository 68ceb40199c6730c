package com.dravilix.player.ffmpeg;

import android.util.Base64;

/**
 * Stand-in for the player SDK's native library (a device). There is no licence service to ask,
 * so sdkAuth answers nothing (null, which the callers take as a server error); yf_exEncrypt has
 * no cipher and writes the Base64 text of the input into out, the size the callers allot.
 */
public class FFmpegApi {

    public static String sdkAuth(String request) {
        return null;
    }

    public static void yf_exEncrypt(byte[] in, int length, byte[] out) {
        byte[] encoded = Base64.encode(in, 0, length, Base64.NO_WRAP);
        System.arraycopy(encoded, 0, out, 0, Math.min(encoded.length, out.length));
    }
}
