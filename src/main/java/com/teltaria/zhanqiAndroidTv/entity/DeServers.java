package com.teltaria.zhanqiAndroidTv.entity;

import android.text.TextUtils;
import android.util.Base64;

import com.teltaria.framework.net.GsonUtils;

import java.util.List;

/**
 * A room's chat servers, from flashvars.Servers (Base64 JSON {"list": [{"ip", "port"}]}).
 */
public class DeServers {

    /**
     * Each entry is one chat server. DanmakuManager tries them in this order, moving to the next
     * one when a connection drops.
     */
    private List<Server> list;

    /**
     * Null when the text is empty or not such JSON.
     */
    public static DeServers parse(String servers) {
        if (TextUtils.isEmpty(servers)) {
            return null;
        }
        try {
            // A bad Base64 text makes Base64.decode throw IllegalArgumentException, a
            // RuntimeException, so it gives null here just as JSON that does not parse does.
            return GsonUtils.fromJson(new String(Base64.decode(servers, Base64.DEFAULT)), DeServers.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public List<Server> getList() {
        return list;
    }

    public static class Server {
        private String ip;
        private int port;

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }
    }
}
