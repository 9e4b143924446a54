/*
 * Receives the gag user list, and the single entry removed or added once GagUserPresenter's
 * request succeeds.
 */
package com.zendarel.circle.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;

import java.util.List;

public interface GagUserView extends LoadingView {

    void showGagUsers(List<WQGagUserInfo> list);

    void onGagUserRemoved(WQGagUserInfo value);

    void onGagUserAdded(WQGagUserInfo value);
}
