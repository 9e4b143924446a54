package com.zendarel.bussiness.nativead;

import android.view.View;

import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUNativeAdDataRef;

import java.util.List;

/**
 * Stand-in for the ad SDK's big image ad in a feed (material style 5); see MIGUNativeAdDataRef.
 */
public interface MIGUNativeBigImgDataRef extends MIGUNativeAdDataRef {
    List<String> getImages();

    String getTitle();

    String getSubTitle();

    String getAdOwner();

    String getAdType();

    void onExposured(View view);

    void onClicked(int downX, int downY, int upX, int upY, View view);

    void onDownloaded(int downX, int downY, int upX, int upY, View view);

    void onEventListener(MIGUAdItemNativeEventListener listener);
}
