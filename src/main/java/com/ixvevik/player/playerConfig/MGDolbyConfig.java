/*
 * Holds four public int audio settings that callers edit directly, with defaults 1, 1, 1 and main
 * index 0; toString prints all four.
 */
package com.ixvevik.player.playerConfig;

/**
 * Dolby audio settings of the player.
 */
public class MGDolbyConfig {
    public int mDolbyDapOnOff = 1;
    public int mDolbyDialogEnhancementGain = 1;
    public int mDolbyEndPoint = 1;
    public int mDolbyMainIndex = 0;

    @Override
    public String toString() {
        return "MGDolbyConfig{dap=" + mDolbyDapOnOff + ", gain=" + mDolbyDialogEnhancementGain
                + ", endpoint=" + mDolbyEndPoint + ", mainIndex=" + mDolbyMainIndex + "}";
    }
}
