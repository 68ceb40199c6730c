package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The video tab: the chosen videos, the categories and one row per match and game list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VideoTabTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver().launch();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void showsTheSectionsOfTheThreeListsInOrder() throws Exception {
        for (int i = 0; i < 3; i++) {
            driver.press("DPAD_LEFT");
        }
        RecyclerView sections = driver.activity().findViewById(R.id.rcv_video_section_list);
        // The chosen videos, the categories, the match list, then the six games.
        assertEquals(9, sections.getAdapter().getItemCount());
        assertEquals(Arrays.asList("上升最快", "精彩集锦"), RoomListTest.texts(sections, R.id.tv_title, new ArrayList<String>()).subList(0, 2));
        RecyclerView categories = sections.findViewById(R.id.rcv_category_list);
        assertEquals(4, categories.getAdapter().getItemCount());
    }
}
