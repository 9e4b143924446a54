package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.widget.LinearLayout;

import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;

/**
 * The single big picture that plays its program (BIG_PLAY_IMG-01/-02, which the list leaves
 * empty): the list only releases its player.
 */
public class MGSVDisplayComponentBigPlayImg extends LinearLayout {

    public MGSVDisplayComponentBigPlayImg(Context context) {
        super(context);
    }

    public void releasePlayer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MGSVPlayingWidget) {
                ((MGSVPlayingWidget) getChildAt(i)).stopPlayback();
            }
        }
    }
}
