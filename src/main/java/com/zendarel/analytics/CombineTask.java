/*
 * Runnable that files one AnalyticsBean into an AnalyticsDataBuffer according to the bean's
 * runtime type. run tests the types top to bottom and calls the matching buffer method. A bean
 * that matches several branches goes to the first one, and a bean of any other type is silently
 * ignored.
 */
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
            this.owner.addPageInfo((TimeStayData) this.data);
        } else if (this.data instanceof ClickEventData) {
            this.owner.addClickEvent((ClickEventData) this.data);
        } else if (this.data instanceof NetworkActionInfo) {
            this.owner.addNetworkActionInfo((NetworkActionInfo) this.data);
        } else if (this.data instanceof ExceptionData) {
            this.owner.addExceptionInfo((ExceptionData) this.data);
        } else if (this.data instanceof DeviceInfoItem) {
            this.owner.addDeviceInfo((DeviceInfoItem) this.data);
        } else if (this.data instanceof MapData) {
            // MapData goes to addCustomInfo directly and skips the type-19 merge that
            // AnalyticsCache.addMapData applies.
            this.owner.addCustomInfo((MapData) this.data);
        } else if (this.data instanceof ClientInfoItem) {
            this.owner.addClientInfo((ClientInfoItem) this.data);
        } else if (this.data instanceof LoginInfo) {
            this.owner.saveLoginInfo((LoginInfo) this.data);
        } else if (this.data instanceof SdkSessionItem) {
            this.owner.addSdkSessionItem((SdkSessionItem) this.data);
        } else if (this.data instanceof AppSessionInfo) {
            this.owner.addAppSession((AppSessionInfo) this.data);
        } else if (this.data instanceof SessionParamItem) {
            this.owner.appendSessionStart((SessionParamItem) this.data);
        } else if (this.data instanceof SessionEndBean) {
            this.owner.addSessionEnd((SessionEndBean) this.data);
        }
    }
}
