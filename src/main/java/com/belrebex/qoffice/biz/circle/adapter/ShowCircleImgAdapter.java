/*
 * Feeds a pager with one image viewer fragment per ImageVO, built from its url, width and height.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.im.fragment.ShowImageFragment;
import com.belrebex.qoffice.biz.qrcode.QrCodeHandler;

import java.util.List;

public class ShowCircleImgAdapter extends FragmentStatePagerAdapter {

  private List<ImageVO> images;
  private QrCodeHandler callback;

  public ShowCircleImgAdapter(FragmentManager fm, List<ImageVO> images) {
    super(fm);
    this.images = images;
  }

  /**
   * Takes effect only for pages created afterwards, since getItem hands the callback held at that
   * moment to each new fragment.
   */
  public void setCallback(QrCodeHandler callback) {
    this.callback = callback;
  }

  @Override
  public Fragment getItem(int position) {
    ImageVO vo = images.get(position);
    ShowImageFragment fragment = ShowImageFragment.newInstance(vo.getUrl(), "", vo.getWidth(), vo.getHeight(), false, false, false);
    fragment.setQrCodeHandler(0, null, callback);
    return fragment;
  }

  @Override
  public int getCount() {
    // A null list gives an empty pager.
    return images == null ? 0 : images.size();
  }

}
