/*
 * Counts app clicks in the local greenDAO database and reads the saved app order for an
 * organization. recordClick hands the write to the injected Handler, so saveClick runs on that
 * handler's thread and not on the caller's. Both the write and the order query fetch the
 * DaoSession from AppContext on each call, and they skip all database work when it is null.
 */
package com.zendarel.homecard;

import android.os.Handler;

import com.belrebex.component.AppContext;
import org.greenrobot.greendao.query.WhereCondition;
import com.belrebex.base.core.db.entity.AppClickEntity;
import com.belrebex.base.core.db.entity.AppOrderEntity;
import com.belrebex.base.core.db.generator.AppClickEntityDao;
import com.belrebex.base.core.db.generator.AppOrderEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;

import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.List;

public class AppClickStore {

    /**
     * Sums ClickCount per app id, org id, type and shortcut id for the one org bound to the
     * placeholder, highest total first. Rows that differ only in time are folded into one count.
     */
    private static final String topClicksSql = "SELECT " +
            AppClickEntityDao.Properties.AppId.columnName + ", " +
            AppClickEntityDao.Properties.OrgId.columnName + ", " +
            AppClickEntityDao.Properties.Type.columnName + ", " +
            AppClickEntityDao.Properties.ShortCutId.columnName + ", " +
            "sum(" + AppClickEntityDao.Properties.ClickCount.columnName + ") as counts FROM APP_CLICK_ENTITY" +
            " where " + AppClickEntityDao.Properties.OrgId.columnName + "=?" +
            " group by " + AppClickEntityDao.Properties.AppId.columnName + ", " +
            AppClickEntityDao.Properties.OrgId.columnName + ", " +
            AppClickEntityDao.Properties.Type.columnName + ", " +
            AppClickEntityDao.Properties.ShortCutId.columnName + " order by counts DESC";

    private Handler handler;

    public AppClickStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns at once and the entity is saved later. The queued save also changes the passed
     * entity's app id and click count.
     */
    public void recordClick(final AppClickEntity clickEntity) {
        handler.post(() -> saveClick(clickEntity));
    }

    private static void saveClick(AppClickEntity clickEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // A null app id is stored and matched as an empty string, so each later lookup for the
            // same click compares the same value.
            if (clickEntity.getAppId() == null) {
                clickEntity.setAppId("");
            }
            // Time is part of the match, so clicks merge only when all five fields are exactly
            // equal. unique() gives null when no row matches.
            AppClickEntity clickEntity1 = daoSession.getAppClickEntityDao().queryBuilder().where(AppClickEntityDao.Properties.Time.eq((Object) clickEntity.getTime()), new WhereCondition[]{AppClickEntityDao.Properties.ShortCutId.eq(clickEntity.getShortCutId()),
                    AppClickEntityDao.Properties.OrgId.eq(clickEntity.getOrgId()),
                    AppClickEntityDao.Properties.Type.eq(clickEntity.getType()),
                    AppClickEntityDao.Properties.AppId.eq((Object) clickEntity.getAppId())}).unique();
            if (clickEntity1 == null) {
                // A new row starts at 1 whatever count the caller set. For example, a second click
                // with the same five fields then finds this row and writes 2.
                clickEntity.setClickCount(1);
                daoSession.getAppClickEntityDao().insert(clickEntity);
            } else {
                int click = clickEntity1.getClickCount() + 1;
                clickEntity1.setClickCount(click);
                daoSession.getAppClickEntityDao().insertOrReplace(clickEntity1);
            }
        }
    }

    /**
     * Gives an empty list when the session is null. Otherwise it returns the org's rows sorted by
     * Order, ascending.
     */
    public List<AppOrderEntity> getAppOrders(long orgId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        List<AppOrderEntity> appOrderEntities = new ArrayList<>();
        if (daoSession != null) {
            appOrderEntities = daoSession.getAppOrderEntityDao().queryBuilder().where(AppOrderEntityDao.Properties.OrgId.eq(orgId)).orderAsc(new Property[]{AppOrderEntityDao.Properties.Order}).list();
        }
        return appOrderEntities;
    }
}
