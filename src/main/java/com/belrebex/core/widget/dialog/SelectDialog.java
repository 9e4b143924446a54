/*
 * Shows the texts in a ListView with the platform's single- or multiple-choice rows, and the
 * ListView itself holds the ticks. The constructor ticks the preselected texts through
 * setSelected. Confirm closes the dialog, reads the ticks in list order through getSelected and
 * passes them on. Subclasses fix the choice mode and swap the listener with setOnSelectListener.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices at the bottom of the screen with cancel and confirm; mode 0 allows one
 * choice, mode 1 several. Confirm hands back the chosen texts in list order.
 */
public class SelectDialog extends Dialog {

    public interface OnSelectListener {
        void onSelected(List<String> selected);
    }

    protected final List<String> items;
    protected final ListView list;
    private final TextView titleView;
    private final TextView confirmButton;
    private OnSelectListener listener;

    public SelectDialog(Context context, String title, List<String> items, List<String> selected, int mode,
                        OnSelectListener listener) {
        super(context, R.style.base_action_sheet_dialog);
        // A null list becomes an empty one; otherwise the given list itself feeds the adapter.
        this.items = items != null ? items : new ArrayList<String>();
        this.listener = listener;
        setContentView(R.layout.base_select_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Must be found before setTitle, which this class overrides to write into it; in the other
        // order setTitle would reach a null view.
        titleView = findViewById(R.id.base_select_title);
        setTitle(title);
        list = findViewById(R.id.base_select_list);
        boolean multi = mode == 1;
        // Mode 1 gives multiple choice; any other value, not only 0, gives single choice.
        list.setChoiceMode(multi ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(context, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, this.items));
        if (selected != null) {
            for (String text : selected) {
                // In single mode each call moves the tick, so the last matching text stays chosen.
                setSelected(text);
            }
        }
        findViewById(R.id.base_select_cancel).setOnClickListener(v -> cancel());
        confirmButton = findViewById(R.id.base_select_confirm);
        confirmButton.setOnClickListener(v -> confirm());
    }

    protected void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // INVISIBLE rather than GONE keeps the title's space, so the layout does not shift when
        // there is no title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
    }

    /** Ticks the choice with this text. */
    public void setSelected(String text) {
        // indexOf finds the first equal text, so with duplicate texts only the first is ticked;
        // unknown texts are ignored.
        int index = items.indexOf(text);
        if (index >= 0) {
            list.setItemChecked(index, true);
        }
    }

    /** Colours the confirm button; an empty or unreadable colour keeps the current one. */
    public void setMainColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // Color.parseColor reads forms such as "#RRGGBB" and throws
                // IllegalArgumentException for text it cannot read.
                confirmButton.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
                // keeps the current colour
            }
        }
    }

    protected List<String> getSelected() {
        List<String> selected = new ArrayList<>();
        // Works in both modes, and in single mode at most one position is true. With items [a, b,
        // c] and ticks at 0 and 2, the result is [a, c].
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < items.size(); i++) {
            if (checked != null && checked.get(i)) {
                selected.add(items.get(i));
            }
        }
        return selected;
    }

    private void confirm() {
        // The dialog closes before the listener runs. dismiss() does not fire the cancel listener,
        // so MultiChoiceDialog's onCancel is not called on confirm.
        dismiss();
        if (listener != null) {
            listener.onSelected(getSelected());
        }
    }
}
