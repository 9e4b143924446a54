/*
 * Turns web-login status callbacks into a pair of flags saved in preferences, plus an
 * EventWebLogin on the default EventBus.
 */
package com.belrebex.qoffice.biz.login.data.push;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.protocol.webstatus.WebStatusInterface;

import de.greenrobot.event.EventBus;

public class PushWebLogin extends WebStatusInterface {

    /**
     * 通知web登录
     */
    @Override
    protected void notifyWebStatus(boolean isSucess, boolean isMine) {
        // Both flags are written before posting. The event carries only the login flag, so
        // subscribers that need isMine must read it back from "webstatus_isnotify".
        PreferenceUtils.getInstance().putBoolean2("webstatus_isnotify", isMine);
        PreferenceUtils.getInstance().putBoolean2("webstatus_islogin", isSucess);
        EventWebLogin eventWebLogin = new EventWebLogin();
        eventWebLogin.isLogin = isSucess;
        EventBus.getDefault().post(eventWebLogin);

    }

    @Override
    protected void confirmWebLogin(String arg0, boolean arg1) {

    }
}
