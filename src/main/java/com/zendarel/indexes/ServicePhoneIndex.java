/*
 * Builds the public service phone index. Each entry's service, sub-service and phone are joined by
 * "|" and stored under its id, read either from the local database or from a supplied list.
 */
package com.zendarel.indexes;

import com.google.common.base.Joiner;
import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.dictionary.Dictionary;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.PublicService;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import java.util.List;

public class ServicePhoneIndex extends EntryIndex<String> {

    public ServicePhoneIndex(String name, int type) {
        super(name, type);
    }

    @Override
    protected void buildIndex(Dictionary dictionary) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        List<PublicService> phoneList = session.getPublicServiceDao().queryBuilder().build().list();
        if (phoneList != null) {
            for (PublicService phone : phoneList) {
                // Example: "Bank", "Cards", "95555" gives "Bank|Cards|95555". A null part
                // is written as an empty string.
                dictionary.add(phone.getId(), Joiner.on("|").useForNull("").join(phone.getService(), phone.getSubService(), phone.getPhone()));
            }
        } else {
            return;
        }
        // Flushed before becoming builder. A null session or list leaves builder unset, so
        // loadIndex closes the dictionary.
        dictionary.flush();
        this.builder = dictionary;
    }

    /**
     * Replaces the index with the given list on the caller's thread. It closes the current
     * dictionary, deletes the files, reopens them empty, writes each entry in the same format as
     * buildIndex and then flushes. It reads only phoneList, never the database.
     */
    public synchronized void rebuild(List<ServiceVO> phoneList) {
        if (builder != null) {
            builder.close();
        }
        this.builder = new Dictionary();
        String path = FileHelper.getIndexDir(AppContext.getContext(), this.name + AccountManager2.getInstance().getUserId());
        String idPath = path + "/id.ubs";
        String treePath = path + "/tree.ubs";
        String nodePath = path + "/node.ubs";
        FileHelper.delete(treePath);
        FileHelper.delete(nodePath);
        FileHelper.delete(idPath);
        builder.open(idPath, treePath, nodePath, type);
        for (ServiceVO phone : phoneList) {
            builder.add(phone.id, Joiner.on("|").useForNull("").join(phone.service, phone.subService, phone.phone));
        }
        builder.flush();
    }
}
