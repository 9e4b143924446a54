/*
 * Keeps a local table of phone contacts matched against users, keyed by mobile number. Writes
 * (saveContactMatches, updateMatchedContact) are posted to the Handler given at construction and
 * run on its thread, while reads query on the caller's thread. Every method first asks DataManager
 * for the current DaoSession; without one, writes do nothing and reads return null, false or an
 * empty list. Rows read are turned into ContactsMatchedVo through dbToConvert, and a lookup of
 * hashed numbers larger than 500 values is split into several IN queries.
 */
package com.belrebex.qoffice.biz.friends.data;

import android.os.Handler;
import android.text.TextUtils;

import com.zendarel.data.DataManager;
import com.belrebex.base.core.db.generator.ContactMatched;
import com.belrebex.base.core.db.generator.ContactMatchedDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;

import java.util.ArrayList;
import java.util.List;

public class ContactMatchedManager {
    /**
     * Writes are posted here, so their Runnables run on this handler's looper thread rather than
     * on the caller's.
     */
    private Handler handler;

    public ContactMatchedManager(Handler handler) {
        this.handler = handler;
    }

    /**
     * Merges matches into the table inside one transaction. A mobile not yet stored is inserted. A
     * stored row changes only its type, and only while that row has no uid, so this method never
     * overwrites the type of a row already linked to a user; updateMatchedContact is the path that
     * sets both.
     */
    public void saveContactMatches(final List<ContactMatched> matches) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final DaoSession session = DataManager.getInstance().getDaoSession();
                if (session != null) {
                    // The finally runs endTransaction() even when a query or insert throws.
                    try {
                        session.getDatabase().beginTransaction();
                        for (ContactMatched contactMatched : matches) {
                            // unique() gives null when no row has this mobile. The lookup runs per
                            // element inside the open transaction, so it sees rows inserted
                            // earlier in this loop: two entries for one number with types A then B
                            // insert the row with A, then the second finds it without a uid and
                            // sets B.
                            ContactMatched matched = session.getContactMatchedDao().queryBuilder()
                                    .where(ContactMatchedDao.Properties.Mobile.eq(contactMatched.getMobile()))
                                    .build().unique();

                            if (matched == null) {
                                session.getContactMatchedDao().insert(contactMatched);
                            } else {
                                if (TextUtils.isEmpty(matched.getUid())
                                        && matched.getType() != contactMatched.getType()) {
                                    matched.setType(contactMatched.getType());
                                    session.getContactMatchedDao().update(matched);
                                }
                            }
                        }
                        // Reached only if every element was handled; an exception skips it, so
                        // endTransaction() rolls back the whole batch.
                        session.getDatabase().setTransactionSuccessful();
                    } finally {
                        session.getDatabase().endTransaction();
                    }
                }
            }
        });
    }

    /**
     * Loads every stored row and converts each one. Returns null, not an empty list, when there is
     * no session or the table is empty, so callers must check for null.
     */
    public List<ContactsMatchedVo> getAllContactsMatched() {
        if (DataManager.getInstance().getDaoSession() != null) {
            List<ContactMatched> list = DataManager.getInstance().getDaoSession().getContactMatchedDao().loadAll();
            if (list != null && list.size() > 0) {
                List<ContactsMatchedVo> listvo = new ArrayList<>();
                for (ContactMatched contactMatched : list) {
                    ContactsMatchedVo contactVos = new ContactsMatchedVo();
                    contactVos.dbToConvert(contactMatched);
                    listvo.add(contactVos);
                }
                return listvo;
            }
        }

        return null;
    }

    public List<ContactsMatchedVo> getRegisteredContacts() {
        if (DataManager.getInstance().getDaoSession() != null) {
            // Both conditions must hold, so only rows whose uid is non-empty are returned; an
            // empty result again gives null.
            List<ContactMatched> list = DataManager.getInstance().getDaoSession().getContactMatchedDao().queryBuilder()
                    .where(ContactMatchedDao.Properties.Uid.notEq(""),
                            ContactMatchedDao.Properties.Uid.isNotNull())
                    .build()
                    .list();
            if (list != null && list.size() > 0) {
                List<ContactsMatchedVo> listvo = new ArrayList<>();
                for (ContactMatched contactMatched : list) {
                    ContactsMatchedVo contactVos = new ContactsMatchedVo();
                    contactVos.dbToConvert(contactMatched);
                    listvo.add(contactVos);
                }
                return listvo;
            }
        }

        return null;
    }

    /**
     * Collects the mobile of every row in load order; null when there is no session or no rows.
     */
    public List<String> getAllMobiles() {
        if (DataManager.getInstance().getDaoSession() != null) {
            List<ContactMatched> list = DataManager.getInstance().getDaoSession().getContactMatchedDao().loadAll();
            if (list != null && list.size() > 0) {
                List<String> listVo = new ArrayList<>(list.size());
                for (ContactMatched contactMatched : list) {
                    listVo.add(contactMatched.getMobile());
                }
                return listVo;
            }
        }

        return null;
    }

    /**
     * Unlike the methods above, this always returns a list, empty when there is no session or
     * nothing matches. For example 1200 values take the chunked branch and each sublist is queried
     * in turn, while exactly 500 values are sent as one query.
     */
    public List<ContactsMatchedVo> findMatchedByMd5Mobiles(List<String> mobiles) {
        DaoSession session = DataManager.getInstance().getDaoSession();
        ArrayList<ContactsMatchedVo> result = new ArrayList<>();
        if (session != null) {
            // query in chunks of 500 to keep the IN clause small
            if (mobiles.size() > 500) {
                List<List<String>> subLists = DensityUtils.splitList(mobiles, 500);
                for (List<String> subList : subLists) {
                    queryMatched(session, result, subList);
                }
            } else {
                queryMatched(session, result, mobiles);
            }
        }
        return result;
    }

    /**
     * Appends to result rather than replacing it, so rows accumulate across chunks in chunk order,
     * then in the query's order within each chunk.
     */
    private void queryMatched(DaoSession session, List<ContactsMatchedVo> result, List<String> subList) {
        List<ContactMatched> list = session.getContactMatchedDao().queryBuilder()
                .where(ContactMatchedDao.Properties.Md5Mobile.in(subList))
                .build().list();
        if (list != null && list.size() > 0) {
            for (ContactMatched contactMatched : list) {
                ContactsMatchedVo contactVos = new ContactsMatchedVo();
                contactVos.dbToConvert(contactMatched);
                result.add(contactVos);
            }
        }
    }

    /**
     * On the handler thread, sets uid and type on the row with vo's mobile. If that uid is
     * non-empty, saveContactMatches stops changing the row's type afterwards. A mobile with no row
     * is ignored; nothing is inserted.
     */
    public void updateMatchedContact(final ContactsMatchedVo vo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DataManager.getInstance().getDaoSession();
                if (session != null) {
                    ContactMatched contactMatched = session.getContactMatchedDao().queryBuilder()
                            .where(ContactMatchedDao.Properties.Mobile.eq(vo.getMobile()))
                            .build().unique();
                    if (contactMatched != null) {
                        contactMatched.setUid(vo.getUid());
                        contactMatched.setType(vo.getType());
                        session.getContactMatchedDao().update(contactMatched);
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, so it may not yet see a save still queued on the handler.
     */
    public boolean hasContactMatched(String mobile) {
        DaoSession session = DataManager.getInstance().getDaoSession();
        if (session != null) {
            ContactMatched matched = session.getContactMatchedDao().queryBuilder()
                    .where(ContactMatchedDao.Properties.Mobile.eq(mobile))
                    .build().unique();
            return matched != null;
        } else {
            return false;
        }
    }
}
