/*
 * The error kinds that McsException and McsResult carry; an McsException built around another
 * exception is always sdkInnerError.
 */
package com.huawei.mcs.base.constant;

/**
 * Why an MCS request or operation failed.
 */
public enum McsError {
    IllegalInputParam,
    IllegalOutputParam,
    stateError,
    McsError,
    FsNotFound,
    FsChanged,
    SocketError,
    sdkInnerError,
    HttpError,
    NoResponse,
    Timeout,
    tokenError,
    contactError,
    contactSyncNeedVip,
    xmlParseError,
    notConfiged,
    SyncTokenNotChanged
}
