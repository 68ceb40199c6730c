package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.control.RoomListActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;


/**
 * The live lists: a game tab pages through that game's rooms; the category tab opens a game's list.
 */
public class RoomListTest extends AppTest {

    private View page(int index) {
        ViewPager pager = driver.activity().findViewById(R.id.pager_home);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void aGameTabShowsOnlyThatGamesRoomsAndLoadsTheNextPageAtTheEnd() throws Exception {
        // Two rights go from 精选 (3) to 英雄联盟 (5).
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_DOWN");
        RecyclerView list = page(5).findViewById(R.id.rcv_room_list);
        // The first page holds 16 rooms, four rows of four.
        assertEquals(16, list.getAdapter().getItemCount());
        // Four downs pass the four rows. Reaching the end loads the next page.
        for (int i = 0; i < 4; i++) {
            driver.press("DPAD_DOWN");
        }
        // 21 rooms of the game are live: the second page brings the last five.
        assertEquals(21, list.getAdapter().getItemCount());
        for (String title : texts(list, R.id.tv_room_title)) {
            assertTrue(title, title.startsWith("英雄联盟"));
        }
        // Rows of four: only room 21 is in the last row, which keeps the larger bottom space.
        RecyclerView.LayoutManager rows = list.getLayoutManager();
        // Positions 16 to 19 form the fifth row, and position 20 is alone in the sixth.
        assertEquals(rows.getBottomDecorationHeight(rows.findViewByPosition(16)), rows.getBottomDecorationHeight(rows.findViewByPosition(19)));
        assertTrue(rows.getBottomDecorationHeight(rows.findViewByPosition(20)) > rows.getBottomDecorationHeight(rows.findViewByPosition(19)));
    }

    @Test
    public void theCategoryTabOpensTheChosenGamesRoomList() throws Exception {
        // Two lefts go from 精选 (3) to 分类 (1).
        driver.press("DPAD_LEFT");
        driver.press("DPAD_LEFT");
        // A group without a list of games still gets its tab.
        assertTrue(driver.texts().containsAll(Arrays.asList("全部分类", "竞技对战", "新游推荐")));
        // Down enters the first group's games, and two rights reach the third game.
        driver.press("DPAD_DOWN");
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof RoomListActivity);
        assertEquals("王者荣耀", ((TextView) driver.activity().findViewById(R.id.tv_title)).getText().toString());
        // Recreated, as on a configuration change, it still holds one list of that game.
        driver.recreate();
        // Recreation must not stack a second list on top of the restored one.
        assertEquals(1, ((ViewGroup) driver.activity().findViewById(R.id.container_root)).getChildCount());
        List<String> titles = texts(driver.activity().findViewById(R.id.rcv_room_list), R.id.tv_room_title);
        assertFalse(titles.isEmpty());
        for (String title : titles) {
            assertTrue(title, title.startsWith("王者荣耀"));
        }
    }
}
