package com.belrebex.base.component.aace.model;

import com.zendarel.callback.ResponseProcessor;

/**
 * A request waiting for its response: mode 0 is a blocking call whose caller waits on event_, mode 1
 * an asynchronous call whose callback gets the response.
 */
public class RequestNode {
    public String interface_;
    public String method_;
    public Event event_;
    public ResponseNode response_;
    public ResponseProcessor callback_;
    protected int mode;

    public RequestNode(String interface_, String method_, Event event_, ResponseNode response_) {
        this.interface_ = interface_;
        this.method_ = method_;
        this.event_ = event_;
        this.response_ = response_;
        this.mode = 0;
    }

    public RequestNode(String interface_, String method_, ResponseProcessor callback_) {
        this.interface_ = interface_;
        this.method_ = method_;
        this.callback_ = callback_;
        this.response_ = new ResponseNode();
        this.mode = 1;
    }

    public int getMode() {
        return mode;
    }

    public Event getEvent() {
        return event_;
    }

    public ResponseNode getResponse() {
        return response_;
    }

    public ResponseProcessor getCallback() {
        return callback_;
    }
}
