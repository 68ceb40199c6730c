/*
 * Before each test, three lefts from 精选 reach the video tab and two downs reach its first
 * category. From there the tests check the category album and its paging, card focus, enlarge,
 * flip and play, and the match centre with and without a live room. The helpers read the focused
 * view, the activity's recycler_view list and the TVData id of the card at a position.
 */
package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltaria.zhanqiAndroidTv.control.AlbumVideoActivity;
import com.teltaria.zhanqiAndroidTv.control.EventCenterActivity;
import com.teltaria.zhanqiAndroidTv.control.EventsRelatedActivity;
import com.teltaria.zhanqiAndroidTv.control.PlayerLiveActivity;
import com.teltaria.zhanqiAndroidTv.control.PlayerVideoActivity;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.view.cardview.EventLiveCardView;
import com.teltaria.zhanqiAndroidTv.view.cardview.LiveCardView;

import org.junit.Before;
import org.junit.Test;

/**
 * The video lists and the match centre, reached from the 视频 tab's categories.
 */
public class VideoListTest extends AppTest {

    @Before
    public void toTheFirstCategory() throws Exception {
        // From 精选 to the 视频 tab, then down past its first videos to the first category.
        driver.press("DPAD_LEFT");
        driver.press("DPAD_LEFT");
        driver.press("DPAD_LEFT");
        driver.press("DPAD_DOWN");
        driver.press("DPAD_DOWN");
    }

    private View focused() {
        // Searches the whole window for the focused view; null if nothing has focus.
        return driver.activity().getWindow().getDecorView().findFocus();
    }

    private RecyclerView list() {
        return driver.activity().findViewById(R.id.recycler_view);
    }

    private String videoAt(int position) {
        // findViewHolderForAdapterPosition is null for a position not laid out, so only on-screen
        // positions can be passed.
        View item = list().findViewHolderForAdapterPosition(position).itemView;
        return ((LiveCardView) item.findViewById(R.id.content)).getTvData().getId();
    }

    private String screen() {
        return String.join(" | ", driver.texts());
    }

    @Test
    public void aCategoryOpensItsVideosAndTheNextPageIsAppendedNearTheEnd() throws Exception {
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof AlbumVideoActivity);
        // The first page holds 18 videos, and the screen text starts with the title and page
        // indicator 1/4.
        assertTrue(screen(), screen().startsWith("精彩集锦 | 1/4"));
        assertEquals(18, list().getAdapter().getItemCount());

        driver.press("DPAD_DOWN");
        // Moves right, at most 20 presses, until card v221 has focus; reaching it appends the next
        // page, giving 22 items.
        for (int i = 0; i < 20 && !"v221".equals(((LiveCardView) focused()).getTvData().getId()); i++) {
            driver.press("DPAD_RIGHT");
        }
        assertEquals(22, list().getAdapter().getItemCount());
        // Ids run from v201 by position, so positions 16 to 21 hold v217 to v222.
        for (int position = 16; position < 22; position++) {
            assertEquals("v" + (201 + position), videoAt(position));
        }
        assertTrue(screen(), screen().contains("4/4"));
    }

    @Test
    public void aFocusedCardGrowsOkEnlargesItAndOkAgainPlaysIt() throws Exception {
        driver.press("DPAD_CENTER");
        driver.press("DPAD_DOWN");
        LiveCardView card = (LiveCardView) focused();
        // Focus alone scales the card to 1.1; OK enlarges it to 1.2 and shows the play and restore
        // hint.
        assertEquals(1.1f, card.getScaleX(), 0.001f);

        driver.press("DPAD_CENTER");
        assertEquals(1.2f, card.getScaleX(), 0.001f);
        assertTrue(screen(), screen().endsWith("按OK键播放视频    按返回键还原"));
        // The arrows stay on the enlarged card; Back makes it small again and keeps the screen.
        driver.press("DPAD_LEFT");
        assertEquals(card, focused());
        // Back only restores 1.1 and keeps AlbumVideoActivity, instead of leaving the screen.
        driver.press("BACK");
        assertTrue(driver.activity() instanceof AlbumVideoActivity);
        assertEquals(1.1f, card.getScaleX(), 0.001f);

        driver.press("DPAD_CENTER");
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof PlayerVideoActivity);
        // The player receives the card's TVData under "data" with the same id and play URL.
        TVData video = driver.activity().getIntent().getParcelableExtra("data");
        assertEquals(card.getTvData().getId(), video.getId());
        assertEquals(card.getTvData().getPlayUrl(), video.getPlayUrl());
    }

    @Test
    public void aCardThatFocusLeavesBeforeItHasTurnedShowsItsFront() throws Exception {
        driver.press("DPAD_CENTER");
        driver.press("DPAD_DOWN");
        View kept = focused();
        // focusSearch finds the card below; focus moves there and back without an idle between, so
        // that card is left before its turn finishes.
        View passed = kept.focusSearch(View.FOCUS_DOWN);
        // Down and up again in quick succession: the card below is left before it has turned.
        passed.requestFocus();
        kept.requestFocus();
        driver.idle();
        // After idle, only the kept card shows its back face, and the passed card is back to its
        // front.
        assertEquals(View.GONE, passed.findViewById(R.id.view_back).getVisibility());
        assertEquals(View.VISIBLE, kept.findViewById(R.id.view_back).getVisibility());
    }

    @Test
    public void aMatchOpensItsLiveRoomAndItsGamesVideos() throws Exception {
        // Three rights move along the category row to the match centre entry.
        for (int i = 0; i < 3; i++) {
            driver.press("DPAD_RIGHT");
        }
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof EventCenterActivity);
        // The whole screen: three matches with their states, and only the first is live.
        assertEquals("英雄联盟职业联赛 | 直播中 | 王者荣耀冠军杯 | 半决赛 | 守望先锋公开赛 | 决赛", screen());

        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof EventsRelatedActivity);
        // The first match's page starts with its header and live card; it has six videos, with
        // v219 at position 3.
        assertTrue(screen(), screen().startsWith("英雄联盟职业联赛 | 1/1 | 下一组 | 上一组 | 正在进行:春季赛 第三周 | 22000 | 英雄联盟职业联赛 | 小鱼"));
        assertEquals(6, list().getAdapter().getItemCount());
        assertEquals("v219", videoAt(3));

        driver.press("DPAD_DOWN");
        // At most five lefts, until the live card has focus; two OK presses then open room 101,
        // passed under the extra "getId".
        for (int i = 0; i < 5 && !(focused() instanceof EventLiveCardView); i++) {
            driver.press("DPAD_LEFT");
        }
        driver.press("DPAD_CENTER");
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof PlayerLiveActivity);
        assertEquals("101", driver.activity().getIntent().getStringExtra("getId"));
    }

    @Test
    public void aMatchWhoseRoomIsNotLiveShowsOnlyItsVideos() throws Exception {
        for (int i = 0; i < 3; i++) {
            driver.press("DPAD_RIGHT");
        }
        driver.press("DPAD_CENTER");
        // The third match has no live room: no in-progress line, the live card GONE, and six
        // videos starting with v205.
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_RIGHT");
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof EventsRelatedActivity);
        assertFalse(screen(), screen().contains("正在进行"));
        assertEquals(View.GONE, driver.activity().findViewById(R.id.live_card).getVisibility());
        assertEquals(6, list().getAdapter().getItemCount());
        assertEquals("v205", videoAt(0));
    }
}
