/*
 * Gives the rest of the SDK static access to cached folder rows, with each call delegating to one
 * shared CacheTable built from the pairs below. Lookups by id or path return one model or null,
 * and listings filter by parent folder and may also be sorted and paged. The clear methods follow
 * the parent links to drop a folder's subtree, together with the files that ContentDao holds for
 * it.
 */
package com.huawei.mcs.cloud.file.db;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.mcs.cloud.file.cache.db.model.CatalogCacheModel;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.util.List;

/**
 * The cached cloud folders: the user database's table HiCloudSdkFolderCache.
 */
public final class CatalogDao {
    /**
     * Model field names are on the left and column names on the right; catalogId comes first, so
     * catalogID is the key that insertOrUpdate matches on.
     */
    private static final CacheTable<CatalogCacheModel> TABLE = new CacheTable<CatalogCacheModel>(
            "HiCloudSdkFolderCache", CatalogCacheModel.class, new String[][]{
            {"catalogId", "catalogID"}, {"parentCatalogId", "parentCatalogID"}, {"isFixedDir", "sysFlag"},
            {"catalogName", "catalogName"}, {"lowerCaseName", "catalogSort"}, {"catalogType", "catalogType"},
            {"createTime", "createTime"}, {"updateTime", "updateTime"}, {"catalogLevel", "catalogLevel"},
            {"dirEtag", "dirEtag"}, {"syncToken", "syncToken"}, {"localUpdateTime", "localUpdateTime"},
            {"cachedDirEtag", "dirEtagOld"}, {"path", "remoteFullpath"}});

    private CatalogDao() {
    }

    public static CatalogCacheModel queryById(Context context, String catalogId) {
        return TABLE.first(context, "catalogId", catalogId);
    }

    public static CatalogCacheModel queryByPath(Context context, String path) {
        return TABLE.first(context, "path", path);
    }

    public static long insertOrUpdate(Context context, CatalogCacheModel model) {
        return TABLE.insertOrUpdate(context, model);
    }

    public static int deleteById(Context context, String catalogId) {
        return TABLE.delete(context, "catalogId", catalogId);
    }

    public static List<CatalogCacheModel> querySubCatalogs(Context context, String catalogId) {
        // These selections name the column directly instead of going through column, so they must
        // stay in step with the pairs above.
        return TABLE.query(context, "parentCatalogID=?", new String[]{catalogId}, null, null);
    }

    public static List<CatalogCacheModel> queryCatalogsInFolder(Context context, String catalogId,
                                                                FileNode.Order order) {
        return TABLE.query(context, "parentCatalogID=?", new String[]{catalogId}, TABLE.orderBy(order, null), null);
    }

    public static List<CatalogCacheModel> queryCatalogsInFolderByRange(Context context, String catalogId, int offset,
                                                                       int limit, FileNode.Order order) {
        // Builds SQLite's "offset,count" limit with negatives raised to 0: an offset of -5 and a
        // limit of 20 give "0,20", and a limit of 0 returns no rows.
        return TABLE.query(context, "parentCatalogID=?", new String[]{catalogId}, TABLE.orderBy(order, null),
                Math.max(0, offset) + "," + Math.max(0, limit));
    }

    public static int getCatalogCountInFolder(Context context, String catalogId) {
        // Goes through the parentCatalogId field, which maps to the same parentCatalogID column
        // that the listings filter on.
        return TABLE.count(context, "parentCatalogId", catalogId);
    }

    public static int updatePath(Context context, String catalogId, String path) {
        ContentValues values = new ContentValues();
        // Names the column directly; the row's other columns stay as they are.
        values.put("remoteFullpath", path);
        return TABLE.update(context, values, "catalogId", catalogId);
    }

    /** Keeps the listing's sync token of the folder. */
    public static int saveCatalogSyncToken(Context context, String catalogId, String syncToken) {
        ContentValues values = new ContentValues();
        values.put("syncToken", syncToken);
        return TABLE.update(context, values, "catalogId", catalogId);
    }

    /** Notes when the folder's listing was last read. */
    public static int updateCatalogSyncToken(Context context, String catalogId, String localUpdateTime) {
        ContentValues values = new ContentValues();
        values.put("localUpdateTime", localUpdateTime);
        return TABLE.update(context, values, "catalogId", catalogId);
    }

    /** Forgets the folder's sub-folders (not the folder). */
    public static void clearChildCatalogs(Context context, String catalogId) {
        TABLE.delete(context, "parentCatalogId", catalogId);
    }

    /** Forgets everything below the folder: sub-folders at any depth and their files. */
    public static void clearCatalogTree(Context context, String catalogId) {
        // Works depth first: each child's own subtree is cleared before the child's row is
        // deleted, because children are found only through their parent's id. The recursion goes
        // as deep as the folder tree. The folder keeps its own row; only its files are removed at
        // the end.
        for (CatalogCacheModel child : querySubCatalogs(context, catalogId)) {
            clearCatalogTree(context, child.catalogId);
            deleteById(context, child.catalogId);
        }
        ContentDao.clearChildContents(context, catalogId);
    }
}
