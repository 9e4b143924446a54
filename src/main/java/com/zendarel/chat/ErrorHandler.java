/*
 * Converts any Throwable from a request into a code and a user-facing message and hands both to a
 * BiConsumer. dispatch sorts by exception type and sends AceException codes to
 * dispatchAceException. That method mirrors most of ErrorCodeResolver's shared table but also
 * covers client-side codes, permission codes and a message supplied with the exception. Every
 * public handle and report method is a plain delegate to dispatch, so they all give identical
 * results. create and handleCommonError connect this mapping to an ErrorHandlerChain.
 */
package com.zendarel.chat;

import android.text.TextUtils;

import com.annimon.stream.function.BiConsumer;
import com.zendarel.account.AccountManager2;
import com.zendarel.aace.ConnectionPool;
import com.belrebex.base.R;
import com.belrebex.base.core.ErrorHandlerChain;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.component.AppContext;

import org.greenrobot.greendao.DaoException;

public class ErrorHandler {
    /**
     * The consumer always receives the exception's own code, never a translated one, and only the
     * message varies; each exception leads to exactly one accept call.
     */
    private static void dispatchAceException(AceException exception, BiConsumer<Integer, String> consumer) {
        switch (exception.getCode()) {
            case -90006:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_INVALID));
                break;
            case -90002:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_DISCONN));
                break;
            case -90001:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_TIMEOUT));
                break;
            case -90099:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_UNKNOWN));
                break;
            // As in ErrorCodeResolver, code 100 resets the connection pool and sends a heartbeat
            // before reporting a disconnection, so the reconnect happens even if the consumer
            // ignores the message.
            case 100:
                ConnectionPool.getInstance().reset();
                AccountManager2.getInstance().sendHeartbeat();
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_DISCONN));
                break;
            case -90100:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_UNUSE));
                break;
            // -90000 -- -90100
            case -90003:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_NOINTERFACE));
                break;
            case -90004:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_NOMATHOD));
                break;
            case -90007:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_NOSERVER));
                break;
            case -90005:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_NORESPONSE));
                break;
            case -90008:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.RET_FAILURE));
                break;
            // The -8000x codes take their messages from the haxc resource class rather than the
            // base one.
            case -80001:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(com.belrebex.haxc.R.string.net_error));
                break;
            case -80002:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(com.belrebex.haxc.R.string.ISALREADY_ADMIN_ERROR));
                break;
            // No right to do this (ErrorCodeResolver's 612), e.g. a member forbidden to speak in the work circle;
            // the cloud disk's 1008 (FileListPresenter's "无权限"), e.g. a space or folder she was taken out of.
            case 612:
            case 1008:
                consumer.accept(exception.getCode(), AppContext.application().getResources()
                        .getString(R.string.OPERATION_NO_AUTHORITY));
                break;
            case 104: {
                // A fixed literal rather than a resource, so this message is the same in every
                // locale.
                consumer.accept(exception.getCode(), "该功能已无法使用，请升级至最新版本");
                break;
            }
            default: {
                // The exception's own message is used when present; a null or empty one
                // (TextUtils.isEmpty covers both) falls back to server_error. Example: code 777
                // with message "busy" reaches the consumer as (777, "busy").
                if (!TextUtils.isEmpty(exception.getMessage())) {
                    consumer.accept(exception.getCode(), exception.getMessage());
                } else {
                    consumer.accept(exception.getCode(), AppContext.application().getResources()
                            .getString(com.belrebex.haxc.R.string.server_error));
                }
                break;
            }
        }
    }

    /**
     * Only the AceException branch passes a code taken from the exception; the other three
     * branches all use -1.
     */
    public static void dispatch(Throwable throwable, BiConsumer<Integer, String> consumer) {
        if (throwable instanceof AceException) {
            dispatchAceException((AceException) throwable, consumer);
        } else if (throwable instanceof NetworkConnectionException) {
            consumer.accept(-1, AppContext.application().getResources()
                    .getString(com.belrebex.haxc.R.string.net_error));
        } else if (throwable instanceof DaoException) {
            // Database failures get a fixed literal message rather than a localized resource.
            consumer.accept(-1, "数据库错误");
        } else {
            // Any other Throwable, and also a null one, since it matches none of the instanceof
            // tests, is reported as (-1, unknown_error).
            consumer.accept(-1, AppContext.application().getResources().getString(R.string.unknown_error));
        }
    }

    /** A chain whose transformers and handlers the presenter adds (withHandler, withCodeHandler). */
    public static ErrorHandlerChain create() {
        return new ErrorHandlerChain();
    }

    /** The chain's transformer for every error: the code and message that dispatch gives. */
    public static boolean handleCommonError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        // Returns true after dispatching, whatever the throwable's type or code.
        dispatch(throwable, consumer);
        return true;
    }

    /**
     * Like each handle method below and report, this adds nothing to dispatch, so swapping one for
     * another changes no output.
     */
    public static void handle(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleThrowable(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    /**
     * Still reports through the consumer; the throwable reaches dispatch exactly as it does in
     * handle.
     */
    public static void handleSilently(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleSpecial(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleRequestError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleOperationError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleSubmitError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleUploadError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleActivity(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleActivityError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleActivitySignError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleMeetSignError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleAddMemberError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleAddUserError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleAdminError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleRemindError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleShieldError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleTagError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    public static void handleTeamError(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }

    /**
     * Same mapping as dispatch: the consumer gets the code and message, and nothing is logged
     * here.
     */
    public static void report(Throwable throwable, BiConsumer<Integer, String> consumer) {
        dispatch(throwable, consumer);
    }
}
