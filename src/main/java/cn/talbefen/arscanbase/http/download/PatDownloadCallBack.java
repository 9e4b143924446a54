/*
 * Receives PatDownLoadManager's events. onError and onSucess must be implemented, and the others
 * do nothing by default. onProgress gets a percent from 0 to 100 on the download thread.
 */
package cn.talbefen.arscanbase.http.download;

public abstract class PatDownloadCallBack {
    /**
     * 请求开始
     */
    public void onStart() {
    }

    public void onCompleted() {
    }

    public abstract void onError(Throwable e);

    public void onProgress(long progress) {
    }

    /**
     * @param fileSize : file size
     */
    public abstract void onSucess(String sourcePath, String savePath, long fileSize, int type);


}
