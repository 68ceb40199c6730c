/*
 * Checks the home screen as the launched app shows it: the tab labels, the page the home pager
 * starts on, the signed-out header, D-pad moves between tabs and the double back press. The tabs()
 * and page() helpers read the menu's radio buttons and the pager's current index, so each
 * assertion compares against what the screen shows.
 */
package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.control.MainActivity;
import com.teltaria.zhanqiAndroidTv.control.MyProfileActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen: its tabs, its header and the D-pad and back keys.
 */
public class HomeTest extends AppTest {

    private List<String> tabs() {
        // The labels sit one level down, in the first child of rg_menu, and every child there is
        // cast to RadioButton, so labels come back in on-screen order.
        ViewGroup container = (ViewGroup) ((ViewGroup) driver.activity().findViewById(R.id.rg_menu)).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            tabs.add(((RadioButton) container.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    private int page() {
        return ((ViewPager) driver.activity().findViewById(R.id.pager_home)).getCurrentItem();
    }

    @Test
    public void opensOnTheFeaturedTabWithTheFixedTabsThenAtMostFiveGames() {
        assertEquals(Arrays.asList("视频", "分类", "关注", "精选", "全部直播", "英雄联盟", "王者荣耀", "绝地求生", "炉石传说", "守望先锋"), tabs());
        // Index 3 is 精选 in the list above, the fourth of the five fixed tabs ahead of the game
        // tabs.
        assertEquals(3, page());
        assertEquals("扫码登录畅享高清画质", ((TextView) driver.activity().findViewById(R.id.tv_user_nickname)).getText().toString());
        // Only the HH:MM shape is checked, since the clock's value changes from run to run.
        assertTrue(((TextView) driver.activity().findViewById(R.id.tv_system_time)).getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void dpadMovesBetweenTabsAndUpReachesTheProfileEntry() throws Exception {
        // From page 3 one right gives 4 and two lefts then give 2, so each press moves exactly one
        // tab.
        driver.press("DPAD_RIGHT");
        assertEquals(4, page());
        driver.press("DPAD_LEFT");
        driver.press("DPAD_LEFT");
        assertEquals(2, page());
        driver.press("DPAD_UP");
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof MyProfileActivity);
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        // The first back only shows the toast and leaves MainActivity in front; the second comes
        // with no wait between, and the activity is gone (null).
        driver.press("BACK");
        assertEquals("再按一次返回键退出星云TV", driver.toast());
        assertTrue(driver.activity() instanceof MainActivity);
        driver.press("BACK");
        assertNull(driver.activity());
    }
}
