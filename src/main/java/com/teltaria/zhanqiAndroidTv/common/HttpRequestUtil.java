package com.teltaria.zhanqiAndroidTv.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;

public class HttpRequestUtil {

    public static String libPath = "";

    /**
     * Only logs the URL and delegates to the native getHTTPText, so it needs initNativeLibs to
     * have succeeded first.
     */
    public static String requestText(String url, int timeout){
        Log.v("HTTP_REQUEST_Util", "nativeHttpTextGet:" + url);
        return getHTTPText(url, timeout);
    }

    /**
     * Builds the app's private lib directory from the package name and loads libddmd.so from it.
     * Any exception or link error is swallowed, so a failed load leaves the native methods
     * unbound and they throw UnsatisfiedLinkError when called.
     */
    public static void initNativeLibs(Context ctx) {
        String ddmdPath = String.format("/%s/%s/", "data", "data");
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        libPath = ddmdPath + appInfo.packageName + "/lib/";

        try {
            Runtime.getRuntime().load(libPath + "libddmd.so");
            String libsPath = ddmdPath + appInfo.packageName + "/libs";
            // The libs directory is created before getNewSo is handed its path.
            ensureDir(libsPath);
            getNewSo(libsPath);
        } catch (Exception | UnsatisfiedLinkError e) {
        }
    }

    /**
     * mkdirs creates missing parents too. Its result is ignored, so a directory that cannot be
     * created goes unreported.
     */
    private static void ensureDir(String dirPath) {
        File tmpDir = new File(dirPath);
        boolean exist = tmpDir.exists();
        if (!exist) {
            tmpDir.mkdirs();
        }
    }

    public static native String getHTTPText(String url, int timeOut);

    public static native String getcdnQuery(int Gid, String Sip);

    public static native void getNewSo(String soPath);

    public static native String getmdfive(String md51);

    public static native String getVerStr();

    public static native String getcdnQuerybb(int Gid, String Sip, String Vid);
}
