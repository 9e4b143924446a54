/*
 * The constructor inflates one layout, looks up its views once, and wires the three buttons and
 * the platform cancel event to private handlers. The state lives in three callback fields and two
 * close flags. The many setters with different names write to these same few fields, so whichever
 * is called last wins. The text setters hide or skip views when the text is empty, so the dialog
 * shows only the parts that were given text.
 */
package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * The app's confirm dialog: a title, a message, a custom view below it, and up to three buttons
 * (cancel, an optional other action, confirm). Confirm calls the confirm listener, cancel the
 * cancel callback (and the confirm listener's onCancel); both close the dialog unless told not to.
 * Closing with back or outside calls the close callback, or else the cancel callback.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Listener for the confirm button. Its onCancel has an empty default so callers can implement
     * only onConfirm, and it is also called when cancel is pressed.
     */
    public interface ConfirmListener {
        void onConfirm();

        default void onCancel() {
        }
    }

    /**
     * No-argument callback, used both for the cancel button and for closing by back or an outside
     * touch.
     */
    public interface DialogCallback {
        void onCancel();
    }

    /**
     * Action of the optional other button.
     */
    public interface ConfirmAction {
        void onConfirm();
    }

    /**
     * Looked up once from the inflated layout; the layout must contain every one of these ids, or
     * later calls on the missing view fail on null.
     */
    private final TextView titleView;
    private final TextView contentView;
    private final android.widget.ImageView imageView;
    private final FrameLayout customContainer;
    private final TextView cancelButton;
    private final TextView otherButton;
    private final TextView confirmButton;
    private final View otherDivider;
    private final View cancelDivider;

    /**
     * Written by the constructor and by any of the three confirm setters; while it is null,
     * confirm only closes the dialog.
     */
    private ConfirmListener confirmListener;
    private DialogCallback cancelCallback;
    /**
     * When set, it replaces cancelCallback for closing by back or an outside touch, but not for
     * the cancel button.
     */
    private DialogCallback closeCallback;
    private ConfirmAction otherAction;
    /**
     * Whether confirm closes the dialog; false lets a caller check input and keep the dialog open.
     */
    private boolean autoDismiss = true;
    /**
     * The same switch, for the cancel button.
     */
    private boolean closeOnCancel = true;

    public ConfirmDialog(Context context) {
        this(context, null);
    }

    public ConfirmDialog(Context context, ConfirmListener listener) {
        // setContentView must come before the lookups, because they search the inflated layout.
        super(context, R.style.base_confirm_dialog);
        this.confirmListener = listener;
        setContentView(R.layout.base_confirm_dialog);
        titleView = findViewById(R.id.base_dialog_title);
        contentView = findViewById(R.id.base_dialog_content);
        imageView = findViewById(R.id.base_dialog_image);
        customContainer = findViewById(R.id.base_dialog_custom);
        cancelButton = findViewById(R.id.base_dialog_cancel);
        otherButton = findViewById(R.id.base_dialog_other);
        confirmButton = findViewById(R.id.base_dialog_confirm);
        otherDivider = findViewById(R.id.base_dialog_other_divider);
        cancelDivider = findViewById(R.id.base_dialog_cancel_divider);

        confirmButton.setOnClickListener(v -> onConfirmClicked());
        cancelButton.setOnClickListener(v -> onCancelClicked());
        otherButton.setOnClickListener(v -> onOtherClicked());
        // The one-argument lambda selects the platform's setOnCancelListener, not the
        // DialogCallback overload below. The platform calls it on cancel (back or an outside
        // touch) and never on dismiss, so button presses do not reach onClosed.
        setOnCancelListener(dialog -> onClosed());
    }

    /**
     * Dismisses first and then calls the listener, so the listener runs with this dialog already
     * dismissed when autoDismiss is on.
     */
    private void onConfirmClicked() {
        if (autoDismiss) {
            dismiss();
        }
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    /**
     * Calls the cancel callback and then the confirm listener's onCancel, so a caller who set both
     * gets two calls, in that order.
     */
    private void onCancelClicked() {
        if (closeOnCancel) {
            dismiss();
        }
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
        if (confirmListener != null) {
            confirmListener.onCancel();
        }
    }

    /**
     * Unlike the other two buttons, this one always dismisses, whatever autoDismiss or
     * closeOnCancel are set to.
     */
    private void onOtherClicked() {
        dismiss();
        if (otherAction != null) {
            otherAction.onConfirm();
        }
    }

    /**
     * Example: with only a cancel callback set, pressing back runs it just as the cancel button
     * does; once a close callback is set, back runs that one instead.
     */
    private void onClosed() {
        if (closeCallback != null) {
            closeCallback.onCancel();
        } else if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    /**
     * These three setters and the constructor all write the same field.
     */
    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setConfirmCallback(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Four names for the one cancel field. This setOnCancelListener takes a DialogCallback, so it
     * does not replace the platform listener set in the constructor.
     */
    public void setCallback(DialogCallback callback) {
        this.cancelCallback = callback;
    }

    public void setCancelListener(DialogCallback callback) {
        this.cancelCallback = callback;
    }

    public void setCancelCallback(DialogCallback callback) {
        this.cancelCallback = callback;
    }

    public void setOnCancelListener(DialogCallback callback) {
        this.cancelCallback = callback;
    }

    public void setCloseCallback(DialogCallback callback) {
        this.closeCallback = callback;
    }

    public void setOtherAction(ConfirmAction action) {
        this.otherAction = action;
    }

    /**
     * The other button and its divider become visible only once text is given.
     */
    public void setOtherText(String text) {
        otherButton.setText(text);
        otherButton.setVisibility(View.VISIBLE);
        otherDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty text leaves the button's current text, which is the layout's default unless it
     * was set before.
     */
    public void setConfirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelButton.setText(text);
        }
    }

    public void setPositiveButton(String text) {
        setConfirmText(text);
    }

    public void setNegativeButton(String text) {
        setCancelText(text);
    }

    public void setSecondaryText(String text) {
        setCancelText(text);
    }

    /**
     * Empty or null text hides the title, so a dialog with only a message has no blank title row.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Routes the platform title call onto the layout's title view; super is not called, so the
     * window title is not set.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title == null ? null : title.toString());
    }

    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes a string resource id, not a number to show.
     */
    public void setContent(int content) {
        setContent(getContext().getString(content));
    }

    public void setContent(String title, String content) {
        setTitleAndContent(title, content);
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void setTitleAndContent(String title, String content) {
        setTitleText(title);
        setContent(content);
    }

    public void setTitleAndMessage(String title, String message) {
        setTitleAndContent(title, message);
    }

    /**
     * Only one custom view is held, and a new call replaces the old one. The view is first
     * detached from any former parent, because a view that has a parent cannot be added to another
     * group.
     */
    public void setCustomView(View view) {
        customContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        customContainer.addView(view);
        customContainer.setVisibility(View.VISIBLE);
        // a message set before stays above the view (a prompt's text over its field)
        if (TextUtils.isEmpty(contentView.getText())) contentView.setVisibility(View.GONE);
    }

    public void setView(View view) {
        setCustomView(view);
    }

    /** The view goes in the content area, with the given padding in pixels on each side. */
    public void setView(View view, int padding) {
        // The padding goes on the container, so it surrounds the custom view.
        setCustomView(view);
        customContainer.setPadding(padding, padding, padding, padding);
    }

    public void setContentLayout(View view) {
        setCustomView(view);
    }

    public void setMessageView(TextView view) {
        setCustomView(view);
    }

    public void setNeedTitle(boolean needTitle) {
        // Shows the title only when it is wanted and has text; a later setTitleText makes it
        // visible again regardless of this setting.
        titleView.setVisibility(needTitle && !TextUtils.isEmpty(titleView.getText()) ? View.VISIBLE : View.GONE);
    }

    public void setShowCancel(boolean showCancel) {
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelDivider.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    /** The dialog's width in pixels. */
    public void setWidth(int width) {
        // Only the width is fixed; the height stays wrap content.
        getWindow().setLayout(width, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Both single-button names only hide cancel and its divider; the other button stays if its
     * text was set.
     */
    public void showSingleButton() {
        hideCancelButton();
    }

    /** A picture above the title. */
    protected void setImage(int drawableRes) {
        imageView.setImageResource(drawableRes);
        imageView.setVisibility(View.VISIBLE);
    }

    /** Only the confirm button stays. */
    public void setSingleButton() {
        hideCancelButton();
    }

    public void hideCancelButton() {
        setShowCancel(false);
    }

    /**
     * Read at each confirm press, so it can be changed while the dialog is showing.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setCloseOnCancel(boolean closeOnCancel) {
        this.closeOnCancel = closeOnCancel;
    }

    /** In edit mode the keyboard comes up with the dialog for its input field. */
    public void setEditMode(boolean editMode) {
        getWindow().setSoftInputMode(editMode
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }
}
