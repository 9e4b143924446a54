package com.zendarel.service;

/**
 * ServiceManager under the name some callers use: the same services.
 */
public class ServiceProvider {
    public static ServiceManager getInstance() {
        return ServiceManager.getInstance();
    }
}
