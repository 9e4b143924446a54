/*
 * Builds the group-message index from the local database, storing the content of messages of type
 * 1 under their message id.
 */
package com.zendarel.indexes;

import com.belrebex.component.AppContext;
import com.zendarel.dictionary.Dictionary;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.GroupMessage;

import java.util.List;

public class GroupMessageIndex extends EntryIndex<String> {

    public GroupMessageIndex(String name, int type) {
        super(name, type);
    }

    @Override
    protected void buildIndex(Dictionary dictionary) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        List<GroupMessage> messageList = session.getGroupMessageDao().queryBuilder().build().list();
        if (messageList != null) {
            for (GroupMessage msg : messageList) {
                // Messages of any other type are left out of the index.
                if (msg.getType() == 1) {
                    dictionary.add(msg.getMid(), msg.getContent());
                }
            }
        } else {
            return;
        }
        // Reached only when the message list isn't null; no flush is called here before it becomes
        // builder.
        this.builder = dictionary;
    }
}
