/*
 * Signs in by having the stub server accept a scan from user 2001, then checks what follows: the
 * nickname on the home header, sign-out and a second sign-in, the sign-in dialog from the follow
 * tab, the day-grouped watch history with deletion, and the settings that pick the live room's
 * stream. signIn() chains openProfile(), scan() and a wait for MainActivity. Room titles come from
 * the server's data rather than literals, and the history is read into an ordered map of section
 * title to room titles.
 */
package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.control.MainActivity;
import com.teltaria.zhanqiAndroidTv.control.MyProfileActivity;
import com.teltaria.zhanqiAndroidTv.control.PlayerLiveActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The profile screen from the home header: QR sign-in and sign-out, the watch history and the
 * settings; and the sign-in dialog of the other screens.
 */
public class ProfileTest extends AppTest {

    private void openProfile() throws Exception {
        driver.press("DPAD_UP");
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof MyProfileActivity);
    }

    /**
     * The phone of the data file's first user scans the code on the screen, once there is one.
     */
    private void scan() throws Exception {
        // The scan is retried until it succeeds, since a code can be scanned only after the screen
        // has shown one; the assertion fails if the wait gives up.
        assertTrue(driver.waitUntil(() -> driver.server.profile.scan(2001)));
    }

    private void signIn() throws Exception {
        openProfile();
        scan();
        // A successful scan returns to the home screen, so the tests that go on from here start
        // from MainActivity.
        assertTrue(driver.waitUntil(() -> driver.activity() instanceof MainActivity));
    }

    private int page() {
        return ((ViewPager) driver.activity().findViewById(R.id.pager_profile)).getCurrentItem();
    }

    private String title(String roomId) {
        // Titles come from the server's room data, so the assertions follow whatever the data file
        // holds.
        return driver.server.room(roomId).get("title").getAsString();
    }

    /**
     * The history page's sections: their titles with the titles of their rooms.
     */
    private Map<String, List<String>> history() {
        // Only the list's attached children are read, so only sections laid out count. Sections
        // keep their on-screen order, and a repeated section title would overwrite the earlier
        // one.
        RecyclerView list = driver.activity().findViewById(R.id.rcv_history_list);
        Map<String, List<String>> sections = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View section = list.getChildAt(i);
            sections.put(((TextView) section.findViewById(R.id.tv_title)).getText().toString(),
                    texts(section, R.id.tv_room_title));
        }
        return sections;
    }

    @Test
    public void aScanSignsInFromTheAccountPageAndTheHomeHeaderShowsTheNickname() throws Exception {
        openProfile();
        // Signed out, the history page's login button leads to the account page and its code.
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_DOWN");
        driver.press("DPAD_CENTER");
        assertEquals(0, page());
        scan();
        assertTrue(driver.waitUntil(() -> driver.activity() instanceof MainActivity));
        assertTrue(driver.texts().contains("星云观众"));
    }

    @Test
    public void signingOutShowsTheCodeAgainForTheNextSignIn() throws Exception {
        signIn();
        openProfile();
        assertTrue(driver.texts().containsAll(Arrays.asList("星云观众", "退出登录")));
        // Down then OK on 退出登录 signs out. The code then shows again on the same screen, so the
        // next scan signs in without reopening anything.
        driver.press("DPAD_DOWN");
        driver.press("DPAD_CENTER");
        assertTrue(UserSession.isLoggedOut());
        assertFalse(driver.texts().contains("退出登录"));
        scan();
        assertTrue(driver.waitUntil(() -> driver.activity() instanceof MainActivity));
        assertFalse(UserSession.isLoggedOut());
    }

    @Test
    public void theSignInDialogSignsInAndTheFollowTabLoadsWithTheNewSession() throws Exception {
        // Left from 精选 is 关注, index 2 of the tab list; signed out, down and OK there open the
        // sign-in dialog as a second window. After the scan it closes, and the tab shows the
        // nickname and rooms 101 and 123.
        driver.press("DPAD_LEFT");
        driver.press("DPAD_DOWN");
        driver.press("DPAD_CENTER");
        assertEquals(2, driver.windows().size());
        scan();
        assertTrue(driver.waitUntil(() -> driver.windows().size() == 1));
        assertTrue(driver.texts().containsAll(Arrays.asList("星云观众", title("101"), title("123"))));
    }

    @Test
    public void theHistoryGroupsRecordsByDayAndDeletesTheFocusedOne() throws Exception {
        signIn();
        openProfile();
        driver.press("DPAD_RIGHT");
        Map<String, List<String>> expected = new LinkedHashMap<>();
        // Rooms 101 and 123 are in today's section, 122 within a week and 129 earlier; 101 is
        // first and is the newest record.
        expected.put("今天", Arrays.asList(title("101"), title("123")));
        expected.put("一周内", Arrays.asList(title("122")));
        expected.put("更早", Arrays.asList(title("129")));
        assertEquals(expected, history());

        // The menu key offers to delete the focused record: the newest.
        driver.press("DPAD_DOWN");
        driver.press("MENU");
        driver.press("DPAD_CENTER");
        driver.press("DPAD_CENTER");
        assertEquals("删除成功！", driver.toast());
        // Deleting 101 leaves only 123 today, and no watch entry of the first user on the server
        // still names room 101.
        assertEquals(Arrays.asList(title("123")), history().get("今天"));
        for (JsonElement entry : driver.server.data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("watch")) {
            assertFalse(entry.getAsJsonObject().get("roomId").getAsString().equals("101"));
        }
    }

    @Test
    public void theLineAndDefinitionChosenInSettingsAreWhatTheLiveRoomPlays() throws Exception {
        signIn();
        openProfile();
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_DOWN");
        driver.press("DPAD_DOWN");
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_CENTER");
        driver.press("DPAD_DOWN");
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity().<android.widget.RadioButton>findViewById(R.id.rb_definition_hd).isChecked());
        assertTrue(driver.activity().<android.widget.RadioButton>findViewById(R.id.rb_line_1).isChecked());

        // From the history page, the newest record opens its live room.
        for (int i = 0; i < 3; i++) {
            // Three ups leave the settings rows, left returns to the history page, and down then
            // OK open its newest record, room 101.
            driver.press("DPAD_UP");
        }
        driver.press("DPAD_LEFT");
        driver.press("DPAD_DOWN");
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof PlayerLiveActivity);
        // The live activity may be in front before it has asked for a stream, so the test waits
        // for the first request.
        assertTrue(driver.waitUntil(() -> !driver.server.live.streamsOpened.isEmpty()));
        // Line 1 is the third row of the room's table, whose 高清 stream is at level 3.
        assertEquals("/live/3/101_720.flv", driver.server.live.streamsOpened.get(driver.server.live.streamsOpened.size() - 1));
    }
}
