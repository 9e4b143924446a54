/*
 * Caches an organization's key entries in the OrgKeyEntity table. Reads run on the caller's
 * thread; writes are posted to the Handler given at construction.
 */
package com.zendarel.contacts;

import android.os.Handler;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.OrgKeyEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.OrgKeyEntityDao;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;

import java.util.ArrayList;
import java.util.List;

public class OrgKeyCache {
	
	private Handler handler;
    
    public OrgKeyCache(Handler handler) {
        this.handler = handler;
    }
    
    /**
     * Copies each stored key and its id into an OrgKeyVo. Returns null when the organization has
     * none or there is no session.
     */
    public List<OrgKeyVo> getOrgKeys(long orgId) {
        if (AppContext.getInstance().getDaoSession() != null) {
            List<OrgKeyEntity> list = AppContext.getInstance().getDaoSession().getOrgKeyEntityDao().queryBuilder()
                    .where(OrgKeyEntityDao.Properties.OrgId.eq(orgId)).list();
            
            if (list != null && list.size() > 0) {
                List<OrgKeyVo> frequents = new ArrayList<>();
                OrgKeyVo userVo;
                for (OrgKeyEntity f : list) {
                    userVo = new OrgKeyVo();
                    userVo.setId(f.getKeyId());
                    userVo.setKey(f.getKey());
                    frequents.add(userVo);
                }
                return frequents;
            }
        }
        return null;
    }
    
    /**
     * A null list is ignored. Entities are built on the caller's thread and written in one
     * transaction on the handler. Stored keys of the organization that are not in the list are not
     * deleted, and an empty list writes nothing.
     */
    public void saveOrgKeys(final long orgId, List<OrgKeyVo> orgKeys) {
    	if (orgKeys == null) {
    		return;
    	}
    	final List<OrgKeyEntity> entities = new ArrayList<>();
    	OrgKeyEntity entity;
    	for (OrgKeyVo vo : orgKeys) {
    		entity = new OrgKeyEntity();
    		entity.setOrgId(orgId);
    		entity.setKey(vo.getKey());
    		entity.setKeyId(vo.getId());
    		entities.add(entity);
		}
    	
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				DaoSession daoSession = AppContext.getInstance().getDaoSession();
		        if (daoSession != null) {
		            if (entities.size() > 0) {
		            	daoSession.getOrgKeyEntityDao().insertOrReplaceInTx(entities);
		            }
		        }
			}
		});
    }

}
