/*
 * Builds and shows ConfirmDialog popups for plain text messages, confirm or cancel choices, and
 * single- or multi-line text input. The text dialogs follow one pattern: inflate dialog_text_view
 * as a TextView, set the text, set up buttons and callbacks on a new ConfirmDialog, then call
 * show(). Caller Runnables are wrapped in small private helpers that run them only when they are
 * non-null, so null callbacks are allowed. When confirm is pressed, the input dialogs read the
 * EditText, validate it, pass the text to a Consumer or listener, and open or close the soft
 * keyboard through DensityUtils.
 */
package com.belrebex.base.core.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Predicate;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.zendarel.utils.ToastUtils;

public class DialogUtils {

    /**
     * 显示纯文字弹窗
     */
    public static void showTextDialog(Context context, CharSequence text) {
        // Single-button message: no callback is given and the cancel button is hidden.
        TextView textView = (TextView) View.inflate(context, R.layout.dialog_text_view, null);
        textView.setText(text);

        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.hideCancelButton();
        dialog.setCustomView(textView);
        dialog.show();
    }

    /**
     * 纯文本对话框，回调时运行 runnable
     */
    public static void showTextDialogWithCallback(Context context, CharSequence text, Runnable runnable) {
        TextView textView = (TextView) View.inflate(context, R.layout.dialog_text_view, null);
        textView.setText(text);

        // Unlike showTextDialog, the cancel button stays visible; runnable is handed to
        // ConfirmDialog as its constructor callback.
        ConfirmDialog dialog = new ConfirmDialog(context, () -> runOnDismiss(runnable));
        dialog.setCustomView(textView);
        dialog.show();
    }

    /**
     * This helper and the other private run... helpers below all do the same thing: run the
     * Runnable if it is not null.
     */
    private static void runOnDismiss(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 显示带标题的弹窗确认弹窗，
     *
     * @param needCancel  是否需要取消按钮
     */
    public static void showTitledTextDialog(Context context, String title, CharSequence text, String enterText, boolean needCancel, Runnable runnable) {
        TextView textView = (TextView) View.inflate(context, R.layout.dialog_text_view, null);
        textView.setText(text);

        // runnable takes the constructor callback slot, the same one the other text dialogs use;
        // when needCancel is false, only the confirm button remains.
        ConfirmDialog dialog = new ConfirmDialog(context, () -> runOnCancel(runnable));

        dialog.setCustomView(textView);

        dialog.setTitleText(title);
        if (!needCancel) {
            dialog.hideCancelButton();
        }
        dialog.setConfirmText(enterText);
        dialog.show();
    }

    private static void runOnCancel(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }


    /**
     * 显示带确认按钮文字的弹窗
     */
    public static void showTextDialogWithTitle(Context context, CharSequence text, String enterText, Runnable runnable) {
        TextView textView = (TextView) View.inflate(context, R.layout.dialog_text_view, null);
        textView.setText(text);

        // Only the confirm button label is customised here; no title is set.
        ConfirmDialog dialog = new ConfirmDialog(context, () -> runOnConfirmWithText(runnable));

        dialog.setConfirmText(enterText);
        dialog.setCustomView(textView);
        dialog.show();
    }

    private static void runOnConfirmWithText(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 显示带确认按钮文字的弹窗
     *
     * @param isExist   为 true 时不显示取消按钮
     */
    public static void showTextDialogWithTitleAndCancel(Context context, CharSequence text, String enterText, Runnable runnable, boolean isExist) {
        TextView textView = (TextView) View.inflate(context, R.layout.dialog_text_view, null);
        textView.setText(text);

        ConfirmDialog dialog = new ConfirmDialog(context, () -> runOnAction(runnable));

        dialog.setConfirmText(enterText);
        // With isExist true only the confirm button is left; with false the cancel button stays
        // too.
        if (isExist) {
            dialog.hideCancelButton();
        }
        dialog.setCustomView(textView);
        dialog.show();
    }

    private static void runOnAction(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }


    /**
     * 显示确认弹窗
     */
    public static void showConfirmDialog(Context context, CharSequence text, String title, String btnText, Runnable positive, Runnable negative) {
        TextView textView = (TextView) View.inflate(context, R.layout.dialog_text_view, null);
        textView.setText(text);

        // positive runs from the constructor callback and negative from the cancel callback;
        // either may be null.
        ConfirmDialog dialog = new ConfirmDialog(context, () -> runOnPositive(positive));

        dialog.setCancelCallback(() -> runOnNegative(negative));

        dialog.setCustomView(textView);

        // The title argument becomes the confirm button label and btnText the cancel button label;
        // the dialog itself gets no title.
        dialog.setConfirmText(title);
        dialog.setCancelText(btnText);
        dialog.show();
    }

    private static void runOnPositive(Runnable positive) {
        if (positive != null) {
            positive.run();
        }
    }

    private static void runOnNegative(Runnable negative) {
        if (negative != null) {
            negative.run();
        }
    }

    /**
     * 显示带自定义的确定框
     */
    public static void showCustomConfirmDialog(Context context, CharSequence text, String title, String btnText, Runnable positive, Runnable negative) {
        TextView textView = (TextView) View.inflate(context, R.layout.dialog_text_view, null);
        textView.setText(text);

        ConfirmDialog dialog = new ConfirmDialog(context, () -> runOnPositiveAlt(positive));
        dialog.setCancelCallback(() -> runOnNegativeAlt(negative));
        // This is the only difference from showConfirmDialog: a close callback that does nothing
        // is installed, and positive and negative are not tied to it.
        dialog.setCloseCallback(() -> noOp());

        dialog.setCustomView(textView);

        dialog.setConfirmText(title);
        dialog.setCancelText(btnText);
        dialog.show();
    }

    private static void runOnPositiveAlt(Runnable positive) {
        if (positive != null) {
            positive.run();
        }
    }

    private static void runOnNegativeAlt(Runnable negative) {
        if (negative != null) {
            negative.run();
        }
    }

    /**
     * 显示不可取消的弹窗
     *
     * @param context  上下文
     * @param text     弹框文字
     * @param runnable 确定执行的操作
     */
    public static void showNonCancelableDialog(Context context, CharSequence text, Runnable runnable) {
        TextView textView = (TextView) View.inflate(context, R.layout.dialog_text_view, null);
        textView.setText(text);

        ConfirmDialog dialog = new ConfirmDialog(context, () -> runOnDialogClose(runnable));

        dialog.setCustomView(textView);
        // Cancelable is false, the cancel button is hidden and auto-dismiss is off; nothing in
        // this method dismisses the dialog after runnable runs.
        dialog.setCancelable(false);
        dialog.hideCancelButton();
        dialog.setAutoDismiss(false);
        dialog.show();
    }

    private static void runOnDialogClose(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Confirm 对话框，回调时运行 runnable
     */
    public static void showSimpleDialog(Context context, String title, String content, Runnable runnable) {
        // Uses ConfirmDialog's own title and message instead of an inflated text view.
        ConfirmDialog dialog = new ConfirmDialog(context, () -> runOnClick(runnable));
        dialog.setTitleAndMessage(title, content);
        dialog.show();
    }

    private static void runOnClick(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }


    //------------------------------------------------------------------------------------------
    //      编辑框

    /**
     * 编辑框弹窗
     * @param title     标题
     * @param text      输入框提示，输入为空时也作为提示
     * @param maxLength 最大长度
     * @param consumer  回调闭包
     */
    public static void showInputDialog(Context context, String title, String text, int maxLength, Consumer<String> consumer) {
        // text serves as both the hint and the toast shown when empty input is confirmed; there is
        // no initial content, no filter and an empty cancel text.
        showInputDialogWithFilter(context, title, "", text, text, maxLength, null, consumer, "确定", "");
    }

    /**
     * 具备输入提示的弹窗
     *
     * @param content   初始输入内容
     * @param hint      输入框提示
     * @param text      输入为空时的提示
     */
    public static void showInputDialogWithHint(Context context, String title, String content, String hint, String text, int maxLength, Consumer<String> consumer) {
        // Same defaults as showInputDialog, but content pre-fills the field, and the hint and the
        // empty-input message are separate.
        showInputDialogWithFilter(context, title, content, hint, text, maxLength, null, consumer, "确定", "");
    }

    /**
     * 在编辑弹窗的基础上增加过滤
     *
     * @param title         标题
     * @param content       初始输入内容
     * @param hint          输入框提示
     * @param text          输入为空时的提示
     * @param maxLength     最大可输入长度
     * @param filter        输入过滤函数
     * @param consumer      回调函数
     * @param confirmText   确定按钮文字
     * @param cancelText    取消按钮文字
     */
    public static void showInputDialogWithFilter(Context context, String title, String content, String hint, String text, int maxLength, Predicate<String> filter, Consumer<String> consumer, String confirmText, String cancelText) {

        // dialog_edittext_layout must have a LinearLayout root that contains an EditText with id
        // editText, or the casts fail.
        LinearLayout dialogView = (LinearLayout) View.inflate(context, R.layout.dialog_edittext_layout, null);
        EditText editText = (EditText) dialogView.findViewById(R.id.editText);

        ConfirmDialog builder = new ConfirmDialog(context);
        // Confirm runs validation; with auto-dismiss switched off below, the dialog closes only
        // when validateAndSubmitInput calls dismiss() after accepting the input.
        builder.setConfirmCallback(() -> validateAndSubmitInput(editText, text, context, content, filter, consumer, builder));
        // Cancel hides the keyboard for editText.
        builder.setCancelCallback(() -> hideKeyboard(context, editText));
        builder.setAutoDismiss(false);
        builder.setEditMode(true);
        builder.setTitleText(title);
        builder.setSecondaryText(cancelText);
        builder.setCloseOnCancel(false);

        // An empty confirmText keeps ConfirmDialog's default confirm label.
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setConfirmText(confirmText);
        }


        editText.setHint(hint);
        // Initial content is placed with the cursor at its end. It is set before the length
        // watcher is added, so content longer than maxLength is not cut until the next edit.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(content.length());
        }

        // A maxLength of zero or less means no limit.
        if (maxLength > 0) {
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Longer text is cut to its first maxLength characters and the cursor moves to
                    // the end; with maxLength 5, pasting "abcdefg" leaves "abcde". The setText
                    // call fires this watcher again, but the text is then exactly maxLength long,
                    // so it stops there.
                    if (arg0.toString().length() > maxLength) {
                        String multiLimitString = arg0.subSequence(0, maxLength)
                                .toString();
                        editText.setText(multiLimitString);
                        editText.setSelection(multiLimitString.length());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });
        }

        builder.setCustomView(dialogView);
        builder.show();
        // Opens the soft keyboard for editText once the dialog is showing; the confirm and cancel
        // paths close it again.
        DensityUtils.showSoftInput(context, editText);
    }

    private static void validateAndSubmitInput(EditText editText, String text, Context context, String content, Predicate<String> filter, Consumer<String> consumer, ConfirmDialog builder) {
        String value = editText.getText().toString();
        // Whitespace-only input counts as empty: with a non-empty text it shows text as a toast
        // and keeps the dialog open. With an empty text, blank input goes on to the filter check.
        if (TextUtils.isEmpty(value.trim()) && !TextUtils.isEmpty(text)) {
            ToastUtils.show(context, text);
            return;
        }

        // The value is accepted when it is unchanged from content, when there is no filter, or
        // when filter approves it; content "Tom" resubmitted as "Tom" skips the filter. A rejected
        // value does nothing here, so the dialog stays open.
        if (value.equals(content) || null == filter || filter.test(value)) {
            if (consumer != null) {
                // The untrimmed text is passed on.
                consumer.accept(value);
            }
            DensityUtils.hideSoftInput(context, editText);
            builder.dismiss();
        }
    }

    private static void hideKeyboard(Context context, EditText editText) {
        DensityUtils.hideSoftInput(context, editText);
    }

    /**
     * Receives the dialog together with the trimmed text.
     */
    public interface OnMultiLineConfirmListener {
        void onConfirm(ConfirmDialog dialog, String content);
    }

    public static void showMultiLineInputDialog(Context context, String title, String message, String hint, int maxLength, String confirm, String cancel, OnMultiLineConfirmListener dialogCallback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View editor = inflater.inflate(R.layout.dialog_mutil_line_edit_text, null);
        EditText editText = (EditText) editor.findViewById(R.id.editText);
        editText.setHint(hint);
        if (maxLength > 0) {
            // A LengthFilter is used instead of the truncating watcher in
            // showInputDialogWithFilter, so typing stops at maxLength; a maxLength of zero or less
            // leaves input unlimited.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        ConfirmDialog builder = new ConfirmDialog(context);
        // dialogCallback must not be null, because notifyMultiLineConfirm calls it without a
        // check.
        builder.setConfirmCallback(() -> notifyMultiLineConfirm(dialogCallback, builder, editText));
        builder.setTitleAndMessage(title, message);
        builder.setConfirmText(confirm);
        builder.setCancelText(cancel);
        builder.setCustomView(editor);
        builder.setEditMode(true);
        builder.show();
    }

    /**
     * Leading and trailing whitespace are trimmed before the listener sees the text.
     */
    private static void notifyMultiLineConfirm(OnMultiLineConfirmListener dialogCallback, ConfirmDialog builder, EditText editText) {
        dialogCallback.onConfirm(builder, editText.getText().toString().trim());
    }

    /**
     * Empty action used as the close callback in showCustomConfirmDialog.
     */
    private static void noOp() {
    }
}
