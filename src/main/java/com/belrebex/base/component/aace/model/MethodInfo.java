package com.belrebex.base.component.aace.model;

import com.belrebex.base.component.aace.handler.BaseHandler;

/**
 * What HandlerRegistry resolves an interface and method to: the handler object, the name of its
 * public Java method, and the mode that picks that method's parameters.
 */
public class MethodInfo {
    protected BaseHandler handler;
    protected String method;
    protected int mode;

    public BaseHandler getHandler() {
        return handler;
    }

    public void setHandler(BaseHandler handler) {
        this.handler = handler;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
