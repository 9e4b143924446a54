/*
 * An icon button that flips between two camera type values on each click and reports the new value
 * to an optional listener. Disabling it also dims it to half opacity. It starts at 1, so the first
 * click reports 0.
 */
package com.belrebex.qoffice.biz.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.core.widget.fonticon.FontIcon;

/**
 * 说明：摄像头切换视图
 */
public class CameraSwitchView extends FontIcon {

    private int cameraType = 1;//0 后置 1 前置
    private CameraTypeListener cameraTypeListener;

    public CameraSwitchView(Context context) {
        this(context, null);
    }

    public CameraSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void initView() {
        setOnClickListener(new CameraToggleListener());
        refresh();
    }

    /**
     * Alpha follows the enabled state so a disabled switch looks faded; the click listener stays
     * attached.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.5f);
        }
    }

    private void refresh() {
    }

    public void setOnCameraTypeChangeListener(CameraTypeListener l) {
        cameraTypeListener = l;
    }

    public interface CameraTypeListener {
        void onCameraTypeChanged(int cameraType);
    }

    private class CameraToggleListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Any value other than 1 becomes 1, so the value always alternates between 0 and 1.
            if (cameraType == 1) {
                //如果是前置,切换
                cameraType = 0;
            } else {
                cameraType = 1;
            }
            refresh();
            // The listener runs after the flip, so it receives the new value; without a listener
            // only the internal state changes.
            if (cameraTypeListener != null) {
                cameraTypeListener.onCameraTypeChanged(cameraType);
            }
        }
    }
}
