package com.belrebex.qoffice.biz.rolodex.bean;

/** Where a scanned card's upload stands; stored by name in the card's status. */
public enum UploadState {
    upload, upload_succeed, upload_failed
}
