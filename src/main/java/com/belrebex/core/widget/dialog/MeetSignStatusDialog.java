package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;

/**
 * Tells the user how their sign-in to the meeting meetId went (status 1: signed in; any other: not signed in).
 */
public class MeetSignStatusDialog extends ConfirmDialog {
    public MeetSignStatusDialog(Context context, int signStatus, long meetId) {
        super(context);
        setContent(context.getString(signStatus == 1 ? R.string.meet_sign_done : R.string.meet_sign_failed));
        showSingleButton();
    }
}
