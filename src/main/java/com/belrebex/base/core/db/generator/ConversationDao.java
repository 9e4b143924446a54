/*
 * Converts Conversation objects to CONVERSATION rows and back for greenDAO's AbstractDao, which
 * calls these hooks from its insert, update, load and query paths. Twenty columns keep a fixed
 * order, from id at ordinal 0 through lastPullMid at 19. bindValues writes field k to parameter
 * k+1, and readEntity reads field k from cursor column offset+k. The key is the String cid in a
 * TEXT PRIMARY KEY column at ordinal 1, so readKey, getKey, hasKey and updateKeyAfterInsert all
 * work from cid and never from the row id. Booleans travel as integers: 1 or 0 on write, and any
 * nonzero value reads as true.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION" (entity Conversation), in the form greenDAO's generator writes.
 */
public class ConversationDao extends AbstractDao<Conversation, String> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Despite its "_id" column name, Id is not the primary key; the flag marking the key is
         * set on Cid.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "_id");
        /**
         * Ordinal 1 is where readKey reads the key, and parameter 2 is where bindValues writes it.
         * Any reordering must update those along with createTable and both readEntity methods.
         */
        public final static Property Cid = new Property(1, String.class, "cid", true, "CID");
        public final static Property ConversationType = new Property(2, int.class, "conversationType", false, "CONVERSATION_TYPE");
        /**
         * Each boolean property maps to an INTEGER NOT NULL column holding 1 or 0.
         */
        public final static Property IsNotification = new Property(3, boolean.class, "isNotification", false, "IS_NOTIFICATION");
        public final static Property LastModifyTime = new Property(4, long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property UnreadCount = new Property(6, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property UrlList = new Property(7, String.class, "urlList", false, "URL_LIST");
        public final static Property LastMessage = new Property(8, String.class, "lastMessage", false, "LAST_MESSAGE");
        public final static Property ChatBackgroud = new Property(9, String.class, "chatBackgroud", false, "CHAT_BACKGROUD");
        public final static Property IsTop = new Property(10, boolean.class, "isTop", false, "IS_TOP");
        public final static Property GroupToken = new Property(11, String.class, "groupToken", false, "GROUP_TOKEN");
        public final static Property IsAt = new Property(12, boolean.class, "isAt", false, "IS_AT");
        public final static Property MessageType = new Property(13, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Draft = new Property(14, String.class, "draft", false, "DRAFT");
        public final static Property IsSecurit = new Property(15, boolean.class, "isSecurit", false, "IS_SECURIT");
        public final static Property IsOpenState = new Property(16, boolean.class, "isOpenState", false, "IS_OPEN_STATE");
        public final static Property GroupType = new Property(17, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property LastMid = new Property(18, long.class, "lastMid", false, "LAST_MID");
        public final static Property LastPullMid = new Property(19, long.class, "lastPullMid", false, "LAST_PULL_MID");
    }


    public ConversationDao(DaoConfig config) {
        super(config);
    }

    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing; with false, the
        // statement fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is TEXT, not INTEGER, so it is not an alias for SQLite's row id and no
        // value is generated for it.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" + //
                "\"_id\" TEXT ," + // 0: id
                "\"CID\" TEXT PRIMARY KEY ," + // 1: cid
                "\"CONVERSATION_TYPE\" INTEGER NOT NULL ," + // 2: conversationType
                "\"IS_NOTIFICATION\" INTEGER NOT NULL ," + // 3: isNotification
                "\"LAST_MODIFY_TIME\" INTEGER NOT NULL ," + // 4: lastModifyTime
                "\"NAME\" TEXT ," + // 5: name
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 6: unreadCount
                "\"URL_LIST\" TEXT ," + // 7: urlList
                "\"LAST_MESSAGE\" TEXT ," + // 8: lastMessage
                "\"CHAT_BACKGROUD\" TEXT ," + // 9: chatBackgroud
                "\"IS_TOP\" INTEGER NOT NULL ," + // 10: isTop
                "\"GROUP_TOKEN\" TEXT ," + // 11: groupToken
                "\"IS_AT\" INTEGER NOT NULL ," + // 12: isAt
                "\"MESSAGE_TYPE\" INTEGER NOT NULL ," + // 13: messageType
                "\"DRAFT\" TEXT ," + // 14: draft
                "\"IS_SECURIT\" INTEGER NOT NULL ," + // 15: isSecurit
                "\"IS_OPEN_STATE\" INTEGER NOT NULL ," + // 16: isOpenState
                "\"GROUP_TYPE\" INTEGER NOT NULL ," + // 17: groupType
                "\"LAST_MID\" INTEGER NOT NULL ," + // 18: lastMid
                "\"LAST_PULL_MID\" INTEGER NOT NULL );"); // 19: lastPullMid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes the statement fail; with true it
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        // The statement is reused, so clearing first makes every parameter left unbound below go
        // in as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id or cid leaves its parameter NULL. The caller has to set cid, because nothing
        // generates it, and without it the row has no key.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        // Primitive fields are always bound, so their NOT NULL columns never receive NULL.
        stmt.bindLong(3, entity.getConversationType());
        // Booleans are written as 1L or 0L. For example, isNotification true binds 1 at parameter
        // 4, which is the IS_NOTIFICATION column at ordinal 3.
        stmt.bindLong(4, entity.getIsNotification() ? 1L: 0L);
        stmt.bindLong(5, entity.getLastModifyTime());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getUnreadCount());

        String urlList = entity.getUrlList();
        if (urlList != null) {
            stmt.bindString(8, urlList);
        }

        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(9, lastMessage);
        }

        String chatBackgroud = entity.getChatBackgroud();
        if (chatBackgroud != null) {
            stmt.bindString(10, chatBackgroud);
        }
        // isTop at ordinal 10 goes to parameter 11, following the same one-place shift as every
        // other field.
        stmt.bindLong(11, entity.getIsTop() ? 1L: 0L);

        String groupToken = entity.getGroupToken();
        if (groupToken != null) {
            stmt.bindString(12, groupToken);
        }
        stmt.bindLong(13, entity.getIsAt() ? 1L: 0L);
        stmt.bindLong(14, entity.getMessageType());

        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(15, draft);
        }
        stmt.bindLong(16, entity.getIsSecurit() ? 1L: 0L);
        // isSecurit and isOpenState go to parameters 16 and 17, which are columns IS_SECURIT and
        // IS_OPEN_STATE at ordinals 15 and 16.
        stmt.bindLong(17, entity.getIsOpenState() ? 1L: 0L);
        stmt.bindLong(18, entity.getGroupType());
        stmt.bindLong(19, entity.getLastMid());
        // lastPullMid is the final parameter, 20, matching ordinal 19.
        stmt.bindLong(20, entity.getLastPullMid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        // Mirror of the DatabaseStatement variant for Android's SQLiteStatement; both must bind
        // the same 20 parameters in the same order.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        stmt.bindLong(3, entity.getConversationType());
        stmt.bindLong(4, entity.getIsNotification() ? 1L: 0L);
        stmt.bindLong(5, entity.getLastModifyTime());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getUnreadCount());

        String urlList = entity.getUrlList();
        if (urlList != null) {
            stmt.bindString(8, urlList);
        }

        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(9, lastMessage);
        }

        String chatBackgroud = entity.getChatBackgroud();
        if (chatBackgroud != null) {
            stmt.bindString(10, chatBackgroud);
        }
        stmt.bindLong(11, entity.getIsTop() ? 1L: 0L);

        String groupToken = entity.getGroupToken();
        if (groupToken != null) {
            stmt.bindString(12, groupToken);
        }
        stmt.bindLong(13, entity.getIsAt() ? 1L: 0L);
        stmt.bindLong(14, entity.getMessageType());

        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(15, draft);
        }
        stmt.bindLong(16, entity.getIsSecurit() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsOpenState() ? 1L: 0L);
        stmt.bindLong(18, entity.getGroupType());
        stmt.bindLong(19, entity.getLastMid());
        stmt.bindLong(20, entity.getLastPullMid());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the second of the entity's columns, offset+1, not at offset+0 as in the
        // DAOs keyed by id; a NULL there gives null.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Text columns are tested with isNull so NULL maps to null. Booleans are read with
        // getShort and are true for any nonzero value, so a stored 1 reads as true and 0 as false.
        Conversation entity = new Conversation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.getInt(offset + 2), // conversationType
            cursor.getShort(offset + 3) != 0, // isNotification
            cursor.getLong(offset + 4), // lastModifyTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getInt(offset + 6), // unreadCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // urlList
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastMessage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chatBackgroud
            cursor.getShort(offset + 10) != 0, // isTop
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // groupToken
            cursor.getShort(offset + 12) != 0, // isAt
            cursor.getInt(offset + 13), // messageType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // draft
            cursor.getShort(offset + 15) != 0, // isSecurit
            cursor.getShort(offset + 16) != 0, // isOpenState
            cursor.getInt(offset + 17), // groupType
            cursor.getLong(offset + 18), // lastMid
            cursor.getLong(offset + 19) // lastPullMid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Overwrites every field of the given entity, cid included, with the same mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationType(cursor.getInt(offset + 2));
        // Boolean columns are read with getShort and compared to 0, matching the 1 or 0 written by
        // bindValues.
        entity.setIsNotification(cursor.getShort(offset + 3) != 0);
        entity.setLastModifyTime(cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnreadCount(cursor.getInt(offset + 6));
        entity.setUrlList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChatBackgroud(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsTop(cursor.getShort(offset + 10) != 0);
        entity.setGroupToken(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsAt(cursor.getShort(offset + 12) != 0);
        entity.setMessageType(cursor.getInt(offset + 13));
        entity.setDraft(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsSecurit(cursor.getShort(offset + 15) != 0);
        entity.setIsOpenState(cursor.getShort(offset + 16) != 0);
        entity.setGroupType(cursor.getInt(offset + 17));
        entity.setLastMid(cursor.getLong(offset + 18));
        entity.setLastPullMid(cursor.getLong(offset + 19));
     }

    @Override
    protected final String updateKeyAfterInsert(Conversation entity, long rowId) {
        // The rowId from SQLite is ignored because it is not this table's key; the key is the cid
        // the entity already carries, so the entity is not modified.
        return entity.getCid();
    }

    @Override
    public String getKey(Conversation entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getCid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Conversation entity) {
        // True only when cid is set; id plays no part. Requires a non-null entity.
        return entity.getCid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
