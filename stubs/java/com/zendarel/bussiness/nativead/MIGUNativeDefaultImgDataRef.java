package com.zendarel.bussiness.nativead;

import android.view.View;

import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUNativeAdDataRef;

/**
 * Stand-in for the ad SDK's image ad in a feed (material style 0); see MIGUNativeAdDataRef.
 */
public interface MIGUNativeDefaultImgDataRef extends MIGUNativeAdDataRef {
    String getImage();

    String getTitle();

    String getSubTitle();

    String getAdOwner();

    String getAdType();

    void onExposured(View view);

    void onClicked(int downX, int downY, int upX, int upY, View view);

    void onEventListener(MIGUAdItemNativeEventListener listener);
}
