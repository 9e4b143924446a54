/*
 * Receives the loaded industry list, on top of the loading and error calls it inherits from
 * LoadingView.
 */
package com.belrebex.qoffice.biz.open.ui;

import com.belrebex.base.core.LoadingView;
import com.belrebex.protocol.teamsrv.PIndustry;

import java.util.List;

public interface IndustryView extends LoadingView {
    void showIndustries(List<PIndustry> pIndustries);
}
