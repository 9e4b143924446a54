/*
 * Gives static access to cached file rows through one CacheTable, with the same lookup, listing
 * and paging shape as CatalogDao, but file listings can also sort by size. Rows are keyed by
 * contentID and grouped by their parent folder id, which CatalogDao.clearCatalogTree relies on
 * when it calls clearChildContents.
 */
package com.huawei.mcs.cloud.file.db;

import android.content.Context;

import com.huawei.mcs.cloud.file.cache.db.model.ContentCacheModel;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.util.List;

/**
 * The cached cloud files: the user database's table HiCloudSdkFileCache (the big thumbnail and
 * the creation time in its reserved columns 1 and 2).
 */
public final class ContentDao {
    private static final CacheTable<ContentCacheModel> TABLE = new CacheTable<ContentCacheModel>(
            "HiCloudSdkFileCache", ContentCacheModel.class, new String[][]{
            {"contentId", "contentID"}, {"parentCatalogId", "parentCatalogID"}, {"contentName", "contentName"},
            {"lowerCaseName", "contentSort"}, {"contentSize", "contentSize"}, {"contentType", "contentType"},
            {"thumbnailUrl", "thumbnailURL"}, {"updateTime", "updateTime"}, {"uploadTime", "uploadTime"},
            {"digest", "digest"}, {"fileEtag", "fileEtag"}, {"fileVersion", "fileVersion"},
            {"path", "remoteFullpath"}, {"bigThumbnailUrl", "Reserver1"}, {"createTime", "Reserver2"}});

    private ContentDao() {
    }

    public static ContentCacheModel queryById(Context context, String contentId) {
        return TABLE.first(context, "contentId", contentId);
    }

    public static ContentCacheModel queryByPath(Context context, String path) {
        return TABLE.first(context, "path", path);
    }

    /**
     * Behaves the same as insertOrUpdate: an existing row with this contentID is replaced, not
     * duplicated.
     */
    public static long insert(Context context, ContentCacheModel model) {
        return TABLE.insertOrUpdate(context, model);
    }

    public static long insertOrUpdate(Context context, ContentCacheModel model) {
        return TABLE.insertOrUpdate(context, model);
    }

    public static int deleteById(Context context, String contentId) {
        return TABLE.delete(context, "contentId", contentId);
    }

    public static List<ContentCacheModel> queryContentsInFolder(Context context, String catalogId,
                                                                FileNode.Order order) {
        // Passing contentSize lets the size orders sort by file size, which folder listings cannot
        // do.
        return TABLE.query(context, "parentCatalogID=?", new String[]{catalogId}, TABLE.orderBy(order, "contentSize"),
                null);
    }

    public static List<ContentCacheModel> queryContentsInFolderByRange(Context context, String catalogId, int offset,
                                                                       int limit, FileNode.Order order) {
        // A negative offset or limit is raised to 0, as in the folder paging.
        return TABLE.query(context, "parentCatalogID=?", new String[]{catalogId}, TABLE.orderBy(order, "contentSize"),
                Math.max(0, offset) + "," + Math.max(0, limit));
    }

    public static int getContentCountInFolder(Context context, String catalogId) {
        return TABLE.count(context, "parentCatalogId", catalogId);
    }

    public static void clearChildContents(Context context, String catalogId) {
        // Removes only the folder's direct files and reports no count.
        TABLE.delete(context, "parentCatalogId", catalogId);
    }
}
