/*
 * Drives the main page against the stub server's data. The first test checks the recommendation
 * row and first section against the data file, and which room the shared player holds before and
 * after choosing a card; the second opens the preview full screen and checks that two Back presses
 * shrink it and stay on the main activity.
 */
package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltaria.zhanqiAndroidTv.control.MainActivity;
import com.teltaria.zhanqiAndroidTv.view.ZQPlayerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The featured page: the recommended rooms and the sections from the index, and the preview.
 */
public class FeaturedTest extends AppTest {

    @Test
    public void showsTheIndexAndPlaysTheChosenRecommendationInThePreview() throws Exception {
        List<String> live = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JsonElement element : driver.server.data.getAsJsonArray("rooms")) {
            JsonObject room = element.getAsJsonObject();
            // Only rooms with status 4 are kept; live and ids are filled together, so each index
            // names the same room in both.
            if (room.get("status").getAsInt() == 4) {
                live.add(room.get("title").getAsString());
                ids.add(room.get("id").getAsString());
            }
        }
        // The data file lists each game's rooms most watched first: the first five are the banner.
        assertEquals(live.subList(0, 5), texts(driver.activity().findViewById(R.id.rcv_home_recommend),
                R.id.tv_room_title_default));
        assertEquals("英雄联盟", texts(driver.activity().findViewById(R.id.rcv_home_section_list),
                R.id.tv_title).get(0));
        // Right after launch the player holds the first such room.
        assertEquals(ids.get(0), ZQPlayerView.getInstance().getTvInfoId());

        // Down moves into the recommendations; after right and OK the player must hold the room at
        // index 2.
        driver.press("DPAD_DOWN");
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_CENTER");
        assertEquals(ids.get(2), ZQPlayerView.getInstance().getTvInfoId());
        assertTrue(ZQPlayerView.getInstance().isPlaying());
    }

    @Test
    public void thePreviewGoesFullScreenAndBackTwiceReturnsItToThePage() throws Exception {
        View page = driver.activity().getWindow().getDecorView();
        driver.press("DPAD_DOWN");
        driver.press("DPAD_CENTER");
        // Full screen here means the player is as wide as the window.
        assertEquals(page.getWidth(), ZQPlayerView.getInstance().getWidth());
        driver.press("BACK");
        assertEquals("再按一次,退出直播", driver.toast());
        driver.press("BACK");
        assertTrue(ZQPlayerView.getInstance().getWidth() < page.getWidth());
        assertTrue(driver.activity() instanceof MainActivity);
    }
}
