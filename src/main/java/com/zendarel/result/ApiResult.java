package com.zendarel.result;

/**
 * The outcome of a request: a result code (0 is success) and, when there is one, the data.
 */
public class ApiResult<T> {
    private final int code;
    private final T data;

    public ApiResult(int code, T data) {
        this.code = code;
        this.data = data;
    }

    /** Success with no data to hand back. */
    public static <T> ApiResult<T> success() {
        return new ApiResult<>(0, null);
    }

    /** Success, but nothing was found. */
    public static <T> ApiResult<T> empty() {
        return new ApiResult<>(0, null);
    }

    public static <T> ApiResult<T> of(T data) {
        return new ApiResult<>(0, data);
    }

    public static <T> ApiResult<T> wrap(T data) {
        return of(data);
    }

    /** Turns the data into another result. */
    public interface Mapper<T, R> {
        ApiResult<R> apply(T data);
    }

    /**
     * The mapper's result for this result's data; a failed result or one without data is passed
     * on as it is (same code, no data).
     */
    public <R> ApiResult<R> flatMap(Mapper<? super T, R> mapper) {
        if (!isSuccess() || data == null) {
            return new ApiResult<>(code, null);
        }
        return mapper.apply(data);
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean hasData() {
        return data != null;
    }

    public T getData() {
        return data;
    }

    public T getValue() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }
}
