package com.belrebex.base.core;

/**
 * A screen a presenter drives: it shows and hides loading and reports errors.
 */
public interface BaseView extends LoadingView {
}
