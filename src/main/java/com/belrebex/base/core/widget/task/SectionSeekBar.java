package com.belrebex.base.core.widget.task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A task's progress, set by dragging in steps of ten percent: the listener hears each step while dragging
 * (changed) and the step let go at (onSelected).
 */
public class SectionSeekBar extends SeekBar {
    private static final int STEP = 10;

    public interface ProgressListener {
        void changed(int progress);

        void onSelected(int progress);
    }

    private ProgressListener listener;

    public SectionSeekBar(Context context) {
        this(context, null);
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.changed(section(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = section(seekBar.getProgress());
                seekBar.setProgress(progress);
                if (listener != null) {
                    listener.changed(progress);
                    listener.onSelected(progress);
                }
            }
        });
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** Shows the progress (0 to 1); with notify the listener hears it as a change. */
    public void setPercentAfter(float percent, boolean notify) {
        int progress = section(Math.round(percent * 100));
        setProgress(progress);
        if (notify && listener != null) {
            listener.changed(progress);
        }
    }

    private static int section(int progress) {
        return Math.max(0, Math.min(100, Math.round(progress / (float) STEP) * STEP));
    }
}
