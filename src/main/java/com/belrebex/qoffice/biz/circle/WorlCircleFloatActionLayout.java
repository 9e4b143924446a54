package com.belrebex.qoffice.biz.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.haxc.R;

/**
 * The work circle's floating button on the main screen: a tap opens its actions (publish a post,
 * the circle's messages), a second tap or back closes them. The circle tab hands it the actions.
 */
public class WorlCircleFloatActionLayout extends LinearLayout {

    public interface ActionListener {
        void onPublish();

        void onMessages();
    }

    private final TextView publishView;
    private final TextView messagesView;
    private ActionListener actionListener;
    private boolean open;

    public WorlCircleFloatActionLayout(Context context) {
        this(context, null);
    }

    public WorlCircleFloatActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        publishView = action(context, R.string.circle_float_publish, v -> {
            collapseIfOpen();
            if (actionListener != null) actionListener.onPublish();
        });
        messagesView = action(context, R.string.circle_float_messages, v -> {
            collapseIfOpen();
            if (actionListener != null) actionListener.onMessages();
        });
        TextView toggle = action(context, R.string.circle_float_add, v -> setOpen(!open));
        toggle.setId(R.id.circle_float_toggle);
        toggle.setVisibility(VISIBLE);
        addView(publishView);
        addView(messagesView);
        addView(toggle);
        setVisibility(GONE);
    }

    private TextView action(Context context, int text, OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setBackgroundResource(R.drawable.circle_float_button_bg);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(listener);
        view.setVisibility(GONE);
        return view;
    }

    /** Shows the button with these actions (null hides it). */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        setOpen(false);
        setVisibility(actionListener == null ? GONE : VISIBLE);
    }

    public boolean isOpen() {
        return open;
    }

    private void setOpen(boolean open) {
        this.open = open;
        publishView.setVisibility(open ? VISIBLE : GONE);
        messagesView.setVisibility(open ? VISIBLE : GONE);
    }

    /** Closes the actions if they are open; tells whether it did. */
    public boolean collapseIfOpen() {
        if (open) {
            setOpen(false);
            return true;
        }
        return false;
    }
}
