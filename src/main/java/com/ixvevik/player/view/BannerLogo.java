package com.ixvevik.player.view;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

/**
 * A banner logo (corner mark): shown over the video while it plays, without a time limit.
 */
class BannerLogo extends LogoSequence {

    BannerLogo(MGSequenceConfig.SeqInfo info) {
        super(info);
    }

    @Override
    void show(MGBaseVideoView renderView) {
        attach(renderView);
    }
}
