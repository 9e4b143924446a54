package com.chinamobile.mcloud.common.db.cloudFile;

import android.content.Context;

import com.chinamobile.mcloud.common.entity.CloudFileInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account's cache of the cloud's files and folders, by id (nothing in the build fills it yet: the
 * cloud file browser that would is not part of this app, so lookups find nothing and callers fall back).
 */
public class CloudFileDao {
    private static final Map<String, CloudFileDao> DAOS = new HashMap<String, CloudFileDao>();

    private final Map<String, CloudFileInfoModel> files = new HashMap<String, CloudFileInfoModel>();

    public static synchronized CloudFileDao getInstance(Context context, String account) {
        CloudFileDao dao = DAOS.get(account);
        if (dao == null) {
            dao = new CloudFileDao();
            DAOS.put(account, dao);
        }
        return dao;
    }

    public synchronized CloudFileInfoModel getCloudFileInfoById(String id) {
        return files.get(id);
    }

    /** The folders above info, from the top down. */
    public synchronized List<CloudFileInfoModel> getAllParentInfo(CloudFileInfoModel info) {
        List<CloudFileInfoModel> parents = new ArrayList<CloudFileInfoModel>();
        CloudFileInfoModel parent = files.get(info.getParentCatalogID());
        while (parent != null && !parents.contains(parent)) {
            parents.add(0, parent);
            parent = files.get(parent.getParentCatalogID());
        }
        return parents;
    }
}
