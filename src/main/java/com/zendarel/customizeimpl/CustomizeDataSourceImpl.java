/*
 * Reads go per type through getCustomizesByType: on a miss it fills the cache from the local
 * store, and it always hands back a copy. saveCustomize and clearCustomizes write to the store and
 * then drop the matching cache entries, so the next read sees the change. removeCustomize edits
 * the cached list in place and deletes the matching rows directly through the account's DAO
 * session. Hidden types live only in memory and filter getActiveCustomizes without touching the
 * cache. Every method holds this object's lock; reload holds it only while changing the cache and
 * posts its event after releasing it.
 */
package com.zendarel.customizeimpl;

import com.belrebex.base.core.db.generator.CustomizeEntity;
import com.belrebex.base.core.db.generator.CustomizeEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.zendarel.customize.CustomizeDataSource;
import com.zendarel.customize.CustomizeLocalDataSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * The organisation's customize items (banners, splash pages, service-tab articles, search finds) by type
 * (RepoProvider.getStorageRepo()): kept in the account's database (CustomizeLocalDataSource, one row an item with its
 * showing period; the item itself is the row's JSON content) and read through a cache by type. reload drops the cache
 * and tells the screens (EventCustomize with the type). A type can be hidden (setShown); the active items are those of
 * a shown type.
 */
public class CustomizeDataSourceImpl implements CustomizeDataSource {
    private final CustomizeLocalDataSource local = new CustomizeLocalDataSource(null);
    /**
     * Maps a type to the items last read from the store; an absent key means that type has not
     * been read yet.
     */
    private final Map<Integer, ArrayList<Customize>> cache = new HashMap<>();
    /**
     * Types that getActiveCustomizes hides; the set starts empty, so every type is shown until
     * setShown(type, false) is called.
     */
    private final Set<Integer> hiddenTypes = new HashSet<>();

    @Override
    public synchronized ArrayList<Customize> getCustomizes() {
        // Bypasses the cache: each call reads every row anew and parses each row's JSON content.
        return toCustomizes(local.queryAll());
    }

    @Override
    public synchronized ArrayList<Customize> getCustomizesByType(int type) {
        ArrayList<Customize> customizes = cache.get(type);
        if (customizes == null) {
            // A type with no rows caches an empty list, so later reads of it skip the store until
            // the entry is dropped.
            customizes = toCustomizes(local.queryByType(type));
            cache.put(type, customizes);
        }
        // A copy, so a caller adding or removing items leaves the cached list intact.
        return new ArrayList<>(customizes);
    }

    @Override
    public synchronized void setShown(int type, boolean isShow) {
        if (isShow) {
            hiddenTypes.remove(type);
        } else {
            hiddenTypes.add(type);
        }
    }

    /** Stores the item under the type, shown from now on with no end. */
    @Override
    public synchronized void saveCustomize(Customize customize, int type) {
        CustomizeEntity entity = new CustomizeEntity(null, 0, 0, type);
        entity.setUuid(customize.getUUid());
        entity.setContent(toJson(customize));
        ArrayList<CustomizeEntity> entities = new ArrayList<>();
        entities.add(entity);
        local.saveAll(entities);
        // Dropping the type's entry makes the next getCustomizesByType read the new row back from
        // the store.
        cache.remove(type);
    }

    @Override
    public synchronized ArrayList<Customize> getActiveCustomizes(int type) {
        // A hidden type gets a fresh empty list, and its cached entry is kept for when it is shown
        // again.
        if (hiddenTypes.contains(type)) {
            return new ArrayList<>();
        }
        return getCustomizesByType(type);
    }

    @Override
    public synchronized void clearCustomizes() {
        local.clearAll();
        // Hidden types are kept; only the stored rows and the cached lists are dropped.
        cache.clear();
    }

    /** Reads the type's items (-1: all types) anew from the store and tells the screens. */
    @Override
    public void reload(int type, boolean force) {
        synchronized (this) {
            // Example: reload(3, true) drops type 3's cached list, while reload(3, false) with
            // type 3 cached keeps it and only posts the event.
            if (type == -1) {
                cache.clear();
            } else if (force || !cache.containsKey(type)) {
                cache.remove(type);
            }
        }
        // Posted after the lock is released, so the event's subscribers run without this object's
        // lock held.
        EventCustomize event = new EventCustomize();
        event.type = type;
        EventBus.getDefault().post(event);
    }

    /** The user closed the item: it goes from the type's items and from the store. */
    @Override
    public synchronized void removeCustomize(Customize customize, int type) {
        ArrayList<Customize> customizes = cache.get(type);
        if (customizes != null) {
            // Removes by Customize.equals from the cached list only; copies already handed out
            // still hold the item.
            customizes.remove(customize);
        }
        DaoSession session = AppContext.getInstance().getDaoSession();
        // With no session or no UUID, only the cached list changes and the row stays in the store.
        if (session != null && customize.getUUid() != null) {
            // Deletes every row with this UUID under this type; rows with the same UUID under
            // another type stay.
            session.getCustomizeEntityDao().queryBuilder()
                    .where(CustomizeEntityDao.Properties.Uuid.eq(customize.getUUid()),
                            CustomizeEntityDao.Properties.Type.eq(type))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private static ArrayList<Customize> toCustomizes(List<CustomizeEntity> entities) {
        ArrayList<Customize> customizes = new ArrayList<>();
        if (entities != null) {
            for (CustomizeEntity entity : entities) {
                Customize customize = fromJson(entity.getContent());
                // The row's type column overrides the type inside the JSON, and the row's UUID is
                // used only when the JSON has none.
                customize.setType(entity.getType());
                if (customize.getUUid() == null) {
                    customize.setUUid(entity.getUuid());
                }
                customizes.add(customize);
            }
        }
        return customizes;
    }

    static String toJson(Customize customize) {
        JSONObject json = new JSONObject();
        try {
            // A JSONException skips the remaining puts; the fields written before it are still
            // kept in the result.
            json.put("type", customize.getType());
            json.put("UUid", customize.getUUid());
            json.put("name", customize.getName());
            json.put("description", customize.getDescription());
            json.put("imgUrl", customize.getImgUrl());
            json.put("fontColor", customize.getFontColor());
            json.put("action", customize.getAction());
            json.put("actions", customize.getActions());
            json.put("buttonName", customize.getButtonName());
            json.put("customizeConfig", customize.getCustomizeConfig());
            json.put("openAccountSwitch", customize.getOpenAccountSwitch());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    static Customize fromJson(String content) {
        Customize customize = new Customize();
        // A row with no content yields an empty Customize, which toCustomizes then gives the row's
        // type and UUID.
        if (content == null) {
            return customize;
        }
        try {
            // Unparseable content also ends as an empty Customize rather than an exception.
            JSONObject json = new JSONObject(content);
            // optInt gives 0 for a missing type, and optBoolean below gives false for a missing
            // switch.
            customize.setType(json.optInt("type"));
            customize.setUUid(optString(json, "UUid"));
            customize.setName(optString(json, "name"));
            customize.setDescription(optString(json, "description"));
            customize.setImgUrl(optString(json, "imgUrl"));
            customize.setFontColor(optString(json, "fontColor"));
            customize.setAction(optString(json, "action"));
            customize.setActions(json.optJSONArray("actions"));
            customize.setButtonName(optString(json, "buttonName"));
            customize.setCustomizeConfig(optString(json, "customizeConfig"));
            customize.setOpenAccountSwitch(json.optBoolean("openAccountSwitch"));
        } catch (JSONException ignored) {
        }
        return customize;
    }

    private static String optString(JSONObject json, String name) {
        // A missing key or a JSON null gives null rather than the empty string optString gives for
        // a missing key.
        return json.isNull(name) ? null : json.optString(name);
    }
}
