/*
 * Keeps an in-memory copy of the sync directory rows from SyncDirTable and answers lookups against
 * it by catalog ID, by name and by local path. load and ensureLoaded fill the cache, and
 * updateSyncState writes the two fixed catalog IDs and then reloads. insertDirs and removeSyncDir
 * write to the table without touching the cache, so a load is needed before lookups see their
 * changes. Most lookups that find nothing return a new, empty SyncDirInfo instead of null. A
 * single shared instance comes from the holder class.
 */
package com.chinamobile.mcloud.sdk.album.sync.backup.syncdir;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.patch.utils.FileUtil;
import com.chinamobile.mcloud.common.db.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.common.db.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.SDCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理同步目录
 *
 */
public class SyncDirManager {
    private static final String tag = "b";
    /**
     * Cached rows, null until load or ensureLoaded runs; every lookup treats null as having no
     * directories.
     */
    private List<SyncDirInfo> syncDirs;
    /**
     * Reused result buffers: each call to getLocalPaths or getDirsByCatalog clears and refills
     * them, so a list returned earlier changes under its holder.
     */
    private List<String> catalogPaths = new ArrayList<>();
    private List<SyncDirInfo> catalogDirs = new ArrayList<>();

    private SyncDirManager() {
    }

    public static SyncDirManager getInstance() {
        return SingletonHolder.instance;
    }

    public void load(Context context) {
        syncDirs = SyncDirTable.getSyncDirList(context);
    }

    /**
     * 同时开启或关闭照片、视频两个同步目录
     *
     * @param context
     * @param enable
     */
    public void updateSyncState(Context context, boolean enable) {
        // 更新两个同步目录
        SyncDirTable.updateSyncDir(context, "00019700101000000043", enable);
        SyncDirTable.updateSyncDir(context, "00019700101000000044", enable);

        // 开启照片视频同步后，修改token为0（即：首次同步）
        if (enable) {
            // Tokens are reset only when enabling, so both directories start again from a first
            // sync; disabling keeps the stored tokens.
            SyncDirTable.updateSyncDirToken(context, "00019700101000000043", 0);
            SyncDirTable.updateSyncDirToken(context, "00019700101000000044", 0);
        }

        // 修改之后，保持 syncDirs（List<SyncDirInfo>）的同步
        load(context);
    }

    /**
     * Inserts one enabled row per FileBase, all sharing the given catalog ID and sync token, with
     * name and path taken from the file. The count is of rows attempted, e.g. three files give 3
     * whatever insertSyncDir reports, and the cache is not refreshed.
     */
    public long insertDirs(Context context, List<FileBase> catalogList, String catalogID, long syncToken) {
        long result = 0;
        for (int i = 0; i < catalogList.size(); i++) {
            FileBase file = catalogList.get(i);
            SyncDirInfo dir = new SyncDirInfo();

            dir.setCatalogID(catalogID);
            dir.setCatalogName(file.getName());
            dir.setEnabled(true);
            dir.setLocalPath(file.getPath());
            dir.setSyncToken(syncToken);

            SyncDirTable.insertSyncDir(context, dir);
            result++;
        }

        return result;
    }

    /**
     * Returns the table's delete result directly; the cached list still holds the row until the
     * next load.
     */
    public long removeSyncDir(Context context, String contentID) {
        return SyncDirTable.deleteSyncDir(context, contentID);
    }

    /**
     * 检查目录缓存是否存在，不存在时重新加载
     *
     * @param context
     */
    public void ensureLoaded(Context context) {
        // Unlike load, an existing cache is kept even if the table has changed, so this only
        // covers the first use.
        if (syncDirs == null) {
            syncDirs = SyncDirTable.getSyncDirList(context);
        }
    }

    /**
     * 获取当前的同步目录列表
     */
    public List<SyncDirInfo> getSyncDirs() {
        return syncDirs;
    }

    /**
     * 判断有没有打开的同步目录
     */
    public boolean hasEnabledDir() {
        if (syncDirs == null) {
            return false;
        }

        // Returns true at the first enabled row; an empty list gives false.
        for (SyncDirInfo dir : syncDirs) {
            if (!dir.isEnabled()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the first cached row whose catalog ID equals the argument; with no cache or no
     * match, a new empty SyncDirInfo is returned, never null.
     */
    public SyncDirInfo getDirByCatalogId(String catalogId) {
        if (syncDirs == null) {
            return new SyncDirInfo();
        }
        for(SyncDirInfo dir : syncDirs) {
            if(dir.getCatalogID().equals(catalogId)){
                return dir;
            }
        }
        return new SyncDirInfo();
    }

    public boolean isCatalogEnabled(String catalogId) {
        // An unknown catalog ID reaches isEnabled on the new empty SyncDirInfo from
        // getDirByCatalogId.
        SyncDirInfo dir = getDirByCatalogId(catalogId);
        if (dir == null) {
            return false;
        }
        return dir.isEnabled();
    }

    public boolean isPathEnabled(String localPath) {
        // An unmatched path reaches isEnabled on the new empty SyncDirInfo from findDirByPath.
        SyncDirInfo dir = findDirByPath(localPath);
        if (dir == null) {
            return false;
        }
        return dir.isEnabled();
    }

    /**
     * Tests each row's local path first and then the DCIM folder on the storage card. A row is
     * accepted only when its catalog ID matches the file type: images for the ID ending 43 and
     * videos for the ID ending 44. If nothing matches, a new empty SyncDirInfo is returned.
     */
    public SyncDirInfo findDirByPath(String path) {
        if (syncDirs != null) {
            String catalogID ;
            for (SyncDirInfo dir : syncDirs) {
                String localPath = dir.getLocalPath();
                // The "/" suffix stops sibling prefixes from matching: with local path
                // /sdcard/DCIM, /sdcard/DCIM/a.jpg matches but /sdcard/DCIMX/a.jpg does not.
                if (path.equals(localPath) || path.startsWith(localPath + "/")) {
                    catalogID = dir.getCatalogID();
                    if(catalogID.equals("00019700101000000043") && FileUtil.isImageType(path) ||
                            catalogID.equals("00019700101000000044") && FileUtil.isVideoType(path)) {
                        return dir;
                    }
                }
                // 再检查存储卡上的 DCIM 目录
                String sdPath = SDCardUtils.getSdcardforStore();
                if (sdPath != null) {
                    // Overwrites the cached row's second path on every lookup; when no storage
                    // card path is known, the second test is skipped for this row.
                    dir.setlocalSecondPath(sdPath + File.separator + "DCIM");
                } else {
                    continue;
                }
                String localPath2 = dir.getlocalSecondPath();
                if (path.equals(localPath2) || path.startsWith(localPath2 + "/")) {
                    catalogID = dir.getCatalogID();
                    if(catalogID.equals("00019700101000000043") && FileUtil.isImageType(path) ||
                            catalogID.equals("00019700101000000044") && FileUtil.isVideoType(path)) {
                        return dir;
                    }
                }
            }
        }

        return new SyncDirInfo();
    }

    public String getLocalPathByCatalog(String contentId) {
        // For an unknown ID this returns the local path of a new empty SyncDirInfo.
        SyncDirInfo dir = getDirByCatalogId(contentId);
        if (dir == null) {
            return null;
        }
        return dir.getLocalPath();
    }

    public String getCatalogIdByPath(String path) {
        // For a path with no matching row, the result is the catalog ID of the new empty
        // SyncDirInfo that findDirByPath returns.
        SyncDirInfo dir = findDirByPath(path);
        if (dir == null) {

            return "";

        }
        return dir.getCatalogID();
    }

    /**
     * Collects the local path of every row with this catalog ID, skipping null rows and rows
     * without an ID; several rows can share one ID, such as the folders added together by
     * insertDirs.
     */
    public List<String> getLocalPaths(String catalogId){
        catalogPaths.clear();
        if(syncDirs!= null && syncDirs.size() >0){
            for(int i=0; i<syncDirs.size();i++){
                SyncDirInfo dir = syncDirs.get(i);
                if(dir != null && !TextUtils.isEmpty(dir.getCatalogID())){
                    if(dir.getCatalogID().equals(catalogId)) {
                        catalogPaths.add(dir.getLocalPath());
                    }
                }
            }
        }
        return catalogPaths;
    }

    /**
     * Selects the same rows as getLocalPaths but returns the cached row objects themselves, so
     * changing one changes the cache.
     */
    public List<SyncDirInfo> getDirsByCatalog(String catalogId){
        catalogDirs.clear();
        if(syncDirs == null || syncDirs.size() == 0){
            return catalogDirs;
        }

        for (SyncDirInfo info : syncDirs) {
            if(info.getCatalogID().equals(catalogId))
                catalogDirs.add(info);
        }

        return catalogDirs;
    }

    /**
     * Returns the first row matching both catalog ID and name, otherwise a new empty SyncDirInfo.
     */
    public SyncDirInfo getDirByCatalogAndName(String catalogId, String catalogName){
        SyncDirInfo info = new SyncDirInfo();
        if(syncDirs != null) {
            for (SyncDirInfo item : syncDirs) {
                if (item.getCatalogID().equals(catalogId) && item.getCatalogName().equals(catalogName)) {
                    info = item;
                    break;
                }
            }
        }
        return info;
    }

    /**
     * 单例
     */
    static class SingletonHolder {
        /**
         * Created when the holder class is first loaded, that is on the first getInstance; class
         * initialization makes that creation happen once across threads.
         */
        private static SyncDirManager instance = new SyncDirManager();
    }
}
