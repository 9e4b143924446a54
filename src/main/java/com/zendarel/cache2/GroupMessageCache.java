/*
 * Stores group chat messages in the local database and converts between stored GroupMessage rows
 * and MessageVo objects. Writes are posted to the handler given at construction, so they run one
 * after another, in posting order, on that handler's thread. Queries and mergeMessages run at once
 * on the caller's thread, so a read made straight after a save may not see it yet. Deletion is
 * mostly soft: rows get a delete flag and every query skips them, while the physical options and
 * clearMessages remove rows. New messages of type 1 are also passed to the search index through
 * notifyMessage.
 */
package com.zendarel.cache2;

import android.os.Handler;
import android.text.TextUtils;

import com.belrebex.component.AppContext;
import com.zendarel.indexmanager.IndexManager;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.GroupMessageDao;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageCache {

    /**
     * Receives every write task; its thread is the only one that runs the posted database work.
     */
    private Handler handler;

    public GroupMessageCache(Handler handler) {
        this.handler = handler;
    }

    public void saveMessage(MessageVo messageVo) {
        // The row is built on the caller's thread, so later changes to messageVo do not reach the
        // database.
        final GroupMessage message = messageVo.getGroupFromDb();
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getGroupMessageDao().insertOrReplace(message);
                }
            }
        });
        // Only status 0 is indexed here. The index call runs right away on the caller's thread, so
        // it can happen before the posted insert has run.
        if (messageVo.status == 0)
            notifyMessage(message);
    }

    /**
     * replace oldId by messageVo
     */
    public void replaceMessage(final long oldId, MessageVo messageVo) {
        // Built on the caller's thread before posting, as in saveMessage.
        final GroupMessage newMessage = messageVo.getGroupFromDb();
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    GroupMessageDao dao = daoSession.getGroupMessageDao();
                    // The new row is written before the old key is deleted, and both run in the
                    // same posted task. Other handler tasks cannot run between the two steps,
                    // although they are not one transaction.
                    dao.insertOrReplace(newMessage);
                    dao.deleteByKey(oldId);
                }
            }
        });
        // Unlike saveMessage, this indexes whatever the status is.
        notifyMessage(newMessage);
    }

    public void saveMessages(final List<MessageVo> messages) {
        // Null or empty input returns before anything is posted. The merged list that
        // mergeMessages returns is thrown away on this path.
        if (messages == null || messages.size() == 0) return;

        final List<MessageVo> tmpList = new ArrayList<>();
        tmpList.addAll(messages);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The merge reads a copy taken at call time, so the caller may change its list
                // afterwards.
                mergeMessages(tmpList, false);
            }
        });
    }

    /**
     * Reconciles incoming messages with stored rows and returns what should be shown. Each message
     * is looked up by messageId. A new message is queued for insert with its cloud flag set to
     * isCloud, and the incoming object is returned. A stored, soft-deleted message is dropped. Any
     * other stored message is rewritten and returned. Example: incoming A (not stored), B (stored,
     * deleted) and C (stored, with extra data) return [A, C rebuilt from its row] and write [C,
     * A]. This runs on the calling thread, so it is synchronous.
     */
    public List<MessageVo> mergeMessages(List<MessageVo> messages, boolean isCloud) {
        List<MessageVo> messagesMerged = new ArrayList<>();

        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        // With a session present, a null list throws because size() is called on it. With no
        // session or an empty list, the result is an empty list and nothing is written.
        if (daoSession != null && messages.size() > 0) {
            List<GroupMessage> insertList = new ArrayList<>();
            List<GroupMessage> updateList = new ArrayList<>();

            for (MessageVo messageVo : messages) {
                // One load per message, keyed by messageId.
                GroupMessage messageDb = daoSession.getGroupMessageDao().load(messageVo.messageId);

                if (messageDb == null) {
                    GroupMessage messageDbNew = messageVo.getGroupFromDb();
                    messageDbNew.setIsClound(isCloud);
                    insertList.add(messageDbNew);
                }

                // Skipping here keeps a soft delete in force. The row is neither returned nor
                // rewritten, so an incoming copy cannot bring it back.
                if (messageDb != null && messageDb.getIsDelete()) {
                    continue;
                }

                if (messageDb != null) {
                    // When the stored extra is empty, the incoming extra data is copied into the
                    // row if it has any, and the incoming object is what gets returned.
                    if (TextUtils.isEmpty(messageDb.getExtra())) { // cache extradata
                        String extra = messageVo.getExtraData(false);
                        if (!TextUtils.isEmpty(extra)) {
                            messageDb.setExtra(extra);
                        }
                        messagesMerged.add(messageVo);
                    } else {
                        // When the row already has extra data, the stored version wins and the
                        // incoming object is dropped.
                        MessageVo newMessage = MessageVo.getMessageVo(messageDb.getType());
                        newMessage.setGroupFromDb(messageDb);
                        messagesMerged.add(newMessage);
                    }
                    // Seeing a stored cloud row again turns it into an ordinary row, so the
                    // queries that require IsClound equal to 0 start returning it.
                    if (messageDb.getIsClound() != null && messageDb.getIsClound()) {
                        messageDb.setIsClound(false);
                    }
                    updateList.add(messageDb);
                } else {
                    messagesMerged.add(messageVo);
                }
            }

            if (updateList.size() > 0 || insertList.size() > 0) {
                // Updates and inserts go out in a single transaction, with inserts placed after
                // updates.
                updateList.addAll(insertList);
                daoSession.getGroupMessageDao().insertOrReplaceInTx(updateList);
            }

            // Only newly inserted rows are indexed, and none when they came from the cloud. On the
            // saveMessages path this runs on the handler thread.
            if (insertList.size() > 0 && !isCloud) {
                for (GroupMessage albumMessage : insertList) {
                    notifyMessage(albumMessage);
                }
            }
        }

        return messagesMerged;
    }

    /**
     * The list must be non-null, because both the posted task and the indexing loop read it. It is
     * used as given, not copied, so changing it before the task runs changes what gets written.
     */
    public void saveGroupMessages(final List<GroupMessage> messages) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                // An empty list skips the database call, but the indexing loop still runs over
                // nothing.
                if (daoSession != null && messages.size() > 0) {
                    daoSession.getGroupMessageDao().insertOrReplaceInTx(messages);
                }
            }
        });

        // Indexing happens on the caller's thread for every message, whatever its status, and
        // possibly before the write has run.
        for (GroupMessage messageDb : messages) {
            notifyMessage(messageDb);
        }
    }

    /**
     * Returns up to count messages of one conversation, newest first. Soft-deleted rows and cloud
     * rows are left out. The result is null, not empty, when there is no session or no matching
     * row.
     */
    public List<MessageVo> queryLatestMessages(String cid, int count) {
        List<MessageVo> messageVos = null;

        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {

            List<GroupMessage> groupMessages = daoSession.getGroupMessageDao().queryBuilder()
                    .where(GroupMessageDao.Properties.Cid.eq(cid),
                            GroupMessageDao.Properties.IsDelete.eq(0),
                            GroupMessageDao.Properties.IsClound.eq(0))
                    .orderDesc(GroupMessageDao.Properties.Time)
                    .limit(count)
                    .build()
                    .list();

            if (groupMessages != null && groupMessages.size() > 0) {
                messageVos = new ArrayList<>();

                for (GroupMessage messageDb : groupMessages) {
                    MessageVo messageVo = MessageVo.getMessageVo(messageDb.getType());
                    messageVo.setGroupFromDb(messageDb);
                    messageVos.add(messageVo);
                }
            }
        }

        return messageVos;
    }

    /**
     * The group's messages from the given one on, newest first as queryLatestMessages gives them:
     * opening a chat at a message. Null when the message is not stored.
     */
    public List<MessageVo> queryMessagesFrom(String cid, long mid) {
        // getMessage returns null for a deleted message as well as a missing one, so a deleted
        // anchor also gives null.
        MessageVo from = getMessage(mid);
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (from == null || daoSession == null) {
            return null;
        }
        // Time.ge includes the anchor and any message with the same timestamp. There is no limit,
        // and an anchor from another conversation gives an empty list rather than null.
        List<GroupMessage> groupMessages = daoSession.getGroupMessageDao().queryBuilder()
                .where(GroupMessageDao.Properties.Cid.eq(cid), GroupMessageDao.Properties.Time.ge(from.sendTime),
                        GroupMessageDao.Properties.IsDelete.eq(0), GroupMessageDao.Properties.IsClound.eq(0))
                .orderDesc(GroupMessageDao.Properties.Time).build().list();
        List<MessageVo> messageVos = new ArrayList<>();
        for (GroupMessage messageDb : groupMessages) {
            MessageVo messageVo = MessageVo.getMessageVo(messageDb.getType());
            messageVo.setGroupFromDb(messageDb);
            messageVos.add(messageVo);
        }
        return messageVos;
    }

    /**
     * 20 is fixed here, where queryLatestMessages takes count. Returns null when no row comes back.
     */
    public List<MessageVo> queryMessagesBefore(String cid, long time) {
        List<MessageVo> messageVos = null;

        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {

            // Time.lt is strict, so passing the oldest time of one page returns the page before
            // it. Messages that share exactly that time are not returned.
            List<GroupMessage> groupMessages = daoSession.getGroupMessageDao().queryBuilder()
                    .where(GroupMessageDao.Properties.Cid.eq(cid),
                            GroupMessageDao.Properties.Time.lt(time),
                            GroupMessageDao.Properties.IsDelete.eq(0),
                            GroupMessageDao.Properties.IsClound.eq(0))
                    .orderDesc(GroupMessageDao.Properties.Time)
                    .limit(20)
                    .build()
                    .list();

            if (groupMessages != null && groupMessages.size() > 0) {
                messageVos = new ArrayList<>();

                for (GroupMessage messageDb : groupMessages) {
                    MessageVo messageVo = MessageVo.getMessageVo(messageDb.getType());
                    messageVo.setGroupFromDb(messageDb);
                    messageVos.add(messageVo);
                }
            }
        }

        return messageVos;
    }

    /**
     * Both bounds are exclusive and the order is oldest first, with no limit. Example: with
     * startTime 100 and endTime 200, a message at 150 is returned, while ones at 100 or 200 are
     * not.
     */
    public List<MessageVo> queryMessagesBetween(String cid, long startTime, long endTime) {
        List<MessageVo> messageVos = null;

        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {

            List<GroupMessage> groupMessages = daoSession.getGroupMessageDao().queryBuilder()
                    .where(GroupMessageDao.Properties.Cid.eq(cid),
                            GroupMessageDao.Properties.Time.gt(startTime),
                            GroupMessageDao.Properties.Time.lt(endTime),
                            GroupMessageDao.Properties.IsDelete.eq(0),
                            GroupMessageDao.Properties.IsClound.eq(0))
                    .orderAsc(GroupMessageDao.Properties.Time)
                    .build()
                    .list();

            if (groupMessages != null && groupMessages.size() > 0) {
                messageVos = new ArrayList<>();

                for (GroupMessage messageDb : groupMessages) {
                    MessageVo messageVo = MessageVo.getMessageVo(messageDb.getType());
                    messageVo.setGroupFromDb(messageDb);
                    messageVos.add(messageVo);
                }
            }
        }

        return messageVos;
    }

    public List<MessageVo> queryMessagesAfter(String cid, long time) {
        List<MessageVo> messageVos = null;

        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {

            // Inclusive of time, newest first, no limit. Unlike the queries above there is no
            // IsClound filter, so cloud rows are included.
            List<GroupMessage> groupMessages = daoSession.getGroupMessageDao().queryBuilder()
                    .where(GroupMessageDao.Properties.Cid.eq(cid),
                            GroupMessageDao.Properties.Time.ge(time),
                            GroupMessageDao.Properties.IsDelete.eq(0))
                    .orderDesc(GroupMessageDao.Properties.Time)
                    .build()
                    .list();

            if (groupMessages != null && groupMessages.size() > 0) {
                messageVos = new ArrayList<>();

                for (GroupMessage messageDb : groupMessages) {
                    MessageVo messageVo = MessageVo.getMessageVo(messageDb.getType());
                    messageVo.setGroupFromDb(messageDb);
                    messageVos.add(messageVo);
                }
            }
        }

        return messageVos;
    }

    /**
     * All of a conversation's non-deleted messages of one type, oldest first. Cloud rows are
     * included and the result is null when nothing matches.
     */
    public List<MessageVo> queryMessagesByType(String cid, int type) {
        List<MessageVo> messageVos = null;

        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {

            List<GroupMessage> groupMessages = daoSession.getGroupMessageDao().queryBuilder()
                    .where(GroupMessageDao.Properties.Cid.eq(cid),
                            GroupMessageDao.Properties.Type.eq(type),
                            GroupMessageDao.Properties.IsDelete.eq(0))
                    .orderAsc(GroupMessageDao.Properties.Time)
                    .build()
                    .list();

            if (groupMessages != null && groupMessages.size() > 0) {
                messageVos = new ArrayList<>();

                for (GroupMessage messageDb : groupMessages) {
                    MessageVo messageVo = MessageVo.getMessageVo(messageDb.getType());
                    messageVo.setGroupFromDb(messageDb);
                    messageVos.add(messageVo);
                }
            }
        }

        return messageVos;
    }

    /**
     * Same as queryMessagesByType but matching any of several types. The in clause is given the
     * types list as it is.
     */
    public List<MessageVo> queryMessagesByTypes(String cid, List<Integer> types) {
        List<MessageVo> messageVos = null;

        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {

            List<GroupMessage> groupMessages = daoSession.getGroupMessageDao().queryBuilder()
                    .where(GroupMessageDao.Properties.Cid.eq(cid),
                            GroupMessageDao.Properties.Type.in(types),
                            GroupMessageDao.Properties.IsDelete.eq(0))
                    .orderAsc(GroupMessageDao.Properties.Time)
                    .build()
                    .list();

            if (groupMessages != null && groupMessages.size() > 0) {
                messageVos = new ArrayList<>();

                for (GroupMessage messageDb : groupMessages) {
                    MessageVo messageVo = MessageVo.getMessageVo(messageDb.getType());
                    messageVo.setGroupFromDb(messageDb);
                    messageVos.add(messageVo);
                }
            }
        }

        return messageVos;
    }

    /**
     * Loads one message by key. It returns null when there is no session, when the row is missing,
     * or when the row is soft-deleted.
     */
    public MessageVo getMessage(long mid) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            GroupMessage groupMessage = daoSession.getGroupMessageDao().load(mid);
            if (groupMessage != null) {
                MessageVo messageVo = MessageVo.getMessageVo(groupMessage.getType());
                messageVo.setGroupFromDb(groupMessage);
                // The delete flag is read from the converted object, after setGroupFromDb has
                // filled it from the row.
                if (messageVo.isDelete) {
                    return null;
                }
                return messageVo;
            }
        }

        return null;
    }

    /**
     * physical removes the conversation's rows. Otherwise each row is flagged deleted and
     * rewritten in one transaction, and the queries then hide it.
     */
    public void deleteByCid(final String cid, final boolean physical) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    GroupMessageDao dao = daoSession.getGroupMessageDao();
                    if (physical) {
                        dao.deleteInTx(dao.queryBuilder()
                                .where(GroupMessageDao.Properties.Cid.eq(cid))
                                .list());
                    } else {
                        // The rows are loaded with no IsDelete filter, so rows that are already
                        // deleted are flagged again, which changes nothing.
                        List<GroupMessage> groupMessageDbList = dao.queryBuilder()
                                .where(GroupMessageDao.Properties.Cid.eq(cid))
                                .list();
                        if ((groupMessageDbList != null) && (groupMessageDbList.size() > 0)) {
                            for (GroupMessage item : groupMessageDbList) {
                                item.setIsDelete(true);
                            }
                            dao.insertOrReplaceInTx(groupMessageDbList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Soft-deletes one message. A key that is not stored is ignored.
     */
    public void markMessageDeleted(final long mid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    GroupMessageDao dao = daoSession.getGroupMessageDao();
                    GroupMessage msg = dao.load(mid);
                    if (msg != null) {
                        msg.setIsDelete(true);
                        dao.insertOrReplace(msg);
                    }
                }
            }
        });
    }

    /**
     * The same two modes as deleteByCid, applied to a list of keys. The list is read later on the
     * handler thread, not copied.
     */
    public void deleteMessages(final List<Long> mids, final boolean physical) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    GroupMessageDao dao = daoSession.getGroupMessageDao();
                    if (physical) {
                        // Removes rows by primary key, whereas the soft path matches the Mid
                        // column.
                        dao.deleteByKeyInTx(mids);
                    } else {
                        List<GroupMessage> groupMessageDbList = dao.queryBuilder()
                                .where(GroupMessageDao.Properties.Mid.in(mids))
                                .list();

                        if ((groupMessageDbList != null) && (groupMessageDbList.size() > 0)) {
                            for (GroupMessage item : groupMessageDbList) {
                                item.setIsDelete(true);
                            }
                            dao.insertOrReplaceInTx(groupMessageDbList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes every row of every conversation, soft-deleted ones included.
     */
    public void clearMessages() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getGroupMessageDao().deleteAll();
                }
            }
        });
    }

    // Only messages of type 1 are handed to the index.
    private void notifyMessage(GroupMessage message) {
        // A null message is ignored. The index entry is keyed by mid and holds the message
        // content.
        if (message != null) {
            if (message.getType() == 1) {
                IndexManager.getInstance().getGroupMessageEntry().addEntryAsync(message.getMid(), message.getContent(), false);
            }
        }
    }
}
