/*
 * Stores maps from org id to version string as JSON in preferences for shared orgs, the users
 * under shared orgs, and a third map under "sharecdirectversionmap". Each map is read lazily by
 * its getter and then kept in memory. loadVersionMap parses the JSON and turns keys into longs and
 * values into strings. The setters write the JSON and replace the in-memory copy. buildUserKey
 * builds a text key from a share user's contact fields.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.entity.ShareUser;
import com.belrebex.base.core.utils.PreferenceUtils;

import java.util.Map;
import java.util.TreeMap;

public class ShareVersionStore {
    /**
     * The static initializer runs while instance is still null, so getInstance creates the single
     * object when the class loads.
     */
    public static ShareVersionStore instance = getInstance();

    // 表示分享组织的版本号
    private TreeMap<Long, String> shareOrgVersions;

    // 上面的分享组织下的用户版本号
    private Map<Long, String> shareOrgUserVersions;

    private Map<Long, String> shareCdirectVersionMap;

    private ShareVersionStore() {
    }

    public static ShareVersionStore getInstance() {
        if (instance == null) {
            synchronized (ShareVersionStore.class) {
                if (instance == null) {
                    instance = new ShareVersionStore();
                }
            }
        }
        return instance;
    }

    /**
     * With nothing stored this returns an empty TreeMap. On any exception it logs and returns the
     * map as Gson parsed it, or the empty map if parsing itself failed.
     */
    synchronized public TreeMap<Long, String> loadVersionMap(String preferenceKey) {
        // 转换失败时返回原始解析结果
        TreeMap result = new TreeMap<>();

        try {
            Gson gson = new Gson();
            String json = PreferenceUtils.getInstance().getString(preferenceKey);
            if (TextUtils.isEmpty(json)) {
                return result;
            }

            result = gson.fromJson(json, new TypeToken<TreeMap<Long, String>>() {
            }.getType());
            // Rebuilding into a typed TreeMap keeps the keys sorted ascending.
            TreeMap<Long, String> versionMap = new TreeMap<>();
            for (Object key : result.keySet()) {
                Object value = result.get(key);
                long longKey;
                if (key instanceof Long) {
                    longKey = (Long) key;
                } else if (key instanceof Number) {
                    longKey = ((Number) key).longValue();
                } else if (key instanceof String) {
                    // String keys go through Double, so "12.0" becomes 12 and "12.7" is cut down
                    // to 12.
                    double dblKey = Double.valueOf((String) key);
                    longKey = (long) dblKey;
                } else {
                    throw new IllegalArgumentException("Invalid key in TreeMap: " + key);
                }

                String stringValue;
                if (value instanceof Long) {
                    stringValue = (String) value;
                } else if (value instanceof Number) {
                    // Numeric values become their decimal string; for example, 3 becomes "3".
                    stringValue = String.valueOf(value);
                } else if (value instanceof String) {
                    stringValue = (String) value;
                } else {
                    throw new IllegalArgumentException("Invalid value in TreeMap: " + value);
                }

                versionMap.put(longKey, stringValue);
            }
            return versionMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    synchronized public void saveVersionMap(String preferenceKey, TreeMap<Long, String> versionMap) {
        // A null or empty map writes nothing, so the previously stored JSON stays in place.
        if (versionMap != null && versionMap.size() > 0) {
            String json = JsonUtils.toJson(versionMap);
            PreferenceUtils.getInstance().putString2(preferenceKey, json);
        }
    }

    /**
     * 保存分享组织的version
     **/
    public void setShareOrgVersions(TreeMap<Long, String> shareOrgVersions) {
        // A null or empty map clears both the stored JSON and the cached field, so the next getter
        // reads the empty string and gets an empty TreeMap instead of null.
        if (shareOrgVersions != null && shareOrgVersions.size() != 0) {
            String json = JsonUtils.toJson(shareOrgVersions);
            PreferenceUtils.getInstance().putString2("shareorgversion", json);
            this.shareOrgVersions = shareOrgVersions;
        } else {
            // Reset version cache
            PreferenceUtils.getInstance().putString2("shareorgversion", "");
            this.shareOrgVersions = null;
        }
    }

    /**
     * 获取分享组织的version
     **/
    public TreeMap<Long, String> getShareOrgVersions() {
        // The map is loaded only once; after that, stored changes not made through the setter are
        // not seen.
        if (shareOrgVersions == null) {
            shareOrgVersions = loadVersionMap("shareorgversion");
        }

        return shareOrgVersions;
    }

    public Map<Long, String> getShareOrgUserVersions() {
        if (shareOrgUserVersions == null) {
            shareOrgUserVersions = loadVersionMap("shareorguserversion");
        }

        return shareOrgUserVersions;
    }

    public void setShareOrgUserVersions(Map<Long, String> shareOrgUserVersions) {
        if (shareOrgUserVersions != null && shareOrgUserVersions.size() > 0) {
            String json = JsonUtils.toJson(shareOrgUserVersions);
            PreferenceUtils.getInstance().putString2("shareorguserversion", json);
            this.shareOrgUserVersions = shareOrgUserVersions;
        } else {
            // Reset version cache
            PreferenceUtils.getInstance().putString2("shareorguserversion", "");
            this.shareOrgUserVersions = null;
        }
    }

    public Map<Long, String> getShareCdirectVersionMap() {
        if (shareCdirectVersionMap == null) {
            shareCdirectVersionMap = loadVersionMap("sharecdirectversionmap");
        }

        return shareCdirectVersionMap;
    }

    public void setShareCdirectVersionMap(Map<Long, String> shareCdirectVersionMap) {
        // Unlike the other setters, a null or empty map leaves both the stored JSON and the cached
        // map unchanged.
        if (shareCdirectVersionMap != null && shareCdirectVersionMap.size() > 0) {
            String json = JsonUtils.toJson(shareCdirectVersionMap);
            PreferenceUtils.getInstance().putString2("sharecdirectversionmap", json);
            this.shareCdirectVersionMap = shareCdirectVersionMap;
        }
    }

    /**
     * 构建shareuser的唯一标示用户对象的key
     */
    public String buildUserKey(ShareUser shareUser) {
        // Joins 16 fields with "|", writing "" for each null field, and includes the short pinyin
        // twice, the second time lowercased. Example: name "Li", mobile "138", everything else
        // null gives "Li|138" followed by 14 pipes. A null shareUser throws on the first getter.
        return Joiner.on("|").join(
                shareUser.getName() == null ? "" : shareUser.getName(),
                shareUser.getMobile() == null ? "" : shareUser.getMobile(),
                shareUser.getHomePhone() == null ? "" : shareUser.getHomePhone(),
                shareUser.getVirtualCellPhone() == null ? "" : shareUser.getVirtualCellPhone(),
                shareUser.getWorkPhone() == null ? "" : shareUser.getWorkPhone(),
                shareUser.getWorkPhone2() == null ? "" : shareUser.getWorkPhone2(),
                shareUser.getShortNum() == null ? "" : shareUser.getShortNum(),
                shareUser.getShortNum2() == null ? "" : shareUser.getShortNum2(),
                shareUser.getCustomField() == null ? "" : shareUser.getCustomField(),
                shareUser.getPinyin() == null ? "" : shareUser.getPinyin(),
                shareUser.getShortPinyin() == null ? "" : shareUser.getShortPinyin(),
                shareUser.getShortPinyin() == null ? "" : shareUser.getShortPinyin().toLowerCase(),
                shareUser.getTitle() == null ? "" : shareUser.getTitle(),
                shareUser.getEmail() == null ? "" : shareUser.getEmail(),
                shareUser.getFax() == null ? "" : shareUser.getFax(),
                shareUser.getRemark() == null ? "" : shareUser.getRemark()
        );
    }
}
