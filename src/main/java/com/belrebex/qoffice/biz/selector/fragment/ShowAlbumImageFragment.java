/*
 * Shows one album entry, a photo or a video thumbnail, in a zoomable PhotoView and passes taps on
 * it to a listener. newInstance stores the item both in a field and in the arguments, so onCreate
 * can restore it when the system rebuilds the fragment without the field. onCreateView finds the
 * views and then binds the item, so bindItem works only once the views exist. Taps go through
 * onPhotoTap to whatever listener setClickListener last stored.
 */
package com.belrebex.qoffice.biz.selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.component.widget.photoview.PhotoView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.selector.support.MultiItem;

public class ShowAlbumImageFragment extends BaseFragment {

    private PhotoView photoView;
    private View videoView;

    private MultiItem item;
    private View.OnClickListener clickListener;


    /**
     * Setting the field directly skips a parcel round trip for a fragment made here. The "item"
     * key must match the one onCreate reads.
     */
    public static ShowAlbumImageFragment newInstance(MultiItem item) {
        ShowAlbumImageFragment fragment = new ShowAlbumImageFragment();
        fragment.item = item;
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments.
        if (item == null && getArguments() != null) {
            item = getArguments().getParcelable("item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_album_image_item, container, false);
        videoView = view.findViewById(R.id.show_album_vedio);
        photoView = view.findViewById(R.id.show_album_image);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bindItem(item);
        // The listener field is read at tap time, so setClickListener may be called before or
        // after the view exists.
        photoView.setOnPhotoTapListener((imageView, x, y) -> {
            onPhotoTap(imageView, x, y);
        });
        return view;
    }

    private void onPhotoTap(View view, float x, float y) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Needs onCreateView to have run, since it touches both views; a null item leaves the views as
     * inflated. A video shows the overlay view and loads only a thumbnail at 300. An image loads
     * at 300 and, from that load's callback, again at 1800.
     */
    public void bindItem(MultiItem item) {
        if (item != null) {
            String path = item.getImagePath();
            if (item.isVedio) {
                videoView.setVisibility(View.VISIBLE);
                photoView.loadVideoImage(path, 300, null, null);
            } else {
                videoView.setVisibility(View.GONE);
                // load a small preview first, then the full-size image
                photoView.loadImage(path, 300, null, () -> loadFullImage(path));
            }
        }
    }

    private void loadFullImage(String path) {
        // Hands the loader the drawable the first load left in the view.
        photoView.loadImage(path, 1800, photoView.getDrawable(), null);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
