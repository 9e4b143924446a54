/*
 * The row starts hidden, and setData asks MGSVAdObject to load a native ad with the info's
 * material style and the content id. The listener keeps the first loaded ad that is a
 * MIGUNativeDefaultImgDataRef and passes it to show. show replaces any earlier picture with a
 * screen-wide 16:9 image, sends taps to the OnAdClickListener, makes the row visible and reports
 * the exposure. A failed load hides the row again.
 */
package com.zendarel.video.components.widgets.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.util.List;

/**
 * An ad row (AD-01): asks the ad SDK for a picture ad of the component's first ad id and shows
 * it; tapping it goes to the listener. With no ad the row stays empty.
 */
public class MGSVDisplayComponentAD extends LinearLayout {

    public interface OnAdClickListener {
        void onAdClick(MIGUNativeDefaultImgDataRef miguNativeDefaultImgDataRef);
    }

    private final Context mContext;
    private final OnAdClickListener mListener;

    /**
     * The listener may be null; a tap then does nothing.
     */
    public MGSVDisplayComponentAD(Context context, OnAdClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        // Hidden until an ad arrives, so an empty row takes no space in the list.
        setVisibility(GONE);
    }

    public void setData(Activity activity, MGSVAdInfoBean adInfo, String contentId) {
        // With no info, no id list or an empty one, this returns before any request, and the row
        // stays as it was: hidden if nothing was shown yet.
        if (adInfo == null || adInfo.getAdID() == null || adInfo.getAdID().isEmpty()) {
            return;
        }
        new MGSVAdObject(mContext).nativeADInit(activity, adInfo.getAdID().get(0), adInfo.getMaterialStyle(), contentId,
                new MIGUNativeAdListener() {
                    @Override
                    public void onAdLoaded(List<MIGUNativeAdDataRef> adDataRefList) {
                        // A null list leaves the row unchanged.
                        if (adDataRefList == null) {
                            return;
                        }
                        // Ads of other types are skipped; the first default-image ad wins and the
                        // loop returns, so at most one ad is shown per load.
                        for (MIGUNativeAdDataRef ad : adDataRefList) {
                            if (ad instanceof MIGUNativeDefaultImgDataRef) {
                                show((MIGUNativeDefaultImgDataRef) ad);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onAdFailed(MIGUAdError adError) {
                        // Hides the row even if an earlier load had shown an ad.
                        setVisibility(GONE);
                    }
                });
    }

    private void show(final MIGUNativeDefaultImgDataRef ad) {
        // Clears the previous picture so that repeated loads never stack images.
        removeAllViews();
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = MGSVViewDisplayUtil.getScreenWidth(mContext);
        // Height is 9/16 of the width with integer division: a 1080 px screen gives 607 px.
        MGSVGlideTools.setImageWithGlide(mContext, ad.getImage(), width, width * 9 / 16, image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClick(ad);
                }
            }
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, width * 9 / 16));
        setVisibility(VISIBLE);
        // Exposure is reported only after the image is attached and the row is visible, with the
        // row passed as the exposed view.
        ad.onExposured(this);
    }
}
