/*
 * Colours every occurrence of a keyword in a TextView with c_brand by rebuilding its text as a
 * SpannableStringBuilder and setting that back on the view.
 */
package com.zendarel.highlight;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.belrebex.haxc.R;

public class TextHighlighter {
    /**
     * 让textview中所有出现关键字的地方都高亮颜色为c_brand
     */
    public static void highlightKeyword(Context context, TextView mTextView, String keyword) {
        // A null view, null text, or null or empty keyword leaves the view untouched.
        if (mTextView == null || mTextView.getText() == null || keyword == null || keyword.length() < 1) {
            return;
        }

        // Built from toString(), so any spans already on the text are dropped.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mTextView.getText().toString());

        String content = mTextView.getText().toString();
        // The bound stops where a full keyword still fits: for "abcab" and "ab", i runs from 0 to
        // 3 and matches at 0 and 3, and overlapping hits such as "aa" in "aaa" get spans at 0 and
        // 1.
        for (int i = 0; i < content.length() - keyword.length() + 1; i++) {
            if (keyword.equals(content.substring(i, i + keyword.length()))) {
                //设置keyword字体颜色
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context
                        .getResources().getColor(R.color.c_brand)), i, i + keyword.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        mTextView.setText(spannableStringBuilder);

    }
}
