/*
 * Header row with an add-circle button and a settings button. The constructor binds both views and
 * records whether settings may show. setAddListener then applies that flag to the settings
 * button's visibility and wires both clicks, so it must be called after construction. The settings
 * button opens CircleAdminActivity.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.ui.admin.CircleAdminActivity;

public class FragmentHeadHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.add_circle)
    View addCircle;
    @BindView(R.id.setting_btn)
    View settingBtn;

    private boolean showSetting;

    public void setAddListener(final CircleFragmentAdapter.AddListener listener) {
        addCircle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onAdd();
                }
            }
        });
        // showSetting is fixed at construction, so repeated calls always give the same visibility.
        settingBtn.setVisibility(showSetting ? View.VISIBLE : View.GONE);
        settingBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CircleAdminActivity.launch(v.getContext());
            }
        });
    }

    public FragmentHeadHolder(View view, boolean showSetting) {
        super(view);
        // Binding must come before the elevation calls, which use the bound views;
        // ViewCompat.setElevation takes pixels, so the elevation is 3 px.
        ButterKnife.bind(this, view);
        this.showSetting = showSetting;
        ViewCompat.setElevation(addCircle, 3);
        ViewCompat.setElevation(settingBtn, 3);
    }
}
