/*
 * Presents the player settings screen: four radio groups (danmu, definition, line, decode) and a
 * cache-clearing button. After the layout is inflated and bound, onViewCreated limits focus search
 * to the container and registers this fragment as listener for every group and the button. It then
 * checks each group's button from the index stored in PlayerSettings. onCheckedChanged writes the
 * checked button's child position back to PlayerSettings, so stored values are positions in the
 * layout's child order, and reordering or inserting children in a group changes what a stored
 * value selects.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.os.Bundle;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.TranslucentFragment;
import com.teltaria.zhanqiAndroidTv.account.PlayerSettings;
import com.teltaria.zhanqiAndroidTv.util.CacheUtil;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;
import com.teltaria.zhanqiAndroidTv.view.ZQPlayerView;

public class SettingsFragment extends TranslucentFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.bfl_container)
    BrowseFrameLayout mContainerView;

    @BindView(R.id.rg_danmu)
    RadioGroup mDanmuGroup;

    @BindView(R.id.rg_definition)
    RadioGroup mDefinitionGroup;

    @BindView(R.id.rg_line)
    RadioGroup mLineGroup;

    @BindView(R.id.rg_decode)
    RadioGroup mDecodeGroup;

    @BindView(R.id.bt_cache_clean)
    Button mCleanCacheButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // The RadioGroup and Button fields are null until this bind runs, so nothing may touch
        // them before onCreateView returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // FocusFinder answers each focus search within mContainerView only, so D-pad moves look
        // for the next view inside this container rather than across the whole window.
        mContainerView.setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction) {
                return FocusFinder.getInstance()
                        .findNextFocus(mContainerView, focused, direction);
            }
        });
        // Listeners are attached before the check() calls below, so a check() that changes a
        // group's current selection also runs onCheckedChanged and writes the same index back; for
        // the decode group this also pushes the decoder choice to ZQPlayerView each time the view
        // is created.
        mDanmuGroup.setOnCheckedChangeListener(this);
        mDefinitionGroup.setOnCheckedChangeListener(this);
        mLineGroup.setOnCheckedChangeListener(this);
        mDecodeGroup.setOnCheckedChangeListener(this);
        mCleanCacheButton.setOnClickListener(this);

        // The stored value is a child index, and getChildAt returns null for an index outside the
        // group's children, which keeps the default button; for example, a stored definition of 7
        // in a five-button group falls back to rb_definition_uhd.
        int id = R.id.rb_danmu_open;
        View child = mDanmuGroup.getChildAt(PlayerSettings.getBarrageSwitch());
        if (child != null) {
            id = child.getId();
        }
        mDanmuGroup.check(id);

        // 清晰度
        id = R.id.rb_definition_uhd;
        child = mDefinitionGroup.getChildAt(PlayerSettings.getDefinition());
        if (child != null) {
            id = child.getId();
        }
        mDefinitionGroup.check(id);

        // 线路
        id = R.id.rb_line_default;
        child = mLineGroup.getChildAt(PlayerSettings.getLineSelection());
        if (child != null) {
            id = child.getId();
        }
        mLineGroup.check(id);

        // 解码
        id = R.id.rb_decode_hard;
        child = mDecodeGroup.getChildAt(PlayerSettings.getDecode());
        if (child != null) {
            id = child.getId();
        }
        mDecodeGroup.check(id);

        // The label shows the cache size as CacheUtil reports it when the view is created; onClick
        // recomputes it after clearing.
        mCleanCacheButton.setText(String.format("清除缓存(%s)", CacheUtil.getCacheSize(mCleanCacheButton.getContext())));
    }

    /**
     * Only the ids listed in each inner switch are persisted; a cleared group reports -1, which
     * matches no case and leaves the stored setting unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (radioGroup.getId()) {
            case R.id.rg_danmu:
                switch (id) {
                    case R.id.rb_danmu_close:
                    case R.id.rb_danmu_open:
                        // indexOfChild on the checked button gives the same position that
                        // onViewCreated later reads back with getChildAt.
                        PlayerSettings.setBarrageSwitch(radioGroup.indexOfChild(radioGroup.findViewById(id)));
                        break;
                }
                break;
            case R.id.rg_definition:
                switch (id) {
                    case R.id.rb_definition_original:
                    case R.id.rb_definition_uhd:
                    case R.id.rb_definition_hd:
                    case R.id.rb_definition_sd:
                    case R.id.rb_definition_smooth:
                        PlayerSettings.setDefinition(radioGroup.indexOfChild(radioGroup.findViewById(id)));
                        break;
                }
                break;
            case R.id.rg_line:
                switch (id) {
                    case R.id.rb_line_default:
                    case R.id.rb_line_aboard:
                    case R.id.rb_line_1:
                    case R.id.rb_line_2:
                        PlayerSettings.setLineSelection(radioGroup.indexOfChild(radioGroup.findViewById(id)));
                        break;
                }
                break;
            case R.id.rg_decode:
                switch (id) {
                    case R.id.rb_decode_hard:
                    case R.id.rb_decode_soft:
                        // Index 0 means hardware decoding; the choice is pushed to the player so
                        // it stays in step with the stored setting.
                        int setting = radioGroup.indexOfChild(radioGroup.findViewById(id));
                        PlayerSettings.setDecode(setting);
                        ZQPlayerView.getInstance().setHardwareDecoder(setting == 0);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clears the cache first and then reads the size again so the button label shows what
        // remains, then confirms with a toast.
        switch (view.getId()) {
            case R.id.bt_cache_clean:
                CacheUtil.clearCache(mCleanCacheButton.getContext());
                mCleanCacheButton.setText(String.format("清除缓存(%s)", CacheUtil.getCacheSize(mCleanCacheButton.getContext())));
                Toast.makeText(getContext(), "清除缓存成功！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
