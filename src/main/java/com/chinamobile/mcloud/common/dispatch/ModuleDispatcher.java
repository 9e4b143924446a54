/*
 * Finds the transfer, album and contact modules by class name through reflection, so this code
 * depends only on their interfaces. module builds an instance with the public no-argument
 * constructor on the first request and keeps it in MODULES, so later requests get the same object,
 * cast to its interface. A class that is missing or cannot be built gives an IllegalStateException
 * on every request, because nothing is cached in that case.
 */
package com.chinamobile.mcloud.common.dispatch;

import com.chinamobile.mcloud.common.dispatch.module.ModuleAlbumInterface;
import com.chinamobile.mcloud.common.dispatch.module.ModuleContactInterface;
import com.chinamobile.mcloud.common.dispatch.module.ModuleTransferInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands one module's entry to another without a compile-time tie between them: each module's
 * implementation is made by name, once, on first request.
 */
public final class ModuleDispatcher {
    private static final String TRANSFER = "com.chinamobile.mcloud.transfer.ModuleTransferInterfaceImpl";

    private static final String ALBUM = "com.chinamobile.mcloud.sdk.album.ModuleAlbumInterfaceImpl";

    private static final String CONTACT = "com.chinamobile.mcloud.contact.ModuleContactInterfaceImpl";

    private static final Map<String, Object> MODULES = new HashMap<String, Object>();

    private ModuleDispatcher() {
    }

    public static ModuleTransferInterface requestTransferContact() {
        return (ModuleTransferInterface) module(TRANSFER);
    }

    public static ModuleAlbumInterface requestModuleAlbum() {
        return (ModuleAlbumInterface) module(ALBUM);
    }

    public static ModuleContactInterface requestModuleContact() {
        return (ModuleContactInterface) module(CONTACT);
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot build two instances of one
     * module.
     */
    private static synchronized Object module(String className) {
        Object module = MODULES.get(className);
        if (module == null) {
            try {
                module = Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("module not available: " + className, e);
            }
            MODULES.put(className, module);
        }
        return module;
    }
}
