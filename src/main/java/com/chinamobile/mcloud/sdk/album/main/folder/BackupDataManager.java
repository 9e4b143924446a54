/*
 * Pages the user's backed-up files of one content type from the network into a local table, and
 * from there into an in-memory list that callers receive through DataCallback. A load runs from
 * loadFiles to the network request, then to onSuccess2, which saves the page. If the network
 * fails, onFailure reads the table instead. SAVE_SUCCESS then triggers a read, and READ_SUCCESS
 * merges the rows into fileBases and fires the callback. startNum and endNum set the network
 * range, while the database read offset is the current list size, so both advance together. A
 * delete truncates list and table from one item, and DELETE_DONE starts the next load.
 */
package com.chinamobile.mcloud.sdk.album.main.folder;

import android.content.Context;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.DateUtil;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 逻辑管理器，对网络和数据库进行管理
 * 所有请求方式为异步单线程，调用加载数据方法，加载数据完毕会产生回调
 *
 */

public class BackupDataManager implements BackupDbHelper.DbCallback, BackupNetHelper.NetCallback {
    private static final String TAG = "AlbumBackupDataManager";

    /**
     * Called on the main thread; fileType is the type given to loadFiles, and list is the whole
     * accumulated list, not just the newest page.
     */
    public interface DataCallback {
        void onFilesLoaded(int fileType, boolean allFetched, ArrayList<FileBase> list);

        void onFilesAppended(int fileType, boolean allFetched, ArrayList<FileBase> list);

        void onDeleted(int fileType);
    }

    DataCallback callback;
    private BackupNetHelper netHelper;
    private BackupDbHelper dbHelper;
    Context context;
    private int totalCount;
    private ArrayList<FileBase> fileBases;
    /**
     * 1-based index of the next network page; with pageSize 200 a fresh load asks for entries 1 to
     * 200.
     */
    private int startNum = 1;
    private int endNum;
    private int pageSize = 200;
    private boolean isRefresh = true;
    private int contentType;
    private boolean allFetched = false;
    /**
     * Besides loadFiles, onItemDeleted also sets this, so no load can start while its delete is
     * pending.
     */
    private boolean loading = false;

    public BackupDataManager(Context context, DataCallback callback) {
        this.context = context;
        this.callback = callback;
        netHelper = new BackupNetHelper(context, this);
        dbHelper = new BackupDbHelper(context, this);
        fileBases = new ArrayList<>();
    }

    /**
     * One load at a time: calls made while loading is set are dropped, and it is cleared on
     * READ_SUCCESS, READ_FAIL, SAVE_FAIL and DELETE_DONE. isRefresh true continues from the current startNum
     * and endNum; false restarts from the first page and empties the list.
     */
    public void loadFiles(int contentType, boolean isRefresh) {
        if (loading) return;
        this.contentType = contentType;
        this.isRefresh = isRefresh;
        loading = true;
        if (!isRefresh) {
            //从第一页重新加载时，在请求前初始化标记
            startNum = 1;
            endNum = pageSize;
            allFetched = false;
            fileBases.clear();
        }
        // The reply reaches onSuccess2 or onFailure on the main thread.
        netHelper.requestBackupFiles(MCloudSDK.getPhoneNumber(), contentType, startNum, endNum);
    }

    /**
     * On success the page is saved first and shown only after onDbResult reads it back from the
     * table.
     */
    @Override
    public void onSuccess2(int nodeCount, int contentType, List<ContentInfo> list) {
        // A null list means the server had nothing more. The empty save is still issued so that
        // SAVE_SUCCESS triggers the read and the callback.
        if (list == null) {
            Logger.i(TAG, "getBackupFileSuccess but list is null, alldatas is Fetched");
            allFetched = true;
            if (!isRefresh) {
                dbHelper.clearTable(contentType);
            }
            dbHelper.saveFileBases(contentType, (ArrayList<FileBase>) null);
            return;
        }
        totalCount = nodeCount;

        Logger.i(TAG, "getBackupFileSuccess: count" + nodeCount + "   list.size:" + list.size() + "   startNum:" + startNum + "  isFetchAll: " + allFetched);
        ArrayList<FileBase> fileBases = toFileBases(list);
        Logger.e(TAG, " Net FirstFileID: " + (fileBases.isEmpty() ? "" : fileBases.get(0).getContentID()));

        // clearTable runs synchronously, so the old rows are gone before saveFileBases queues the
        // writes.
        if (!isRefresh) {//假如不是刷新操作，则在保存数据之前，先清空对应表所有数据
            dbHelper.clearTable(contentType);
            //清空后再重新存入数据
        }
        dbHelper.saveFileBases(contentType, fileBases);
    }

    /**
     * Falls back to the next page of the local table at offset fileBases.size(). isLoadMetaData
     * false makes READ_SUCCESS report onFilesAppended, or onDeleted if nothing is held.
     */
    @Override
    public void onFailure() {
        Logger.i(TAG, "net getBackupFail, start to read db");
        //从网络获取数据失败后，从数据库获取数据
        dbHelper.readFileBases(false, contentType, fileBases == null ? 0 : fileBases.size(), pageSize);
    }

    @Override
    public void onDbResult(boolean isLoadMetaData, BackupDbHelper.DbResult state, ArrayList<FileBase> list) {
        switch (state) {
            case READ_SUCCESS:
                if (list != null && list.size() > 0) {
                    Logger.i(TAG, "DB readSuccess  Size: " + list.size() + " FirstFileID: " + list.get(0).getContentID());
                    // Example: startNum 1 and 200 rows read give startNum 201 and endNum 400 for
                    // the next network request.
                    startNum += list.size();
                    endNum = startNum + pageSize - 1;
                    mergeFileBases(list);
                } else {
                    Logger.i(TAG, "DB readSuccess  but list is empty");
                }
                // Saves always post isLoadMetaData true, so a read that follows a network success
                // fires onFilesLoaded.
                if (isLoadMetaData) {
                    callback.onFilesLoaded(contentType, allFetched, fileBases);
                } else if (fileBases.size() != 0) {
                    callback.onFilesAppended(contentType, allFetched, fileBases);
                } else {
                    callback.onDeleted(contentType);
                }
                loading = false;
                break;
            case READ_FAIL:
                Logger.i(TAG, "DB readFail");
                loading = false;
                break;
            case SAVE_SUCCESS:
                Logger.i(TAG, "DB saveSuccess  start to read:  start" + fileBases.size() + " offset: " + pageSize);
                // Reads from the current list length; after a fresh load cleared the list this is
                // offset 0.
                dbHelper.readFileBases(isLoadMetaData, contentType, fileBases == null ? 0 : fileBases.size(), pageSize);
                break;
            case SAVE_FAIL:
                Logger.i(TAG, "DB saveFail");
                loading = false;
                break;
            case DELETE_DONE:
                Logger.i(TAG, "DB DELETE_DONE");
                loading = false;
                // An emptied list restarts from the first page, which clears the table on save.
                // Otherwise loading continues from the startNum set in onItemDeleted.
                loadFiles(contentType, fileBases.size() == 0 ? false : true);
                break;
        }
    }

    /**
     * Appends, then drops later entries whose contentID was already seen, keeping the first.
     * Example: [A,B] plus [B,C] gives [A,B,C]. The map serves only as a set of IDs.
     */
    private void mergeFileBases(ArrayList<FileBase> list) {
        if (fileBases == null) {
            fileBases = new ArrayList<>();
        }
        fileBases.addAll(list);
        //去重处理，移除重复数据
        HashMap<String, String> contentIDs = new HashMap();
        for (Iterator<FileBase> it = fileBases.iterator(); it.hasNext(); ) {
            FileBase fileBase = it.next();
            if (contentIDs.containsKey(fileBase.getContentID())) {
                Logger.i(TAG, "移除了重复数据 id:" + fileBase.getContentID());
                it.remove();
            } else
                contentIDs.put(fileBase.getContentID(), "");
        }
    }

    /**
     * Copies IDs, URLs and size, parses updateTime with DateUtil and takes createTime from the
     * exif block. An entry equal, by FileBase.equals, to one already collected is skipped.
     */
    private ArrayList<FileBase> toFileBases(List<ContentInfo> list) {
        ArrayList<FileBase> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ContentInfo file = list.get(i);
            FileBase fileBase = new FileBase();
            fileBase.viewType = 2;
            fileBase.setContentID(file.contentID);
            fileBase.setName(file.contentName);
            fileBase.setThumbnailUrl(file.thumbnailURL);
            fileBase.setBigThumbnailUrl(file.bigthumbnailURL);
            fileBase.setSize(file.contentSize);
            fileBase.setPresentHURL(file.presentHURL);
            fileBase.setPresentLURL(file.presentLURL);
            fileBase.setPresentURL(file.presentURL);
            fileBase.setUpdateTime(DateUtil.parseNdDate(file.updateTime));
            fileBase.setFileType("" + file.contentType);
            fileBase.setCreateTime(file.exif.createTime);
            fileBase.setParentCatalogID(file.parentCatalogId);
            fileBase.setDigest(file.digest);
            if (!result.contains(fileBase))
                result.add(fileBase);
        }
        return result;
    }

    /**
     * Keeps only the items before position, in both the list and the table, and points the next
     * network page just past them. Example: position 5 keeps 5 items, so startNum becomes 6 and
     * endNum 205. An out-of-range position does nothing.
     */
    public void onItemDeleted(int position) {
        if (fileBases == null || fileBases.size() <= position) return;
        loading = true;
        FileBase deleteBase = fileBases.get(position);
        // DELETE_DONE is posted to the main thread, so when this runs there, the reload happens
        // after the truncation and range reset below.
        dbHelper.deleteEarlierFileBases(contentType, deleteBase);
        fileBases.subList(position, fileBases.size()).clear();

        Logger.i(TAG, "resetOffsetAfterDelete --> deleteposition: " + position +
                "  --realList size after delete: " + fileBases.size() +
                "  nextFile ID: "
        );
        startNum = position + 1; //下次拉分页从下一条开始
        endNum = startNum + pageSize - 1;
    }
}
