/*
 * Declares the custom smile operations that CustomSmileManager implements: reading the cached
 * list, refreshing from the server, and adding, deleting and reordering with results reported
 * through a ResultCallback.
 */
package com.zendarel.cache2;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.protocol.customsmile.IconDetail;
import com.belrebex.qoffice.biz.im.model.PictureVo;

import java.util.ArrayList;
import java.util.List;

public interface CustomSmileService {

    List<CustomSmileEntity> getSmileList();

    boolean isAdded(long iconId);

    void loadSmiles();

    void addCustomSmile(PictureVo vo, ResultCallback<CustomSmileEntity> callback);

    void deleteSmiles(ArrayList<Long> ids, ResultCallback<Void> callback);

    void moveToFront(List<CustomSmileEntity> ordered, ResultCallback<Void> callback);

    /**
     * Registers an icon that is already uploaded; addCustomSmile ends here once its upload is
     * done.
     */
    void addSmile(final IconDetail detail, final String path, final ResultCallback<CustomSmileEntity> callback);
}
