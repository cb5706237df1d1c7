/*
 * Lists the selectable skins and saves the one the user picks. initView reads the "THEME_AZT_HB"
 * flag and creates the adapter with the current selection. initData builds the list from either
 * the four default entries or, when the flag is "1", the two alternate ones. A pick is saved under
 * "LOCAL_SKIN_TYPE" as an index into the default list, then announced with an EventBus event.
 */
package com.edu.xpl.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.skinBean;

import app.base.BaseActivity;
import app.event.ItemInfo;
import app.ui.adapter.SkinAdapter;
import com.blankj.utilcode.util.SPStaticUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class skinSelectActivity extends BaseActivity {

    private String theme;

    private SkinAdapter skinAdapter;
    private RecyclerView recyclerView;

    /**
     * The alternate arrays repeat the last two default entries in the same order, so alternate
     * position p matches default index p + 2. The arrays must be kept in step.
     */
    private int[] defaultImageIds = {R.drawable.img1, R.drawable.img2, R.drawable.img4, R.drawable.img3};

    private int[] alternateImageIds = {R.drawable.img4, R.drawable.img3};

    private String[] defaultNames = {"哈利波特馆", "变形金刚馆", "世界馆", "森林馆感受"};

    private String[] alternateNames = {"世界馆", "森林馆感受"};

    private String[] defaultDescriptions = {"探索魔法世界", "科技幻想之旅", "徜徉环球旅行", "奇妙的大自然"};

    private String[] alternateDescriptions = {"徜徉环球旅行", "奇妙的大自然"};

    @Override
    public int getLayoutId() {
        return R.layout.skin_select_activity;
    }

    @Override
    public void initData() {
        List<skinBean> dataList = new ArrayList<>();

        // theme and skinAdapter are set in initView, so this method depends on initView having run
        // first; otherwise both are null.
        if (theme.equals("1")) {
            for (int i = 0; i < alternateNames.length; i++) {
                skinBean skin = new skinBean();
                // Ids count from 1 while positions count from 0.
                skin.setId(i + 1);
                skin.setImage(alternateImageIds[i]);
                skin.setName(alternateNames[i]);
                skin.setDescription(alternateDescriptions[i]);
                dataList.add(skin);
            }
        } else {
            for (int i = 0; i < defaultNames.length; i++) {
                skinBean skin = new skinBean();
                skin.setId(i + 1);
                skin.setImage(defaultImageIds[i]);
                skin.setName(defaultNames[i]);
                skin.setDescription(defaultDescriptions[i]);
                dataList.add(skin);
            }
        }
        skinAdapter.setData(dataList);
        skinAdapter.setSkinListener(new SkinAdapter.OnSkinUseListener() {
            @Override
            public void onUse(skinBean item, int position) {
                // the alternate theme lists its skins from index 2 on
                SPStaticUtils.put("LOCAL_SKIN_TYPE", String.valueOf(theme.equals("1") ? position + 2 : position));
                // The event is posted after the value is saved, so a subscriber that reads
                // "LOCAL_SKIN_TYPE" sees the new choice. Example: with theme "1", tapping position
                // 1 saves "3", the default index of img3.
                EventBus.getDefault().post(new ItemInfo("LOCAL_SKIN_TYPE_PLAY"));
            }
        });
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_status_list);
        theme = SPStaticUtils.getString("THEME_AZT_HB");
        // The saved default index is turned back into this list's position, e.g. a stored "3"
        // under theme "1" selects position 1. Integer.parseInt throws NumberFormatException if the
        // stored value is missing or not numeric.
        skinAdapter = theme.equals("1") ? new SkinAdapter(Integer.parseInt(SPStaticUtils.getString("LOCAL_SKIN_TYPE")) - 2) : new SkinAdapter(Integer.parseInt(SPStaticUtils.getString("LOCAL_SKIN_TYPE")));
        recyclerView.setAdapter(skinAdapter);
    }
}
