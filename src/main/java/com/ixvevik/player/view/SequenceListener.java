package com.ixvevik.player.view;

/**
 * Told when a logo's time on screen is over.
 */
public interface SequenceListener {
    void onSequenceFinished(LogoSequence seq);
}
