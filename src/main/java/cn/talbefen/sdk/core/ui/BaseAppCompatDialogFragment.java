package cn.talbefen.sdk.core.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.app.BaseDialogFragment;
import android.support.v7.app.AppCompatDialog;

public class BaseAppCompatDialogFragment extends BaseDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog appCompatDialog = new AppCompatDialog(getContext(), getTheme());
        return appCompatDialog;
    }

    @Override
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setupDialog(Dialog dialog, int style) {
        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog dialog1 = (AppCompatDialog) dialog;
            switch (style) {
                case 3:
                    dialog.getWindow().addFlags(24);
                case 1:
                case 2:
                    dialog1.supportRequestWindowFeature(1);
                default:
                    break;
            }
        } else {
            super.setupDialog(dialog, style);
        }

    }
}
