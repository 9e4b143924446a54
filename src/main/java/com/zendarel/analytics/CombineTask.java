package com.zendarel.analytics;

import com.valrerex.analitics.domain.AnalyticsBean;
import com.valrerex.analitics.domain.AppSessionInfo;
import com.valrerex.analitics.domain.ClickEventData;
import com.valrerex.analitics.domain.ClientInfoItem;
import com.valrerex.analitics.domain.DeviceInfoItem;
import com.valrerex.analitics.domain.ExceptionData;
import com.valrerex.analitics.domain.LoginInfo;
import com.valrerex.analitics.domain.MapData;
import com.valrerex.analitics.domain.NetworkActionInfo;
import com.valrerex.analitics.domain.SdkSessionItem;
import com.valrerex.analitics.domain.SessionEndBean;
import com.valrerex.analitics.domain.SessionParamItem;
import com.valrerex.analitics.domain.TimeStayData;

/**
 * Routes one buffered item to the matching buffer method. The first instanceof branch that matches
 * wins, so a subtype must be checked before its parent type. Types that match no branch are
 * ignored.
 */
final class CombineTask implements Runnable {
    final AnalyticsDataBuffer owner;
    final AnalyticsBean data;

    CombineTask(AnalyticsDataBuffer store, AnalyticsBean data) {
        this.owner = store;
        this.data = data;
    }

    @Override
    public final void run() {
        LogUtil2.logChunks("combineJson：run");

        if (this.data instanceof TimeStayData) {
            AnalyticsDataBuffer.access$8300(this.owner, (TimeStayData) this.data);
        } else if (this.data instanceof ClickEventData) {
            AnalyticsDataBuffer.access$7900(this.owner, (ClickEventData) this.data);
        } else if (this.data instanceof NetworkActionInfo) {
            AnalyticsDataBuffer.access$8400(this.owner, (NetworkActionInfo) this.data);
        } else if (this.data instanceof ExceptionData) {
            AnalyticsDataBuffer.access$8100(this.owner, (ExceptionData) this.data);
        } else if (this.data instanceof DeviceInfoItem) {
            AnalyticsDataBuffer.access$8000(this.owner, (DeviceInfoItem) this.data);
        } else if (this.data instanceof MapData) {
            AnalyticsDataBuffer.access$8500(this.owner, (MapData) this.data);
        } else if (this.data instanceof ClientInfoItem) {
            this.owner.addClientInfo((ClientInfoItem) this.data);
        } else if (this.data instanceof LoginInfo) {
            AnalyticsDataBuffer.access$8800(this.owner, (LoginInfo) this.data);
        } else if (this.data instanceof SdkSessionItem) {
            AnalyticsDataBuffer.access$8200(this.owner, (SdkSessionItem) this.data);
        } else if (this.data instanceof AppSessionInfo) {
            AnalyticsDataBuffer.access$8600(this.owner, (AppSessionInfo) this.data);
        } else if (this.data instanceof SessionParamItem) {
            AnalyticsDataBuffer.access$8700(this.owner, (SessionParamItem) this.data);
        } else if (this.data instanceof SessionEndBean) {
            this.owner.addSessionEnd((SessionEndBean) this.data);
        }
    }
}
