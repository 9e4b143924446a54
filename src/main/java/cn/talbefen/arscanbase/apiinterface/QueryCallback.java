/*
 * Callback that hands a listener the gift share configuration once it is queried.
 */
package cn.talbefen.arscanbase.apiinterface;

import cn.talbefen.arscanbase.model.bean.MgGiftShareConfigBean;

public  interface QueryCallback {
    /**
     * gift 分享配置信息回调
     */
    void onGiftShareConfig(MgGiftShareConfigBean mgGiftShareConfigBean);

}
