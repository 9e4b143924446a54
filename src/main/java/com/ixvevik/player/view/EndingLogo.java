package com.ixvevik.player.view;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

/**
 * An ending logo: shown before the video is reported complete, for its duration.
 */
class EndingLogo extends LogoSequence {

    EndingLogo(MGSequenceConfig.SeqInfo info) {
        super(info);
    }

    @Override
    void show(MGBaseVideoView renderView) {
        attach(renderView);
        startTimer();
    }
}
