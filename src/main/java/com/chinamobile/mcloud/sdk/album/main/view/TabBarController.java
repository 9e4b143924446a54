/*
 * Inflates a tab bar layout chosen by TabBarStyle into a ViewStub and wires its picture and video
 * tabs as a two-way toggle. Clicking a tab marks it and its label selected, clears the other tab,
 * and then reports the click through Callback. The static SELECT_LAYOUT_TYPE is shared by every
 * instance. The LINES style sets it to blue, and any controller that finds it non-zero reapplies
 * that scheme at the end of initView. setTabBarSelectLayoutType uses views found in initView, so
 * it works only after construction.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.album.R;
import com.huawei.tep.utils.Logger;

class TabBarController {
    private final String TAG = "TabBarController";
    /**
     * Colour scheme codes for setTabBarSelectLayoutType. SELECT_LAYOUT_TYPE holds the scheme last
     * applied, with 0 meaning none, and is static, so it carries over to later controllers.
     */
    public static int SELECT_LAYOUT_BLUE = 101;
    public static int SELECT_LAYOUT_WHITE = 102;
    public static int SELECT_LAYOUT_TYPE = 0;
    private Context context;
    private TabBarStyle tabBarStyle;
    private ViewStub viewStub;
    private View tabBarView;
    private FrameLayout frContainer;
    private RelativeLayout rlPicture;
    private RelativeLayout rlVideo;
    private Callback callback;
    private TextView tvPicture;
    private TextView tvVideo;

    public TabBarController(Context context, TabBarStyle tabBarStyle, ViewStub viewStub, Callback callback){
        this.context = context;
        this.tabBarStyle = tabBarStyle;
        this.viewStub = viewStub;
        this.callback = callback;
        // Builds the views at once, so the stub is inflated as soon as the controller exists.
        initView();
    }

    private void initView() {
        int res = -1;
        // SIMPLE and FILL share the simple layout; only LINES picks another layout and also sets
        // the blue scheme.
        switch (tabBarStyle){
            case SIMPLE:
                res = R.layout.mcloud_sdk_album_tab_bar_simple_style;
                break;
            case LINES:
                res = R.layout.mcloud_sdk_album_tab_bar_lines_style;
                SELECT_LAYOUT_TYPE = SELECT_LAYOUT_BLUE;
                break;
            case FILL:
                res = R.layout.mcloud_sdk_album_tab_bar_simple_style;
                break;
            default:
                Logger.e(TAG, "initView switch to default");
                break;
        }

        viewStub.setLayoutResource(res);
        // A ViewStub can be inflated only once, so each stub serves a single controller.
        tabBarView = viewStub.inflate();
        frContainer = (FrameLayout)tabBarView.findViewById(R.id.ll_widget_b);
        rlPicture = (RelativeLayout)tabBarView.findViewById(R.id.rl_picture);
        rlVideo = (RelativeLayout)tabBarView.findViewById(R.id.rl_video);
        // The picture tab starts selected and the video tab unselected.
        if(rlPicture != null) {
            rlPicture.setSelected(true);
        }
        if(rlVideo != null) {
            rlVideo.setSelected(false);
        }
        tvPicture = (TextView)tabBarView.findViewById(R.id.tv_picture);
        if(tvPicture != null) {
            tvPicture.setSelected(true);
        }
        rlPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPicture.setSelected(true);
                rlVideo.setSelected(false);
                tvPicture.setSelected(true);
                tvVideo.setSelected(false);
                if(callback != null) {
                    callback.onPhotoTabClick();
                }
            }
        });

        // Looked up before any click can happen, so the picture listener above can already use it.
        tvVideo = (TextView)tabBarView.findViewById(R.id.tv_video);
        rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            rlPicture.setSelected(false);
            rlVideo.setSelected(true);
            tvPicture.setSelected(false);
            tvVideo.setSelected(true);
            if(callback != null) {
                callback.onVideoTabClick();
            }
            }
        });
        // Reapplies a scheme set earlier, including one set by another controller, since the field
        // is static.
        if(SELECT_LAYOUT_TYPE != 0) setTabBarSelectLayoutType(SELECT_LAYOUT_TYPE);
    }

    public void setTabBarSelectLayoutType(int TYPE){
        // Each state set pairs with the colour at the same index: the first for unselected, the
        // second for selected.
        int colors[][] = new int[][]{{-android.R.attr.state_selected},
                {android.R.attr.state_selected}
        };
        int color[] = {Color.parseColor("#80ffffff"), Color.parseColor("#ffffff")};
        int color2[] = {Color.parseColor("#a8abb2"), Color.parseColor("#5e88ff")};
        final ColorStateList colorList = new ColorStateList(colors, color);
        final ColorStateList colorList2 = new ColorStateList(colors, color2);
        int pictureBtnTextBgSelectorResource = 0;
        StringBuffer resource = new StringBuffer();
        // An unknown type logs and returns without touching the views or SELECT_LAYOUT_TYPE.
        if(SELECT_LAYOUT_BLUE == TYPE){
            SELECT_LAYOUT_TYPE = SELECT_LAYOUT_BLUE;
            pictureBtnTextBgSelectorResource = R.drawable.mcloud_sdk_picture_btn_text_bg_selector_b_a;
            resource.append("#5e88ff");
        }else if(SELECT_LAYOUT_WHITE == TYPE){
            SELECT_LAYOUT_TYPE = SELECT_LAYOUT_WHITE;
            pictureBtnTextBgSelectorResource = R.drawable.mcloud_sdk_picture_btn_text_bg_selector_b_b;
            resource.append("#ffffff");
        }else{
            Logger.e(TAG, "setTabBarSelectLayoutType : WRONG LAYOUT TYPE");
            return;
        }
        frContainer.setBackgroundColor(Color.parseColor(resource.toString()));
        Drawable pictureTabBtnBg = context.getResources().getDrawable(pictureBtnTextBgSelectorResource);
        //必须设置图片大小，否则不显示
        pictureTabBtnBg.setBounds(0, 0, pictureTabBtnBg.getMinimumWidth(), pictureTabBtnBg.getMinimumHeight());
        tvPicture.setCompoundDrawables(null, null, null, pictureTabBtnBg);
        // A second Drawable from the same resource gives the video label its own instance with its
        // own bounds.
        Drawable videoTabBtnBg = context.getResources().getDrawable(pictureBtnTextBgSelectorResource);
        videoTabBtnBg.setBounds(0, 0, videoTabBtnBg.getMinimumWidth(), videoTabBtnBg.getMinimumHeight());
        tvVideo.setCompoundDrawables(null, null, null, videoTabBtnBg);

        // The blue scheme uses the first colour list and the white scheme the second, for both
        // labels.
        tvPicture.setTextColor(SELECT_LAYOUT_TYPE==SELECT_LAYOUT_BLUE?colorList:colorList2);
        tvVideo.setTextColor(SELECT_LAYOUT_TYPE==SELECT_LAYOUT_BLUE?colorList:colorList2);
    }

    /**
     * Implemented by the owner to react to tab switches; each method is called after the selection
     * state has been updated.
     */
    interface Callback{
        void onPhotoTabClick();
        void onVideoTabClick();
    }
}
