/*
 * Builds its row in code: a play mark, a horizontal progress bar and the length label, plus a
 * delete mark added by setDeleteClickListener. A tap on the row plays or stops, depending on
 * whether a MediaPlayer is held. play() creates, prepares and starts one, and stopPlay() releases
 * it and resets the mark and the bar. showRecord stops any playback before switching to a new
 * path.
 */
package com.belrebex.core.widget.progress;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A voice recording attached to a note: its length, a bar that fills while it plays (a tap plays or stops it) and a
 * button that removes it. The recording is its address (a file path or a URL); no wave is drawn from its band.
 */
public class RecordProgressView extends LinearLayout {

    public interface OnDeleteClickListener {
        void onDelete();
    }

    private final TextView playView;
    private final ProgressBar progressBar;
    private final TextView lengthView;
    /**
     * Non-null only while playing; the tap handler uses this to choose between play and stop.
     */
    private MediaPlayer player;
    private String recordPath;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playView = new TextView(context);
        playView.setText("\u25B6");
        addView(playView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        lengthView = new TextView(context);
        addView(lengthView);
        setOnClickListener(v -> {
            if (player != null) {
                stopPlay();
            } else {
                play();
            }
        });
    }

    /** Shows the recording at path, duration seconds long. */
    public void showRecord(String path, int duration, String voiceBand) {
        stopPlay();
        this.recordPath = path;
        lengthView.setText(duration + "\"");
        // The max is at least 1, so a zero or negative duration still gives a valid bar.
        progressBar.setMax(Math.max(1, duration));
        progressBar.setProgress(0);
    }

    public String getmRecordPath() {
        return recordPath;
    }

    public void setDeleteClickListener(final OnDeleteClickListener listener) {
        TextView delete = new TextView(getContext());
        delete.setText("\u2715");
        delete.setPadding(24, 0, 0, 0);
        delete.setOnClickListener(v -> {
            // Playback stops before the listener runs, so a listener that removes this view leaves
            // no player running.
            stopPlay();
            listener.onDelete();
        });
        addView(delete);
    }

    private void play() {
        // Nothing plays until showRecord has set a path.
        if (recordPath == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(recordPath);
            // Playing to the end releases the player the same way a tap to stop does.
            player.setOnCompletionListener(mp -> stopPlay());
            // prepare() loads the source on the calling thread before start() is called.
            player.prepare();
            player.start();
            playView.setText("\u25A0");
            progressBar.setProgress(progressBar.getMax());
        } catch (Exception e) {
            // Any failure while setting up or starting releases the player and resets the view, so
            // the next tap tries again.
            stopPlay();
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            // The field is cleared so that the next tap plays instead of stopping.
            player = null;
        }
        playView.setText("\u25B6");
        progressBar.setProgress(0);
    }
}
