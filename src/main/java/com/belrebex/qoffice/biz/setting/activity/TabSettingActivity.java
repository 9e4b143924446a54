package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

import java.util.ArrayList;

/**
 * Lists the main screen's four tabs so the user can pick which one is the default.
 */
public class TabSettingActivity extends SwipeBackActivity {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    private TabSettingAdapter adapter;
    private ArrayList<TabSettingAdapter.TabItem> items = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TabSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_setting);
        ButterKnife.bind(this);
        initBackButton();

        // The order of these items sets the positions that the adapter saves as
        // "def_tab_position": the main screen's tabs in its order (MainActivity.selectDefaultTab),
        // which has no work tab.
        items.add(new TabSettingAdapter.TabItem(com.belrebex.base.R.string.icon_font_xiaoxi1, com.belrebex.base.R.string.tab_message));
        items.add(new TabSettingAdapter.TabItem(com.belrebex.base.R.string.icon_font_tongxunlucopy, com.belrebex.base.R.string.tab_contacts));
        items.add(new TabSettingAdapter.TabItem(com.belrebex.base.R.string.icon_font_richengcopy, com.belrebex.base.R.string.tab_agenda));

        items.add(new TabSettingAdapter.TabItem(com.belrebex.base.R.string.icon_font_fuzeren, com.belrebex.base.R.string.tab_my));

        // The adapter reads the saved default position when it is created, so this screen shows
        // the value as it was at launch.
        adapter = new TabSettingAdapter(this, items);

        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleView.setAdapter(adapter);
    }

}
