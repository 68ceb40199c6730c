package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

/**
 * The video tab: the chosen videos, the categories and one row per match and game list.
 */
public class VideoTabTest extends AppTest {

    @Test
    public void showsTheSectionsOfTheThreeListsInOrder() throws Exception {
        // Three lefts go from 精选 to the 视频 tab.
        for (int i = 0; i < 3; i++) {
            driver.press("DPAD_LEFT");
        }
        RecyclerView sections = driver.activity().findViewById(R.id.rcv_video_section_list);
        // The chosen videos, the categories, the match list, then the six games.
        assertEquals(9, sections.getAdapter().getItemCount());
        assertEquals(Arrays.asList("上升最快", "精彩集锦"), texts(sections, R.id.tv_title).subList(0, 2));
        // This finds the first category list in the tree.
        RecyclerView categories = sections.findViewById(R.id.rcv_category_list);
        assertEquals(4, categories.getAdapter().getItemCount());
    }
}
