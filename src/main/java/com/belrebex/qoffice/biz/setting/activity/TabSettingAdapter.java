/*
 * Shows each tab item's icon, name and a button, and marks the row whose position equals the
 * stored "def_tab_position" as the default. That value is read once when the adapter is created.
 * Tapping another row's button saves its position, updates the field and redraws all rows. convert
 * casts each item to TabItem and fills it in convertTabItem; bindItem forwards to onBindTabItem,
 * which does nothing here.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

import java.util.List;

public class TabSettingAdapter extends CommonAdapter {

    /**
     * -1 when nothing is saved, which matches no row, so every button offers set_def_tab.
     */
    private int defaultTabPosition = PreferenceUtils.getInstance().getIntOrDefault("def_tab_position", -1);
    private Context context;
    public TabSettingAdapter(Context context, List<TabSettingAdapter.TabItem> list) {
        super(context, R.layout.tab_setting_item, list);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        TabItem  t = (TabItem) item;
        convertTabItem(holder,t, position);
    }

    @Override
    protected void bindItem(ViewHolder holder, Object item) {
        TabItem  t = (TabItem) item;
        onBindTabItem(holder, t);
    }

    protected void onBindTabItem(ViewHolder holder, TabItem item) {

    }

    public void convertTabItem(ViewHolder holder, TabSettingAdapter.TabItem item, final int position) {

        FontIcon ic = (FontIcon) holder.getView(R.id.icon_view);
        ic.setText(item.icon);
        TextView name = (TextView) holder.getView(R.id.name_tv);
        name.setText(item.name);
        CustomizedButton button = (CustomizedButton) holder.getView(R.id.button);
        // Rows are recycled, so both branches set text, type, enabled state and listener. For
        // example, with 2 saved, row 2 shows def_tab disabled and rows 0, 1 and 3 show
        // set_def_tab.
        if (position == defaultTabPosition) {
            button.setText(com.belrebex.base.R.string.def_tab);
            button.setBtnType(2);
            button.setEnabled(false);
            button.setOnClickListener(null);
        } else {
            button.setText(com.belrebex.base.R.string.set_def_tab);
            button.setEnabled(true);
            button.setBtnType(1);
            button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // position is captured per bind. notifyDataSetChanged rebinds every row, so
                    // the new default row loses its listener and the old one gets one back.
                    defaultTabPosition = position;
                    PreferenceUtils.getInstance().putInt2("def_tab_position", defaultTabPosition);
                    notifyDataSetChanged();
                    ToastUtils.showRes(context, com.belrebex.base.R.string.setting_success);
                }
            });

        }
        // Called last so the style reflects the text, type and enabled state set above.
        button.updateStyle();



    }

    /**
     * Both fields are string resources; icon is text shown by FontIcon.
     */
    static class TabItem {
        @StringRes
        public int icon;
        @StringRes
        public int name;
        public TabItem(@StringRes int icon, @StringRes int name) {
            this.icon = icon;
            this.name = name;
        }
    }
}
