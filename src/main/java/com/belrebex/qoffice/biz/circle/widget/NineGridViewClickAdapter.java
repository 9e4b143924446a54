package com.belrebex.qoffice.biz.circle.widget;

import android.app.Activity;

import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.im.ShowImageActivity;

import java.util.List;

/** The pictures of a post for NineGridView; tapping one opens the pictures full screen at it. */
public class NineGridViewClickAdapter {
    private final Activity activity;
    private final List<ImageVO> images;

    public NineGridViewClickAdapter(Activity activity, List<ImageVO> images) {
        this.activity = activity;
        this.images = images;
    }

    public List<ImageVO> getImages() {
        return images;
    }

    public void onImageItemClick(int index) {
        ShowImageActivity.startWithCircleImages(activity, images, index);
    }
}
