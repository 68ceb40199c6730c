/*
 * Runs the TV QR-code login over one shared WebSocket. connect stores the caller's callback and,
 * when no client exists, opens one at the redirected socket URL; after the handshake, onOpen sends
 * a signed login request. Replies are routed by cmdid to the callback. The close and error
 * handlers drop the client, so the next connect builds a new one. The socket and callback fields
 * are read both by the caller and by the client's own thread that runs these handlers.
 */
package com.teltaria.zhanqiAndroidTv.player;

import com.a.a.a_2;
import com.teltaria.framework.AppConfig;
import com.teltaria.framework.net.GsonUtils;
import com.teltaria.framework.util.DigestUtil;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.api.Base64Codec;
import com.teltaria.zhanqiAndroidTv.entity.WebSocketData;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager {
    private static WebSocketManager instance;
    private WebSocketClient socket;
    private LoginCallback callback;
    private WebSocketManager(){

    }

    /**
     * Creates the single instance on first call under a class lock; later calls return the same
     * object.
     */
    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * The callback is always replaced, even when a socket already exists. A second call then
     * reroutes messages to the new callback and asks the open socket for a new code.
     */
    public void connect(LoginCallback callback) {
        this.callback = callback;
        // While an existing client is still connecting, nothing is sent here, because its onOpen
        // sends the request. If building the URI fails, socket stays null and the callback is not
        // told.
        if (this.socket == null) {
            try {
                this.socket = createSocket(new URI(AppConfig.redirect(ApiUrls.getWebSocketUrl())), new org.java_websocket.drafts.Draft_6455());
            } catch (Exception e) {
                e.printStackTrace();
                a_2.a("connectWebSocket: ", e);
            }
        } else if (this.socket.isOpen()) {
            sendLoginRequest();
        }
    }

    /**
     * 发送登录请求
     */
    private void sendLoginRequest() {
        // Seconds since the epoch: 12345678 ms becomes 12345.
        long timestamp = System.currentTimeMillis() / 1000;

        String key = "SIGN_KEY_PLACEHOLDER";
        String basis = String.valueOf(Base64Codec.encode((key + timestamp).getBytes()));
        // The payload joins two characters of the digest, at indexes 13 and 14, with the timestamp
        // and the encoded basis, so the digest must be at least 15 characters long or substring
        // throws.
        String data = DigestUtil.digest(basis).substring(13, 15) + timestamp + basis;

        Map<String, Object> params = new HashMap<>();
        params.put("to", 1);
        params.put("data", data);
        params.put("cmdid", "qrcode.login.tv");
        params.put("type", 1);

        String json = String.valueOf(GsonUtils.toJson(params));
        // With no client the request is dropped silently, and a send failure is caught here.
        if (this.socket != null) {
            a_2.a("sendMassage：" + json);
            try {
                this.socket.send(json.getBytes());
            } catch (Exception ex) {
                a_2.a("sendMassage：", ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * 创建websocket连接
     *
     * @param uri    地址
     * @param draft  WebSocket协议
     * @return WebSocketClient
     */
    private WebSocketClient createSocket(URI uri, Draft draft) {
        this.socket = new WebSocketClient(uri, draft) {
            @Override
            public void onMessage(String message) {
                a_2.a("onMessage: message: " + message);
                WebSocketData data = GsonUtils.fromJson(message, WebSocketData.class);
                // Messages are ignored while no callback is set, and so is any cmdid other than
                // the two login ids. The login reply passes only its inner data; the notify
                // message passes the whole object.
                if (WebSocketManager.this.callback != null) {
                    String cmdid = data.getCmdid();
                    if ("qrcode.login.tv".equals(cmdid)) {
                        WebSocketManager.this.callback.onLoginData(data.getData());
                    } else if ("qrcode.login.notify".equals(cmdid)) {
                        WebSocketManager.this.callback.onNotify(data);
                    }
                }
            }

            @Override
            public void onOpen(ServerHandshake handshake) {
                a_2.a("onOpen: " + handshake.getHttpStatusMessage());
                WebSocketManager.this.sendLoginRequest();
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                a_2.a("onClose: Code = " + code + " reason = " + reason + " remote = " + remote);
                // Clearing the socket first lets the next connect() build a fresh client; a late close
                // of an earlier socket leaves the current one alone.
                if (WebSocketManager.this.socket == this) {
                    WebSocketManager.this.disconnect();
                }
                if (WebSocketManager.this.callback != null) {
                    // 1006：异常关闭
                    if (code == CloseFrame.ABNORMAL_CLOSE) {
                        WebSocketManager.this.callback.onDisconnected();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                a_2.a("onError: ", ex);
                // Clears the client so the next connect() creates a new one; the callback is not
                // notified from here.
                WebSocketManager.this.disconnect();
            }
        };
        this.socket.setAttachment(new WebSocketSetting());
        // connect() returns at once and performs the handshake on the client's own thread; onOpen
        // follows only if that succeeds.
        this.socket.connect();
        return this.socket;
    }

    public void disconnect() {
        // Does nothing when no client exists; otherwise it closes the client and drops the
        // reference, leaving callback in place.
        if (this.socket != null) {
            this.socket.close();
            this.socket = null;
        }
    }

    public interface LoginCallback {
        /**
         * 接收登录信息
         *
         * @param data 登录数据
         */
        void onLoginData(WebSocketData.DataBean data);

        /**
         * 接收消息
         *
         * @param data 消息
         */
        void onNotify(WebSocketData data);

        /**
         * 连接异常关闭
         */
        void onDisconnected();
    }
}
