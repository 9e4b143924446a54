package com.belrebex.qoffice.biz.contacts.selectperson.fragment;

import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectCallbackVo;

/** The select-person screen, as its pages and rows hand it their requests. */
public interface SelectCallback {
    void dispatchCallback(SelectCallbackVo callbackVo);
}
