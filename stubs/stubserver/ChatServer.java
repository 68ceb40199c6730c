package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat (danmaku) server: TCP on a free local port, every packet a 12-byte header (bytes 2-5
 * the length of the body, big-endian) before a JSON body, as the app's DanmakuManager speaks it.
 * It answers svrisokreq with svrisokresp and loginreq with loginresp (the connection then belongs
 * to the room, as the user of its session, or a guest), relays each chatmessage to the room's
 * other connections with the sender's uid and name, and pushStatus() pushes a room's live status.
 */
public class ChatServer {

    private static final int HEADER_LENGTH = 12;

    private final StubServer server;
    private final ServerSocket socket;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    ChatServer(StubServer server) throws IOException {
        this.server = server;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Connection connection = new Connection(socket.accept());
                    connections.add(connection);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ChatServer");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /**
     * The room goes live (4) or offline (0, -1): its status in the data changes and its
     * connections are told.
     */
    public void pushStatus(String roomId, int status) {
        server.room(roomId).addProperty("status", status);
        JsonObject live = new JsonObject();
        live.addProperty("cmdid", "live");
        live.addProperty("status", status);
        for (Connection connection : connections) {
            if (roomId.equals(connection.roomId)) {
                connection.send(live);
            }
        }
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private class Connection extends Thread {
        private final Socket socket;
        private volatile String roomId;
        private JsonObject user;

        Connection(Socket socket) {
            super("ChatServer connection");
            setDaemon(true);
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[HEADER_LENGTH];
                while (true) {
                    in.readFully(header);
                    byte[] body = new byte[ByteBuffer.wrap(header, 2, 4).getInt()];
                    in.readFully(body);
                    handle(new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        private void handle(JsonObject request) {
            String cmdid = request.get("cmdid").getAsString();
            JsonObject answer = new JsonObject();
            if (cmdid.equals("svrisokreq")) {
                answer.addProperty("cmdid", "svrisokresp");
                answer.addProperty("ok", 1);
                send(answer);
            } else if (cmdid.equals("loginreq")) {
                user = request.has("sid") ? server.sessions.get(request.get("sid").getAsString()) : null;
                roomId = request.get("roomid").getAsString();
                answer.addProperty("cmdid", "loginresp");
                answer.addProperty("result", 0);
                JsonObject login = new JsonObject();
                login.addProperty("ip", socket.getInetAddress().getHostAddress());
                login.add("gid", request.get("gid"));
                JsonArray data = new JsonArray();
                data.add(login);
                answer.add("data", data);
                send(answer);
            } else if (cmdid.equals("chatmessage") && roomId != null) {
                answer.addProperty("cmdid", "chatmessage");
                answer.add("content", request.get("content"));
                answer.addProperty("fromuid", user == null ? 0 : user.get("uid").getAsInt());
                answer.addProperty("fromname", user == null ? "游客" : user.get("nickname").getAsString());
                for (Connection connection : connections) {
                    if (connection != this && roomId.equals(connection.roomId)) {
                        connection.send(answer);
                    }
                }
            }
        }

        synchronized void send(JsonObject json) {
            byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
            ByteBuffer packet = ByteBuffer.allocate(HEADER_LENGTH + body.length);
            packet.putShort((short) 1).putInt(body.length);
            packet.position(HEADER_LENGTH);
            packet.put(body);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(packet.array());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
