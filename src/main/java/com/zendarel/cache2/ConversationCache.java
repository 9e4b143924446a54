/*
 * Stores chat conversations in the greenDAO Conversation table and reads them back as
 * ChatConversation objects. Every write is posted to the handler given at construction, so writes
 * run later, in posting order, on that handler's thread. getConversations queries synchronously on
 * the caller's thread, so it may not yet see writes still queued. Each database step first fetches
 * the DaoSession from AppContext and does nothing when it is null.
 */
package com.zendarel.cache2;

import android.os.Handler;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.generator.Conversation;
import com.belrebex.base.core.db.generator.ConversationDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationCache {

    /**
     * Queue that every write is posted to; it is set once by the constructor, and a null handler
     * makes the first write throw.
     */
    private Handler handler;

    public ConversationCache(Handler handler) {
        this.handler = handler;
    }

    /**
     * The caller's list itself is captured, not copied, so whatever it holds when the task runs is
     * what gets written.
     */
    public void insertConversations(List<Conversation> conversations) {
        handler.post(() -> insertConversationsNow(conversations));
    }

    /**
     * An empty list is skipped; rows whose key already exists are replaced, all inside one
     * transaction.
     */
    private static void insertConversationsNow(List<Conversation> conversations) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            if (conversations.size() > 0) {
                daoSession.getConversationDao().insertOrReplaceInTx(conversations);
            }
        }
    }

    public void saveConversation(final ChatConversation chat) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    Conversation c = chat.toConversation();
                    daoSession.getConversationDao().insertOrReplace(c);
                }
            }
        });
    }


    /**
     * Converts chats to Conversation rows on the caller's thread into a new list, so the posted
     * task reads that list rather than chats; a null or empty list posts nothing.
     */
    public void saveConversations(List<ChatConversation> chats) {
        final List<Conversation> conversations = new ArrayList<>();
        if (chats == null || chats.size() == 0) {
            return;
        }
        for (ChatConversation chat : chats) {
            conversations.add(chat.toConversation());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    if (conversations.size() > 0) {
                        daoSession.getConversationDao().insertOrReplaceInTx(conversations);
                    }
                }
            }
        });
    }

    /**
     * Returns conversations newest first by LastModifyTime, each rebuilt through
     * loadFromConversation; returns null, not an empty list, when there is no session or no rows.
     */
    public List<ChatConversation> getConversations() {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            List<Conversation> conversations = daoSession.getConversationDao().queryBuilder().orderDesc(ConversationDao.Properties.LastModifyTime).build().list();
            if (conversations != null && conversations.size() > 0) {
                List<ChatConversation> chats = new ArrayList<>();
                for (Conversation c : conversations) {
                    ChatConversation chat = new ChatConversation();
                    chat.loadFromConversation(c);
                    chats.add(chat);
                }
                return chats;
            }
        }
        return null;
    }

    public void clearConversations() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getConversationDao().deleteAll();
                }
            }
        });
    }

    public void deleteConversation(final int type, final String cid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    // The primary key is the string concatenation of type and cid, e.g. type 2 and
                    // cid "a7" give the key "2a7".
                    daoSession.getConversationDao().deleteByKey(type + cid);
                }
            }
        });
    }
}
