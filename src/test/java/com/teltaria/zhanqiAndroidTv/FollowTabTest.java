package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltaria.zhanqiAndroidTv.control.MainActivity;
import com.teltaria.zhanqiAndroidTv.control.PlayerLiveActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/**
 * The follow tab: signed in from its prompt, it lists the rooms followed in the live room.
 */
public class FollowTabTest extends AppTest {

    private List<String> liveRooms() {
        // Only the online list's titles count.
        return texts(driver.activity().findViewById(R.id.rcv_room_list_online), R.id.tv_room_title);
    }

    /**
     * From the follow tab's title in the tab row: opens the most watched room, presses its follow entry, and comes back.
     */
    private void toggleFollowOfTheFirstLiveRoom() throws Exception {
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_DOWN");
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof PlayerLiveActivity);
        // WAIT lets two seconds pass so the room can load before OK.
        driver.press("WAIT");
        driver.press("DPAD_CENTER");
        // The follow entry is four steps down from where OK leaves the focus.
        for (int i = 0; i < 4; i++) {
            driver.press("DPAD_DOWN");
        }
        driver.press("DPAD_CENTER");
        // Back is pressed up to four times, stopping as soon as the live room is left.
        for (int i = 0; i < 4 && driver.activity() instanceof PlayerLiveActivity; i++) {
            driver.press("BACK");
        }
        assertTrue(driver.activity() instanceof MainActivity);
        // These presses return the focus to the follow tab's title, where the next call expects
        // it.
        driver.press("DPAD_UP");
        driver.press("DPAD_LEFT");
        driver.press("DPAD_LEFT");
    }

    @Test
    public void listsARoomFollowedInTheLiveRoomUntilItIsUnfollowed() throws Exception {
        // These presses reach the follow tab's sign-in prompt and press its button.
        driver.press("DPAD_LEFT");
        driver.press("DPAD_DOWN");
        driver.press("DPAD_CENTER");
        // the prompt's button opens the QR sign-in; user 2002 follows nobody yet
        assertTrue(driver.server.profile.scan(2002));
        // The sign-in happens on the server outside any key press, so idle() is needed for the app
        // to notice it.
        driver.idle();
        assertEquals(Collections.emptyList(), liveRooms());
        // the prompt is gone: the focus went back to the first entry, the profile, above the tabs
        driver.press("DPAD_DOWN");

        toggleFollowOfTheFirstLiveRoom();
        assertEquals(Collections.singletonList("英雄联盟：小鱼的直播间"), liveRooms());

        // Following is a toggle, so a second press removes the room again.
        toggleFollowOfTheFirstLiveRoom();
        assertEquals(Collections.emptyList(), liveRooms());
    }
}
