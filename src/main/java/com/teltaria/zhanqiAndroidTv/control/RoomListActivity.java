/*
 * Shows a list of rooms for one game: it reads the game id and display name from the intent, shows
 * the name as the title and places a RoomListFragment for that id in container_root.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.zhanqiAndroidTv.BaseActivity2;
import com.teltaria.zhanqiAndroidTv.R;

public class RoomListActivity extends BaseActivity2 {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    RoomListFragment roomFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        ButterKnife.bind(this);

        final Intent intent = getIntent();
        // A missing "game_id" extra gives 0, which is passed on as the fragment's game id.
        int gameId = intent.getIntExtra("game_id", 0);
        String gameName = intent.getStringExtra("game_name");
        // A missing or empty name shows "全部" as the title.
        if (TextUtils.isEmpty(gameName)) {
            gameName = "全部";
        }
        tvTitle.setText(gameName);

        // A recreated activity keeps the fragment that the system restored.
        roomFragment = (RoomListFragment) getSupportFragmentManager().findFragmentByTag("fragment_room_list");
        if (roomFragment == null) {
            roomFragment = RoomListFragment.newInstance(gameId);
            // The tag must match the one used in findFragmentByTag above, or each recreation would
            // add a second fragment.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_root, roomFragment, "fragment_room_list")
                    .commit();
        }
    }
}
