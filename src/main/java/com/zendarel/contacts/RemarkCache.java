/*
 * Stores per-organization remarks on contacts in the RemarkEntity table. Saves and deletes are
 * posted to the Handler given at construction, while the two reads query on the caller's thread. A
 * write posted just before a read may therefore not yet be visible to it.
 */
package com.zendarel.contacts;

import android.os.Handler;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.RemarkEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.RemarkEntityDao;

import java.util.ArrayList;
import java.util.List;

public class RemarkCache {
	
	private Handler handler;
	
	public RemarkCache(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Queues all remarks to be inserted or replaced in one transaction.
	 */
	public void saveRemarks(final List<RemarkEntity> remarks) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession daoSession = AppContext.getInstance().getDaoSession();
				if (daoSession != null) {
					daoSession.getRemarkEntityDao().insertOrReplaceInTx(remarks);
				}
			}
		});
	}
	
	/**
	 * Queues a single insert-or-replace.
	 */
	public void saveRemark(final RemarkEntity remark) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				DaoSession daoSession = AppContext.getInstance().getDaoSession();
				if (daoSession != null) {
					daoSession.getRemarkEntityDao().insertOrReplace(remark);
				}
			}
		});
	}

	/** The newest remark kept for that contact in that organization (0: a friend), else empty. */
	public String getRemark(long orgId, String uid) {
		DaoSession daoSession = AppContext.getInstance().getDaoSession();
		// Without a session the list is empty, so the result is the same as when no remark
		// matches.
		List<RemarkEntity> list = daoSession == null ? new ArrayList<RemarkEntity>() : daoSession.getRemarkEntityDao().queryBuilder()
				.where(RemarkEntityDao.Properties.OrgId.eq(orgId), RemarkEntityDao.Properties.Uid.eq(uid))
				.orderDesc(RemarkEntityDao.Properties.Id).limit(1).list();
		return list.isEmpty() ? "" : list.get(0).getRemark();
	}

	/**
	 * Returns the organization ids that have remarks but are not in orgs, each once in first-seen
	 * order. With orgs [1] and remarks in organizations 1, 2, 2 and 3, the result is [2, 3].
	 */
	public ArrayList<Long> getRemarkOrgIds(List<Long> orgs){

		DaoSession daoSession = AppContext.getInstance().getDaoSession();
		ArrayList<Long> remarkOrgIds = new ArrayList<>();
		if (daoSession == null) {
			return remarkOrgIds;
		}
		List<RemarkEntity> list = daoSession.getRemarkEntityDao().queryBuilder()
				.where(RemarkEntityDao.Properties.OrgId.notIn(orgs))
				.build()
				.list();
		for (RemarkEntity entity : list) {
			if (!remarkOrgIds.contains(entity.getOrgId())){
				remarkOrgIds.add(entity.getOrgId());
			}
		}
		return remarkOrgIds;
	}

	/**
	 * Queues one bulk delete of every remark in the given organizations.
	 */
	public void deleteRemarks(List<Long> deleteOrgIds) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				DaoSession daoSession = AppContext.getInstance().getDaoSession();
				if (daoSession != null) {
					org.greenrobot.greendao.query.DeleteQuery<RemarkEntity> qb = daoSession.getRemarkEntityDao().queryBuilder()
							.where(RemarkEntityDao.Properties.OrgId.in(deleteOrgIds)).buildDelete();
					if(qb!=null){
						qb.executeDeleteWithoutDetachingEntities();
					}
				}
			}
		} );
	}
}
