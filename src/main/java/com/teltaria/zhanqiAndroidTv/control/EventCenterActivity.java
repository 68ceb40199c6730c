/*
 * Fetches the event list once in onCreate and adds one inflated card per event to a linear
 * container, then focuses the first card. A click uses the card's index tag to look up its event
 * and opens EventsRelatedActivity with that event's room, title, remark and mid, then reports the
 * click.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.teltaria.zhanqiAndroidTv.BaseActivity2;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.api.ApiCallback;
import com.teltaria.zhanqiAndroidTv.api.GameApi;
import com.teltaria.zhanqiAndroidTv.util.EventReporter;
import com.teltaria.zhanqiAndroidTv.entity.EventData;
import com.teltaria.zhanqiAndroidTv.view.cardview.EventCardView;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;

import java.util.List;

/**
 * 赛事中心
 */
public class EventCenterActivity extends BaseActivity2 {

    @FindViewById(id = R.id.lin_include_gamer)
    private LinearLayout gamerContainer;

    /**
     * Filled by the fetch callback; the click listener indexes into it, so it must match the order
     * of the container's children.
     */
    private List<EventData> events;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_center);

        loadEvents();
    }

    private void loadEvents() {
        GameApi.getEventList(new ApiCallback() {
            @Override
            public void onResult(int code, Result result) {
                if (result.isSuccess()) {
                    events = result.getListObj(EventData.class);
                    showEvents(events);
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    private void showEvents(List<EventData> events) {
        int count = events.size();
        View v;
        EventCardView eventCardView;
        for (int i = 0; i < count; i++) {
            // Inflated without a parent; the wrap_content size is given when the view is added to
            // the container.
            v = mInflater.inflate(R.layout.item_event_center, null);
            eventCardView = (EventCardView) v.findViewById(R.id.event_card);
            eventCardView.setData(this, events.get(i));
            eventCardView.setOnClickListener(itemClickListener);
            // The loop index is the card's key into events for the click listener.
            eventCardView.setTag(i);
            gamerContainer.addView(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // Initial focus is placed on the first card so the remote has a starting point; nothing is
        // focused when the list is empty.
        if (gamerContainer.getChildCount() > 0)
            gamerContainer.getChildAt(0).requestFocus();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, EventsRelatedActivity.class);
            intent.putExtra("DATA", events.get((int) v.getTag()).getRoom());
            intent.putExtra("TITLE", events.get((int) v.getTag()).getTitle());
            intent.putExtra("REMARK", events.get((int) v.getTag()).getRemark());
            intent.putExtra("MID", events.get((int) v.getTag()).getMid());

            PrintUtil.log("MID = " + events.get((int) v.getTag()).getMid());
            startActivity(intent);
            // The position is reported from 0, unlike the card tracking in the video list, which
            // adds 1.
            EventReporter.reportEvent("match_item_onclick", events.get((int) v.getTag()).getTitle(), (int) v.getTag());
        }
    };


}
