/*
 * Base for indexes stored as one id, tree and node file set per user, with buildIndex supplied by
 * each subclass. loadIndex checks or migrates the files and builds them when they are missing or
 * unreadable. getBuilder opens the files lazily for the current user id, and addEntryAsync writes
 * single entries through IndexWorker. A subclass's buildIndex signals success by storing the
 * dictionary it was given as builder; otherwise the caller closes it.
 */
package com.zendarel.indexes;

import com.zendarel.account.AccountManager2;
import com.zendarel.dictionary.Dictionary;
import com.zendarel.task.Task2;
import com.zendarel.utils.FileHelper;
import com.belrebex.component.AppContext;

import java.io.File;

public abstract class EntryIndex<T> {

    protected Dictionary builder;
    protected String name;
    protected int type;

    public EntryIndex(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public void loadIndex(final String uid) {
        String path = FileHelper.getIndexDir(AppContext.getContext(), this.name + uid);
        String treePath = path + "/tree.ubs";
        String nodePath = path + "/node.ubs";
        String idPath = path + "/id.ubs";

        File treeFile = new File(treePath);
        if (!treeFile.exists()) {
            // Move an index left in the old directory, or build a new one if there is none
            String oldPath = FileHelper.getOldIndexDir(AppContext.getContext(), this.name + uid);
            String oldTreePath = oldPath + "/tree.ubs";
            String oldNodePath = oldPath + "/node.ubs";
            String oldIdPath = oldPath + "/id.ubs";
            File oldIdFile = new File(oldIdPath);
            // An old id file of 10 bytes or less counts as empty, so a new index is built on the
            // worker instead of moving the old one.
            if (!oldIdFile.exists() || oldIdFile.length() <= 10) {
                final EntryIndex<T> self = this;
                IndexWorker.getInstance().post(() -> self.buildFromFiles(idPath, treePath, nodePath));
                return;
            }
            Dictionary dic = new Dictionary();
            // Opened only to test the old files. On success the whole old directory is moved to
            // the new path and the cached builder is dropped, so getBuilder reopens the moved
            // files. If they won't open, the checks below run on the new path.
            boolean result = dic.open(oldIdPath, oldTreePath, oldNodePath, this.type);
            dic.close();
            if (result) {
                FileHelper.move(oldPath, path);
                if (builder != null) {
                    builder.close();
                    builder = null;
                }
                return;
            }
        }
        // Readable files are closed again at once and the builder is left as it is. Unreadable
        // ones are deleted and rebuilt here, on the calling thread.
        Dictionary dic = new Dictionary();
        boolean result = dic.open(idPath, treePath, nodePath, this.type);
        if(result){
            dic.close();
            return;
        } else {
            dic.close();
            FileHelper.delete(treePath);
            FileHelper.delete(nodePath);
            FileHelper.delete(idPath);
            dic.open(idPath, treePath, nodePath, this.type);
            this.buildIndex(dic);
            if (builder != dic) {
                dic.close();
            }
        }
    }

    private void buildFromFiles(String idPath, String treePath, String nodePath) {
        Dictionary dic = new Dictionary();
        dic.open(idPath, treePath, nodePath, this.type);
        this.buildIndex(dic);
        if (builder != dic) {
            dic.close();
        }
    }

    public void loadIndexAsync(final String uid) {
        Task2.create(new Runnable() {
            @Override
            public void run() {
                loadIndex(uid);
            }
        }).start();
    }

    /**
     * Default adds nothing and never sets builder, so loadIndex closes the dictionary it opened.
     */
    protected void buildIndex(Dictionary dictionary) {
    }

    public Dictionary getBuilder() {
        if (builder == null) {
            String path = FileHelper.getIndexDir(AppContext.getContext(),
                    this.name + AccountManager2.getInstance().getUserId());
            String treePath = path + "/tree.ubs";
            String nodePath = path + "/node.ubs";
            String idPath = path + "/id.ubs";
            builder = new Dictionary();
            builder.open(idPath, treePath, nodePath, type);
        }
        return builder;
    }

    private void runAddEntry(long id, Object object, boolean needCommit) {
        addEntry(id, (T) object, needCommit);
    }

    public void addEntryAsync(final long id, final T object, final boolean needCommit) {
        final EntryIndex<T> self = this;
        IndexWorker.getInstance().post(() -> self.runAddEntry(id, object, needCommit));
    }

    /**
     * Casts the entry to String, so a subclass whose T isn't String has to override this.
     */
    protected void addEntry(long id, T object, boolean needCommit) {
        getBuilder();
        builder.addWithReset(id, (String) object, needCommit);
    }

    /**
     * Also shuts down the worker that every index shares.
     */
    public void close() {
        if (builder != null) {
            builder.close();
            builder = null;
        }
        IndexWorker.getInstance().shutdown();
    }
}
