/*
 * Turns numeric result codes from server calls into localized messages and delivers them to a
 * ResultCallback on the app handler. Each check method returns true only for code 0. For any other
 * code it first asks resolveErrorRes for a message shared by all modules, falls back to
 * common_error, then lets its own switch replace that fallback for module-specific codes. The
 * message text is looked up on the calling thread, while onException runs later through the
 * handler. getErrorMessage stands apart: it returns a string directly and uses neither the shared
 * table nor a callback.
 */
package com.zendarel.chat;

import android.content.res.Resources;

import com.zendarel.account.AccountManager2;
import com.zendarel.aace.ConnectionPool;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;

public class ErrorCodeResolver {
    /**
     * Returns 0 when the code has no shared message, and callers read that as "try the module
     * table". Code 100 is the only case with side effects: it resets the connection pool and sends
     * a heartbeat before yielding RET_DISCONN, so every checker triggers that reconnect path for
     * 100.
     */
    private static int resolveErrorRes(int errorCode, String module) {
        int resId = 0;
        switch (errorCode) {
            case 100:
                ConnectionPool.getInstance().reset();
                AccountManager2.getInstance().sendHeartbeat();
                resId = R.string.RET_DISCONN;
                break;
            case -90001:
                resId = R.string.RET_TIMEOUT;
                break;
            case -90002:
                resId = R.string.RET_DISCONN;
                break;
            case -90003:
                resId = R.string.RET_NOINTERFACE;
                break;
            case -90004:
                resId = R.string.RET_NOMATHOD;
                break;
            case -90005:
                resId = R.string.RET_NORESPONSE;
                break;
            case -90007:
                resId = R.string.RET_NOSERVER;
                break;
            case -90008:
                resId = R.string.RET_FAILURE;
                break;
            case -90100:
                resId = R.string.RET_UNUSE;
                break;
            case -90006:
                resId = R.string.RET_INVALID;
                break;
            case -90099:
                resId = R.string.RET_UNKNOWN;

                break;
        }

        return resId;
    }

    /**
     * Example: checkLoginResult(308) finds nothing in the shared table, starts from common_error,
     * picks LOGIN_PWD_ERROR, posts it and returns false. An unlisted code such as 999 keeps
     * common_error, and code 0 returns true without touching the callback.
     */
    public static boolean checkLoginResult(int errorCode, ResultCallback callback) {
        if (errorCode == 0) {
            return true;
        }
        Resources res = AppContext.application().getResources();
        int resId = 0;
        // The assignment inside the condition keeps the shared resource when it is nonzero, so a
        // shared code such as -90001 never reaches the login switch below.
        if ((resId = resolveErrorRes(errorCode, "(5)")) == 0) {
            resId = R.string.common_error;
            switch (errorCode) {
                case 301: // 用户不存在或者帐号不可用
                    resId = R.string.LOGIN_NO_USER_OR_NOT_ALLOW;
                    break;
                case 303: // 校验码错误
                    resId = R.string.LOGIN_CHECKCODE_ERROR;
                    break;
                case 304: // 校验码超时
                    resId = R.string.LOGIN_CHECKCODE_TIMEOUT;
                    break;
                case 306: // 用户ID为空
                    resId = R.string.LOGIN_USERID_EMPTY;
                    break;
                case 307: // 旧密码错误
                    resId = R.string.LOGIN_OLD_PWD_ERROR;
                    break;
                case 308: // 密码错误
                    resId = R.string.LOGIN_PWD_ERROR;
                    break;
                case 309: // token错误
                    resId = R.string.LOGIN_TOKEN_ERROR;
                    break;
                case 310: // token超时
                    resId = R.string.LOGIN_TOKEN_TIMEOUT;
                    break;
                case 313: // 发送校验码错误
                    resId = R.string.LOGIN_SENDSMS_ERROR;
                    break;
                case 314: // 密码为空
                    resId = R.string.LOGIN_PASSWD_EMPTY;
                    break;
                case 315: // 无有效授权
                    resId = R.string.LOGIN_NO_VALID_LICENSE;
                    break;
                case 316: // 客户端需要升级
                    resId = R.string.LOGIN_NEED_UPDATE;
                    break;
                case 327: // 用户未设置密码
                    resId = R.string.LOGIN_USER_NOT_SET_PASSWD;
                    break;
                case 328:
                    resId = R.string.LOGIN_NO_PRIVILEGE;
                    break;
                case 329: // 密码错误
                    resId = R.string.LOGIN_PWD_ERROR;
                    break;
                case 330: // 获取短信验证太频繁
                    resId = R.string.LOGIN_CHECKCODE_TOO_FREQENCE;
                    break;
                case 331: // 不允许网页登录
                    resId = R.string.LOGIN_NOT_ALLOW_LOGIN_WEB;
                    break;
                case 336: // 密码错误过多限制登录
                    resId = R.string.LOGIN_WRONG_PASSWORD_LIMITED;
                    break;
                // 319 has no body of its own and falls through, so both 319 and 322 show the same
                // expired-code message.
                case 319:
                case 322: // 二维码过期
                    resId = R.string.LOGIN_TWODIMENSIONCODE_TOEKN_TIMEOUT;
                    break;
                default:
                    break;
            }
        }
        // With a null callback the method still returns false; notifyError simply skips the call.
        notifyError(errorCode, res.getString(resId), callback);
        return false;
    }

    /**
     * Has no module table, so any code the shared table does not know ends up as common_error.
     */
    public static boolean checkCommonResult(int errorCode, ResultCallback callback) {
        if (errorCode == 0) {
            return true;
        }
        Resources res = AppContext.application().getResources();
        int resId = 0;
        if ((resId = resolveErrorRes(errorCode, "(12)")) == 0) {
            resId = R.string.common_error;
        }
        notifyError(errorCode, res.getString(resId), callback);
        return false;
    }

    /**
     * Codes 500 and 501 here map to different messages than the same numbers in checkFriendResult,
     * so each checker has to be used with the module whose codes it receives.
     */
    public static boolean checkContactsResult(int errorCode, ResultCallback callback) {
        if (errorCode == 0) {
            return true;
        }
        Resources res = AppContext.application().getResources();
        int resId = 0;
        if ((resId = resolveErrorRes(errorCode, "(2)")) == 0) {
            resId = R.string.common_error;
            switch (errorCode) {
                case 500:
                    resId = R.string.CONTACTS_USER_FULL;
                    break;
                case 501:
                    resId = R.string.NO_USER_ID;
                    break;

                case 700:
                    resId = R.string.SERVER_ERROR;
                    break;

                case 701:
                    resId = R.string.PARAM_ERROR;
                    break;

                case 704:
                    resId = R.string.NO_RESOURCE;
                    break;

            }
        }
        notifyError(errorCode, res.getString(resId), callback);
        return false;
    }

    public static boolean checkGroupResult(int errorCode, ResultCallback callback) {
        if (errorCode == 0) {
            return true;
        }
        Resources res = AppContext.application().getResources();
        int resId = 0;
        // Example: 601 gives GROUP_NOT_EXIST and 605 gives JOIN_INVALID_TOKEN, while 100 still
        // goes through the shared reconnect path and shows RET_DISCONN.
        if ((resId = resolveErrorRes(errorCode, "(4)")) == 0) {
            resId = R.string.common_error;
            switch (errorCode) {
                case 600:
                    resId = R.string.GROUP_LOAD_FAIL;
                    break;
                case 601:
                    resId = R.string.GROUP_NOT_EXIST;
                    break;
                case 602:
                    resId = R.string.NOT_GROUP_MEMBER;
                    break;
                case 603:
                    resId = R.string.NOT_GROUP_CREATOR;
                    break;
                case 607:
                    resId = R.string.GROUP_HAD_JOINED;
                    break;
                case 608:
                    resId = R.string.NOT_FIND_CREATOR;
                    break;
                case 609:
                    resId = R.string.NO_MEMBER_OUTOF_GROUP;
                    break;

                case 610:
                    resId = R.string.NOT_FIND_MEMBER_DATA;
                    break;

                case 611:
                    resId = R.string.GROUP_MEMBER_NUM_OUT;
                    break;
                case 612:
                    resId = R.string.OPERATION_NO_AUTHORITY;
                    break;
                case 613:
                    resId = R.string.CREATOR_HAD_SECURITY;
                    break;
                case 622:
                    resId = R.string.GROUP_MSG_FIND_NO_MSG;
                    break;
                case 623:
                    resId = R.string.GROUP_MSG_NOT_NEEDFEEDBACK;
                    break;
                case 624:
                    resId = R.string.GROUP_MSG_NOT_IN_UNREADLIST;
                    break;
                case 625:
                    resId = R.string.GROUP_MSG_PARAM_FAIL;
                    break;
                case 626:
                    resId = R.string.GROUP_MSG_NO_RECORD;
                    break;
                case 627:
                    resId = R.string.GROUP_MSG_MSGID_FAIL;
                    break;
                case 628:
                    resId = R.string.GROUP_MSG_NOT_SENDER;
                    break;
                case 605://加群时token无效
                    resId = R.string.JOIN_INVALID_TOKEN;
                    break;
                case 631://群版本错误
                    resId = R.string.GROUP_VERSION_ERR;
                    break;
                case 632://查找不到数据
                    resId = R.string.GROUP_NOT_FIND_DATA;
                    break;
            }
        }
        notifyError(errorCode, res.getString(resId), callback);
        return false;
    }

    /**
     * Starts from server_error in a separate resource class and replaces it only for 600 and 601;
     * any other code, including 0, returns that default.
     */
    public static String getErrorMessage(int errorCode) {
        Resources res = AppContext.application().getResources();
        String errorMessage = res.getString(com.belrebex.haxc.R.string.server_error);


        switch (errorCode) {
            case 600:
                errorMessage = res.getString(R.string.NOT_WITHIN_THE_SCOPE);
                break;
            case 601:
                // Case 601 falls into default, which only breaks, so the vote message is kept.
                errorMessage = res.getString(R.string.VOTE_DOES_NOT_EXIST);

            default:
                break;
        }
        return errorMessage;
    }

    /**
     * Only 500 and 501 have friend-specific messages; any other code unknown to the shared table
     * shows common_error.
     */
    public static boolean checkFriendResult(int errorCode, ResultCallback callback) {
        if (errorCode == 0) {
            return true;
        }
        Resources res = AppContext.application().getResources();
        int resId = 0;
        if ((resId = resolveErrorRes(errorCode, "(11)")) == 0) {
            resId = R.string.common_error;
            switch (errorCode) {
                case 500://对方未注册
                    resId = R.string.FRIENDE_NON_REG_USER;
                    break;
                case 501://对方不在请求数据
                    resId = R.string.FRIENDE_NOT_IN_REQUSET_DATA;
                    break;
            }
        }
        notifyError(errorCode, res.getString(resId), callback);
        return false;
    }

    /**
     * Posting to the component's handler moves onException onto that handler's thread, after the
     * current call returns, so callers can't assume the callback has run when a check method
     * returns.
     */
    private final static void notifyError(final int errorCode, final String errorMessage, final ResultCallback callback) {
        AppComponent.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onException(errorCode, errorMessage);
                }
            }
        });
    }
}
