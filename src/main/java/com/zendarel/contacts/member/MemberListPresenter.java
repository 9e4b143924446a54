/*
 * Loads an organisation's member list from OrgAdminService in pages of 50, converts each
 * ClientUser to a UserVo and passes the page to MemberListView. The offset field carries the next
 * start between calls, and failures reach the view as an ErrorHandler message.
 */
package com.zendarel.contacts.member;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.orgadmin.OrgAdminService;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MemberListPresenter extends RequestPresenter<MemberListView> {
    /**
     * A refresh requests the first page and, once it is shown, offset restarts from there.
     */
    int offset = 0;

    public void loadMembers(long orgId, boolean isRefresh) {
        // Example: after two successful pages offset is 100, so a non-refresh call starts at 100
        // and a refresh at 0; start is final so the callback sees the value this request used.
        final int start = isRefresh ? 0 : offset;
        Observable<List<ClientUser>> observable = OrgAdminService.getInstance().listNoActivation2(orgId, start, 50);
        subscribe3(observable, new ResultCallback<List<ClientUser>>() {
            @Override
            public void processData(List<ClientUser> contactsVOList) {
                List<UserVo> vos = toUserVos(contactsVOList);
                getView().showMembers(vos);
                // Moves on by the page size of 50, and only on success, so a failed request is
                // asked again from the same start.
                offset = start + 50;
            }

            @Override
            public void processError(Throwable throwable) {
                ErrorHandler.handleRequestError(throwable, (errorCode, errorMsg) -> {
                    showErrorMessage(errorCode, errorMsg);
                });
            }

            private void showErrorMessage(Integer errorCode, String errorMsg) {
                getView().showError(errorMsg);
            }
        }, isRefresh);
    }

    private List<UserVo> toUserVos(List<ClientUser> clientUsers) {
        List<UserVo> userVoList = new ArrayList<>();
        // A null or empty response yields an empty list, so showMembers never receives null.
        if (!CollectionUtils.isEmpty(clientUsers)) {
            for (ClientUser clientUser : clientUsers) {
                UserVo uservo = new UserVo(DensityUtils.toUid(clientUser.getUid()), clientUser.getUserName(), clientUser.getMobile());
                uservo.title = clientUser.getTitle();
                userVoList.add(uservo);
            }
        }
        return userVoList;
    }
}
