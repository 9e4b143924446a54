/*
 * Holds the detail screen's view contract: LoadingView plus callbacks for a loaded invite and a
 * finished delete.
 */
package com.zendarel.meetinvite;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

/**
 * 会议邀请信息详情页面
 */
public class MeetInviteDetailContract {
  public interface DetailView extends LoadingView{
    void onGetDetailSuccess(MeetInviteVo vo);
    void onDeleteSuccess();
  }
}
