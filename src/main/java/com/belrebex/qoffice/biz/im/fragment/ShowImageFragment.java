/*
 * Shows one picture in a bare ImageView, preferring a file already on the device over its address
 * and loading either one through Glide. The click listener and the QR code handler come through
 * setQrCodeHandler, not through the arguments, so they must be set before the view is made, and a
 * fragment rebuilt from its arguments alone has neither. A long press decodes whatever bitmap is
 * shown at that moment and passes the text it finds to the handler, or shows a toast when there is
 * no code.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.qrcode.QrCodeHandler;
import com.bumptech.glide.Glide;
import com.google.zxing.Result;
import com.zendarel.chat.CommonHelper;
import com.zendarel.utils.ToastUtils;

import java.io.File;

/**
 * One picture of the picture viewer, from its address (or its file on the device). A click
 * closes the viewer when a click listener is given; with a QR code handler a long press reads a QR
 * code in the shown picture and hands its text to it.
 */
public class ShowImageFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_PATH = "path";
    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";
    private static final String ARG_SECURITY = "security";
    private static final String ARG_TOKEN = "needToken";
    private static final String ARG_VOTE = "vote";

    /**
     * Index of this page in the viewer, kept only to be read back by getPosition.
     */
    private int position;
    private View.OnClickListener onClickListener;
    private QrCodeHandler qrCodeHandler;

    public static ShowImageFragment newInstance(String url, String path, int width, int height, boolean isSecurity,
                                                boolean needToken, boolean isVote) {
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_PATH, path);
        args.putInt(ARG_WIDTH, width);
        args.putInt(ARG_HEIGHT, height);
        args.putBoolean(ARG_SECURITY, isSecurity);
        args.putBoolean(ARG_TOKEN, needToken);
        args.putBoolean(ARG_VOTE, isVote);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before onCreateView, the only place where the listener and the handler are read.
     */
    public void setQrCodeHandler(int position, View.OnClickListener onClickListener, QrCodeHandler handler) {
        this.position = position;
        this.onClickListener = onClickListener;
        this.qrCodeHandler = handler;
    }

    public int getPosition() {
        return position;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.show_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Missing arguments act as empty ones, which leaves the image blank.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String url = args.getString(ARG_URL);
        String path = args.getString(ARG_PATH);
        // A stored path wins only while its file still exists; otherwise the url is used, and with
        // neither the view stays empty.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Glide.with(this).load(new File(path)).into(imageView);
        } else if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(imageView);
        }
        if (onClickListener != null) {
            imageView.setOnClickListener(onClickListener);
        }
        // The long press is offered only when a url was given, even if the picture came from the
        // path.
        if (qrCodeHandler != null && !TextUtils.isEmpty(url)) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false, leaving the press unconsumed, while the handler is busy with
                    // an earlier result or before any bitmap is shown: a null drawable fails the
                    // instanceof test.
                    if (qrCodeHandler.getProcessing() || !(imageView.getDrawable() instanceof BitmapDrawable)) {
                        return false;
                    }
                    Result code = CommonHelper.decodeQrCode(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                    if (code == null) {
                        ToastUtils.showRes(getContext(), R.string.qrcode_not_found);
                    } else {
                        qrCodeHandler.handleResult(code.getText(), false);
                    }
                    // The press counts as handled whether or not a code was found, since the toast
                    // already answers it.
                    return true;
                }
            });
        }
        return imageView;
    }
}
