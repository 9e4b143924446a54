package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;

/**
 * Tells the user how their sign-in to the meeting meetId went (status 0: signed in; 1: the
 * server's 1013, which the meeting's own sign-in also takes as signed in; any other: not signed in).
 */
public class MeetSignStatusDialog extends ConfirmDialog {
    public MeetSignStatusDialog(Context context, int signStatus, long meetId) {
        super(context);
        setContent(context.getString(signStatus == 0 || signStatus == 1 ? R.string.meet_sign_done : R.string.meet_sign_failed));
        showSingleButton();
    }
}
