/*
 * Playback control bar that attaches itself to the bottom of an anchor view when shown and
 * detaches when hidden. It reads from and controls a player through MediaPlayerControl.
 * setAnchorView must run first to inflate the layout. setMediaPlayer and setTopView supply the
 * player and the top and bottom views, which progress updates touch without null checks. A handler
 * loop refreshes the seek bar and time labels every 100 ms while the bar is showing, the player is
 * playing and no drag is in progress. The seek bar works on a 0..1000 scale mapped to the player's
 * duration. Keys and touches can show the bar, toggle playback or hide it.
 */
package com.belrebex.qoffice.biz.video.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrebex.haxc.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class NativeMediaController extends FrameLayout {

    private MediaPlayerControl mediaPlayer;
    private ViewGroup anchorView;
    private View rootView;
    /**
     * Typed as ProgressBar, so a plain progress bar in the layout also works; it is then
     * display-only.
     */
    private ProgressBar seekBar;
    private TextView totalTimeView;
    private TextView currentTimeView;
    StringBuilder formatBuilder;
    Formatter formatter;
    private TextView playPauseButton;
    private int playResId;
    private int pauseResId;
    /**
     * Tracks whether this view is currently added to the anchor; it guards against adding it twice
     * and ends the progress loop when false.
     */
    private boolean isShowing;
    /**
     * Set while the user drags the seek bar so the loop does not overwrite the thumb position.
     */
    private boolean isDragging;
    private View topView;
    private View bottomView;

    /**
     * Holds the controller only weakly, so queued messages do not keep it alive; it is bound to
     * the looper of the thread that constructs the controller.
     */
    private ControllerHandler handler = new ControllerHandler(this);

    public NativeMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = null;
    }

    public NativeMediaController(Context context) {
        super(context);
    }

    /**
     * Refreshes the button right away; this has no effect until createView has run.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayPauseButton();
    }

    /**
     * Replaces any earlier content with a freshly inflated layout, so the view references below
     * are reset each time.
     */
    public void setAnchorView(ViewGroup view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        View v = createView();
        addView(v, frameParams);
    }

    /**
     * Also creates the shared time formatter, so formatTime depends on this having run.
     */
    protected View createView() {
        LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflate.inflate(R.layout.video_native_media_controler_custom, null);

        playResId = com.belrebex.base.R.string.icon_font_kaishibofang;
        pauseResId = com.belrebex.base.R.string.icon_font_zanting;
        playPauseButton = (TextView) rootView
                .findViewById(R.id.video_native_media_controller_custom_btn_start);
        playPauseButton.setOnClickListener(playPauseClickListener);
        seekBar = rootView
                .findViewById(R.id.video_native_media_controller_custom_seekbar);
        if (seekBar instanceof SeekBar) {
            ((SeekBar) seekBar).setOnSeekBarChangeListener(seekBarListener);
        }
        // Progress is kept in thousandths of the duration rather than in milliseconds.
        seekBar.setMax(1000);
        totalTimeView = rootView
                .findViewById(R.id.video_native_media_controller_custom_totaltime);
        currentTimeView = rootView
                .findViewById(R.id.video_native_media_controller_custom_currenttime);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        return rootView;
    }

    /**
     * Only the top view is passed to the handler; the bottom view is shown and hidden by progress
     * updates.
     */
    public void setTopView(View topView, View bottomView) {
        this.topView = topView;
        this.bottomView = bottomView;
        handler.bindTopView(topView);
    }

    public void show() {
        showWithTimeout(3000);
    }

    /**
     * Only ever disables the button; the thrown error is swallowed and leaves the button as it
     * was.
     */
    private void updatePauseEnabled() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (playPauseButton != null && !mediaPlayer.canPause()) {
                playPauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
        }
    }

    /**
     * On the first call while hidden, this primes the labels and attaches itself at the bottom of
     * the anchor; every call then refreshes the button and restarts the loop.
     */
    public void showWithTimeout(int timeout) {
        if (!isShowing && anchorView != null) {
            updateProgress(true);
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            updatePauseEnabled();
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                    , Gravity.BOTTOM);
            anchorView.addView(this, tlp);
            isShowing = true;
        }

        updatePlayPauseButton();
        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
        }
        // The pending tick is removed first so repeated calls leave a single loop running.
        handler.removeMessages(ControllerHandler.SHOW_PROGRESS);
        handler.sendEmptyMessage(ControllerHandler.SHOW_PROGRESS);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Clearing isShowing also stops the loop at its next check, even if a tick is already queued.
     */
    public void hide() {
        if (anchorView == null) {
            return;
        }
        try {
            anchorView.removeView(this);
            handler.removeMessages(ControllerHandler.SHOW_PROGRESS);
        } catch (IllegalArgumentException ex) {
        }
        if (topView != null) {
            topView.setVisibility(View.GONE);
        }
        isShowing = false;
    }

    /**
     * Example: 3725000 ms gives 3725 s, which is 1:02:05. 65000 ms gives 01:05, and the hours
     * field is only shown when nonzero.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends to this builder, so it must be cleared first or the previous time
        // would stay in front.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Needs a player, bottom view and seek bar to be set. It shows the bottom view, rewinds the
     * player to 0 and stops the loop without restarting it.
     */
    public void resetView() {
        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(mediaPlayer.getDuration()));
        }
        if (currentTimeView != null) {
            currentTimeView.setText("00:00");
        }
        if (playPauseButton != null) {
            playPauseButton.setText(pauseResId);
        }
        bottomView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        mediaPlayer.seekTo(0);
        handler.removeMessages(ControllerHandler.SHOW_PROGRESS);
    }

    /**
     * Returns the position it read, or 0 when it skipped the update.
     */
    private int updateProgress(boolean fromHandler) {
        // A tick that arrives mid-drag skips the update and also clears the drag flag.
        if (mediaPlayer == null || isDragging) {
            isDragging = false;
            return 0;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // The bottom view is hidden once playback has moved past the start; resetView shows it
        // again.
        if (position > 0) {
            bottomView.setVisibility(View.GONE);
        }
        if (seekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                // Handler ticks only move the bar forward; a direct call such as after a drag may
                // also move it back.
                if (fromHandler) {
                    if (pos >= seekBar.getProgress()) {
                        seekBar.setProgress((int) pos);
                    }
                } else {
                    seekBar.setProgress((int) pos);
                }
            }
        }

        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        return position;
    }

    /**
     * Every touch is consumed, and it shows the bar if the bar is hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isShowing()) {
            show();
        }
        return true;
    }

    /**
     * Trackball motion re-shows the bar but is not consumed.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showWithTimeout(3000);
        return false;
    }

    /**
     * Without a player every key is consumed and nothing happens.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mediaPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first key-down counts, so holding a key toggles playback just once.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                if (playPauseButton != null) {
                    playPauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPauseButton();
                showWithTimeout(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseButton();
                showWithTimeout(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys pass through without showing the bar.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and menu are consumed here, and hide the bar on their first press.
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        // Any other key re-shows the bar before normal dispatch.
        showWithTimeout(3000);
        return super.dispatchKeyEvent(event);
    }

    /**
     * The playing state shows the playResId text and the paused state the pauseResId text.
     */
    public void updatePlayPauseButton() {
        if (rootView == null || playPauseButton == null
                || mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            playPauseButton.setText(playResId);
        } else {
            playPauseButton.setText(pauseResId);
        }
    }

    /**
     * Showing afterwards also restarts the progress loop, which had stopped while paused.
     */
    public void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseButton();
        showWithTimeout(3000);
    }

    private View.OnClickListener playPauseClickListener = new OnClickListener() {
        public void onClick(View v) {
            togglePlayPause();
        }
    };

    /**
     * Re-checking canPause after enabling keeps a player that cannot pause with its button
     * disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        updatePauseEnabled();
        super.setEnabled(enabled);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Stopping the loop here stops ticks from moving the thumb while the user drags.
        public void onStartTrackingTouch(SeekBar bar) {
            showWithTimeout(3600000);
            isDragging = true;
            handler.removeMessages(ControllerHandler.SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayer == null) {
                return;
            }

            // Progress set by code is ignored, so only user drags seek the player.
            if (!fromuser) {
                return;
            }

            // Each move seeks right away. Example: duration 120000 and progress 250 give 30000 ms;
            // the long math avoids int overflow for durations above about 2147483 ms.
            long newposprogress = (long)mediaPlayer.getDuration() * progress
                    / 1000L;
            mediaPlayer.seekTo((int) newposprogress);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) newposprogress));
            }
        }

        // Clears the drag flag before updating so the update is not skipped, then restarts the
        // loop.
        public void onStopTrackingTouch(SeekBar bar) {
            isDragging = false;
            updateProgress(false);
            updatePlayPauseButton();
            showWithTimeout(3000);
            handler.sendEmptyMessage(ControllerHandler.SHOW_PROGRESS);
        }
    };

    /**
     * Drives the periodic progress refresh through the SHOW_PROGRESS message.
     */
    private static class ControllerHandler extends Handler {

        private static final int SHOW_PROGRESS = 2;
        private final WeakReference<NativeMediaController> controllerRef;
        private WeakReference<View> topViewRef;

        ControllerHandler(NativeMediaController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        void bindTopView(View topView) {
            if (topView != null) {
                topViewRef = new WeakReference<>(topView);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops quietly once the controller has been collected or has no player.
            NativeMediaController controller = controllerRef.get();
            if (controller == null || controller.mediaPlayer == null) {
                return;
            }

            if (msg.what == SHOW_PROGRESS) {
                controller.updateProgress(true);
                // The next tick is queued only while all three conditions hold; otherwise the loop
                // ends until showWithTimeout or the end of a drag sends a new message.
                if (!controller.isDragging && controller.isShowing
                        && controller.mediaPlayer.isPlaying()) {
                    sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 100);
                }
            }
        }
    }

    /**
     * formatTime reads positions and durations as milliseconds, and the seek bar math only needs
     * them in the same unit.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        boolean canPause();

    }

}
