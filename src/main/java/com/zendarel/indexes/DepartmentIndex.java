/*
 * Builds the department-name search index from the local database and rebuilds it on demand. The
 * dictionary's open flag also acts as a cancel signal between rebuild and a build that is running.
 */
package com.zendarel.indexes;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.dictionary.Dictionary;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.Department;

import java.util.List;

public class DepartmentIndex extends EntryIndex<String> {

    public DepartmentIndex(String name, int type) {
        super(name, type);
    }

    /**
     * Stores the dictionary as builder only after every department has been added and flushed.
     * With no session, a null list or a cancel, it closes the dictionary and leaves builder
     * unchanged.
     */
    @Override
    protected void buildIndex(Dictionary dictionary) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session == null) {
            dictionary.close();
            return;
        }
        List<Department> departmentList = session.getDepartmentDao().queryBuilder().build().list();
        if (departmentList != null) {
            for (Department dept : departmentList) {
                if (!dictionary.isOpen()) {
                    break;
                }
                dictionary.addWithReset(dept.getId(), dept.getName(), true);
            }
        } else {
            dictionary.close();
            return;
        }
        if (!dictionary.isOpen()) {
            dictionary.close();
            return;
        }
        dictionary.flush();
        this.builder = dictionary;
    }

    /**
     * Marks the current dictionary as not open before queuing, so a build loop on that same
     * dictionary stops at its next department. The new build then runs on the worker over freshly
     * deleted files.
     */
    public synchronized void rebuild() {
        if (builder != null) {
            builder.setOpen(false);
        }
        final DepartmentIndex self = this;
        IndexWorker.getInstance().post(() -> self.rebuildInternal());
    }

    private void rebuildInternal() {
        String path = FileHelper.getIndexDir(AppContext.getContext(), this.name + AccountManager2.getInstance().getUserId());
        String idPath = path + "/id.ubs";
        String treePath = path + "/tree.ubs";
        String nodePath = path + "/node.ubs";
        FileHelper.delete(treePath);
        FileHelper.delete(nodePath);
        FileHelper.delete(idPath);
        Dictionary dictionary = new Dictionary();
        dictionary.open(idPath, treePath, nodePath, this.type);
        this.buildIndex(dictionary);
    }
}
