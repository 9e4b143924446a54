/*
 * Reads, wipes and bulk-inserts customize rows in the greenDAO database reached through the
 * app-wide DaoSession. Both queries keep only rows whose time window covers the current moment.
 * Every method checks the session first: the queries return null and the writes do nothing while
 * no session exists. The Handler passed to the constructor is only stored.
 */
package com.zendarel.customize;

import android.os.Handler;

import com.belrebex.component.AppContext;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.belrebex.base.core.db.generator.CustomizeEntity;
import com.belrebex.base.core.db.generator.CustomizeEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class CustomizeLocalDataSource {
    private Handler handler;

    public CustomizeLocalDataSource(Handler handler) {
        this.handler = handler;
    }

    /**
     * Filters on the type column, compared as a string: type 5 becomes "5", and -1 becomes "*". It
     * also requires BeginMs <= now, and either EndMs > now or EndMs == 0, where zero means no end.
     * Example with now = 1000: a row with begin 500 and end 0 is returned, and a row with begin
     * 500 and end 900 is dropped.
     */
    public List<CustomizeEntity> queryByType(int type){
        DaoSession session = AppContext.getInstance().getDaoSession();
        long now=System.currentTimeMillis();
        if(session!=null){
            QueryBuilder<CustomizeEntity> queryBuilder = session.getCustomizeEntityDao().queryBuilder();
            String typeStr;
            if(type==-1){
                typeStr="*";
            }else{
                typeStr= ""+type;
            }
            queryBuilder.where(CustomizeEntityDao.Properties.Type.eq(typeStr),new WhereCondition[]{CustomizeEntityDao.Properties.BeginMs.le(now)}).
                    whereOr(CustomizeEntityDao.Properties.EndMs.gt(now),CustomizeEntityDao.Properties.EndMs.eq(0),new WhereCondition[0]);
            return queryBuilder.build().list();
        }
        return null;
    }

    public List<CustomizeEntity> queryAll(){
        DaoSession session = AppContext.getInstance().getDaoSession();
        long now=System.currentTimeMillis();
        if(session!=null){
            QueryBuilder<CustomizeEntity> queryBuilder = session.getCustomizeEntityDao().queryBuilder();
            // Same time window as queryByType, but the type is fixed to the set {2, 7} instead of
            // one value.
            queryBuilder.where(CustomizeEntityDao.Properties.Type.in(2,7),new WhereCondition[]{CustomizeEntityDao.Properties.BeginMs.le(now)}).
                    whereOr(CustomizeEntityDao.Properties.EndMs.gt(now),CustomizeEntityDao.Properties.EndMs.eq(0),new WhereCondition[0]);
            return queryBuilder.build().list();
        }
        return null;
    }

    public void clearAll(){
        DaoSession session = AppContext.getInstance().getDaoSession();
        if(session!=null){
            session.getCustomizeEntityDao().deleteAll();
        }
    }

    /**
     * All rows are written in a single transaction through insertInTx.
     */
    public void saveAll(final ArrayList<CustomizeEntity> list) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if(session!=null){
            session.getCustomizeEntityDao().insertInTx(list);
        }
    }
}
