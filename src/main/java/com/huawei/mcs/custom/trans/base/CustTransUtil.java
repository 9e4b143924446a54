/*
 * Turns a transfer record's numeric type, mode and autoFlag fields into an integer event code
 * through one static lookup, keeping no state between calls.
 */
package com.huawei.mcs.custom.trans.base;

import com.huawei.mcs.cloud.trans.base.data.model.TransRecord;
import com.huawei.tep.utils.Logger;

public class CustTransUtil {
    public static final String TAG = "CustTransUtil";

    /**
     * Maps a transfer task's type, mode and auto flag to an event type; unknown combinations fall back to 12.
     */
    public static int getEventType(TransRecord transTask) {
        // Type 1 returns the same code as the fallback, 12, but without writing the error log.
        if (transTask.type == 1) {
            return 12;
        } else if (transTask.type == 0) {
            return 1;
        } else {
            // Type 4 depends on mode 1, 3 or 12, and autoFlag 1 selects the first code of each
            // pair; for example, type 4 with mode 3 and autoFlag 0 gives 35.
            if (transTask.type == 4) {
                if (transTask.mode == 1) {
                    return transTask.autoFlag == 1 ? 18 : 34;
                } else {
                    if (transTask.mode == 3) {
                        return transTask.autoFlag == 1 ? 21 : 35;
                    } else {
                        if (transTask.mode == 12) {
                            return transTask.autoFlag == 1 ? 22 : 26;
                        }
                    }
                }
            } else {
                // Type 5 uses only the mode and ignores autoFlag.
                if (transTask.type == 5) {
                    if (transTask.mode == 1) {
                        return 29;
                    } else {
                        if (transTask.mode == 3) {
                            return 32;
                        } else {
                            if (transTask.mode == 12) {
                                return 33;
                            }
                        }
                    }
                }
            }
        }
        // Reached for any other type, or for type 4 or 5 with a mode other than 1, 3 or 12.
        Logger.e(TAG, "transTask, getEventType, type = " + transTask.type + " mode = " + transTask.mode + " autoflag = " + transTask.autoFlag);
        return 12;
    }
}
