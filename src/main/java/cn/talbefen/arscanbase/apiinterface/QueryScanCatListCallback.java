/*
 * Receives either the fetched scan target list or a bare error signal.
 */
package cn.talbefen.arscanbase.apiinterface;

import cn.talbefen.arscanbase.model.bean.arscan.ScanCatList;

public interface QueryScanCatListCallback {
    void getScanCatList(ScanCatList scanCatList);

    void onError();
}
