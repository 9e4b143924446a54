/*
 * Decodes an image file at a reduced size in two passes, bounds first and then pixels, so a large
 * photo is not loaded at full resolution. The resulting ImageView is the fragment's whole view.
 */
package com.belrebex.qoffice.biz.office;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows a downloaded image file, fitted to the screen (ReaderFragment).
 */
public class ImageReadFragment extends Fragment {
    private static final String ARG_PATH = "filePath";

    public static ImageReadFragment newInstance(String filePath) {
        ImageReadFragment fragment = new ImageReadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, filePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The path comes from the arguments that newInstance sets, so the fragment has to be
        // created through newInstance.
        String path = getArguments().getString(ARG_PATH);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode reads only the header: it fills outWidth and outHeight without
        // allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        DisplayMetrics dm = inflater.getContext().getResources().getDisplayMetrics();
        int sample = 1;
        // Doubles the sample size while halving once more would still reach the screen's size in
        // either direction. Example: a 4000x3000 image on a 1080x1920 screen gives 2000 >= 1080,
        // so sample becomes 2; then 1000 < 1080 and 750 < 1920 end the loop, and the image decodes
        // at 2000x1500.
        while (opts.outWidth / (sample * 2) >= dm.widthPixels || opts.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        // Must be switched back, or the second decode would again return no bitmap.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        image.setImageBitmap(BitmapFactory.decodeFile(path, opts));
        return image;
    }
}
