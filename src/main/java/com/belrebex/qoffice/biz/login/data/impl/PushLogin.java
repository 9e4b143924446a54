/*
 * Handles the server forcing this session off: it logs the user out and announces this to the rest
 * of the app with an EventBus logout event. The other two overridden callbacks do nothing.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.protocol.im.imsc.SCImpl;

import de.greenrobot.event.EventBus;

/**
 * 登录实现类
 */
public class PushLogin extends SCImpl {

    @Override
    public void forceDisconnect(int errorCode) {
        DebugLog.log("PushLogin", "forceDisconnect");
        // Logout is started before the event is posted. The event carries a localized message for
        // subscribers to show.
        AccountManager2.getInstance().logoutAndClearToken(false);
        EventLogout eventLogout = new EventLogout();
        eventLogout.errorMsg = AppContext.get().getString(R.string.RET_LOGINOUT);
        EventBus.getDefault().post(eventLogout);
    }

    @Override
    public void logoff() {
    }

    @Override
    public void renewLoginSession(int arg0, byte[] arg1) {
    }

}
