package com.teltaria.zhanqiAndroidTv.player;

import android.os.Handler;
import android.os.Looper;

import com.teltaria.framework.net.GsonUtils;
import com.teltaria.zhanqiAndroidTv.api.TvLogger;
import com.teltaria.zhanqiAndroidTv.entity.Danmaku;
import com.teltaria.zhanqiAndroidTv.entity.DeServers;
import com.teltaria.zhanqiAndroidTv.entity.RoomViewer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room's chat (danmaku) connection, over TCP to the servers of flashvars.Servers. Every
 * packet, both ways, is a 12-byte header (bytes 0-1 the version 1, bytes 2-5 the length of the
 * body, big-endian, the rest 0) before a JSON body. The client says svrisokreq, the server answers
 * svrisokresp (ok 1), the client logs in with loginreq (room and viewer) and gets loginresp; then
 * chatmessage packets carry the room's chat and live packets the room's live status (-1 or 0
 * offline, 4 live). Listener calls come on the main thread.
 */
public class DanmakuManager {

    private static final int HEADER_LENGTH = 12;

    /**
     * Whether the room the chat belongs to has been loaded; the screens keep it.
     */
    public static boolean roomLoaded = false;

    private static DanmakuManager instance;
    /**
     * Written on the main thread and read on the socket threads, hence volatile. Callbacks whose
     * connection is no longer this one are dropped.
     */
    private static volatile Connection connection;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DanmakuListener listener;
    private String roomId;
    private List<DeServers.Server> servers;
    private RoomViewer viewer;
    private int serverIndex;

    public static synchronized DanmakuManager getInstance() {
        if (instance == null) {
            instance = new DanmakuManager();
        }
        return instance;
    }

    /**
     * The viewer the open chat connection logged in as, or null when none is open.
     */
    public static RoomViewer getViewer() {
        Connection open = connection;
        return open == null ? null : open.viewer;
    }

    public void setListener(DanmakuListener listener) {
        this.listener = listener;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setServers(List<DeServers.Server> servers) {
        this.servers = servers;
    }

    public void setViewer(RoomViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Opens the chat connection to the first server, or with retry to the next one after the
     * current one failed.
     */
    public void setConnected(boolean retry) {
        // A fresh start goes back to the first server. A retry keeps the index that failed
        // advanced.
        if (!retry) {
            serverIndex = 0;
        }
        // With the servers used up, or with no viewer, nothing connects and no further retry
        // follows.
        if (servers == null || serverIndex >= servers.size() || viewer == null) {
            return;
        }
        connection = new Connection(servers.get(serverIndex), roomId, viewer);
        connection.start();
    }

    /**
     * Closes the chat connection; release also lets the listener go, for a screen that is gone.
     */
    public void setPaused(boolean release) {
        // Cleared before closing, so callbacks already posted by the old connection find that it
        // is no longer current and do nothing.
        Connection open = connection;
        connection = null;
        if (open != null) {
            open.close();
        }
        if (release) {
            listener = null;
        }
    }

    /**
     * Sends the text to the room; the others get it from the server, this screen shows it at once.
     */
    public void sendMessage(String text) {
        // Read once, so that the whole message goes to one connection even if a retry replaces it
        // meanwhile.
        Connection open = connection;
        if (open == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("cmdid", "chatmessage");
            json.put("roomid", open.roomId);
            json.put("content", text);
        } catch (JSONException e) {
            return;
        }
        // The writing happens on the connection's writer thread, so this can be called on the main
        // thread.
        open.send(json);
        // The sender's own message is shown at once with the viewer's uid, without waiting for the
        // server.
        Danmaku own = new Danmaku();
        own.setCmdid("chatmessage");
        own.setContent(text);
        own.setFromuid(open.viewer.getUid());
        if (listener != null) {
            listener.onDanmaku(own);
        }
    }

    /**
     * Runs on the connection's reading thread. Anything that touches the listener is posted to the
     * main thread.
     */
    private void receive(final Connection from, String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        final String cmdid = json.optString("cmdid");
        if (cmdid.equals("svrisokresp")) {
            // Login follows only when ok is 1. Otherwise no loginreq is sent and the connection
            // just keeps reading.
            if (json.optInt("ok") == 1) {
                JSONObject login = new JSONObject();
                login.put("cmdid", "loginreq");
                login.put("roomid", from.roomId);
                login.put("uid", from.viewer.getUid());
                login.put("gid", from.viewer.getGid());
                login.put("sid", from.viewer.getSid());
                login.put("timestamp", from.viewer.getTimestamp());
                login.put("fhost", "AndroidTv");
                from.send(login);
            }
        } else if (cmdid.equals("loginresp")) {
            // A missing result counts as -1, that is, a failure.
            TvLogger.log("弹幕服务登录" + (json.optInt("result", -1) == 0 ? "成功" : "失败"));
        } else if (cmdid.equals("chatmessage") || cmdid.equals("live")) {
            // Parsed on the reading thread and delivered on the main thread.
            final Danmaku danmaku = GsonUtils.fromJson(body, Danmaku.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A message from a replaced or closed connection, or one that arrives with no
                    // listener, is dropped.
                    if (connection != from || listener == null) {
                        return;
                    }
                    if (cmdid.equals("live")) {
                        listener.onStatusChanged(danmaku.getStatus());
                    } else {
                        listener.onDanmaku(danmaku);
                    }
                }
            });
        }
    }

    /**
     * Posted, so that connection and serverIndex change only on the main thread. Only the current
     * connection moves on to the next server.
     */
    private void failed(final Connection from) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connection == from) {
                    connection = null;
                    // Past the last server, setConnected returns without connecting.
                    serverIndex++;
                    setConnected(true);
                }
            }
        });
    }

    public interface DanmakuListener {
        void onDanmaku(Danmaku danmaku);

        void onStatusChanged(int status);
    }

    /**
     * One connection: reads packets on its own thread and writes them on another.
     */
    private class Connection extends Thread {
        final DeServers.Server server;
        final String roomId;
        final RoomViewer viewer;
        private final Socket socket = new Socket();
        private final ExecutorService writer = Executors.newSingleThreadExecutor();
        private volatile boolean closed;

        Connection(DeServers.Server server, String roomId, RoomViewer viewer) {
            super("DanmakuManager");
            // A daemon thread, so a read that is still blocked does not keep the process alive.
            setDaemon(true);
            this.server = server;
            this.roomId = roomId;
            this.viewer = viewer;
        }

        @Override
        public void run() {
            try {
                // 5000 ms limit for the connect only. Reads have no timeout, so the loop waits
                // until a packet comes or close shuts the socket.
                socket.connect(new InetSocketAddress(server.getIp(), server.getPort()), 5000);
                JSONObject hello = new JSONObject();
                hello.put("cmdid", "svrisokreq");
                // Queued on the writer, which runs it now that the connect has finished.
                send(hello);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[HEADER_LENGTH];
                while (!closed) {
                    // Bytes 2-5, big-endian as ByteBuffer reads them by default, give the body
                    // length. Header bytes 0, 1, 0, 0, 1, 0 announce a 256-byte body.
                    in.readFully(header);
                    byte[] body = new byte[ByteBuffer.wrap(header, 2, 4).getInt()];
                    in.readFully(body);
                    receive(this, new String(body, StandardCharsets.UTF_8));
                }
            } catch (IOException | JSONException e) {
                // close() from setPaused also ends the read with an exception. Checking closed
                // tells that apart from a real drop, so no retry follows it.
                if (!closed) {
                    TvLogger.log("弹幕服务连接断开: " + e);
                    failed(this);
                }
            } finally {
                close();
            }
        }

        void send(JSONObject json) {
            // Encoded on the caller's thread, so the writer gets a fixed byte array.
            final byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
            // Once close has shut the writer down, execute rejects new tasks with
            // RejectedExecutionException, so send only on an open connection.
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ByteBuffer packet = ByteBuffer.allocate(HEADER_LENGTH + body.length);
                        // Version 1 goes in bytes 0-1 and the length in bytes 2-5. Bytes 6-11 stay
                        // 0, because allocate zero-fills. A 30-byte body makes a 42-byte packet.
                        packet.putShort((short) 1).putInt(body.length);
                        packet.position(HEADER_LENGTH);
                        packet.put(body);
                        OutputStream out = socket.getOutputStream();
                        out.write(packet.array());
                        out.flush();
                    } catch (IOException e) {
                        TvLogger.log("弹幕发送失败: " + e);
                    }
                }
            });
        }

        void close() {
            // Set before the socket is closed, so the reading thread sees it when its read fails.
            closed = true;
            // Tasks already queued may still run. They fail on the closed socket and are only
            // logged.
            writer.shutdown();
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
