package com.zendarel.presenter;

import com.belrebex.base.core.BasePresenter;

/**
 * The document marking screen's presenter: it holds the screen while attached; the screen does
 * its loading and uploads itself (PdfMarkHelper).
 */
public class MarkPresenter extends BasePresenter<Object> {
}
