/*
 * Hides the progress dialog when the context is an AppBaseActivity that is not gone, then
 * serializes list to JSON. It returns the JSON to the page's callback through
 * ResponeUtil.callJsNew, which posts the script to the UI thread itself.
 */
package com.belrebex.core.common.jsbridge;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.AppBaseActivity;

import java.util.List;

class HideProgressResponder implements Runnable {
    final SchemaController controller;
    final String callbackId;
    final List list;

    HideProgressResponder(SchemaController controller, String callbackId, List list) {
        this.controller = controller;
        this.callbackId = callbackId;
        this.list = list;
    }

    @Override
    public void run() {
        if (controller.mContext instanceof AppBaseActivity) {
            AppBaseActivity appBaseActivity = (AppBaseActivity) controller.mContext;
            if (!appBaseActivity.isActivityGone()) {
                appBaseActivity.hideProgressDialog();
            }
        }
        String response = JsonUtils.toJson(list);
        ResponeUtil.callJsNew(controller.mWebview, callbackId, response);
    }
}
