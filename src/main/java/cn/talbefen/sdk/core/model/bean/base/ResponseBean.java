package cn.talbefen.sdk.core.model.bean.base;

/**
 * The envelope of every answer of the SDK's API: a result code (0 for success), its message and the
 * answer's data.
 */
public class ResponseBean<T> {

    public static final int CODE_SUCCESS = 0;

    public int code = -1;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
