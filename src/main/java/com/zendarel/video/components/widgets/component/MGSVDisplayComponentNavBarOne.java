/*
 * Builds a vertical layout with a row of tabs above a frame that holds the page of the chosen tab.
 * The constructor parses the menus from the component's extra data, adds one equal-width tab per
 * menu and chooses the first. choose() marks the chosen tab, destroys the previous MGSVWidgetsList
 * and builds a new one that requests the widgets for the menu's path. Detaching destroys the page
 * but keeps the chosen tab and menu, so attaching again can rebuild it. mPage, mChosenTab and
 * mChosenMenu are shared by choose() and the two window callbacks.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.widgets.MGSVWidgetsList;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar (NAV_BAR-01): one tab for each menu of the component; the chosen tab's page (the
 * menu action's path, a page id) is shown below it as a widget list. The first tab is chosen at
 * the start.
 */
public class MGSVDisplayComponentNavBarOne extends LinearLayout {
    private final Context mContext;
    private final List<TextView> mTabs = new ArrayList<>();
    private final FrameLayout mPageContainer;
    /**
     * Page list of the chosen tab; null before any page is built, after a detach, or when the
     * chosen menu has no action params.
     */
    private MGSVWidgetsList mPage;
    /**
     * Kept together with mChosenMenu across a detach so onAttachedToWindow can rebuild the same
     * page.
     */
    private TextView mChosenTab;
    private MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean mChosenMenu;

    public MGSVDisplayComponentNavBarOne(Context context, MGSVGroupItemComponentBean componentBean) {
        this(context, componentBean, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * height is the height of the page container only; the two-argument constructor passes
     * MATCH_PARENT.
     */
    public MGSVDisplayComponentNavBarOne(Context context, MGSVGroupItemComponentBean componentBean, int height) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        LinearLayout tabBar = new LinearLayout(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPageContainer = new FrameLayout(context);
        addView(mPageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        MGSVDisplayComponentNavBarOneExtraDataBean extraData = MGSVParseTools.parseNavBarOneExtraDataBean(componentBean.getExtraDataNew());
        // With no parsed data or no menus the bar stays empty and no page is built; mChosenTab
        // stays null, so attaching does nothing either.
        if (extraData == null || extraData.getMenus() == null) {
            return;
        }
        int padding = MGSVViewDisplayUtil.dp2px(context, 10);
        for (final MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean menu : extraData.getMenus()) {
            final TextView tab = new TextView(context);
            tab.setText(menu.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(tab, menu);
                }
            });
            mTabs.add(tab);
            // Width 0 with weight 1 shares the bar evenly, so with three menus each tab takes a
            // third of the width.
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Tabs are added in menu order, so tab 0 pairs with menu 0.
        if (!mTabs.isEmpty()) {
            choose(mTabs.get(0), extraData.getMenus().get(0));
        }
    }

    private void choose(TextView tab, MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean menu) {
        mChosenTab = tab;
        mChosenMenu = menu;
        for (TextView each : mTabs) {
            // Only the chosen tab is left in the selected state; every other tab is cleared.
            each.setSelected(each == tab);
        }
        // The old page is destroyed and removed before a new one is built, so the container holds
        // at most one page.
        if (mPage != null) {
            mPage.onDestroy();
            mPageContainer.removeAllViews();
            mPage = null;
        }
        // A menu without an action or params leaves the container empty while its tab still shows
        // as chosen.
        if (menu.getAction() == null || menu.getAction().getParams() == null) {
            return;
        }
        mPage = new MGSVWidgetsList(mContext, MGSVWidgetsList.MGSVListType.MGSV_LIST_NORMAL, false);
        mPage.requestWidgetsData(menu.getAction().getParams().getPath());
        mPageContainer.addView(mPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach mPage is null, so reattaching builds the chosen tab's page again, which
        // requests its data anew.
        if (mPage == null && mChosenTab != null) {
            choose(mChosenTab, mChosenMenu);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is torn down on detach, but the chosen tab and menu are kept for the next
        // attach.
        if (mPage != null) {
            mPage.onDestroy();
            mPageContainer.removeAllViews();
            mPage = null;
        }
    }
}
