package com.belrebex.qoffice.biz.workbench.meetremind.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a meeting's sign-in code (MeetRemindDetailActivity): a hint line (recoloured and shaken
 * on a wrong code), the code input and a confirm button handing the code on. The user closing it
 * (back, a tap outside) runs the dismiss action; the screen's own dismiss after a sign-in does not.
 * Written from its caller.
 */
public class SignCodeDialog extends Dialog {

    public interface OnCodeListener {
        void onCode(String code);
    }

    private final TextView hintTv;
    private final EditText codeEt;

    public SignCodeDialog(Activity activity, OnCodeListener codeListener, Runnable onDismiss) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        hintTv = new TextView(activity);
        codeEt = new EditText(activity);
        Button confirm = new Button(activity);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> codeListener.onCode(codeEt.getText().toString().trim()));
        root.addView(hintTv);
        root.addView(codeEt);
        root.addView(confirm);
        setContentView(root);
        setOnCancelListener(dialog -> onDismiss.run());
    }

    public void showHint(String hint, int color, boolean shake) {
        hintTv.setText(hint);
        hintTv.setTextColor(color);
        if (shake) {
            TranslateAnimation animation = new TranslateAnimation(-10, 10, 0, 0);
            animation.setDuration(50);
            animation.setRepeatCount(4);
            animation.setRepeatMode(TranslateAnimation.REVERSE);
            hintTv.startAnimation(animation);
        }
    }

    public void resetInput() {
        codeEt.setText("");
    }
}
