package com.ixvevik.player.view;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

/**
 * An opening logo: shown before the video plays, for its duration.
 */
class OpeningLogo extends LogoSequence {

    OpeningLogo(MGSequenceConfig.SeqInfo info) {
        super(info);
    }

    @Override
    void show(MGBaseVideoView renderView) {
        attach(renderView);
        startTimer();
    }
}
