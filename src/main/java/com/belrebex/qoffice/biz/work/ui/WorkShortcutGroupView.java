/*
 * Shows one group card as a name header with add and delete buttons, followed by one row per app.
 * Each row has a visible button and, when touch is enabled, a remove button. setData builds the
 * rows from the card. Removing an app or renaming the group changes that same card object in
 * place. Only the visible and item-delete listeners are stored and called later; the add and
 * delete listeners go straight onto the header buttons. Set touch before setData, because rows are
 * built only then.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.function.Predicate;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;

/**
 * A group of work apps in the app manager (ManagerWorkAdapter): the group's name, then one row per app
 * with its name and a "visible to" button (its tag is the app). A custom group (touch enabled) can be
 * renamed (the name rule decides), removed, given more apps, and its apps removed one by one.
 */
public class WorkShortcutGroupView extends LinearLayout {
    private final TextView nameView;
    private final TextView deleteView;
    private final TextView addView;
    private final LinearLayout appsView;
    /**
     * Held by reference: removeApp and rename change the caller's HomeCardVo directly, not a copy.
     */
    private HomeCardVo card;
    /**
     * setData reads this flag to decide whether rows get remove buttons. setEnableTouch and
     * setUnableTouch update only the header buttons, so rows keep their old form until the next
     * setData.
     */
    private boolean touchEnabled;
    private Predicate<String> editNameRule;
    private OnClickListener onVisibleClickListener;
    private OnClickListener onItemDeleteListener;

    public WorkShortcutGroupView(Context context) {
        this(context, null);
    }

    public WorkShortcutGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        nameView = new TextView(context);
        // Always attached; rename itself ignores taps unless touch is enabled.
        nameView.setOnClickListener(v -> rename());
        header.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView = new TextView(context);
        addView.setText("+");
        header.addView(addView);
        deleteView = new TextView(context);
        deleteView.setText("×");
        header.addView(deleteView);
        addView(header);
        appsView = new LinearLayout(context);
        appsView.setOrientation(VERTICAL);
        addView(appsView);
    }

    public void setOnDeleteClickListener(OnClickListener listener) {
        // Placed directly on the header button, so it works no matter when setData runs.
        deleteView.setOnClickListener(listener);
    }

    public void setOnAddClickListener(OnClickListener listener) {
        addView.setOnClickListener(listener);
    }

    public void setOnVisibleClickListener(OnClickListener listener) {
        this.onVisibleClickListener = listener;
    }

    public void setOnItemDeleteListener(OnClickListener listener) {
        this.onItemDeleteListener = listener;
    }

    public void setEditNameRule(Predicate<String> rule) {
        this.editNameRule = rule;
    }

    public void setEnableTouch() {
        touchEnabled = true;
        showControls();
    }

    public void setUnableTouch() {
        touchEnabled = false;
        showControls();
    }

    private void showControls() {
        deleteView.setVisibility(touchEnabled ? VISIBLE : GONE);
        addView.setVisibility(touchEnabled ? VISIBLE : GONE);
    }

    public void setData(HomeCardVo card) {
        this.card = card;
        nameView.setText(card.getName());
        appsView.removeAllViews();
        if (card.getShortCuts() == null) {
            return;
        }
        for (Shortcut shortcut : card.getShortCuts()) {
            LinearLayout row = new LinearLayout(getContext());
            TextView name = new TextView(getContext());
            name.setText(shortcut.getName());
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView visible = new TextView(getContext());
            visible.setText("…");
            visible.setTag(shortcut);
            // The field is read at click time, so a listener set after setData still receives
            // clicks.
            visible.setOnClickListener(v -> {
                if (onVisibleClickListener != null) {
                    onVisibleClickListener.onClick(v);
                }
            });
            row.addView(visible);
            if (touchEnabled) {
                TextView remove = new TextView(getContext());
                remove.setText("-");
                remove.setTag(shortcut);
                remove.setOnClickListener(this::removeApp);
                row.addView(remove);
            }
            appsView.addView(row);
        }
    }

    private void removeApp(View v) {
        // Removes the first shortcut equal to the tag, using Shortcut's equals. It then rebuilds
        // the rows before notifying, so the listener sees the shortened list.
        card.getShortCuts().remove(v.getTag());
        setData(card);
        if (onItemDeleteListener != null) {
            onItemDeleteListener.onClick(v);
        }
    }

    private void rename() {
        // The input dialog needs an Activity context; with another context, or before setData, the
        // tap does nothing.
        if (!touchEnabled || card == null || !(getContext() instanceof Activity)) {
            return;
        }
        String title = nameView.getText().toString();
        // The current name is passed in as the dialog's initial text, and editNameRule, which may
        // be null, filters what can be entered.
        DialogUtils.showInputDialogWithFilter(getContext(), title, "", "", title, 10, editNameRule,
                name -> {
                    // Only the in-memory card and the header text change; nothing is saved from
                    // here.
                    card.setName(name);
                    nameView.setText(name);
                }, "", "");
    }
}
