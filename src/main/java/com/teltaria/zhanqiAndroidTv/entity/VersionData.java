package com.teltaria.zhanqiAndroidTv.entity;

/**
 * A newer app version: its name, its release notes and where to download it.
 */
public class VersionData {

    private String version;
    private String content;
    /**
     * The address to download the newer version from.
     */
    private String url;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
