package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

/**
 * EventBus event: a followed public account was added, deleted or updated.
 */
public class EventChangeOpenAccount {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_UPDATE = 3;

    public int type;
    public OpenAccountVo openAccountVo;

    public EventChangeOpenAccount(int type, OpenAccountVo openAccountVo) {
        this.type = type;
        this.openAccountVo = openAccountVo;
    }
}
