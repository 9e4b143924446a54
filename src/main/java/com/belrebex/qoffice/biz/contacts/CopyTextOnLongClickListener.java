/*
 * A long-press listener for a text view: on long click it sends a tracking event and then opens a
 * copy dialog holding the view's current trimmed text.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendarel.call.CallDialogs;
import com.zendarel.message.TrackEvents;
import com.zendarel.link.LinkHandler;

/**
 * 长按文本复制
 */

public class CopyTextOnLongClickListener implements View.OnLongClickListener {

    private TextView textView;
    private Context context;

    public CopyTextOnLongClickListener(TextView textView,Context context){
        this.textView = textView;
        this.context = context;
    }

    /**
     * The text is read at click time, so later edits to the view are what gets copied, and trim
     * drops leading and trailing whitespace.
     */
    public String getText(){
       return textView.getText().toString().trim();
    }


    @Override
    public boolean onLongClick(View v) {

        LinkHandler.sendMessage(TrackEvents.CONTACTS_LONG_CLICK_COPY);
        CallDialogs.showCopyDialog(context, getText());

        // Returning false reports the long click as not consumed.
        return false;
    }
}
