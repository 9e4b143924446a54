/*
 * Supplies one viewer page per PictureVo, building a ShowImageFragment from the picture's url,
 * local path and size plus the security, token and vote flags fixed at construction. The QR code
 * handler is read each time a page is created, so it reaches only pages built after it is set.
 * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the others.
 */
package com.belrebex.qoffice.biz.im.adapter;

import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.qoffice.biz.im.fragment.ShowImageFragment;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.qrcode.QrCodeHandler;

import java.util.List;

/** The pages of the picture viewer, one ShowImageFragment a picture. */
public class ShowImageAdapter extends FragmentStatePagerAdapter {
    private final List<PictureVo> pictures;
    private final boolean isSecurity;
    private final boolean needToken;
    private final boolean isVote;
    private QrCodeHandler qrCodeHandler;
    /** The chat image messages the pages were taken from (the viewer hands them over with the pictures). */
    private List<ImageMessageVo> messages;

    /**
     * Short form for pages that are not vote pictures.
     */
    public ShowImageAdapter(FragmentManager fm, List<PictureVo> pictures, boolean isSecurity, boolean needToken) {
        this(fm, pictures, isSecurity, needToken, false);
    }

    public ShowImageAdapter(FragmentManager fm, List<PictureVo> pictures, boolean isSecurity, boolean needToken,
                            boolean isVote) {
        super(fm);
        this.pictures = pictures;
        this.isSecurity = isSecurity;
        this.needToken = needToken;
        this.isVote = isVote;
    }

    public void setMessages(List<ImageMessageVo> messages) {
        this.messages = messages;
    }

    public void setQrCodeHandler(QrCodeHandler qrCodeHandler) {
        this.qrCodeHandler = qrCodeHandler;
    }

    @Override
    public Fragment getItem(int position) {
        PictureVo picture = pictures.get(position);
        ShowImageFragment fragment = ShowImageFragment.newInstance(picture.getUrl(), picture.getPath(), picture.getWidth(),
                picture.getHeight(), isSecurity, needToken, isVote);
        // Each page is told its position along with the handler, which is null if none was set.
        fragment.setQrCodeHandler(position, null, qrCodeHandler);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return pictures == null ? 0 : pictures.size();
    }
}
