/*
 * Keeps the user's custom smile icons in an in-memory list that is backed by the smile store from
 * AppContext, and keeps both in step with the EmotIconSrvClient server calls. Adding a picture
 * uploads it through the file cache repo, registers it on the server, and then appends it with the
 * next sequence number. Deleting and reordering call the server first. Each server result is
 * applied inside a runnable posted to the AppComponent handler, which updates the shared list, the
 * store, posts an EventAddSmile and calls the callback. loadSmiles replaces everything with the
 * server list, but only when the server's version number has grown past the one saved in
 * preferences.
 */
package com.zendarel.cache2;

import android.net.Uri;
import android.text.TextUtils;

import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.task.Task2;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventAddSmile;
import com.belrebex.protocol.customsmile.DelEmotIconCallback;
import com.belrebex.protocol.customsmile.EmotIconSrvClient;
import com.belrebex.protocol.customsmile.IconDetail;
import com.belrebex.protocol.customsmile.Move2FrontCallback;
import com.belrebex.qoffice.biz.im.model.PictureVo;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomSmileManager extends NetworkChecker implements CustomSmileService {

    /**
     * Shared cache of smiles. It is filled lazily from the store and changed in four places:
     * handler runnables, the onNext of loadSmiles, and moveToFront on the caller's thread.
     * getSmileList returns this same list, not a copy.
     */
    private List<CustomSmileEntity> smiles = new ArrayList<>();

    public CustomSmileManager() {
    }

    @Override
    public List<CustomSmileEntity> getSmileList() {
        // An empty cache is refilled from the store on every call, so a user with no smiles reads
        // the store each time.
        if (smiles.size() == 0) {
            List<CustomSmileEntity> list = AppContext.getInstance().getSmileManager().getSmiles();
            if (list != null && list.size() > 0) {
                smiles.addAll(list);
            }
        }
        // Sorts the cache in place by ascending sequence on each call, so after any read the list
        // position follows sequence order.
        if (smiles.size() > 0) {
            Collections.sort(smiles, new Comparator<CustomSmileEntity>() {
                @Override
                public int compare(CustomSmileEntity o1, CustomSmileEntity o2) {
                    return o1.getSequence() - o2.getSequence();
                }
            });
        }
        return smiles;
    }

    @Override
    public boolean isAdded(final long iconId) {
        // Ids of zero or below never count as present. The -1 placeholder from addCustomSmile
        // therefore always passes the check in addSmile.
        if (iconId <= 0) {
            return false;
        }
        List<CustomSmileEntity> smileList = getSmileList();
        if (smileList != null && smileList.size() > 0) {
            for (CustomSmileEntity customSmileEntity : smileList) {
                if (customSmileEntity.getIconId() == iconId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addCustomSmile(final PictureVo pictureVo, final ResultCallback<CustomSmileEntity>
            callback) {
        //先判断是否已经存在
        List<CustomSmileEntity> smileList = getSmileList();
        // The duplicate check compares the picture file's digest with the "digest" query parameter
        // of each cached URL. A match fails with -1 and the exists message before anything is
        // uploaded. An empty file digest, or a cached URL without that parameter, never matches.
        if (smileList.size() > 0) {
            String digest = FileNameUtils.getFileDigest(pictureVo.getPath());
            if (!TextUtils.isEmpty(digest)) {
                for (CustomSmileEntity smile : smileList) {
                    String smileUrl = smile.getUrl();
                    if (!TextUtils.isEmpty(smileUrl)) {
                        Uri uri = Uri.parse(smileUrl);
                        String smileDigest = uri.getQueryParameter("digest");
                        if (!TextUtils.isEmpty(smileDigest) && digest.equals(smileDigest)) {
                            if (callback != null) {
                                callback.onException(-1, AppContext.getContext().getString(R
                                        .string.add_to_customsmile_exists));
                            }
                            return;
                        }
                    }
                }
            }
        }

        // The upload comes first. The returned URL, the picture's size and its GIF flag become an
        // IconDetail with id -1, which addSmile then registers. Upload failures are passed to the
        // callback unchanged.
        RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(pictureVo.getPath(), false, new ResultCallback<String>() {
            @Override
            public void onDataReceived(final String url) {
                IconDetail iconDetail = new IconDetail();
                iconDetail.setHigh(pictureVo.getHeight());
                iconDetail.setWidth(pictureVo.getWidth());
                iconDetail.setUrl(url);
                iconDetail.setIconId(-1);
                iconDetail.setIsGif(pictureVo.isGif());
                addSmile(iconDetail, pictureVo.getPath(), callback);
            }

            @Override
            public void onException(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onException(errCode, errMsg);
                }
            }

            @Override
            public void onProgress(Object o, int progress) {
            }
        });
    }


    @Override
    public void addSmile(final IconDetail detail, final String path, final ResultCallback<CustomSmileEntity> callback) {
        // A known server id is rejected with -1 and the exists message, synchronously on the
        // caller's thread.
        if (isAdded(detail.getIconId())) {
            if (callback != null) {
                callback.onException(-1, AppContext.getContext().getString(R.string.add_to_customsmile_exists));
            }
            return;
        }

        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                LongHolder2 holder = new LongHolder2();
                // The blocking addEmotIcon call runs off the caller's thread and writes the new
                // server id into the holder. Nothing is cached unless checkGroupResult, which is
                // also given the callback, returns true.
                if (ErrorCodeResolver.checkGroupResult(EmotIconSrvClient.get().addEmotIcon(detail, holder), callback)) {
                    // Cache, store, event and callback updates are posted to the AppComponent
                    // handler, so they happen there in the order shown.
                    AppComponent.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The sequence is one above the highest cached sequence when this
                            // runnable runs, which appends the new smile at the end. Example: three
                            // cached smiles give sequence 3.
                            CustomSmileEntity entity = new CustomSmileEntity(holder.getValue(), detail.getWidth(), detail
                                    .getHigh(), detail.getUrl(), nextSequence(), detail.getIsGif(), path);
                            smiles.add(entity);
                            AppContext.getInstance().getSmileManager().saveSmile(entity);
                            EventBus.getDefault().post(new EventAddSmile(entity));
                            if (callback != null) {
                                callback.onDataReceived(entity);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void deleteSmiles(final ArrayList<Long> iconIds, final ResultCallback<Void> callback) {
        // The cache and store change only after checkLoginResult accepts the server result.
        // Otherwise nothing local is touched.
        EmotIconSrvClient.get().async_delEmotIcon(iconIds, new DelEmotIconCallback() {
            @Override
            protected void process(int result) {
                if (ErrorCodeResolver.checkLoginResult(result, callback)) {
                    AppComponent.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.getInstance().getSmileManager().deleteSmilesByIconIds(iconIds);
                            // Each id removes at most the first cached entry with that id. Ids
                            // that are not in the cache are ignored.
                            for (Long iconId : iconIds) {
                                for (CustomSmileEntity entity : smiles) {
                                    if (entity.getIconId() == iconId) {
                                        smiles.remove(entity);
                                        // Leaving the loop right after remove is required, because
                                        // advancing the for-each iterator over the changed
                                        // ArrayList can throw ConcurrentModificationException.
                                        break;
                                    }
                                }
                            }
                            // Deletions reuse EventAddSmile, carrying the list of deleted ids.
                            EventBus.getDefault().post(new EventAddSmile(iconIds));
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void moveToFront(final List<CustomSmileEntity> ordered, final ResultCallback<Void> callback) {
        // The chosen smiles are sorted by their current sequence, which also reorders the caller's
        // list. They are then renumbered 0 to size-1 in that order.
        Collections.sort(ordered, new Comparator<CustomSmileEntity>() {
            @Override
            public int compare(CustomSmileEntity o1, CustomSmileEntity o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });
        ArrayList<Long> iconIds = new ArrayList<>();
        int size = ordered.size();
        for (int i = 0; i < size; i++) {
            ordered.get(i).setSequence(i);
            iconIds.add(ordered.get(i).getIconId());
        }
        // Every other smile gets size plus its position in the cache. Example: with five cached
        // and two chosen at positions 1 and 3, the rest at positions 0, 2 and 4 get 2, 4 and 6.
        // Gaps do no harm because only relative order matters. contains relies on the entity's
        // equals.
        for (int i = 0; i < smiles.size(); i++) {
            if (!ordered.contains(smiles.get(i))) {
                smiles.get(i).setSequence(size + i);
            }
        }
        // The new sequences are already set on the shared entities at this point. Only the store
        // save, the event and the callback wait for the server result.
        EmotIconSrvClient.get().async_move2Front(iconIds, new Move2FrontCallback() {
            @Override
            protected void process(int result) {
                if (ErrorCodeResolver.checkLoginResult(result, callback)) {
                    AppComponent.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The store receives a snapshot copy of the cache rather than the live
                            // list.
                            List<CustomSmileEntity> list = new ArrayList<>();
                            list.addAll(smiles);
                            AppContext.getInstance().getSmileManager().saveSmiles(list);
                            EventBus.getDefault().post(new EventAddSmile(ordered));
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadSmiles() {
        // fetchSmiles is the Observable source, and the RxSchedulers transformer sets the threads.
        // onError and onComplete do nothing, so a failed or unchanged fetch leaves the cache as it
        // was.
        Observable.<ArrayList<IconDetail>>create(e -> fetchSmiles(e)).compose(RxSchedulers
                .<ArrayList<IconDetail>>schedulerToMainTransformer()).subscribe(new io.reactivex.observers
                .DisposableObserver<ArrayList<IconDetail>>() {

            @Override
            public void onNext(ArrayList<IconDetail> iconDetails) {
                // Server order becomes the sequence: item i gets sequence i. These entities get no
                // local path, and the store is replaced wholesale with the new list.
                List<CustomSmileEntity> list = new ArrayList<>();
                int size = iconDetails.size();
                smiles.clear();
                for (int i = 0; i < size; i++) {
                    IconDetail detail = iconDetails.get(i);
                    CustomSmileEntity entity = new CustomSmileEntity();
                    entity.setIconId(detail.getIconId());
                    entity.setWidth(detail.getWidth());
                    entity.setHeight(detail.getHigh());
                    entity.setUrl(detail.getUrl());
                    entity.setSequence(i);
                    entity.setIsGif(detail.getIsGif());
                    list.add(entity);
                    smiles.add(entity);
                }
                AppContext.getInstance().getSmileManager().replaceSmiles(list);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns the highest cached sequence plus one, or 0 for an empty cache. Example: sequences 0,
     * 4 and 2 give 5.
     */
    private int nextSequence() {
        int next = 0;
        for (CustomSmileEntity smile : smiles) {
            next = Math.max(next, smile.getSequence() + 1);
        }
        return next;
    }

    private void fetchSmiles(ObservableEmitter emmiter) throws Exception {
        // Without a connection nothing is emitted and the stream simply completes.
        if (isThereInternetConnection()) {
            final int version = PreferenceUtils.getInstance().getIntOrDefault("CUSTOM_SMILE_VERSION", 0);
            LongHolder longHolder = new LongHolder();
            ArrayList<IconDetail> iconDetails = new ArrayList<>();
            // The saved version is sent to the server. A result of 0 means success, and then the
            // holder carries the server's version and iconDetails carries its icons.
            int result = EmotIconSrvClient.get().getAllEmotIcon(version, longHolder, iconDetails);
            if (result == 0) {
                // The returned version is saved even when it is not newer, narrowed to int.
                PreferenceUtils.getInstance().putInt2("CUSTOM_SMILE_VERSION", (int) longHolder
                        .getValue());
                // Only a version above the saved one emits the list. Example: saved 3 and server 5
                // emits; saved 5 and server 5 does not, so the cache is left alone.
                if (longHolder.getValue() > version) {
                    emmiter.onNext(iconDetails);
                }
            }
        }
        emmiter.onComplete();
    }
}
