/*
 * Stores and reads app rows in the greenDAO AppInfoEntity table, scoped by organization id. Writes
 * go through the Handler given to the constructor, so they run in posting order on that handler's
 * thread, while the query methods run on the caller's thread. Each write replaces a set of rows:
 * it first deletes every row of the given AppType values for the current org, then inserts the new
 * list. loadServerInfo reads back the three AppType groups that saveServerInfo writes and maps
 * them into one EntServerInfoVO.
 */
package com.zendarel.enterprise;

import android.os.Handler;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.belrebex.base.core.db.entity.AppInfoEntity;
import com.belrebex.base.core.db.generator.AppInfoEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.mapper.EnterpriseServiceMapper;
import com.belrebex.qoffice.biz.work.model.AppOrderVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppInfoRepository {

    /**
     * Every write is posted to this handler, so its Looper thread decides where database writes
     * happen; a handler on the main thread would put them there.
     */
    private Handler handler;

    public AppInfoRepository(Handler handler) {
        this.handler = handler;
    }

    public void saveServerInfo(EntServerInfoVO serverInfoVO){
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession =  AppContext.getInstance().getDaoSession();
                // The org id is read when the runnable runs, not when saveServerInfo is called, so
                // if the organization switches in between, the write lands on the new org.
                long orgId = AccountManager2.getInstance().getCurrentOrgId();
                // When there is no DaoSession the posted write does nothing and reports nothing to
                // the caller.
                if(daoSession != null){
                    //delete
                    QueryBuilder<AppInfoEntity> qb = daoSession.getAppInfoEntityDao().queryBuilder();
                    // Deleting first removes rows of AppType 2, 3 or 5 that the new server info no
                    // longer contains; insertOrReplaceInTx alone would only overwrite rows whose
                    // keys reappear. The delete runs as SQL and leaves entities already loaded
                    // into the DAO's identity scope as they are.
                    qb.where(
                            qb.or(
                                    AppInfoEntityDao.Properties.AppType.eq((Object) 2),
                                    AppInfoEntityDao.Properties.AppType.eq((Object) 3),
                                    AppInfoEntityDao.Properties.AppType.eq((Object) 5)
                            ),
                            new WhereCondition[]{AppInfoEntityDao.Properties.OrgId.eq(orgId)})
                            .buildDelete().executeDeleteWithoutDetachingEntities();

                    //insert
                    List<AppInfoEntity> serverList = EnterpriseServiceMapper.INSTANCE.entServerInfoToEnter(serverInfoVO, orgId);
                    // All rows go in one transaction, and rows whose keys already exist are
                    // replaced.
                    daoSession.getAppInfoEntityDao().insertOrReplaceInTx(serverList);
                }
            }
        });
    }

    public void replaceAppsAsync(List<AppInfoEntity> apps, int type) {
        handler.post(()->{
            // Runs on the handler thread; because posts run in order, this replacement cannot
            // interleave with another replaceAppsAsync or saveServerInfo.
            replaceAppsByType(type, apps);
        });
    }

    /**
     * Same delete-then-insert as saveServerInfo, but for a single AppType and with the org id
     * again read at run time.
     */
    private static void replaceAppsByType(int type, List apps) {
        DaoSession daoSession =  AppContext.getInstance().getDaoSession();
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        if(daoSession != null){
            //delete
            QueryBuilder qb = daoSession.getAppInfoEntityDao().queryBuilder();
            qb.where(AppInfoEntityDao.Properties.AppType.eq((Object) type), new WhereCondition[]{AppInfoEntityDao.Properties.OrgId.eq(orgId)}).buildDelete().executeDeleteWithoutDetachingEntities();
            //insert
            daoSession.getAppInfoEntityDao().insertOrReplaceInTx(apps);
            // The event goes out only after the insert and only when a session existed, so
            // listeners that react to it can already query the new rows.
            EventBus.getDefault().post(new EventAppCenterLoad());
        }
    }

    /**
     * Returns the current org's rows of the given AppType; with no DaoSession it returns an empty
     * list rather than null, so loadServerInfo still has lists to map.
     */
    public List<AppInfoEntity> queryAppsByType(int type) {
        List<AppInfoEntity> serverList = new ArrayList<>();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if(daoSession != null) {
            serverList = daoSession.getAppInfoEntityDao().queryBuilder()
                    .where(AppInfoEntityDao.Properties.OrgId.eq(AccountManager2.getInstance().getCurrentOrgId()), new WhereCondition[]{AppInfoEntityDao.Properties.AppType.eq((Object) type)}).build().list();
        }
        return serverList;
    }

    public EntServerInfoVO loadServerInfo() {
        EntServerInfoVO entServerInfoVO = new EntServerInfoVO();
        // The groups match the AppType values that saveServerInfo writes: 2 fills ctServerInfo, 3
        // fills hotServerInfo and 5 fills notOpenhotServerInfo.
        entServerInfoVO.ctServerInfo = (EnterpriseServiceMapper.INSTANCE.entityToVos(queryAppsByType(2)));
        entServerInfoVO.hotServerInfo = (EnterpriseServiceMapper.INSTANCE.entityToVos(queryAppsByType(3)));
        entServerInfoVO.notOpenhotServerInfo = (EnterpriseServiceMapper.INSTANCE.entityToVos(queryAppsByType(5)));
        return entServerInfoVO;
    }

    /**
     * Unlike the other reads, the org id comes from the caller. Only rows with Type 0 or 1 match,
     * and ordering by Sequence descending makes the first element the match with the highest
     * Sequence; for example, sequences 3 and 7 return the row with 7. Returns null when nothing
     * matches or there is no session.
     */
    public AppInfoVo findApp(long orgId,String appId) {
        DaoSession daoSession =  AppContext.getInstance().getDaoSession();
        if(daoSession != null) {
            QueryBuilder<AppInfoEntity> qb = daoSession.getAppInfoEntityDao().queryBuilder();
            List<AppInfoEntity> apps = qb.where(AppInfoEntityDao.Properties.OrgId.eq(orgId), new WhereCondition[]{AppInfoEntityDao.Properties.AppId.eq((Object) appId),
                    AppInfoEntityDao.Properties.Type.in(0, 1)}).orderDesc(AppInfoEntityDao.Properties.Sequence).build().list();
            if (apps != null && apps.size() > 0) {
                return EnterpriseServiceMapper.INSTANCE.entityToVo(apps.get(0));
            }
        }
        return null;
    }

    public AppInfoEntity findAppByOrder(AppOrderVo appOrderVo) {
        DaoSession daoSession =  AppContext.getInstance().getDaoSession();
        if(daoSession != null) {
            QueryBuilder<AppInfoEntity> qb = daoSession.getAppInfoEntityDao().queryBuilder();
            // unique() returns null when no row matches and throws greenDAO's DaoException when
            // more than one does. AppType is fixed at 1 here, so only those rows are searched.
            return (AppInfoEntity) qb.where(AppInfoEntityDao.Properties.OrgId.eq(appOrderVo.getOrgId()),
                    new WhereCondition[]{AppInfoEntityDao.Properties.AppId.eq((Object) appOrderVo.getAppId()),
                    AppInfoEntityDao.Properties.Type.eq(appOrderVo.getType()),
                    AppInfoEntityDao.Properties.AppType.eq(1),
                    AppInfoEntityDao.Properties.ShortCutId.eq(appOrderVo.getShortCutId())}).unique();

        }
        return null;
    }
}
