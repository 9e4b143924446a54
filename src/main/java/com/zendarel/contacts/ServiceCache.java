package com.zendarel.contacts;

import android.os.Handler;

import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.PublicService;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored public-service numbers. saveAll replaces them, queued on the given handler; getAll
 * reads on the calling thread, so a read straight after a save may not see it yet.
 */
public class ServiceCache {
    private final Handler handler;

    public ServiceCache(Handler handler) {
        this.handler = handler;
    }

    public void saveAll(List<ServiceVO> services) {
        final List<PublicService> entities = new ArrayList<>();
        for (ServiceVO vo : services) {
            entities.add(new PublicService(vo.id, vo.service, vo.subService, vo.phone));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getPublicServiceDao().deleteAll();
                    daoSession.getPublicServiceDao().insertOrReplaceInTx(entities);
                }
            }
        });
    }

    /** The stored services; empty without a database session. */
    public List<ServiceVO> getAll() {
        List<ServiceVO> services = new ArrayList<>();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            for (PublicService entity : daoSession.getPublicServiceDao().loadAll()) {
                ServiceVO vo = new ServiceVO();
                vo.id = entity.getId() == null ? 0 : entity.getId();
                vo.service = entity.getService();
                vo.subService = entity.getSubService();
                vo.phone = entity.getPhone();
                services.add(vo);
            }
        }
        return services;
    }

    /** The stored services of those ids (a search's hits), in stored order. */
    public List<ServiceVO> getServicesByIds(List<Long> ids) {
        List<ServiceVO> services = new ArrayList<>();
        for (ServiceVO vo : getAll()) {
            if (ids.contains(vo.id)) {
                services.add(vo);
            }
        }
        return services;
    }
}
