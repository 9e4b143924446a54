/*
 * Shows a full-width tip dialog built from the dialog_org_struct_tip layout, which closes when its
 * know_tv view is tapped.
 */
package com.zendarel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.haxc.R;

public class OrgStructTipDialog extends Dialog {

    /**
     * Kept so that onCreate can inflate with the context given at construction.
     */
    private Context contextField;

    public OrgStructTipDialog(@NonNull Context context) {
        this(context, R.style.input_dialog);
    }

    public OrgStructTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        contextField = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(contextField).inflate(com.belrebex.base.R.layout.dialog_org_struct_tip, null);
        view.findViewById(com.belrebex.base.R.id.know_tv).setOnClickListener(v -> dismiss());
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window layout is set after the content is added, so the dialog spans the screen
        // width and wraps its height instead of taking the theme's size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
