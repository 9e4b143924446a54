/*
 * View contract that receives one page of unmapped TopicData.
 */
package com.zendarel.reportui;

import com.belrebex.base.core.LoadingView;
import com.belrebex.protocol.chartreport.TopicData;

import java.util.List;

public interface TopicView extends LoadingView {
    void showTopics(List<TopicData> data);
}
