/*
 * Records and looks up preset folders in the per-user table "HiCloudSdkFolderPreset" through
 * UserDBUtils. insertFolderPreset stores one catalog's fields under a preset id, and
 * queryCatalogIdByPresetId maps a preset id back to the stored CatalogID. Both methods catch
 * exceptions, log them and fall back to a default value instead of throwing.
 */
package com.huawei.mcs.cloud.file.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.tep.utils.Logger;

public class FolderPresetDb {
    /**
     * Returns -1 for a null catalog. It returns 0 when no "user_account" is configured or when the
     * insert throws. Otherwise it returns whatever UserDBUtils.insert4 returns.
     */
    public static long insertFolderPreset(Context context, CatalogInfo catalog, String presetId) {
        if (catalog == null) return -1;
        // Stays 0 unless insert4 completes, so both the missing-account path and the exception
        // path return 0.
        long result = 0;

        try {
            String account = McsConfig.get("user_account");
            if (account == null)
                return result;
            ContentValues item = new ContentValues();
            item.put("CatalogID", catalog.catalogID);
            item.put("CatalogLevel", catalog.catalogLevel);
            item.put("CatalogName", catalog.catalogName);
            item.put("CatalogType", catalog.catalogType);
            item.put("ParentCatalogID", catalog.parentCatalogID);
            item.put("PresetID", presetId);
            // isFixedDir is stored in the SysFlag column, whose name differs from the field's.
            item.put("SysFlag", catalog.isFixedDir);


            result = UserDBUtils.insert4(context, "HiCloudSdkFolderPreset", item);
        } catch (Exception e) {
            Logger.e("HiCloudSdkFolderPresetDb", "insertFolderPreset insert Exception.", e);
        }
        return result;
    }


    /**
     * Returns the CatalogID of the first row whose PresetID matches, or null when presetId is
     * null, nothing matches or the query throws.
     */
    public static String queryCatalogIdByPresetId(Context context, String presetId) {
        if (presetId == null) {
            return null;
        }

        Cursor cursor = null;
        String res = null;

        try {
            cursor = UserDBUtils.query4(context, "HiCloudSdkFolderPreset",
                    new String[]{"CatalogID"},
                    "PresetID = ?",
                    new String[]{presetId}, null, null, null);
            // With several rows for the same preset id, only the first one the cursor yields is
            // read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex("CatalogID");
                res = cursor.getString(index);
            }
        } catch (Exception e) {
            Logger.e("HiCloudSdkFolderPresetDb", "queryCatalogIdByPresetId query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }
}
