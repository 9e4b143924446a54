/*
 * Keeps per-organization version numbers in maps keyed by org id. The maps are saved as JSON
 * strings in app preferences under fixed keys and cached in memory after the first read. Each
 * getter loads its map lazily and returns the cached map itself, so a caller can change it and
 * pass it to the matching setter to persist the change, as the push sync does with the direct map.
 * Setters write the JSON and replace the cached map, while clear drops only the memory copies so
 * the next get reads preferences again. The class also builds a joined signature of a user's
 * search fields, used to detect changes.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;

import java.util.Iterator;
import java.util.TreeMap;

public class VersionCache {

    private TreeMap<Long, Long> orgVersion;
    private TreeMap<Long, Long> orgUserVersion;
    private TreeMap<Long, Long> eduOrgVersion;
    private TreeMap<Long, Long> directVersionMap;


    private VersionCache() {

    }

    /**
     * Set at class load by calling getInstance while instance is still null, so this field holds
     * the single object from the start and later getInstance calls return it without taking the
     * lock.
     */
    public static VersionCache instance = getInstance();

    public static VersionCache getInstance() {
        if (instance == null) {
            synchronized (VersionCache.class) {
                if (instance == null) {
                    instance = new VersionCache();
                }
            }
        }
        return instance;
    }

    /**
     * The loop below treats Gson's keys and values as plain objects and turns any Number or
     * numeric string into a long. For example, "12.0" passes through Double and becomes 12. This
     * makes the result a true Long-keyed map whatever form Gson produced.
     */
    public synchronized TreeMap<Long, Long> loadVersionMap(String key) {
        TreeMap<Long, Long> versionM = new TreeMap<>();


        try {
            Gson gson = new Gson();
            String value = PreferenceUtils.getInstance().getString(key);
            // A missing or empty stored value gives back the fresh empty map.
            if (!TextUtils.isEmpty(value)) {
                versionM = gson.fromJson(value, new TypeToken<TreeMap<Long, Long>>() {
                }.getType());
                Iterator<?> iter = versionM.keySet().iterator();

                TreeMap<Long, Long> version = new TreeMap<>();
                while (iter.hasNext()) {
                    Object keyO = iter.next();
                    Object val = versionM.get(keyO);

                    Long kLong, vLong;

                    if (keyO instanceof Long) {
                        kLong = (Long) keyO;
                    } else if (keyO instanceof Number) {
                        kLong = ((Number) keyO).longValue();
                    } else if (keyO instanceof String) {
                        kLong = Double.valueOf((String) keyO).longValue();
                    } else {
                        // Throws for a key or value that cannot be converted; the exception is
                        // caught below.
                        throw new IllegalArgumentException("Invalid key in TreeMap: " + keyO);
                    }

                    if (val instanceof Long) {
                        vLong = (Long) val;
                    } else if (val instanceof Number) {
                        vLong = ((Number) val).longValue();
                    } else if (val instanceof String) {
                        vLong = Double.valueOf((String) val).longValue();
                    } else {
                        throw new IllegalArgumentException("Invalid value in TreeMap: " + val);
                    }

                    version.put(kLong, vLong);
                }

                return version;
            }
        } catch (Exception e) {
            // on any error, return the map as read so far
        }

        return versionM;
    }

    /**
     * A null or empty map writes nothing and leaves the earlier saved value in place. The map is
     * copied into a new TreeMap before it is turned into JSON.
     */
    public synchronized void saveVersionMap(String key, TreeMap<Long, Long> map) {
        if (map != null && map.size() > 0) {
            TreeMap<Long, Long> tempM = new TreeMap<Long, Long>(map);
            PreferenceUtils.getInstance().putString(key, DensityUtils.toJson(tempM));
        }
    }

    /**
     * A null or empty map clears both the stored string and the cache, so the next getOrgVersion
     * loads an empty map.
     */
    public void setOrgVersion(TreeMap<Long, Long> orgV) {
        if (orgV == null || orgV.size() == 0) {
            PreferenceUtils.getInstance().putString("orgversion", "");
            orgVersion = null;
        } else {
            TreeMap<Long, Long> tempM = new TreeMap<Long, Long>(orgV);
            PreferenceUtils.getInstance().putString("orgversion", DensityUtils.toJson(tempM));
            // The cache keeps the caller's own map rather than the copy, so later changes by the
            // caller show in memory but not in preferences until a setter is called again.
            orgVersion = orgV;
        }
    }

    public void setEduOrgVersion(TreeMap<Long, Long> orgV) {
        if (orgV == null || orgV.size() == 0) {
            PreferenceUtils.getInstance().putString("edu_orgversion", "");
            eduOrgVersion = null;
        } else {
            TreeMap<Long, Long> tempM = new TreeMap<Long, Long>(orgV);
            PreferenceUtils.getInstance().putString("edu_orgversion", DensityUtils.toJson(tempM));
            eduOrgVersion = orgV;
        }
    }

    /**
     * Returns the live cached map, so changes made by the caller are visible to every other
     * caller.
     */
    public TreeMap<Long, Long> getOrgVersion() {
        if (orgVersion == null) {
            orgVersion = loadVersionMap("orgversion");
        }
        return orgVersion;
    }

    public TreeMap<Long, Long> getEduOrgVersion() {
        if (eduOrgVersion == null) {
            eduOrgVersion = loadVersionMap("edu_orgversion");
        }
        return eduOrgVersion;
    }


    public TreeMap<Long, Long> getOrgUserVersion() {
        if (orgUserVersion == null) {
            orgUserVersion = loadVersionMap("orguserversion");
        }
        return orgUserVersion;
    }

    public void setOrgUserVersion(TreeMap<Long, Long> orgUserV) {
        // A size of 0 or less is handled the same way as an empty map in the other setters.
        if (orgUserV == null || orgUserV.size() <= 0) {
            PreferenceUtils.getInstance().putString("orguserversion", "");
            orgUserVersion = null;
        } else {
            TreeMap<Long, Long> tempM = new TreeMap<Long, Long>(orgUserV);
            PreferenceUtils.getInstance().putString("orguserversion", DensityUtils.toJson(tempM));
            orgUserVersion = orgUserV;
        }
    }


    public TreeMap<Long, Long> getDirectVersionMap() {
        if (directVersionMap == null) {
            directVersionMap = loadVersionMap("cdirectversionmap");
        }
        return directVersionMap;
    }

    /**
     * Unlike the other setters, a null or empty map changes neither preferences nor the cache.
     */
    public void setDirectVersionMap(TreeMap<Long, Long> map) {
        if (map != null && map.size() > 0) {
            TreeMap<Long, Long> tempM = new TreeMap<Long, Long>(map);
            PreferenceUtils.getInstance().putString("cdirectversionmap", DensityUtils.toJson(tempM));
            this.directVersionMap = map;
        }
    }


    /**
     * Preferences are left as they are, so each getter reloads the saved map on its next call.
     */
    public void clear() {
        orgVersion = null;
        orgUserVersion = null;
        directVersionMap = null;
        eduOrgVersion = null;
    }


    /**
     * Joins the search fields with "|" in a fixed order and writes null fields as empty strings.
     * Two users get equal signatures only when every listed field matches, and a null field equals
     * an empty one.
     */
    public String userSignature(User contactsUser) {
        return Joiner.on("|").join(
                contactsUser.getName() == null ? "" : contactsUser.getName(),
                contactsUser.getMobile() == null ? "" : contactsUser.getMobile(),
                contactsUser.getHomePhone() == null ? "" : contactsUser.getHomePhone(),
                contactsUser.getVirtualCellPhone() == null ? "" : contactsUser.getVirtualCellPhone(),
                contactsUser.getWorkPhone() == null ? "" : contactsUser.getWorkPhone(),
                contactsUser.getWorkPhone2() == null ? "" : contactsUser.getWorkPhone2(),
                contactsUser.getShortNum() == null ? "" : contactsUser.getShortNum(),
                contactsUser.getShortNum2() == null ? "" : contactsUser.getShortNum2(),
                contactsUser.getCustomField() == null ? "" : contactsUser.getCustomField(),
                contactsUser.getPinyin() == null ? "" : contactsUser.getPinyin(),
                contactsUser.getShortPinyin() == null ? "" : contactsUser.getShortPinyin(),
                contactsUser.getShortPinyin() == null ? "" : contactsUser.getShortPinyin().toLowerCase(),
                contactsUser.getTitle() == null ? "" : contactsUser.getTitle(),
                contactsUser.getEmail() == null ? "" : contactsUser.getEmail(),
                contactsUser.getFax() == null ? "" : contactsUser.getFax(),
                contactsUser.getRemark() == null ? "" : contactsUser.getRemark()
        );
    }
}
