/*
 * Holds one PUBLIC_SERVICE row as public fields with getters and setters. PublicServiceDao binds
 * these fields on write and fills instances from a cursor on read. The id is a boxed Long, so it
 * can be null before the first insert, and the text fields may be null as SQL NULL.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table PUBLIC_SERVICE.
 */
@Entity
public class PublicService {
    @Id
    public Long id;
    public String service;
    public String subService;
    public String phone;

    public PublicService() {
    }

    /**
     * Argument order matches the column positions that PublicServiceDao.readEntity reads, ordinals
     * 0 to 3.
     */
    public PublicService(Long id, String service, String subService, String phone) {
        this.id = id;
        this.service = service;
        this.subService = subService;
        this.phone = phone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSubService() {
        return subService;
    }

    public void setSubService(String subService) {
        this.subService = subService;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
