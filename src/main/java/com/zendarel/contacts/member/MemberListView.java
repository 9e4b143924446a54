/*
 * Displays member pages passed by MemberListPresenter; error and loading calls come from
 * LoadingView.
 */
package com.zendarel.contacts.member;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public interface MemberListView extends LoadingView {
    void showMembers(List<UserVo> userVos);
}
