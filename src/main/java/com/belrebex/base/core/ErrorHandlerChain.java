/*
 * Turns a Throwable into an error code and message, then passes them to code handlers.
 * Transformers report through setErrorInfo, which writes the errorCode and errorMessage fields
 * that the handler loop reads next, so this state persists between calls.
 */
package com.belrebex.base.core;

import com.annimon.stream.function.BiConsumer;
import com.zendarel.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ErrorHandlerChain {
    public interface ErrorHandler {
        boolean handle(Integer errorCode, String message);
    }
    public interface ErrorTransformer {
        boolean transform(Throwable e, BiConsumer<Integer, String> information);
    }

    /**
     * Keeps the values from the last transformer report; a transformer that returns true without
     * reporting leaves the previous call's values in place.
     */
    private int errorCode;
    private String errorMessage;

    private List<ErrorHandler> handlers;
    private List<ErrorTransformer> transformers;

    public boolean handleError(Throwable e) {
        boolean transformerOk = false;

        if (CollectionUtils.isNotEmpty(transformers)) {
            // Both loops walk backwards from the last added entry and stop at the first one that
            // returns true, so later registrations take priority.
            for (int i = transformers.size() - 1; i >= 0; i--) {
                ErrorTransformer transformer = transformers.get(i);
                if (transformer.transform(e, this::setErrorInfo)) {
                    transformerOk = true;
                    break;
                }
            }
        }
        boolean handlerOk = false;

        if (transformerOk) {
            // 如果转换失败,不再待续处理
            if (CollectionUtils.isNotEmpty(handlers)) {
                for (int i = handlers.size() - 1; i >= 0; i--) {
                    ErrorHandler handler = handlers.get(i);
                    if (handler.handle(errorCode, errorMessage)) {
                        handlerOk = true;
                        break;
                    }
                }
            }
        }

        // True only when a transformer and then a handler both accepted the error.
        return transformerOk && handlerOk;
    }


    private void setErrorInfo(Integer errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorHandlerChain withCodeHandler(ErrorHandler handler) {
        if (handlers == null) {
            handlers = new ArrayList<>();
        }
        handlers.add(handler);
        return this;
    }

    /**
     * Registers a transformer, not a code handler.
     */
    public ErrorHandlerChain withHandler(ErrorTransformer transformer) {
        if (transformers == null) {
            transformers = new ArrayList<>();
        }
        transformers.add(transformer);
        return this;
    }
}
