/*
 * Turns a picture picker's result into a call to controller.handleSelectFile, passing the chosen
 * pictures' paths together with result.path and the callback id.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.qoffice.biz.im.model.PictureVo;

import java.util.List;

class PictureSelectCallback implements ResultCallback<List<PictureVo>> {
    final SchemaController controller;
    final SelectFileModel result;
    final String callbackId;

    PictureSelectCallback(SchemaController controller, SelectFileModel result, String callbackId) {
        this.controller = controller;
        this.result = result;
        this.callbackId = callbackId;
    }

    @Override
    public void onDataReceived(List<PictureVo> list) {
        // Paths keep the picker's order; an empty list gives an empty array.
        String[] pics = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            pics[i] = list.get(i).getPath();
        }
        controller.handleSelectFile(pics, result.path, callbackId);
    }

    @Override
    public void onProgress(Object tag, int progress) {
    }

    @Override
    public void onException(int code, String message) {
        // On failure handleSelectFile is still called, with an empty array, so the flow goes on as
        // if nothing was picked.
        controller.handleSelectFile(new String[0], result.path, callbackId);
    }
}
