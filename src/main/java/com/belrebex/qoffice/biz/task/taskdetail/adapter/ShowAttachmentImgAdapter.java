package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.qoffice.biz.im.fragment.ShowImageFragment;
import com.belrebex.qoffice.biz.qrcode.QrCodeHandler;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import java.util.List;

/**
 * The pages of the picture viewer for a task's or comment's image attachments (ShowImageActivity),
 * one ShowImageFragment an attachment: its original url, or its local file where it has one.
 */
public class ShowAttachmentImgAdapter extends FragmentStatePagerAdapter {
    private final List<AttachmentVO> attachments;
    private QrCodeHandler qrCodeHandler;

    public ShowAttachmentImgAdapter(FragmentManager fm, List<AttachmentVO> attachments) {
        super(fm);
        this.attachments = attachments;
    }

    public void setQrCodeHandler(QrCodeHandler qrCodeHandler) {
        this.qrCodeHandler = qrCodeHandler;
    }

    @Override
    public Fragment getItem(int position) {
        AttachmentVO attachment = attachments.get(position);
        ShowImageFragment fragment = ShowImageFragment.newInstance(attachment.getOriginalUrl(), attachment.getLocalPath(), 0, 0, false, false, false);
        fragment.setQrCodeHandler(position, null, qrCodeHandler);
        return fragment;
    }

    @Override
    public int getCount() {
        return attachments == null ? 0 : attachments.size();
    }
}
