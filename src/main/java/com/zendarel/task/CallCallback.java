package com.zendarel.task;

/**
 * A TaskCallback whose hooks do nothing; a caller overrides the ones it needs (most often
 * onAfterCall, told when a sync or refresh has finished).
 */
public class CallCallback<Result> implements TaskCallback<Result> {

    @Override
    public void onBeforeCall() {
    }

    @Override
    public void onComplete(Result result) {
    }

    @Override
    public void onAfterCall() {
    }

    @Override
    public void onException(Throwable throwable) {
    }

    @Override
    public void onCancelled() {
    }
}
