/*
 * Reads a visitor's code and opens that visit. The trimmed code goes to VisitorDetailActivity with
 * the current organisation and visit id 0, and the 0 makes the detail screen look the visit up by
 * code. This screen stays open behind it, so another code can be typed after going back.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.zendarel.account.AccountManager2;

/**
 * The visitors' work app without a visit named (CommonHelper): the receptionist types the code a visitor shows and
 * opens that visit (VisitorDetailActivity) in the current organisation.
 */
public class VisitorInputCodeActivity extends SwipeBackActivity {
    private EditText codeView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VisitorInputCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc3_activity_visitor_input_code);
        initBackButton();
        codeView = findViewById(R.id.misc3_visitor_code);
        setThrottledClickListener(findViewById(R.id.misc3_visitor_confirm), v -> openVisit());
    }

    private void openVisit() {
        String code = codeView.getText().toString().trim();
        // Input that is blank or only spaces shows a toast and opens nothing.
        if (TextUtils.isEmpty(code)) {
            showToastRes(R.string.misc3_visitor_code_empty);
            return;
        }
        VisitorDetailActivity.start(this, AccountManager2.getInstance().getCurrentOrgId(), 0L, code);
    }
}
