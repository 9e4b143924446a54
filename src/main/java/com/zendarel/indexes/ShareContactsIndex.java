/*
 * Keeps the shared-contacts search index for the user in one id, tree and node file set, with each
 * user stored under a key from ShareVersionStore. Unlike the base class, loading rebuilds from the
 * database through the worker when files are missing, unreadable or left half-written, and batches
 * arrive through addEntriesAsync. The static indexing flag and the "shareindextFinishFlag"
 * preference mark a run in progress: they are set before writing and reset after the final flush.
 * A load that finds the preference false with nothing running treats the last run as interrupted.
 */
package com.zendarel.indexes;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.dictionary.Dictionary;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.db.entity.ShareUser;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.ShareUserDao;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.qoffice.biz.contacts.data.impl.ShareVersionStore;

import java.io.File;
import java.util.List;

public class ShareContactsIndex extends EntryIndex<ShareUser> {

    /**
     * Process-wide; read by loadIndex so that a run still going isn't started again.
     */
    public static volatile boolean indexing;

    public ShareContactsIndex(String name, int type) {
        super(name, type);
    }

    public void addEntriesAsync(final List<ShareUser> list,
                                final boolean reset, final boolean finishFlag) {
        final ShareContactsIndex self = this;
        IndexWorker.getInstance().post(() -> self.addEntries(list, reset, finishFlag));
    }

    /**
     * Adds or replaces a batch, passing reset to addWithReset; null users are skipped and a
     * failing one is logged. Only finishFlag true flushes and clears the in-progress markers, so
     * batched callers pass it on the last batch only.
     */
    private void addEntries(final List<ShareUser> list,
                            final boolean reset, final boolean finishFlag) {
        builder = getBuilder();
        PreferenceUtils.getInstance().putBoolean2("shareindextFinishFlag", false);
        indexing = true;
        for (ShareUser user : list) {
            if (user == null) {
                continue;
            }
            try {
                builder.addWithReset(user.getId(),
                        ShareVersionStore.instance.buildUserKey(user),reset);
            } catch (Exception e) {
                DebugLog.error("sync_contacts", "batchAdd entry exception", e);
            }
        }
        if (finishFlag) {
            if (builder != null) {
                builder.flush();
            }
            indexing = false;
            PreferenceUtils.getInstance().putBoolean2("shareindextFinishFlag", true);
            DebugLog.info("sync_contacts", "share_sync_contacts index end");
        }
    }

    /**
     * Runs on the calling thread and needs a session and at least one organization id; only users
     * of those organizations are indexed. The same Dictionary object is closed, its files deleted
     * and reopened empty, then the users are queued with reset and finish both true. When
     * rebuildSafely calls this on the worker, that queued batch runs after it returns.
     */
    public void rebuild() {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        ShareUserDao shareUserDao = session.getShareUserDao();
        List<Long> entId = AppContext.getInstance().getShareContactsManager().getOrganizationIds();
        if (entId != null && entId.size() > 0) {
            List<ShareUser> userList = shareUserDao.queryBuilder().where(ShareUserDao.Properties.OrgId.in(entId)).build().list();
            String userId = AccountManager2.getInstance().getUserId();
            if (userList != null && userList.size() > 0 && !TextUtils.isEmpty(userId)) {
                builder = getBuilder();
                builder.close();
                String path = FileHelper.getIndexDir(AppContext.getContext(), this.name + userId);
                String treePath = path + "/tree.ubs";
                String nodePath = path + "/node.ubs";
                String idPath = path + "/id.ubs";
                FileHelper.delete(treePath);
                FileHelper.delete(nodePath);
                FileHelper.delete(idPath);
                builder.open(idPath, treePath, nodePath, type);
                addEntriesAsync(userList, true, true);
            }
            DebugLog.info("sync_contacts", "sync_contacts rebuild end");
        }
    }

    @Override
    public void loadIndex(final String userId) {
        String path = FileHelper.getIndexDir(AppContext.getContext(), this.name + userId);
        String treePath = path + "/tree.ubs";
        String nodePath = path + "/node.ubs";
        String idPath = path + "/id.ubs";
        File file = new File(treePath);
        if (!file.exists()) {
            String oldPath = FileHelper.getOldIndexDir(AppContext.getContext(), this.name + userId);
            String oldTreePath = oldPath + "/tree.ubs";
            String oldNodePath = oldPath + "/node.ubs";
            String oldIdPath = oldPath + "/id.ubs";
            File oldIdFile = new File(oldIdPath);
            // Same 10-byte threshold as the base class: no usable old files means a full rebuild
            // on the worker.
            if (!oldIdFile.exists() || oldIdFile.length() <= 10) {
                final ShareContactsIndex self = this;
                IndexWorker.getInstance().post(() -> self.rebuildSafely());
                return;
            }
            Dictionary dic = new Dictionary();
            boolean result = dic.open(oldIdPath, oldTreePath, oldNodePath, this.type);
            dic.close();
            // After the old directory is moved, every share user in the database, not filtered by
            // organization, is queued again with reset so the moved index catches up.
            if (result) {
                FileHelper.move(oldPath, path);
                if (builder != null) {
                    builder.close();
                    builder = null;
                }
                DaoSession session = AppContext.getInstance().getDaoSession();
                if (session != null) {
                    List<ShareUser> shareUserList = session.getShareUserDao().queryBuilder().build().list();
                    if (shareUserList != null && shareUserList.size() > 0) {
                        DebugLog.debug("sync_contacts", "after move rebuid index");
                        this.addEntriesAsync(shareUserList, true, true);
                    }
                }
                return;
            }
        }
        Dictionary dic = new Dictionary();
        boolean result = dic.open(idPath, treePath, nodePath, this.type);
        boolean finishFlag = PreferenceUtils.getInstance().getBooleanOrDefault("shareindextFinishFlag", true);
        // Rebuild when the index can't be opened or a previous indexing run was interrupted
        if (!result || (!finishFlag && !indexing)) {
            DebugLog.info("sync_contacts", "sync_contacts initEntry index start");
            // Markers are set before queuing, so another load in this process won't start a second
            // run while this one waits.
            indexing = true;
            PreferenceUtils.getInstance().putBoolean2("shareindextFinishFlag", false);
            dic.close();
            FileHelper.delete(treePath);
            FileHelper.delete(nodePath);
            FileHelper.delete(idPath);
            // The reopened empty dictionary goes to the worker, where initEntries fills it and
            // makes it builder.
            dic.open(idPath, treePath, nodePath, this.type);
            DaoSession session = AppContext.getInstance().getDaoSession();
            if (session != null) {
                List<ShareUser> list = session.getShareUserDao().queryBuilder().build().list();
                if (list != null) {
                    final ShareContactsIndex self = this;
                    IndexWorker.getInstance().post(() -> self.initEntries(list, dic));
                }
            }
        } else {
            dic.close();
        }
    }

    /**
     * Keeps an exception in rebuild from escaping the worker task; it is only logged.
     */
    private void rebuildSafely() {
        try {
            rebuild();
        } catch (Exception e) {
            DebugLog.error("sync_contacts", "rebuild exception", e);
        }
    }

    /**
     * Uses add rather than addWithReset because the files were just emptied; a failing user is
     * logged and skipped. It ends by flushing, storing dic as builder and clearing the markers.
     */
    private void initEntries(List<ShareUser> list, Dictionary dic) {
        for (ShareUser user : list) {
            try {
                dic.add(user.getId(), ShareVersionStore.instance.buildUserKey(user));
            } catch (Exception e) {
                DebugLog.error("sync_contacts", "initEntry exception", e);
            }
        }
        dic.flush();
        this.builder = dic;
        indexing = false;
        PreferenceUtils.getInstance().putBoolean2("shareindextFinishFlag", true);
        DebugLog.info("sync_contacts", "sync_contacts initEntry index end");
    }

    /**
     * Empty, so addEntryAsync on this index adds nothing; share users go through addEntriesAsync.
     */
    @Override
    protected void addEntry(long id, ShareUser object, boolean needCommit) {
    }

}
