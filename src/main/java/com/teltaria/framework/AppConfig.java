package com.teltaria.framework;

/**
 * App-wide settings read by the URL builders and the network layer.
 */
public class AppConfig {

    /**
     * Sent as the "ver" parameter of every request; set by the application at start.
     */
    public static String versionName = "";
    public static int fourG = 0;

    /**
     * Always false here.
     */
    public static boolean isBeta() {
        return false;
    }

    /**
     * Points a URL whose host is under ".example" at the server named by the JVM property
     * "api.server" (or "ws.server" for a WebSocket URL), e.g. http://127.0.0.1:8080; without the
     * property the URL is returned as it is.
     */
    public static String redirect(String url) {
        String server = System.getProperty(url.startsWith("ws") ? "ws.server" : "api.server");
        // Without "://", indexOf gives -1 and start is 2, so the URL comes back unchanged.
        int start = url.indexOf("://") + 3;
        if (server == null || start < 3) {
            return url;
        }
        int end = start;
        // The host part ends at the first '/', '?' or '#', or at the end of the URL.
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start, end).split(":")[0];
        return host.endsWith(".example") ? server + url.substring(end) : url;
    }
}
