package com.chinamobile.mcloud.common.base.mvp;

/**
 * A screen that a presenter shows its results on.
 */
public interface MvpView {
}
