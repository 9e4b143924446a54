package com.belrebex.base.core.exception;

import android.content.Context;

import com.zendarel.chat.ErrorHandler;

/**
 * The message to show the user for a failed request, as ErrorHandler words it.
 */
public class ExceptionHelper {

    public static String getMessage(Context context, Throwable e) {
        final String[] message = new String[1];
        ErrorHandler.dispatch(e, (code, text) -> message[0] = text);
        return message[0];
    }

    public static String getErrorMessage(Context context, Throwable e) {
        return getMessage(context, e);
    }
}
