/*
 * Keeps the frequent-contacts list in the Frequent table, keyed by uid. addFrequent,
 * removeFrequent and the write half of replaceFrequents are posted to the Handler given at
 * construction. Reads, removeFrequents and saveFrequent run on the caller's thread.
 * replaceFrequents swaps the whole table but carries over each known contact's click count.
 */
package com.zendarel.contacts;

import android.os.Handler;

import com.belrebex.component.AppContext;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.Frequent;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrequentCache {
	
	/**
	 * Must be non-null, because the posting methods call it without checking.
	 */
	private Handler handler;
    
    public FrequentCache(Handler handler) {
        this.handler = handler;
    }
    
    /**
     * Queues an insert-or-replace of this contact's row; the row is built when the task runs, not
     * when it is posted.
     */
    public void addFrequent(FrequentUserVo frequentUser) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				DaoSession daoSession = AppContext.getInstance().getDaoSession();
		        if (daoSession != null) {
		            daoSession.getFrequentDao().insertOrReplace(frequentUser.getGroupFromDb());
		        }
			}
		});
    }
    
    /**
     * Queues deletion of the row whose key is uid.
     */
    public void removeFrequent(final String uid) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				DaoSession daoSession = AppContext.getInstance().getDaoSession();
		        if (daoSession != null) {
		            daoSession.getFrequentDao().deleteByKey(uid);
		        }
			}
		});
    }
    
    /**
     * Runs on the caller's thread and deletes all given keys in one transaction.
     */
    public void removeFrequents(List<String> uids) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getFrequentDao().deleteByKeyInTx(uids);
        }
    }
    
    /**
     * Builds the new rows keyed by uid, so a later duplicate uid overwrites an earlier one. Each
     * row whose uid is already stored gets that row's clickSize. Then the table is cleared and
     * refilled on the handler. Stored a (clickSize 4) and z, new list a and b: a is saved with 4,
     * b with its own value, and z is gone.
     */
    public void replaceFrequents(List<FrequentUserVo> frequents) {
    	DaoSession daoSession = AppContext.getInstance().getDaoSession();
		if (frequents == null || daoSession == null) {
			// A null list leaves the table as it is. An empty list still posts the task, whose
			// deleteAll empties the table.
			return;
		}
		//筛选出现有联系人
		final Map<String, Frequent> frequentsMap = new HashMap<String, Frequent>();
		Frequent entity;
		for (FrequentUserVo uv : frequents) {
			entity = uv.getGroupFromDb();
			frequentsMap.put(uv.uid, entity);
		}

		List<Frequent> dbFrequents = daoSession.getFrequentDao().queryBuilder().build().list();
		if (CollectionUtils.isNotEmpty(dbFrequents)) {
			for (Frequent frequent : dbFrequents) {
				Frequent friend = frequentsMap.get(frequent.getUid());
				if (friend != null) {
					friend.clickSize = frequent.clickSize; // 将点击次数赋值给新的联系人数组
				}
			}
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession daoSession = AppContext.getInstance().getDaoSession();
				if (daoSession != null) {
					daoSession.getFrequentDao().deleteAll();

					if (frequentsMap.size() > 0) {
						daoSession.getFrequentDao().insertOrReplaceInTx(frequentsMap.values());
					}
				}
			}
		});
    }

    /**
     * Returns null rather than an empty list when the table is empty or there is no session.
     */
    public List<FrequentUserVo> getFrequents() {
        if (AppContext.getInstance().getDaoSession() != null) {
            List<Frequent> list = AppContext.getInstance().getDaoSession().getFrequentDao().loadAll();
            
            if (list != null && list.size() > 0) {
                List<FrequentUserVo> frequents = new ArrayList<>();
                FrequentUserVo userVo;
                for (Frequent f : list) {
                    userVo = new FrequentUserVo();
                    userVo.setGroupFromDb(f);
                    frequents.add(userVo);
                }
                return frequents;
            }
        }
        return null;
    }

	public void saveFrequent(Frequent frequent){
		if (AppContext.getInstance().getDaoSession() != null) {
			AppContext.getInstance().getDaoSession().getFrequentDao().insertOrReplace(frequent);
		}

	}

}
