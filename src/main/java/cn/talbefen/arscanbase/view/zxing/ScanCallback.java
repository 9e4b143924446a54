package cn.talbefen.arscanbase.view.zxing;

/**
 * Receives the text of a decoded code.
 */
public interface ScanCallback {

    void onScanResult(String result);
}
