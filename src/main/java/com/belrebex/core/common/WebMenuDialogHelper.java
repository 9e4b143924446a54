/*
 * Builds and shows a popup menu for a web page, using the menus the page supplied or, when that
 * list is null or empty, a fixed set of built-in entries. Each show() rebuilds the popup from the
 * current menus and selectedMenuName, so setSelectedMenuName takes effect on the next show, while
 * setMenus rebuilds at once. A click closes the popup and passes the listener either a supplied
 * menu's action or a built-in item's display text.
 */
package com.belrebex.core.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.core.common.jsbridge.model.WebMenu;

import java.util.ArrayList;
import java.util.List;

public class WebMenuDialogHelper {
    /**
     * Receives a supplied entry's action string or a built-in entry's display text, so the
     * implementer must tell the two apart by what it gave the helper.
     */
    public interface WebMenuClickListener {
        void onClickListener(String action);
    }
    private List<WebMenu> menus;
    private MenuPopup popup;
    private Context context;
    private WebMenuClickListener listener;
    /**
     * Name of the supplied entry to highlight; in the built-in menu a non-empty value swaps the
     * collect entry for the delete entry instead.
     */
    private String selectedMenuName;

    public WebMenuDialogHelper(Context context, List<WebMenu> menus, String selectedMenuName, WebMenuClickListener listener) {
        this.context = context;
        this.menus = menus;
        this.selectedMenuName = selectedMenuName;
        this.listener = listener;
    }

    public void setSelectedMenuName(String selectedMenuName) {
        this.selectedMenuName = selectedMenuName;
    }

    /**
     * Creates a new popup on every call and replaces the earlier one in the field; for the
     * built-in menu selectedIndex stays -1.
     */
    private void buildPopupItems() {
        final List<MenuPopup.Item> items = new ArrayList<>();
        int selectedIndex = -1;
        if (menus == null || menus.size() == 0) {

            // This entry appears only with a valid session, so built-in positions shift by one:
            // with a session and no selected name there are 7 items, without a session 6.
            if (AccountManager2.getInstance().isSessionValid()) {
                items.add(new MenuPopup.Item(context.getString(R.string.icon_font_wo2), context.getString(R.string.webview_send)));
            }
            items.add(new MenuPopup.Item(context.getString(R.string.icon_font_pengyouquan), context.getString(R.string.webview_pengyouquan)));
            items.add(new MenuPopup.Item(context.getString(R.string.icon_font_weixin), context.getString(R.string.webview_weixin)));
            if (!TextUtils.isEmpty(selectedMenuName)) {
                items.add(new MenuPopup.Item(context.getString(R.string.icon_font_yishanchu), context.getString(R.string.delete)));
            } else {
                items.add(new MenuPopup.Item(context.getString(R.string.icon_font_shoucang), context.getString(R.string.webview_collect)));
            }
            items.add(new MenuPopup.Item(context.getString(R.string.icon_font_liulanqi), context.getString(R.string.webview_open)));
            items.add(new MenuPopup.Item(context.getString(R.string.icon_font_lianjie), context.getString(R.string.webview_copy)));
            items.add(new MenuPopup.Item(context.getString(R.string.icon_font_shuaxin), context.getString(R.string.refresh)));

        } else {
            int size = menus.size();
            for (int i = 0; i < size; i++) {
                WebMenu menu = menus.get(i);
                MenuPopup.Item menuItem = new MenuPopup.Item();
                menuItem.text = menu.getName();
                items.add(menuItem);
                // If several names match, the last one wins: names A, B, A with selected name A
                // give index 2.
                if (!TextUtils.isEmpty(selectedMenuName)) {
                    if (menu.getName().equals(selectedMenuName)) {
                        selectedIndex = i;
                    }
                }
            }
        }

        popup = new MenuPopup(context, items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The position comes from the clicked view's tag and indexes both the supplied
                // list and items, which line up one to one.
                int pos = (int) v.getTag();

                if (menus != null && menus.size() > 0) {
                    WebMenu menu = menus.get(pos);
                    // Supplied entries whose action is empty close the popup without notifying
                    // anyone.
                    if (!TextUtils.isEmpty(menu.getAction()) && listener != null) {
                        listener.onClickListener(menu.getAction());
                    }
                } else { // 自有菜单处理
                    String text = items.get(pos).text;
                    if(listener != null) {
                        listener.onClickListener(text);
                    }
                }
            }
        });
        // Receives -1 when no name matched or the built-in menu is used.
        popup.setSelection(selectedIndex);

    }

    public void setMenus(List<WebMenu> menus) {
        this.menus = menus;
        buildPopupItems();
    }

    public void show(View target) {
        // Rebuilding here picks up any change to menus or selectedMenuName; context must be an
        // AppBaseActivity, or the cast throws ClassCastException.
        buildPopupItems();
        if (popup != null) {
            popup.show(target, (AppBaseActivity) context);
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        // Reports false before the first build.
        return popup != null ? popup.isShowing() : false;
    }

}
