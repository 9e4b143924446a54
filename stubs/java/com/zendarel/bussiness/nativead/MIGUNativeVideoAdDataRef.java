package com.zendarel.bussiness.nativead;

import android.view.View;

import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUVideoAdItemEventListener;

/**
 * Stand-in for the ad SDK's video ad in a feed (material style 7); see MIGUNativeAdDataRef.
 */
public interface MIGUNativeVideoAdDataRef extends MIGUNativeAdDataRef {
    String getVideoUrl();

    String getImage();

    String getTitle();

    String getSubTitle();

    String getDuration();

    String getAdOwner();

    String getAdType();

    void onStart();

    void onClicked(int downX, int downY, int upX, int upY, View view);

    void onEventListener(MIGUVideoAdItemEventListener listener);
}
