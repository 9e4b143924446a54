/*
 * Copies one public-service entry, field by field, from the server's AllServiceStruct; setFromNet
 * returns this for chaining.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.protocol.publicservice.AllServiceStruct;

import java.io.Serializable;

/** A public service's number: the service, its sub-service and the phone to call. */
public class ServiceVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String service;
    public String subService;
    public String phone;
    /**
     * Taken as the server sends it; nothing here checks it against any list of sub-services.
     */
    public int subServiceCount;

    public ServiceVO setFromNet(AllServiceStruct struct) {
        id = struct.getId();
        service = struct.getService();
        subService = struct.getSubService();
        phone = struct.getPhone();
        subServiceCount = struct.getSubServiceCount();
        return this;
    }
}
