/*
 * WebView that reports its content height to a listener whenever drawing finds the height changed.
 * onDraw compares the current content height with the last one seen and posts a message. The
 * Handler then passes the stored height to the listener, skipping zero heights and doing nothing
 * when no listener is set.
 */
package com.belrebex.qoffice.biz.enterpriseserve.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class MeasureWebView extends WebView {

    /**
     * Last height seen in onDraw. The handler reads this field when the message arrives, so it
     * reports the newest value, not the value at send time.
     */
    private int contentHeight = 0;

    private OnContentChangeListener contentChangeListener = null;

    public MeasureWebView(Context context) {
        this(context, null);
    }

    public MeasureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // notify the listener asynchronously whenever the rendered content height changes
        if (getContentHeight() != contentHeight) {
            handler.sendEmptyMessage(1);
            contentHeight = getContentHeight();
            Log.i("www", "contentChange height=" + getContentHeight());
        }
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && contentChangeListener != null && contentHeight > 0) {
                contentChangeListener.onContentChange(contentHeight);
            }
        }
    };

    public void setOnContentChangeListener(OnContentChangeListener dataChangeListener) {
        contentChangeListener = dataChangeListener;
    }

    public interface OnContentChangeListener {
        void onContentChange(int height);
    }

}
