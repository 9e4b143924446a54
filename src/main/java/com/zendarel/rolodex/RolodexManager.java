package com.zendarel.rolodex;

import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.BCradInfoDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.RolodexGroupEntityDao;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.db.generator.RolodexInfoDao;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored business cards of the signed-in account (AppContext.getRolodexManager()): the card
 * groups, the cards (one row per card id) and the card photos being uploaded. RolodexRepository
 * writes here what the card server confirmed. Without a database every read is empty and every
 * write does nothing.
 */
public class RolodexManager {

    private DaoSession session() {
        return AppContext.getInstance().getDaoSession();
    }

    public List<RolodexGroupEntity> queryGroups() {
        DaoSession s = session();
        if (s == null) {
            return new ArrayList<>();
        }
        return s.getRolodexGroupEntityDao().queryBuilder().orderAsc(RolodexGroupEntityDao.Properties.Id).list();
    }

    /** The server's group list replaces the stored one. */
    public synchronized void saveGroups(List<RolodexGroupEntity> groups) {
        DaoSession s = session();
        if (s == null) {
            return;
        }
        s.getRolodexGroupEntityDao().deleteAll();
        s.getRolodexGroupEntityDao().insertInTx(groups);
    }

    public synchronized void addGroup(long groupId, String name) {
        DaoSession s = session();
        if (s != null) {
            s.getRolodexGroupEntityDao().insert(new RolodexGroupEntity(null, groupId, name));
        }
    }

    public synchronized void deleteGroup(long groupId) {
        DaoSession s = session();
        if (s != null) {
            s.getRolodexGroupEntityDao().queryBuilder().where(RolodexGroupEntityDao.Properties.GroupId.eq(groupId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /** Moves the stored cards of those card ids into the group. */
    public synchronized void updateCardsGroup(List<String> cardIds, long groupId) {
        DaoSession s = session();
        if (s == null) {
            return;
        }
        List<RolodexInfo> cards = s.getRolodexInfoDao().queryBuilder().where(RolodexInfoDao.Properties.CardId.in(cardIds)).list();
        for (RolodexInfo card : cards) {
            card.setGroupId(groupId);
        }
        s.getRolodexInfoDao().updateInTx(cards);
    }

    public List<RolodexInfo> queryCards() {
        DaoSession s = session();
        if (s == null) {
            return new ArrayList<>();
        }
        return s.getRolodexInfoDao().queryBuilder().orderDesc(RolodexInfoDao.Properties.CreateDate).list();
    }

    /** The server's card list replaces the stored one. */
    public synchronized void saveCards(List<RolodexInfo> cards) {
        DaoSession s = session();
        if (s == null) {
            return;
        }
        s.getRolodexInfoDao().deleteAll();
        for (RolodexInfo card : cards) {
            card.setId(null);
        }
        s.getRolodexInfoDao().insertInTx(cards);
    }

    /** Adds the card, or replaces the stored card of the same card id. */
    public synchronized void saveCard(RolodexInfo card) {
        DaoSession s = session();
        if (s == null || card == null) {
            return;
        }
        RolodexInfo stored = findCard(s, card.getCardId());
        card.setId(stored == null ? null : stored.getId());
        s.getRolodexInfoDao().insertOrReplace(card);
    }

    /** The card of the photo record and the record itself. */
    public synchronized void deleteCard(BCradInfo info) {
        deleteCardById(info.getUuId());
        DaoSession s = session();
        if (s != null) {
            s.getBCradInfoDao().queryBuilder().where(BCradInfoDao.Properties.UuId.eq(info.getUuId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public synchronized void deleteCardById(String cardId) {
        List<String> ids = new ArrayList<>();
        ids.add(cardId);
        deleteCards(ids);
    }

    public synchronized void deleteCards(List<String> cardIds) {
        DaoSession s = session();
        if (s != null) {
            s.getRolodexInfoDao().queryBuilder().where(RolodexInfoDao.Properties.CardId.in(cardIds))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /** Stores a card photo's upload record (with its state), replacing the one of the same uuId. */
    public synchronized void saveCardInfo(BCradInfo info) {
        DaoSession s = session();
        if (s == null) {
            return;
        }
        if (info.getId() == null) {
            BCradInfo stored = s.getBCradInfoDao().queryBuilder().where(BCradInfoDao.Properties.UuId.eq(info.getUuId())).unique();
            if (stored != null) {
                info.setId(stored.getId());
            }
        }
        s.getBCradInfoDao().insertOrReplace(info);
    }

    /** The stored card with the address of its photo (from its upload record; empty for a card entered by hand); null if not held. */
    public RolodexInfoVo getRolodexVo(String cardId) {
        DaoSession s = session();
        if (s == null) {
            return null;
        }
        RolodexInfo card = findCard(s, cardId);
        if (card == null) {
            return null;
        }
        BCradInfo photo = s.getBCradInfoDao().queryBuilder().where(BCradInfoDao.Properties.UuId.eq(cardId)).unique();
        return new RolodexInfoVo(card, photo == null ? "" : photo.getPicPath());
    }

    private static RolodexInfo findCard(DaoSession s, String cardId) {
        List<RolodexInfo> cards = s.getRolodexInfoDao().queryBuilder().where(RolodexInfoDao.Properties.CardId.eq(cardId)).limit(1).list();
        return cards.isEmpty() ? null : cards.get(0);
    }
}
