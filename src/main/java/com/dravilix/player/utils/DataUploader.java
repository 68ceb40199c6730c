/*
 * Sends player events (play, seek, buffering, pause, stop, failure and others) as log records to a
 * fixed endpoint. Each public report method checks the enabled flag and then hands its fields to
 * upload. On one background thread, upload joins the fields with "|" via buildData, wraps the
 * result in a JSON entity via buildEntity, and posts it through HttpUtil.post. initUid should run
 * before any report so that records and signatures carry the MAC-derived id instead of null.
 */
package com.dravilix.player.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.teltaria.framework.util.DigestUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUploader {

	private static final String dm = "player.box.example";

    private static final String uploadUrl = "http://s1.log.example/s.gif";
    /**
     * One worker thread, so posts run one at a time in the order the reports were made.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    
    /**
     * Set by initUid; it stays null if initUid never ran or no MAC was available, and a null value
     * is written as "null" into records and signatures.
     */
    private static String uid;
    
    /**
     * Every report method returns without doing anything while this is false.
     */
    private static boolean enabled = false;


    private static String buildEntity(String[] ds) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("dm", dm);
            // Every report type gets the same act value; the event type travels as the second
            // field of the data string.
            jo.put("act", getAct());
            jo.put("key", getKey());
            jo.put("count", ds.length);
            JSONArray ja = new JSONArray();
            // buildData always returns a one-element array, so only this one joined string goes
            // into data and count is 1.
            ja.put(0, ds[0]);
            jo.put("data", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("YfDataUploader", "最后生成的entity是：" + jo.toString());
        return jo.toString();
    }
    
    public static void initUid(Context context) {
    	// Once uid is set, later calls do nothing; a null MAC leaves uid null, so a later call
    	// tries again.
    	if (uid == null) {
    		WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    		String mac = wifiService.getConnectionInfo().getMacAddress();
    		Log.d("YfDataUploader", "mac:" + mac);
    		if (mac != null) {
    			// Colons are stripped, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
    			uid = mac.replaceAll(":", "");
    		}
    		 Log.d("YfDataUploader", "UID是:" + uid);
    	}
    }

	private static String[] buildData(final Object... paras) {
        StringBuilder dataBuilder = new StringBuilder("");
        dataBuilder.append(dm);
        // Starts at 1 because paras[0] is replaced by the dm prefix, and every caller passes dm
        // there anyway. For example, reportPaused(1500, "m") passes dm, "paused", uid, signature,
        // 1500, which yields dm's value followed by "|paused|<uid>|<signature>|1500".
        for (int i = 1; i < paras.length; i++) {
            dataBuilder.append("|").append(paras[i]);
        }
        Log.d("YfDataUploader", "生成data:" + dataBuilder.toString());
        return new String[]{dataBuilder.toString()};
    }

    private static void upload(final String type, final Object... paras) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The data string is built here on the worker thread, but getUid, sign and
                    // hash were already evaluated on the caller's thread, so the signature's
                    // timestamp is the report time. Exceptions from the post, including
                    // IOException, are caught and only printed.
                    boolean res = HttpUtil.post(uploadUrl, buildEntity(buildData(paras)));
                    Log.d("YfDataUploader", "上传类型:" + type + "\n上传结果:" + res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportPlay(String mid, int res) {
    	if (enabled) {
    		// mid must be non-null because hash calls mid.hashCode(); the same holds for each
    		// report method that signs mid.
    		upload("play", dm, "play", getUid(), sign(mid), "null", res, hash(mid));
    	}
    }

    public static void reportPlayed(String mid, long duration, long played, long size, String definition, int res) {
        if (enabled) {
        	// definition must parse as an int; otherwise Integer.valueOf throws
        	// NumberFormatException on the caller's thread before anything is queued.
        	upload("played", dm, "played", getUid(), sign(mid), res, duration, played, size, Integer.valueOf(definition), hash(mid));
        }
    }

    public static void reportSeek(long pos, int opt, String mid) {
    	if (enabled) {
    		upload("seek", dm, "seek", getUid(), sign(mid), opt, pos);
    	}
    }

    public static void reportBuffering(int type, long bufCost, long bufSize, String mid) {
    	if (enabled) {
    		// The local IPv4 address is looked up on the caller's thread at report time, not on
    		// the worker.
    		upload("buffering", dm, "buffering", getUid(), sign(mid), type, bufCost, bufSize, getLocalIp());
    	}
    }
    
    public static void reportPlaying(int res, long played, int duration, long cost, String mid) {
    	if (enabled) {
    		upload("playing", dm, "playing", getUid(), sign(mid), res, played, duration, cost);
    	}
    }

    public static void reportPaused(long played, String mid) {
    	if (enabled) {
    		upload("paused", dm, "paused", getUid(), sign(mid), played);
    	}
    }
    
    public static void reportStopped(long played, String mid) {
    	if (enabled) {
    		upload("stopped", dm, "stopped", getUid(), sign(mid), played);
    	}
    }
    
    /**
     * 操作上报：播放错误
     */
    public static void reportPlayFail(String path, String mid, int type, String msg, int errcode) {
    	if (enabled) {
    		upload("playfail", dm, "playfail", 
                    getUid(), sign(mid), type, errcode, path, mid, "", msg);
    	}
    }
    
    private static String getUid() {
    	return uid;
    }

    private static String getLocalIp() {
        // Returned when the interface list cannot be read or no interface has a non-loopback IPv4
        // address.
        String ipaddr = "0:0:0:0";
        Enumeration<NetworkInterface> nis = null;
        try {
            nis = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        while (nis != null && nis.hasMoreElements()) {
            NetworkInterface ni = nis.nextElement();
            Enumeration<InetAddress> ias = ni.getInetAddresses();
            while (ias.hasMoreElements()) {
                InetAddress ia = ias.nextElement();
                //IPV4
                if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                    Log.d("YfDataUploader","获取到的IP地址是：" + ia.getHostAddress());
                    return ia.getHostAddress();
                }
            }
        }
        Log.d("YfDataUploader","无法获取IP地址");
        return ipaddr;
    }

    private static String sign(String mid) {
        // The current time in milliseconds is part of the input, so two reports for the same mid
        // get different signatures.
        return DigestUtil.digest(getUid() + System.currentTimeMillis() + hash(mid));
    }

    private static int hash(String mid) {
    	return mid.hashCode();
    }

    private static String getKey() {
        return "";
    }

    private static String getAct() {
        return "play";
    }
}
