package com.belrebex.base.core.utils;

/**
 * The outcome of a local data call: a value on success, an error code otherwise.
 */
public class DaoResult<T> {
    private final boolean success;
    private final T value;
    private final int errorCode;

    private DaoResult(boolean success, T value, int errorCode) {
        this.success = success;
        this.value = value;
        this.errorCode = errorCode;
    }

    public static <T> DaoResult<T> success(T value) {
        return new DaoResult<>(true, value, 0);
    }

    public static <T> DaoResult<T> error(int errorCode) {
        return new DaoResult<>(false, null, errorCode);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getValue() {
        return value;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
