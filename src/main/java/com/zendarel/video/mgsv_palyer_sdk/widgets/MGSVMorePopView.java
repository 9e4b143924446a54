/*
 * Lets the viewer set the player's volume and the screen's brightness on two 0–100 seek bars, and
 * keeps each level as a 0.0–1.0 fraction in shared preferences so the next play starts from it.
 * setSeekBar reads the stored levels into the bars, and onProgressChanged sends each user drag to
 * the player and stores it. bindIxveVik must come first; until it does, drags move the bars but
 * reach neither the player nor storage. For a small video the brightness bar is hidden and its
 * drags are dropped.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

/**
 * The "more" panel: the player's volume and the screen's brightness, kept between plays. A small
 * video has no brightness bar.
 */
public class MGSVMorePopView extends MGSVBaseLinearLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Both bars run from 0 to MAX, and a level is progress / MAX, so stored and player values lie
     * between 0.0 and 1.0.
     */
    private static final int MAX = 100;
    /**
     * Null until bindIxveVik; onProgressChanged does nothing while it is null.
     */
    private MGSVBaseIxveVik mIxveVik;
    private SeekBar mVolumeBar;
    private SeekBar mBrightnessBar;
    private boolean mSmallVideo;

    public MGSVMorePopView(Context context) {
        super(context);
        // Runs after the base constructor, which has already set mContext and mAppContext that
        // initView and level() use.
        initView();
    }

    public MGSVMorePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MGSVMorePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_more_popup;
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Attaches the layout's children to this view, so bindView can find the two bars among its
        // own children.
        inflate(mContext, getResLayoutId(), this);
        mVolumeBar = (SeekBar) bindView(R.id.more_volume_seekbar);
        mBrightnessBar = (SeekBar) bindView(R.id.more_brightness_seekbar);
        mVolumeBar.setMax(MAX);
        mBrightnessBar.setMax(MAX);
        // Both bars share this one listener, and onProgressChanged tells them apart by identity.
        mVolumeBar.setOnSeekBarChangeListener(this);
        mBrightnessBar.setOnSeekBarChangeListener(this);
    }

    public void bindIxveVik(MGSVBaseIxveVik ixveVik, MGSVVideoControllerView controllerView, boolean isSmallVideo) {
        mIxveVik = ixveVik;
        // The controller view passed in is not kept.
        setSmallVideo(isSmallVideo);
    }

    public void setSmallVideo(boolean isSmallVideo) {
        mSmallVideo = isSmallVideo;
        // GONE also takes the bar out of the layout, so the panel shrinks to the volume row.
        mBrightnessBar.setVisibility(isSmallVideo ? GONE : VISIBLE);
    }

    /**
     * Puts the bars at the stored levels (half where none is stored).
     */
    public void setSeekBar(boolean isSmallVideo) {
        setSmallVideo(isSmallVideo);
        // These programmatic setProgress calls come with fromUser false, so they are not written
        // back to the player or to storage.
        mVolumeBar.setProgress(level(MGSVSharedPreferUtil.VOLUME));
        mBrightnessBar.setProgress(level(MGSVSharedPreferUtil.BRIGHTNESS));
    }

    private int level(String key) {
        String stored = MGSVSharedPreferUtil.read(mAppContext, key);
        try {
            // Turns the stored fraction into bar progress, dropping any remainder: "0.35" gives 35
            // and "0.333" gives 33. A missing key (null or empty) or unparsable text gives 50. The
            // value is not clamped here, but the bar keeps progress within 0–MAX.
            return TextUtils.isEmpty(stored) ? MAX / 2 : (int) (Float.parseFloat(stored) * MAX);
        } catch (NumberFormatException e) {
            return MAX / 2;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made in code, such as those from setSeekBar, and any drag made before a
        // player is bound.
        if (!fromUser || mIxveVik == null) {
            return;
        }
        // For example, progress 35 gives 0.35, which goes to the player and is stored as "0.35",
        // the form level() reads back.
        float value = (float) progress / MAX;
        if (seekBar == mVolumeBar) {
            mIxveVik.setPlaybackVolume(value);
            MGSVSharedPreferUtil.write(mAppContext, MGSVSharedPreferUtil.VOLUME, String.valueOf(value));
        } else if (!mSmallVideo) {
            mIxveVik.setBrightness(value);
            MGSVSharedPreferUtil.write(mAppContext, MGSVSharedPreferUtil.BRIGHTNESS, String.valueOf(value));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
