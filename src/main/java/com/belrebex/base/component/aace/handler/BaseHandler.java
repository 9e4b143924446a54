/*
 * Base for message handlers: the constructor takes the shared Connection and calls
 * registerHandler, and process later runs a handler method picked at run time by name through
 * reflection, with the MethodInfo mode choosing its parameter list.
 */
package com.belrebex.base.component.aace.handler;

import com.zendarel.aace.Connection;
import com.belrebex.base.component.aace.model.MethodInfo;
import com.belrebex.base.component.aace.packer.MessageHeader;

import java.lang.reflect.Method;

public abstract class BaseHandler {
    protected Connection aaceMgr_;

    public BaseHandler() {
        aaceMgr_ = Connection.getInstance();
        // Runs before any subclass field initializers, so an override must not rely on its own
        // fields.
        registerHandler();
    }

    protected abstract boolean registerHandler();

    /**
     * process one aace packet.
     *
     * @param data_       packet inner serialized
     * @param packHeader_ packet header
     * @param info_       handler method info
     * @return true on success, false on failure.
     */
    public boolean process(byte[] data_, MessageHeader packHeader_, MethodInfo info_) {
        if (info_ == null) return false;

        // Mode 0 calls name(byte[]) and mode 2 calls name(byte[], MessageHeader); any other mode
        // calls nothing and still returns true.
        switch (info_.getMode()) {
            case 0:
                try {
                    // getMethod finds only public methods; a missing method and an exception
                    // thrown inside the handler both end as false.
                    Method method = info_.getHandler().getClass().getMethod(info_.getMethod(), byte[].class);
                    method.invoke(info_.getHandler(), new Object[]{data_});
                } catch (Throwable ex) {
                    return false;
                }
                break;
            case 2:
                try {
                    info_.getHandler()
                            .getClass()
                            .getMethod(info_.getMethod(), byte[].class, MessageHeader.class)
                            .invoke(info_.getHandler(), data_, packHeader_);
                } catch (Throwable ex) {
                    return false;
                }
        }

        return true;
    }
}
