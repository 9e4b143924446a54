/*
 * Shows a switch that turns the notice board on or off, with a description below it whose
 * highlighted part is a tappable link. The link opens a single-button tips dialog. When the user
 * flips the switch, the new state goes to the WorkManagerListener given at construction.
 * setNoticeChecked lets the owning adapter push a state into the switch through
 * setCheckedImmediatelyNoEvent rather than through the listener path.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.dialog.TipsDialog;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.workmanager.WorkManagerListener;

public class NoticeHolder extends ViewHolder {

    @BindView(R.id.switch_notice)
    SwitchButton mSwitchNotice;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    public NoticeHolder(final Context context, View itemView, WorkManagerListener listener) {
        super(context, itemView);
        ButterKnife.bind(this, itemView);

        // The lambda captures the constructor's listener, which may be null. notifyChecked handles
        // a null listener by doing nothing.
        mSwitchNotice.setOnCheckedChangeListener((buttonView, isChecked) -> notifyChecked(listener, buttonView, isChecked));

        SpannableStringBuilder desc = new SpannableStringBuilder();
        desc.append(context.getText(R.string.notice_board_tips));
        // The span covers indexes 34 to 37, because the end index 38 is exclusive. The text from
        // notice_board_tips must therefore be at least 38 characters long, or setSpan throws
        // IndexOutOfBoundsException. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge
        // does not widen the span. Turning off the underline in updateDrawState leaves the color
        // span below as the only mark of the link.
        desc.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TipsDialog dialog = new TipsDialog(context);
                dialog.setContent(context.getString(R.string.notice_board), context.getString(R.string.notice_board_open_tips),
                        R.drawable.work_notice_tips);
                dialog.setSingleButton();
                dialog.setConfirmText(context.getString(com.belrebex.base.R.string.i_know));
                dialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

        }, 34, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This uses the same 34 to 38 range as the clickable span, so the colored text is exactly
        // the tappable text.
        desc.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_link)), 34, 38,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // ClickableSpan only receives taps when the TextView has LinkMovementMethod. Without this
        // line the link is drawn but onClick never runs.
        mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mTvDesc.setText(desc);

    }

    /**
     * This is static and takes the listener as an argument, so the only outside state it uses is
     * what the constructor lambda passes in. buttonView is unused.
     */
    private static void notifyChecked(WorkManagerListener listener, CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.setNoticeEnabled(isChecked);
        }
    }

    /**
     * isChecked must be non-null, because the if statement unboxes it. Both branches call the same
     * method and differ only in the value passed.
     */
    public void setNoticeChecked(Boolean isChecked) {
        if (isChecked) {
            mSwitchNotice.setCheckedImmediatelyNoEvent(true);
        } else {
            mSwitchNotice.setCheckedImmediatelyNoEvent(false);
        }
    }
}
