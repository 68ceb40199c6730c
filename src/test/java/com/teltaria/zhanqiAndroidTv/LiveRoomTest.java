/*
 * Opens room 101 from the first card of a live list and checks it through the player singleton's
 * playing state and the stream paths the stub server records. A second socket plays another viewer
 * whose chat must surface as danmaku. Status pushes take the room offline and back live, and the
 * settings popup switches the stream. The room's own views are looked up among the direct children
 * of main_layout, because the embedded player holds views with the same ids.
 */
package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.teltaria.zhanqiAndroidTv.control.PlayerLiveActivity;
import com.teltaria.zhanqiAndroidTv.view.ZQDanmakuView;
import com.teltaria.zhanqiAndroidTv.view.ZQPlayerView;

import org.junit.Test;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * The live room, opened from the first card of the 全部直播 tab (room 101, the most watched):
 * the stream, the chat as danmaku, the live-status pushes and the settings popup.
 */
public class LiveRoomTest extends AppTest {

    private void openFirstLiveRoom() throws Exception {
        // From the featured tab (page 3), right moves to the next tab, down onto its first card,
        // and OK opens it.
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_DOWN");
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof PlayerLiveActivity);
        // the first visit's hint goes after 2 s
        driver.press("WAIT");
    }

    /**
     * The room screen's own view of this id (the player inside it has views of the same ids).
     */
    private View roomView(int id) {
        // Only the direct children are scanned, so a same-id view deeper in the player is never
        // returned; null if no child has the id.
        ViewGroup main = driver.activity().findViewById(R.id.main_layout);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i).getId() == id) {
                return main.getChildAt(i);
            }
        }
        return null;
    }

    private boolean playing() {
        return ZQPlayerView.getInstance().isPlaying();
    }

    private String lastStream() {
        // Each stream the app requests is appended here, so the last entry is the one now playing;
        // an empty list makes get(-1) throw.
        List<String> streams = driver.server.live.streamsOpened;
        return streams.get(streams.size() - 1);
    }

    private static void send(OutputStream out, String json) throws Exception {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // Packet: a 12-byte header, then the UTF-8 body. The short 1 fills bytes 0–1, the
        // big-endian body length bytes 2–5, and bytes 6–11 stay zero, which position(12) skips; a
        // 40-byte body gives a 52-byte packet carrying length 40.
        ByteBuffer packet = ByteBuffer.allocate(12 + body.length);
        packet.putShort((short) 1).putInt(body.length);
        packet.position(12);
        packet.put(body);
        out.write(packet.array());
        out.flush();
    }

    @Test
    public void aLiveRoomPlaysAndShowsTheRoomsChatAsDanmaku() throws Exception {
        openFirstLiveRoom();
        assertTrue(playing());
        // The path is the failure message, so a mismatch shows what was opened instead.
        assertTrue(lastStream(), lastStream().startsWith("/live/1/101"));
        try (Socket other = new Socket("127.0.0.1", driver.server.live.chat.port())) {
            // The other connection joins room 101 before chatting, so the message belongs to the
            // room the app is showing.
            send(other.getOutputStream(), "{\"cmdid\":\"loginreq\",\"roomid\":\"101\"}");
            send(other.getOutputStream(), "{\"cmdid\":\"chatmessage\",\"content\":\"主播好厉害\"}");
            boolean shown = false;
            // Polls up to 20 times at 300 ms, about 6 s, stopping once the text is among the
            // visible danmaku; String.valueOf turns a null text into "null" instead of throwing.
            for (int i = 0; i < 20 && !shown; i++) {
                driver.waitFor(300);
                for (BaseDanmaku danmaku : ((ZQDanmakuView) roomView(R.id.danmaku)).getCurrentVisibleDanmakus().getCollection()) {
                    shown |= "主播好厉害".equals(String.valueOf(danmaku.text));
                }
            }
            assertTrue(shown);
        }
    }

    @Test
    public void anOfflineRoomShowsTheOverlayAndPlaysWhenTheServerPushesLive() throws Exception {
        // This push comes before the room opens, so the room opens on the overlay without playing;
        // the later push must start playback within the same 20 × 300 ms poll.
        driver.server.live.chat.pushStatus("101", 0);
        openFirstLiveRoom();
        assertEquals(View.VISIBLE, roomView(R.id.not_camgirl_view).getVisibility());
        assertFalse(playing());
        driver.server.live.chat.pushStatus("101", 4);
        for (int i = 0; i < 20 && !playing(); i++) {
            driver.waitFor(300);
        }
        assertTrue(playing());
        // assertNotEquals accepts both GONE and INVISIBLE for the hidden overlay.
        assertNotEquals(View.VISIBLE, roomView(R.id.not_camgirl_view).getVisibility());
    }

    @Test
    public void theFollowEntrySignsInFirstThenShowsAndTogglesTheFollow() throws Exception {
        openFirstLiveRoom();
        // OK opens the room's popup and four downs reach the follow entry; OK there first asks a
        // signed-out viewer to sign in.
        driver.press("DPAD_CENTER");
        for (int i = 0; i < 4; i++) {
            driver.press("DPAD_DOWN");
        }
        driver.press("DPAD_CENTER");
        // signed out: the sign-in dialog; user 2001 follows room 101
        assertTrue(driver.server.profile.scan(2001));
        driver.idle();
        // On failure the message lists every text on screen.
        assertTrue(driver.texts().toString(), driver.texts().contains("已关注"));
        driver.press("DPAD_CENTER");
        assertTrue(driver.texts().toString(), driver.texts().contains("关注"));
        // The follows array is searched for the quoted id, so only the string "101" counts and not
        // ids that merely contain those digits.
        assertFalse(driver.server.data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("follows").toString().contains("\"101\""));
    }

    @Test
    public void choosingAnotherDefinitionInThePopupPlaysItsStream() throws Exception {
        openFirstLiveRoom();
        String before = lastStream();
        driver.press("DPAD_CENTER");
        for (int i = 0; i < 3; i++) {
            driver.press("DPAD_DOWN");
        }
        // the definition panel: 原画 超清 高清 标清 流畅
        for (int i = 0; i < 3; i++) {
            driver.press("DPAD_RIGHT");
        }
        driver.press("DPAD_CENTER");
        // A new stream must have been requested, and it must be room 101's _720 stream.
        assertNotEquals(before, lastStream());
        assertEquals("/live/1/101_720.flv", lastStream());
        assertTrue(playing());
    }
}
