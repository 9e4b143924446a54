/*
 * Keeps one on-disk search dictionary per organization for the user's contacts, each stored as id,
 * tree and node files suffixed with the org id. The async methods post to IndexWorker, so their
 * loads, batch adds and deletes run one at a time on its thread. rebuildUserIndexes and search run
 * on the caller's thread and open dictionaries on demand through getUserBuilder. The static
 * indexing flag and the stored "indextFinishFlag" preference mark a build in progress: both are
 * set before writing and reset after. A load that finds the preference false while indexing is
 * false therefore treats the last build as interrupted and builds again.
 */
package com.zendarel.indexes;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.OneTimeRunner;
import com.zendarel.dictionary.Dictionary;
import com.zendarel.dictionary.SearchResult;
import com.zendarel.dictionary.Searchable;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.eventbus.EventContactsIndexEnd;
import com.belrebex.qoffice.biz.contacts.data.impl.VersionCache;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContactsIndex2 {

    /**
     * Process-wide marker that a build or batch add is under way; loadUserIndex reads it so that a
     * run still going in this process isn't restarted.
     */
    public static volatile boolean indexing;
    /**
     * Static, so it is shared by all instances; keyed by the org's tree file, whose path names the
     * user (and the app's files), so another user's or an earlier install's open dictionary is
     * never searched. Entries leave it only through deleteUserIndex or close.
     */
    private static Map<String, Dictionary> builders;

    /**
     * Prefix joined with the user id to name the index directory.
     */
    protected String name;
    protected int type;

    public ContactsIndex2(String name, int type) {
        this.name = name;
        this.type = type;
    }

    static {
        builders = new ConcurrentHashMap<>();
    }

    public void loadAllAsync(String uid) {
        final ContactsIndex2 self = this;
        IndexWorker.getInstance().post(() -> self.loadAll(uid));
    }

    /**
     * Runs on the worker thread. It hands clearLegacyIndex to OneTimeRunner.runOnce under the key
     * "old_user_entry", then checks every org of the account and builds those that need it.
     */
    private void loadAll(final String uid) {
        final ContactsIndex2 self = this;
        new OneTimeRunner(AppContext.getContext()).runOnce("old_user_entry", () -> self.clearLegacyIndex(uid));
        List<Long> orgs = AccountManager2.getInstance().getOrgIds();
        if (CollectionUtils.isNotEmpty(orgs)) {
            for (Long orgId : orgs) {
                loadUserIndex(uid, orgId);
            }
        }
    }

    private void clearLegacyIndex(String uid) {
        deleteIndexFiles(uid);
    }

    /**
     * Builds the org only when its tree file is missing, or when the preference says the last
     * build didn't finish and none is running now. uid picks the files checked here, while
     * buildUserIndex uses the account's current user id.
     */
    private void loadUserIndex(String uid, long orgId) {
        String[] paths = getUserFilePaths(uid, orgId);
        String treePath = paths[1];
        File file = new File(treePath);
        boolean finishFlag = PreferenceUtils.getInstance().getBooleanOrDefault("indextFinishFlag", true);
        if (!file.exists() || (!finishFlag && !indexing)) {
            buildUserIndex(orgId);
        }
    }

    /**
     * Rebuilds the given orgs, or all orgs of the account when the list is null or empty. The flag
     * and the preference are set before the first org and reset only after the last one. If a step
     * throws, the catch only logs, so both keep their in-progress values.
     */
    public void rebuildUserIndexes(List<Long> orgs) {
        try {
            DebugLog.info("sync_contacts", "rebuild initEntry index start");
            indexing = true;
            PreferenceUtils.getInstance().putBoolean2("indextFinishFlag", false);
            if (CollectionUtils.isEmpty(orgs)) {
                orgs = AccountManager2.getInstance().getOrgIds();
            }
            for (Long orgId : orgs) {
                buildUserIndex(orgId);
            }
            indexing = false;
            PreferenceUtils.getInstance().putBoolean2("indextFinishFlag", true);
            DebugLog.info("sync_contacts", "sync_contacts rebuild end");
        } catch (Exception e) {
            DebugLog.error("sync_contacts", "rebuild exception", e);
        }
    }

    /**
     * Skips the org when it has no users or the current user id is empty. Otherwise it first
     * deletes the org's files and cached dictionary, so getUserBuilder opens a new, empty one. It
     * then adds every user under its signature, logging and skipping any user that fails, and
     * writes the result with one flush.
     */
    private void buildUserIndex(long orgId) {
        try {
            List<User> list = AppContext.getInstance().getContactsDbManager().getUsersByOrg(orgId);
            String userId = AccountManager2.getInstance().getUserId();
            if (list != null && list.size() > 0 && !TextUtils.isEmpty(userId)) {
                deleteUserIndex(orgId);
                Dictionary dic = getUserBuilder(orgId);
                for (User user : list) {
                    try {
                        dic.add(user.getId(), VersionCache.instance.userSignature(user));
                    } catch (Exception e) {
                        DebugLog.error("sync_contacts", "initEntry exception", e);
                    }
                }
                dic.flush();
            }
        } catch (Throwable e) {
            DebugLog.error("sync_contacts", "initEntry exception", e);
        }
    }

    public void addUsersAsync(final long orgId, final List<User> users, final boolean needCommit, final boolean eventEnd) {
        final ContactsIndex2 self = this;
        IndexWorker.getInstance().post(() -> self.addUsers(orgId, users, needCommit, eventEnd));
    }

    /**
     * Adds or replaces one batch of users, passing needCommit to addWithReset and skipping null
     * users. Only a call with eventEnd true flushes, clears the in-progress markers and posts
     * EventContactsIndexEnd, so a sync split into batches passes true on its last batch only.
     */
    private void addUsers(final long orgId, final List<User> list, final boolean needCommit, final boolean eventEnd) {
        Dictionary builder = getUserBuilder(orgId);
        PreferenceUtils.getInstance().putBoolean2("indextFinishFlag", false);
        indexing = true;
        for (User user : list) {
            if (user == null) {
                continue;
            }
            try {
                builder.addWithReset(user.getId(), VersionCache.instance.userSignature(user), needCommit);
            } catch (Exception e) {
                DebugLog.error("sync_contacts", "batchAdd entry exception", e);
            }
        }
        if (eventEnd) {
            if (builder != null) {
                builder.flush();
            }
            indexing = false;
            PreferenceUtils.getInstance().putBoolean2("indextFinishFlag", true);
            EventBus.getDefault().post(new EventContactsIndexEnd());
            DebugLog.info("sync_contacts", "sync_contacts index end");
        }
    }

    public void deleteUserIndexesAsync(List<Long> orgs) {
        final ContactsIndex2 self = this;
        IndexWorker.getInstance().post(() -> self.deleteUserIndexes(orgs));
    }

    private void deleteUserIndexes(List<Long> orgs) {
        if (CollectionUtils.isNotEmpty(orgs)) {
            for (Long orgId : orgs) {
                deleteUserIndex(orgId);
            }
        }
    }

    /**
     * Deletes the org's three files for the current user and drops its cached dictionary, closing
     * it, so the next getUserBuilder reopens from empty files.
     */
    private void deleteUserIndex(long orgId) {
        String[] paths = getUserFilePaths(AccountManager2.getInstance().getUserId(), orgId);
        FileHelper.delete(paths[0]);
        FileHelper.delete(paths[1]);
        FileHelper.delete(paths[2]);
        Dictionary removed = builders.remove(paths[1]);
        if (removed != null) {
            removed.close();
        }
    }

    /**
     * Removes the user's files that carry no org suffix: the id, tree and node files in the index
     * directory, then the whole old index directory if it exists.
     */
    private void deleteIndexFiles(String uid) {
        String path = FileHelper.getIndexDir(AppContext.getContext(), this.name + uid);
        if (!TextUtils.isEmpty(path)) {
            String treePath = path + "/tree.ubs";
            String nodePath = path + "/node.ubs";
            String idPath = path + "/id.ubs";
            FileHelper.delete(path);
            if (new File(treePath).exists()) {
                FileHelper.delete(treePath);
            }
            if (new File(nodePath).exists()) {
                FileHelper.delete(nodePath);
            }
            if (new File(idPath).exists()) {
                FileHelper.delete(idPath);
            }
        }
        path = FileHelper.getOldIndexDir(AppContext.getContext(), this.name + uid);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            FileHelper.delete(path);
        }
    }

    public void closeAllAsync() {
        IndexWorker.getInstance().post(() -> closeAll());
    }

    private static void closeAll() {
        for (Dictionary builder : builders.values()) {
            builder.flush();
        }
    }

    /**
     * Opens a search on each org and chains them; a null or empty list means all of the account's
     * orgs. Example: orgs [5, 7, 9] with current org 7 give sources in the order 7, 5, 9, so org
     * 7's matches come first.
     */
    public Searchable search(List<Long> orgs, String key) {
        List<SearchResult> sources = new ArrayList<SearchResult>();
        if (CollectionUtils.isEmpty(orgs)) {
            orgs = AccountManager2.getInstance().getOrgIds();
        }
        for (Long orgId : orgs) {
            // The current organization's results come first
            if (orgId == AccountManager2.getInstance().getCurrentOrgId()) {
                sources.add(0, getUserBuilder(orgId).search(key));
            } else {
                sources.add(getUserBuilder(orgId).search(key));
            }
        }
        ChainedSearchResult result = new ChainedSearchResult(sources);
        return result;
    }

    /**
     * Opens an org's files on first use, using the current user id, and caches the dictionary.
     * The search's thread and the index worker may ask at once: one of them opens it.
     */
    private synchronized Dictionary getUserBuilder(long orgId) {
        String[] paths = getUserFilePaths(AccountManager2.getInstance().getUserId(), orgId);
        if (builders.get(paths[1]) == null) {
            Dictionary dic = new Dictionary();
            dic.open(paths[0], paths[1], paths[2], type);
            builders.put(paths[1], dic);
        }
        return builders.get(paths[1]);
    }

    /**
     * Returns the {id, tree, node} paths; index 1 is the cache key everywhere. Example: name
     * "contactsentry", uid "u1" and org 42 give id.ubs_42, tree.ubs_42 and node.ubs_42 in the
     * directory for "contactsentryu1".
     */
    private String[] getUserFilePaths(String uid, long orgId) {
        String path = FileHelper.getIndexDir(AppContext.getContext(), this.name + uid);
        String[] files = new String[]{path + "/id.ubs_" + orgId, path + "/tree.ubs_" + orgId, path + "/node.ubs_" + orgId};
        return files;
    }

    /**
     * Forgets the cached dictionaries without flushing or closing them, then shuts down the shared
     * worker. Since shutdown clears that singleton, a later post starts a new worker thread.
     */
    public void close() {
        builders.clear();
        IndexWorker.getInstance().shutdown();
    }
}
