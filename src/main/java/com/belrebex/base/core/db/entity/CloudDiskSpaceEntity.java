/*
 * Holds one cloud disk space for greenDAO: its name, safe flag, operation type, owner org, share
 * type and id, creator and storage size, under a nullable Long row key. The unique index on orgId,
 * shareType and shareId makes SQLite reject a plain insert of a second row with the same three
 * values. So at most one row exists per triple, for example orgId 7, shareType 1, shareId 3.
 * Fields are public, with pass-through getters and setters.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * greenDAO entity: one row of table CLOUD_DISK_SPACE_ENTITY, one per space of an organisation by its share type and
 * share id (saving a space again replaces its row).
 */
@Entity(indexes = {@Index(value = "orgId,shareType,shareId", unique = true)})
public class CloudDiskSpaceEntity {
    // Null until insert; greenDAO then writes the assigned key back here.
    @Id
    public Long id;
    public boolean openSafe;
    public String name;
    public int optType;
    // shareId, orgId and shareType together form the unique key. Changing any of them on a saved
    // row can therefore clash with another row's triple.
    public long shareId;
    public long orgId;
    public int shareType;
    public String creatorName;
    public String creatorId;
    // storageSize is a long, so values past the int limit of 2147483647 fit.
    public long storageSize;
    public long time;

    public CloudDiskSpaceEntity() {
    }

    // Takes the eleven fields in declaration order and assigns each unchanged.
    public CloudDiskSpaceEntity(Long id, boolean openSafe, String name, int optType, long shareId, long orgId, int shareType, String creatorName, String creatorId, long storageSize, long time) {
        this.id = id;
        this.openSafe = openSafe;
        this.name = name;
        this.optType = optType;
        this.shareId = shareId;
        this.orgId = orgId;
        this.shareType = shareType;
        this.creatorName = creatorName;
        this.creatorId = creatorId;
        this.storageSize = storageSize;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getOpenSafe() {
        return openSafe;
    }

    public void setOpenSafe(boolean openSafe) {
        this.openSafe = openSafe;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public long getStorageSize() {
        return storageSize;
    }

    public void setStorageSize(long storageSize) {
        this.storageSize = storageSize;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
