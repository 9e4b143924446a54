/*
 * Builds and shows Android call, message, copy and pick-from-list dialogs. showCallMenu picks one
 * of four string-array resources by the virtual-phone and msn flags and passes it through
 * CommonHelper.addIpPrefixedNumbers. It then hands the result to showDeviceList, which wraps each
 * string in an ActionSheetItem whose click matches the label against resource strings to copy,
 * send a message or call ContactUtils.dial. showIpCallDialog only shows a list when the stored
 * "IpState" preference is on, and otherwise dials at once. The generic helpers turn resource ids
 * or a string list into a sheet that reports the tapped position to a caller-supplied listener.
 */
package com.zendarel.call;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.annimon.stream.Stream;
import com.zendarel.chat.CommonHelper;
import com.zendarel.util.ClipboardUtil;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.dialog.ActionSheetItem;
import com.belrebex.base.core.widget.dialog.IconListDialog;
import com.belrebex.core.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class CallDialogs {
    /**
     * 选择拨打方式的对话框
     */
    public static void showCallMenu(final Activity activity, final String userId, boolean isVirsualPhone, final boolean msn,
                                    final String contactName, final String orgName) {
        // Passed to addIpPrefixedNumbers but not read again in this method.
        ArrayList<String> listArray = new ArrayList<String>();
        String defCallS = activity.getResources().getString(R.string.current_device_to_call);
        String[] data = null;
        // The flag pair selects among four arrays, and the last argument given to
        // addIpPrefixedNumbers also changes with msn.
        if (isVirsualPhone) {
            data = activity.getResources().getStringArray(msn ? R.array.detail_dialog_array_virtual
                    : R.array.detail_dialog_array_virtual_nomsn);
            data = CommonHelper.addIpPrefixedNumbers(data, defCallS, listArray, msn ? 2 : 1);
        } else {
            data = activity.getResources().getStringArray(msn ? R.array.detail_dialog_array : R.array.detail_dialog_array_nomsn);
            data = CommonHelper.addIpPrefixedNumbers(data, defCallS, listArray, msn ? 3 : 2);
        }
        // contactName goes in as the userName parameter and orgName as the orgId parameter, so
        // later dial calls receive those values.
        showDeviceList(activity, data, userId, orgName, isVirsualPhone, contactName, defCallS);
    }

    /**
     * 短号拨打
     */
    public static void showShortNumberMenu(Activity activity, String userId, String phoneNum, String orgId, String contactName) {
        // The repository check only decides whether the short-number entry carries an icon glyph;
        // an empty string means no icon.
        boolean isIp = RepoProvider.getInstance().getContactGroupRepo().isValidPhone(orgId);

        showIpCallDialog(activity, userId, phoneNum, contactName, activity.getString(R.string.call_short_num),
                isIp ? activity.getString(R.string.icon_font_wuxianliang) : "");
    }

    /**
     * ip拨打对话框
     */
    public static void showIpCallDialog(final Activity activity, final String userId, final String orgId, final String userName,
                                        String callShortNum, String iconText) {
        // Defaults to false, so with no stored value the list is skipped and a direct dial with an
        // empty number happens instead.
        boolean isOpenIp = PreferenceUtils.getInstance().getBooleanOrDefault("IpState", false);
        if (!isOpenIp) {
            ContactUtils.dial(activity, "", userName, userId, String.valueOf(orgId));
            return;
        }

        final List<IconListDialog.Builder.Item> items = new ArrayList<IconListDialog.Builder.Item>();
        // The short-number entry is always first, so it sits at index 0 in the click handler.
        items.add(new IconListDialog.Builder.Item(callShortNum, iconText));

        ArrayList<String> ipNumbers = CommonHelper.buildIpPrefixedNumbers(callShortNum);

        // When the builder yields nothing, the dialog holds only the short-number entry.
        if (CollectionUtils.isNotEmpty(ipNumbers)) {
            for (String number : ipNumbers) {
                items.add(new IconListDialog.Builder.Item(number, ""));
            }
        }

        IconListDialog.Builder builder = new IconListDialog.Builder(activity);
        builder.create(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes items in insertion order: 0 is the short-number label and later
                // positions are the prefixed numbers in builder order.
                String text = items.get(which).name;
                // Matches the resource string, not the callShortNum parameter; any other label
                // falls through to digit extraction.
                if (text.equals(activity.getString(R.string.call_short_num))) {
                    ContactUtils.dial(activity, "", userName, userId, orgId);
                } else {
                    try {
                        // Any exception from extracting or dialing falls back to a dial with an
                        // empty number.
                        String num = ContactUtils.extractDigits(text);
                        ContactUtils.dial(activity, num, userName, userId, orgId);
                    } catch (Exception e) {
                        ContactUtils.dial(activity, "", userName, userId, orgId);
                    }
                }
                // Runs after every branch, so the dialog closes once a number has been chosen.
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 通话类型列表
     */
    public static void showDeviceList(final Activity activity, String[] items, final String userId, final String orgId,
                                      boolean isVsuper, final String userName, final String ipNumberOrDefCallS) {
        List<ActionSheetItem> itemList = new ArrayList<ActionSheetItem>();
        // Each label is captured by its own anonymous item, so clicks and display text stay tied
        // to that one string.
        for (final String item : items) {
            itemList.add(new ActionSheetItem() {
                @Override
                public void onClick() {
                    // The cancel label does nothing here; closing the sheet is left to the dialog.
                    if (activity.getString(R.string.dialog_cancle).equals(item)) {

                    } else if (activity.getString(R.string.copy).equals(item)) {
                        // Copies userId, not the display label.
                        ClipboardUtil.copy(userId);
                        ToastUtils.show(activity, activity.getString(R.string.copy_success));
                    } else if (activity.getString(R.string.guide_msg).equals(item)) {
                        ContactUtils.sendMessage(activity, userId);
                    } else if (activity.getString(R.string.current_device_to_call).equals(item)) {
                        if (StringHelper.isNullOrEmptyString(orgId)) {
                            ContactUtils.dial(activity, "", userId, userName, orgId);
                        } else {
                            ContactUtils.dial(activity, "", userId, userName, orgId);
                        }
                    } else if (activity.getString(R.string.binesscall).equals(item)) {
                        ContactUtils.dial(activity, "", userId, userName, orgId);
                    } else {
                        try {
                            // Uses the display text, so a stripped suffix does not reach digit
                            // extraction.
                            String num = ContactUtils.extractDigits(getShowText());
                            ContactUtils.dial(activity, num, userId, userName, orgId);
                        } catch (Exception e) {
                            ContactUtils.dial(activity, "", userId, userName, orgId);
                        }
                    }
                }

                @Override
                public String getShowText() {
                    // Only labels that start with the current-device text and are strictly longer
                    // get the full-width parenthesised suffix removed; the exact current-device
                    // label is returned unchanged.
                    if (item != null && item.length() > activity.getString(R.string.current_device_to_call).length()
                            && item.startsWith(activity.getString(R.string.current_device_to_call))) {
                        return item.replace("（自费）", "");
                    }

                    return item;
                }
            });
        }

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity, itemList, true);
        if (!actionSheetDialog.isShowing()) {
            actionSheetDialog.show();
        }
    }

    public static void showItemDialog(Context context, AdapterView.OnItemClickListener listener, int... textIds) {
        List<String> items = new ArrayList<>();
        // Items follow the order of textIds, so the position in the click callback is the index
        // into that varargs array.
        for (int id : textIds) {
            items.add(context.getString(id));
        }
        ActionSheetDialog dialog = new ActionSheetDialog(context, items);
        // Clicks go through dispatchItemClick so the sheet is closed before the caller's listener
        // runs.
        dialog.setOnItemClickListener((parent, view, position, id) -> dispatchItemClick(dialog, listener, parent, view, position, id));
        dialog.show();
    }

    private static void dispatchItemClick(ActionSheetDialog dialog, AdapterView.OnItemClickListener listener, AdapterView parent, View view, int position, long id) {
        // Dismisses first and tolerates a null listener, so a sheet can be shown just to be closed
        // on tap.
        dialog.dismiss();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Shows a single entry whose tap copies the given text and shows a success toast.
     */
    public static void showCopyDialog(Context context, String text) {
        List<ActionSheetItem> itemList = new ArrayList<>();
        itemList.add(new ActionSheetItem() {
            @Override
            public void onClick() {
                ClipboardUtil.copy(text);
                ToastUtils.show(context, context.getString(R.string.copy_success));
            }

            @Override
            public String getShowText() {
                return context.getString(R.string.copy);
            }
        });
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context, itemList, true);
        if (!actionSheetDialog.isShowing()) {
            actionSheetDialog.show();
        }
    }

    public static void showListDialog(Context context, ItemSelectListener listener, List<String> sources) {
        List<ActionSheetItem> itemList = new ArrayList<>();
        // forEachIndexed passes zero-based positions in list order, so for sources ["A", "B"]
        // tapping "B" calls onItemClick(1).
        Stream.of(sources).forEachIndexed((i, text) -> addDialogItem(listener, itemList, i, text));
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context, itemList, true);
        if (!actionSheetDialog.isShowing()) {
            actionSheetDialog.show();
        }
    }

    private static void addDialogItem(ItemSelectListener listener, List<ActionSheetItem> itemList, int index, String text) {
        itemList.add(new ActionSheetItem() {
            @Override
            public void onClick() {
                // Only the captured index is reported; the caller maps it back to its own list.
                listener.onItemClick(index);
            }

            @Override
            public String getShowText() {
                return text;
            }
        });
    }

    /**
     * Receives the zero-based position of the tapped entry from showListDialog.
     */
    public interface ItemSelectListener {
        void onItemClick(int index);
    }
}
