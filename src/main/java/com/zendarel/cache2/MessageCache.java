/*
 * Stores chat messages as SingleMessage rows through the DaoSession from DbManager. Writes and
 * deletes are posted to the Handler passed to the constructor, so they run one after another on
 * its thread. Reads and mergeMessages run synchronously on the caller's thread and see only the
 * writes that handler has already done. Deletion is usually soft: an IsDelete flag hides the row
 * from queries and stops mergeMessages from adding it again, and several queries also drop rows
 * flagged IsClound. Newly stored local messages of type 1 are passed to IndexManager, and without
 * an open session writes are skipped while reads give null, false or an empty list.
 */
package com.zendarel.cache2;

import android.os.Handler;
import android.text.TextUtils;

import com.zendarel.dp.DbManager;
import com.zendarel.indexmanager.IndexManager;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.db.generator.SingleMessageDao;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

public class MessageCache {

    /**
     * Every write runs on this handler's thread, in the order it was posted.
     */
    private Handler handler;

    public MessageCache(Handler handler) {
        this.handler = handler;
    }

    public void saveMessage(final MessageVo vo) {
        // Messages of chat "10003" are never stored or indexed.
        if (vo.cid.equals("10003")) {
            return;
        }
        // The message is converted on the caller's thread, so the posted insert writes it as it
        // was at call time.
        final SingleMessage message = vo.getSingleFromDb();

        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DbManager.getInstance().getDaoSession();
                if (session != null) {
                    session.getSingleMessageDao().insertOrReplace(message);
                }
            }
        });

        // Indexing happens right away, before the posted insert has run, and only when status is
        // 0.
        if (vo.status == 0) {
            notifyNewMessage(message);
        }
    }

    public void replaceMessage(final long id, final MessageVo vo) {
        // The new row is written first, then row id is deleted. So id must differ from the new
        // row's key, or the delete removes the row just written. Indexing happens here whatever
        // the status is.
        final SingleMessage message = vo.getSingleFromDb();
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DbManager.getInstance().getDaoSession();
                if (session != null) {
                    SingleMessageDao singleMessageDao = session.getSingleMessageDao();
                    singleMessageDao.insertOrReplace(message);
                    singleMessageDao.deleteByKey(id);
                }
            }
        });
        notifyNewMessage(message);
    }

    public void saveMessages(final List<MessageVo> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        // The copy shields the posted work from later changes to the caller's list.
        final ArrayList<MessageVo> filteredMessages = new ArrayList<>();
        filteredMessages.addAll(messages);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs the merge as a local, non-cloud save; its returned list is not used.
                mergeMessages(filteredMessages, false);
            }
        });
    }

    /**
     * Merges incoming messages with stored rows on the calling thread and returns what should be
     * shown, in input order. Example: a new A, a soft-deleted B and a stored C with extra data
     * give [A as given, C as stored]. A is inserted, C is rewritten, and B is dropped.
     */
    public List<MessageVo> mergeMessages(List<MessageVo> list, boolean isCloud) {
        List<MessageVo> convertedList = new ArrayList<MessageVo>();
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            if (list.size() > 0) {
                List<SingleMessage> needInsert = new ArrayList<>();
                List<SingleMessage> updateList = new ArrayList<>();
                for (MessageVo vo : list) {
                    if (vo.cid.equals("10003")) {
                        continue;
                    }
                    SingleMessage message = session.getSingleMessageDao().load(vo.messageId);
                    // 如果数据库没有，添加
                    if (message == null) {
                        SingleMessage add = vo.getSingleFromDb();
                        add.setIsClound(isCloud);
                        needInsert.add(add);
                    }

                    //如果该消息被删除过，则不显示，并且不重新添加
                    if (message != null && message.getIsDelete()) {
                        continue;
                    }

                    if (message != null) {
                        // For a stored row, the incoming chat id is copied onto both the rebuilt
                        // object and the row.
                        MessageVo messageVo = MessageVo.getMessageVo(message.getType());
                        messageVo.setSingleFromDb(message);
                        if (messageVo.cid != vo.cid) {
                            messageVo.cid = vo.cid;
                            message.setCid(vo.cid);
                        }
                        // A stored row with no extra data takes the incoming message's extra, and
                        // the incoming object is returned. Otherwise the stored version is
                        // returned.
                        if (TextUtils.isEmpty(message.getExtra())) {
                            String extras = vo.getExtraData(false);
                            if (!TextUtils.isEmpty(extras)) {
                                message.setExtra(extras);
                            }
                            convertedList.add(vo);
                        } else {
                            convertedList.add(messageVo);
                        }
                        // A stored row that is seen again always loses its cloud flag, whatever
                        // isCloud is, so the IsClound-filtered queries show it from then on.
                        if (message.getIsClound() != null && message.getIsClound()) {
                            message.setIsClound(false);
                        }
                        updateList.add(message);
                    } else {
                        convertedList.add(vo);
                    }
                }
                // Updated and new rows are written together in one transaction.
                if (updateList.size() > 0 || needInsert.size() > 0) {
                    updateList.addAll(needInsert);
                    session.getSingleMessageDao().insertOrReplaceInTx(updateList);
                }
                // Only newly inserted messages are indexed, and only for non-cloud merges; updated
                // rows are not.
                if (needInsert.size() > 0 && !isCloud) {
                    for (SingleMessage message : needInsert) {
                        notifyNewMessage(message);
                    }
                }
            }
        }

        return convertedList;
    }

    public List<MessageVo> queryLatestMessages(String cid, int count) {
        // Returns one chat's newest rows first, at most count of them, without deleted or cloud
        // rows. It gives null rather than an empty list when nothing matches.
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            List<SingleMessage> messages = session.getSingleMessageDao().queryBuilder()
                    .where(SingleMessageDao.Properties.Cid.eq(cid), SingleMessageDao.Properties.IsDelete.eq(0), SingleMessageDao.Properties.IsClound.eq(0))
                    .orderDesc(SingleMessageDao.Properties.Time).limit(count).build().list();
            if (messages != null && messages.size() > 0) {
                List<MessageVo> list = new ArrayList<MessageVo>();
                for (SingleMessage message : messages) {
                    MessageVo messageVo = MessageVo.getMessageVo(message.getType());
                    messageVo.setSingleFromDb(message);
                    list.add(messageVo);
                }
                return list;
            }
        }
        return null;
    }

    /**
     * The chat's messages from the given one on, newest first as queryLatestMessages gives them:
     * opening a chat at a message. Null when the message is not stored.
     */
    public List<MessageVo> queryMessagesFrom(String cid, long mid) {
        // A soft-deleted start message also yields null, because getMessage hides it. Rows with
        // the same send time as the start are included, there is no limit, and no match gives an
        // empty list rather than null.
        MessageVo from = getMessage(mid);
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (from == null || session == null) {
            return null;
        }
        List<SingleMessage> messages = session.getSingleMessageDao().queryBuilder()
                .where(SingleMessageDao.Properties.Cid.eq(cid), SingleMessageDao.Properties.Time.ge(from.sendTime),
                        SingleMessageDao.Properties.IsDelete.eq(0), SingleMessageDao.Properties.IsClound.eq(0))
                .orderDesc(SingleMessageDao.Properties.Time).build().list();
        List<MessageVo> list = new ArrayList<MessageVo>();
        for (SingleMessage message : messages) {
            MessageVo messageVo = MessageVo.getMessageVo(message.getType());
            messageVo.setSingleFromDb(message);
            list.add(messageVo);
        }
        return list;
    }

    public List<MessageVo> queryLatestMessagesByCids(List<String> cids, int count) {
        // count limits the total across all listed chats, not each chat. Example: count 20 with
        // three chats returns the 20 newest rows over all three.
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            List<SingleMessage> messages = session.getSingleMessageDao().queryBuilder()
                    .where(SingleMessageDao.Properties.Cid.in(cids), SingleMessageDao.Properties.IsDelete.eq(0), SingleMessageDao.Properties.IsClound.eq(0))
                    .orderDesc(SingleMessageDao.Properties.Time).limit(count).build().list();
            if (messages != null && messages.size() > 0) {
                List<MessageVo> list = new ArrayList<MessageVo>();
                for (SingleMessage message : messages) {
                    MessageVo messageVo = MessageVo.getMessageVo(message.getType());
                    messageVo.setSingleFromDb(message);
                    list.add(messageVo);
                }
                return list;
            }
        }
        return null;
    }

    public List<MessageVo> queryMessagesAfter(String cid, long time) {
        // Returns rows strictly older than time, newest first, at most 20: one page of earlier
        // history. Returns null when there are none.
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            List<SingleMessage> messages = session.getSingleMessageDao().queryBuilder()
                    .where(SingleMessageDao.Properties.Cid.eq(cid), SingleMessageDao.Properties.Time.lt(time), SingleMessageDao.Properties.IsDelete.eq(0),
                            SingleMessageDao.Properties.IsClound.eq(0))
                    .orderDesc(SingleMessageDao.Properties.Time).limit(20).build().list();
            if (messages != null && messages.size() > 0) {
                List<MessageVo> list = new ArrayList<MessageVo>();
                for (SingleMessage message : messages) {
                    MessageVo messageVo = MessageVo.getMessageVo(message.getType());
                    messageVo.setSingleFromDb(message);
                    list.add(messageVo);
                }
                return list;
            }
        }
        return null;
    }

    public List<MessageVo> queryMessagesBetween(String cid, long timeFrom, long timeTo) {
        // Both time bounds are exclusive, and the result has no row limit.
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            List<SingleMessage> messages = session.getSingleMessageDao().queryBuilder()
                    .where(SingleMessageDao.Properties.Cid.eq(cid), SingleMessageDao.Properties.Time.gt(timeFrom), SingleMessageDao.Properties.Time.lt(timeTo),
                            SingleMessageDao.Properties.IsDelete.eq(0), SingleMessageDao.Properties.IsClound.eq(0))
                    .orderDesc(SingleMessageDao.Properties.Time).build().list();
            if (messages != null && messages.size() > 0) {
                List<MessageVo> list = new ArrayList<MessageVo>();
                for (SingleMessage message : messages) {
                    MessageVo messageVo = MessageVo.getMessageVo(message.getType());
                    messageVo.setSingleFromDb(message);
                    list.add(messageVo);
                }
                return list;
            }
        }
        return null;
    }

    public List<MessageVo> queryMessagesBefore(String cid, long time) {
        // Returns rows at or after time, newest first, with no limit. Unlike the queries above,
        // cloud rows are kept.
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            List<SingleMessage> messages = session.getSingleMessageDao().queryBuilder()
                    .where(SingleMessageDao.Properties.Cid.eq(cid), SingleMessageDao.Properties.Time.ge(time), SingleMessageDao.Properties.IsDelete.eq(0))
                    .orderDesc(SingleMessageDao.Properties.Time).build().list();
            if (messages != null && messages.size() > 0) {
                List<MessageVo> list = new ArrayList<MessageVo>();
                for (SingleMessage message : messages) {
                    MessageVo messageVo = MessageVo.getMessageVo(message.getType());
                    messageVo.setSingleFromDb(message);
                    list.add(messageVo);
                }
                return list;
            }
        }
        return null;
    }

    public List<MessageVo> queryMessagesByType(String cid, int type) {
        // Returns every matching row oldest first, with cloud rows included.
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            List<SingleMessage> messages = session.getSingleMessageDao().queryBuilder()
                    .where(SingleMessageDao.Properties.Cid.eq(cid), SingleMessageDao.Properties.Type.eq(type), SingleMessageDao.Properties.IsDelete.eq(0))
                    .orderAsc(SingleMessageDao.Properties.Time).build().list();
            if (messages != null && messages.size() > 0) {
                List<MessageVo> list = new ArrayList<MessageVo>();
                for (SingleMessage message : messages) {
                    MessageVo messageVo = MessageVo.getMessageVo(message.getType());
                    messageVo.setSingleFromDb(message);
                    list.add(messageVo);
                }
                return list;
            }
        }
        return null;
    }

    public List<MessageVo> queryMessagesByTypes(String cid, List<Integer> types) {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            // Works like queryMessagesByType, but matches any of several types at once.
            List<SingleMessage> messages = session.getSingleMessageDao().queryBuilder()
                    .where(SingleMessageDao.Properties.Cid.eq(cid), SingleMessageDao.Properties.Type.in(types), SingleMessageDao.Properties.IsDelete.eq(0))
                    .orderAsc(SingleMessageDao.Properties.Time).build().list();
            if (messages != null && messages.size() > 0) {
                List<MessageVo> list = new ArrayList<MessageVo>();
                for (SingleMessage message : messages) {
                    MessageVo messageVo = MessageVo.getMessageVo(message.getType());
                    messageVo.setSingleFromDb(message);
                    list.add(messageVo);
                }
                return list;
            }
        }
        return null;
    }

    public MessageVo getMessage(long mid) {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            SingleMessage message = session.getSingleMessageDao().load(mid);
            if (message != null) {
                MessageVo messageVo = MessageVo.getMessageVo(message.getType());
                messageVo.setSingleFromDb(message);
                // Soft-deleted rows count as absent here, while hasMessage still reports them.
                if (messageVo.isDelete) {
                    return null;
                }
                return messageVo;
            }
        }
        return null;
    }


    public boolean hasMessage(long mid) {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            SingleMessage singleMessage = session.getSingleMessageDao().load(mid);
            // Returns true for soft-deleted rows too.
            return singleMessage != null;
        }
        return false;
    }

    public void deleteByCid(final String cid, final boolean hardDelete) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DbManager.getInstance().getDaoSession();
                if (session != null) {
                    SingleMessageDao singleMessageDao = session.getSingleMessageDao();
                    // A hard delete removes the chat's rows, so a later merge can store them
                    // again. A soft delete keeps them flagged, so mergeMessages skips them.
                    if (hardDelete) {
                        singleMessageDao.deleteInTx(singleMessageDao.queryBuilder()
                                .where(SingleMessageDao.Properties.Cid.eq(cid))
                                .list());
                    } else {
                        List<SingleMessage> list = singleMessageDao.queryBuilder()
                                .where(SingleMessageDao.Properties.Cid.eq(cid))
                                .list();
                        if (list != null && list.size() > 0) {
                            for (SingleMessage message : list) {
                                message.setIsDelete(true);
                            }
                            singleMessageDao.insertOrReplaceInTx(list);
                        }
                    }
                }
            }
        });
    }

    public void markMessageDeleted(final long mid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DbManager.getInstance().getDaoSession();
                if (session != null) {
                    SingleMessageDao singleMessageDao = session.getSingleMessageDao();
                    SingleMessage message = singleMessageDao.load(mid);
                    if (message != null) {
                        message.setIsDelete(true);
                        singleMessageDao.insertOrReplace(message);
                    }
                }
            }
        });
    }

    public void deleteMessages(final List<Long> deleteList, final boolean hardDelete) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DbManager.getInstance().getDaoSession();
                if (session != null) {
                    SingleMessageDao singleMessageDao = session.getSingleMessageDao();
                    if (hardDelete) {
                        // deleteList is not copied; it is read only when the posted runnable runs,
                        // so the caller must leave it unchanged until then.
                        singleMessageDao.deleteByKeyInTx(deleteList);
                    } else {
                        // The soft path flags only ids that are stored; unknown ids are ignored.
                        List<SingleMessage> list = singleMessageDao.queryBuilder()
                                .where(SingleMessageDao.Properties.Mid.in(deleteList))
                                .list();
                        if (list != null && list.size() > 0) {
                            for (SingleMessage message : list) {
                                message.setIsDelete(true);
                            }
                            singleMessageDao.insertOrReplaceInTx(list);
                        }
                    }
                }
            }
        });
    }

    public void clearMessages() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DbManager.getInstance().getDaoSession();
                if (session != null) {
                    // Removes every row, soft-delete flags included, so previously deleted
                    // messages can be stored again by mergeMessages.
                    session.getSingleMessageDao().deleteAll();
                }
            }
        });
    }

    private void notifyNewMessage(SingleMessage message) {
        // Only type 1 messages are indexed, keyed by mid with their content.
        if (message != null && message.getType() == 1) {
            IndexManager.getInstance().getSingleMessageEntry().addEntryAsync(message.getMid(), message.getContent(), false);
        }
    }
}
