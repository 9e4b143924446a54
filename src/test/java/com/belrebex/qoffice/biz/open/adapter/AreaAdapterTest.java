/*
 * Checks the area picker's adapter with a one-province list parsed from JSON, binding its view
 * holders by hand without a RecyclerView. Tapping a row whose area has districts calls the
 * listener's showNext with those districts, and the listener here swaps them into the adapter, so
 * the next bind at position 1 shows the second district. Tapping a district with none of its own
 * calls selected with "name,code". Taps go through ButterKnife's shared debounce, so clicks are
 * switched back on before the test and the main looper is idled after each tap.
 */
package com.belrebex.qoffice.biz.open.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.belrebex.qoffice.biz.open.model.AreaModel;
import com.google.gson.reflect.TypeToken;
import com.zendarel.utils.JsonUtils;

import com.belrebex.base.core.ButterKnifeTaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaAdapterTest {

    /** A tap of a test before may have left ButterKnife's shared click debounce off. */
    @Before
    public void takeClicksAgain() {
        ButterKnifeTaps.enable();
    }


    /** The job (create a team, pick the area): an area with districts opens them, a district is picked as "name,code". */
    @Test
    public void areaOpensItsDistrictsAndADistrictIsPicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One province, Jiangsu (32), with two districts; Suzhou is at index 1.
        List<AreaModel> provinces = JsonUtils.fromJson("[{\"name\":\"Jiangsu\",\"code\":\"32\",\"districts\":"
                + "[{\"name\":\"Nanjing\",\"code\":\"3201\"},{\"name\":\"Suzhou\",\"code\":\"3205\"}]}]",
                new TypeToken<List<AreaModel>>() {
                }.getType());
        List<String> picked = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        AreaAdapter adapter = new AreaAdapter(provinces, activity);
        adapter.setSelectListener(new AreaAdapter.AreaSelectListener() {
            @Override
            public void selected(String info) {
                picked.add(info);
            }

            @Override
            public void showNext(List<AreaModel> parents, List<AreaModel> nexts, String name) {
                opened.add(name + ":" + nexts.size());
                // Stands in for the screen showing the next level: the adapter now lists the
                // districts, so position 1 below binds Suzhou.
                adapter.setAreas(nexts);
            }
        });
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        // View type 0 is passed directly, as the holder is made outside any RecyclerView.
        RecyclerView.ViewHolder province = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(province, 0);
        parent.addView(province.itemView);
        province.itemView.findViewById(com.belrebex.base.R.id.rl_container).performClick();
        // Runs the work the click posted; without it the debounce could swallow the second tap.
        ShadowLooper.idleMainLooper();
        // Jiangsu has districts, so the tap opened its two districts instead of picking it.
        assertEquals("[Jiangsu:2]", opened.toString());

        RecyclerView.ViewHolder district = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(district, 1);
        parent.addView(district.itemView);
        district.itemView.findViewById(com.belrebex.base.R.id.rl_container).performClick();
        // lets ButterKnife's shared click debounce enable clicks again for the tests after this one
        ShadowLooper.idleMainLooper();
        // Suzhou has no districts, so the tap picks it as its name and code 3205.
        assertEquals("[Suzhou,3205]", picked.toString());
    }
}
