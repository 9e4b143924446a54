package cn.talbefen.arscanbase.http.download;

/**
 * @Description 灵动卡 文件下载
 */
public class PatDownLoadManager extends BaseDownLoadManager {


    private static final String TAG = "PatDownLoadManager";


    private PatDownloadCallBack callBack;
    private String name;

    public PatDownLoadManager() {

    }

    public PatDownLoadManager(PatDownloadCallBack callBack) {

        this.callBack = callBack;

    }

    /**
     * Builds a new manager on every call; no instance is shared or cached.
     */
    public static PatDownLoadManager getInstance(PatDownloadCallBack callBack) {

        PatDownLoadManager manager = new PatDownLoadManager(callBack);

        return manager;
    }


}
