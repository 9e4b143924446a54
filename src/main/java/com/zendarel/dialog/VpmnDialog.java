/*
 * Shows a full-width dialog for a VPMN entry. It displays a name, a close button, and a confirm
 * button that opens a web page at ApiConfig.VPMN_URL with the code and name as query parameters.
 * Below these, one line of text both toggles a checkbox and links to an agreement page.
 * setVpmnInfo may be called before or after the dialog is shown. Each onCreate also records the
 * current time under vpmn_req_time.
 */
package com.zendarel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.uban.ApiConfig;

public class VpmnDialog extends Dialog {

    private Context context;
    private TextView nameTv;
    /**
     * Both values are read when confirm is tapped, so values set after creation still reach the
     * URL.
     */
    private String vpmnCode;
    private String vpmnName;

    public VpmnDialog(@NonNull Context context) {
        this(context, R.style.input_dialog);
    }

    public VpmnDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vpmn, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the dialog do not close it; the close and confirm buttons do.
        setCanceledOnTouchOutside(false);
        CheckBox bindCb = view.findViewById(R.id.bind_cb);
        view.findViewById(R.id.close).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                VpmnDialog.this.dismiss();
            }
        });

        view.findViewById(R.id.confirm_btn).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Code and name are URI-encoded so that spaces or ampersands in them cannot break
                // the query string.
                CommonWebViewActivity.start(context, ApiConfig.VPMN_URL + "?vpmnCode=" + Uri.encode(vpmnCode)
                        + "&vpmnName=" + Uri.encode(vpmnName));
                VpmnDialog.this.dismiss();
            }
        });
        nameTv = view.findViewById(R.id.name_tv);
        // Handles setVpmnInfo being called before show, when nameTv did not yet exist.
        if (vpmnName != null) {
            nameTv.setText(vpmnName);
        }

        TextView agreementTv = view.findViewById(R.id.read_tv);
        String text = "我已阅读《开通协议》";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // This span covers character 4 to the end, the bracketed agreement title, and draws it
        // white and underlined.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(context, "www.baidu.com");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
                ds.setUnderlineText(true);
            }
        }, 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the leading text toggles the checkbox
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                bindCb.setChecked(!bindCb.isChecked());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Without a super call, the default link styling is left out; the leading text is
                // only drawn white with no underline.
                ds.setColor(Color.WHITE);
                ds.setUnderlineText(false);
            }
        }, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the spans' onClick methods.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setText(spannableStringBuilder);
        // Written each time onCreate runs, in milliseconds since the epoch.
        PreferenceUtils.getInstance().putLong2("vpmn_req_time", System.currentTimeMillis());
    }

    /**
     * The label is updated now if onCreate has already run. Otherwise the name is stored and
     * onCreate shows it on the label.
     */
    public void setVpmnInfo(String code, String name) {
        vpmnCode = code;
        vpmnName = name;
        if (nameTv != null) {
            nameTv.setText(name);
        }
    }
}
