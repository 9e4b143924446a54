/*
 * Builds a bottom sheet from entries of any type and shows each row's label through textOf:
 * ActionSheetItem and TextVo supply their own text, and anything else is turned into a string.
 * Every public constructor funnels into the private one. It inflates the layout, pins the window
 * to the bottom at full width and wires the list and the cancel button. Row taps go through
 * onItemClick, and setSelected marks rows by label and redraws them through the shared adapter.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.dialog.ActionSheetItem;
import com.belrebex.core.common.jsbridge.model.TextVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen, with an optional title and a cancel button.
 * A tap on a choice runs the entry's own action (for ActionSheetItem entries), closes the sheet
 * (unless it was built not to) and hands the position to the item click listener.
 */
public class ActionSheetDialog extends Dialog {

    /**
     * Read by position by both the adapter and onItemClick, so a row's position is also its index
     * in this list.
     */
    private final List<?> items;
    private final boolean autoDismiss;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Label of the chosen entry, or null for none; each row compares its own label to it when
     * drawn.
     */
    private String selected;
    /**
     * Created during field setup, which runs before the constructor body, so it exists when the
     * list is wired below.
     */
    private final ItemAdapter adapter = new ItemAdapter();

    public ActionSheetDialog(Context context, String[] items) {
        this(context, null, Arrays.asList(items), null, true);
    }

    public ActionSheetDialog(Context context, List<?> items) {
        this(context, null, items, null, true);
    }

    public ActionSheetDialog(Context context, String title, String[] items) {
        this(context, title, Arrays.asList(items), null, true);
    }

    public ActionSheetDialog(Context context, String title, List<?> items) {
        this(context, title, items, null, true);
    }

    public ActionSheetDialog(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        this(context, null, Arrays.asList(items), listener, true);
    }

    public ActionSheetDialog(Context context, List<?> items, AdapterView.OnItemClickListener listener) {
        this(context, null, items, listener, true);
    }

    public ActionSheetDialog(Context context, String title, String[] items, AdapterView.OnItemClickListener listener) {
        this(context, title, Arrays.asList(items), listener, true);
    }

    public ActionSheetDialog(Context context, String title, List<?> items, AdapterView.OnItemClickListener listener) {
        this(context, title, items, listener, true);
    }

    /**
     * @param autoDismiss whether a tap on an entry closes the sheet
     */
    public ActionSheetDialog(Context context, List<? extends ActionSheetItem> items, boolean autoDismiss) {
        this(context, null, items, null, autoDismiss);
    }

    private ActionSheetDialog(Context context, String title, List<?> items,
                              AdapterView.OnItemClickListener listener, boolean autoDismiss) {
        super(context, R.style.base_action_sheet_dialog);
        // A null list becomes an empty one, so getCount and onItemClick never see null.
        this.items = items == null ? new ArrayList<>() : items;
        this.itemClickListener = listener;
        this.autoDismiss = autoDismiss;
        setContentView(R.layout.base_action_sheet_dialog);
        // Both window calls come after setContentView; together they place the sheet along the
        // bottom edge, full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView titleView = findViewById(R.id.base_action_sheet_title);
        titleView.setText(title);
        // A null or empty title hides the title row instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        ListView list = findViewById(R.id.base_action_sheet_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this::onItemClick);
        // Uses cancel() rather than dismiss(), so a cancel listener set on the dialog also runs.
        findViewById(R.id.base_action_sheet_cancel).setOnClickListener(v -> cancel());
    }

    /**
     * The entry's own action runs first, then the sheet closes if autoDismiss is set, then the
     * outside listener gets the same position and id. With autoDismiss false the sheet stays open
     * for more taps.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = items.get(position);
        if (item instanceof ActionSheetItem) {
            ((ActionSheetItem) item).onClick();
        }
        if (autoDismiss) {
            dismiss();
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Both setters write the same field, so the last call wins and replaces any listener given to
     * a constructor.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Marks the entry whose text equals the given one as the current choice.
     */
    public void setSelected(String text) {
        // The adapter redraws the rows, and each compares its label to this text, so every entry
        // with an equal label is marked; null clears the mark.
        this.selected = text;
        adapter.notifyDataSetChanged();
    }

    /**
     * ActionSheetItem is checked before TextVo; any other object falls back to String.valueOf,
     * which gives "null" for a null entry.
     */
    private static String textOf(Object item) {
        if (item instanceof ActionSheetItem) {
            return ((ActionSheetItem) item).getShowText();
        }
        if (item instanceof TextVo) {
            return ((TextVo) item).getText();
        }
        return String.valueOf(item);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old content, so every view in it is set again below for
            // this position.
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.base_action_sheet_item, parent, false);
            Object item = items.get(position);
            TextView text = row.findViewById(R.id.base_action_sheet_item_text);
            TextView desc = row.findViewById(R.id.base_action_sheet_item_desc);
            View dot = row.findViewById(R.id.base_action_sheet_item_dot);
            String label = textOf(item);
            text.setText(label);
            text.setSelected(selected != null && selected.equals(label));
            // Only TextVo entries carry a description and a dot; for other types both are hidden.
            String description = item instanceof TextVo ? ((TextVo) item).getDesc() : null;
            desc.setText(description);
            desc.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            dot.setVisibility(item instanceof TextVo && ((TextVo) item).isShowDot() ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
