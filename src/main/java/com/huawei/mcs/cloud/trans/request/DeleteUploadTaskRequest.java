/*
 * Sends a delete-upload-task input to the IUploadAndDownload endpoint with input.pack() as the
 * whole body; neither the success nor the error hook does any response handling.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;

public class DeleteUploadTaskRequest extends TransRequest  {

	public DeleteUploadTaskRequest(Object object, McsCallback callback) {
		super(object, callback);
	}
	/* 输入对象 */
	public com.huawei.mcs.cloud.trans.data.deluploadtask.DelUploadTaskInput input;
	@Override
	protected String getRequestBody() throws McsException {
		// A missing input fails fast with IllegalInputParam before any request is sent.
		if(input == null){
			throw new McsException(McsError.IllegalInputParam,"delUploadtaskInput is null", 0);
		}	
		return input.pack();
	}

	@Override
	protected String getRequestUrl() {
		return "/richlifeApp/devapp/IUploadAndDownload";
	}

	@Override
	protected int onError() {
		return 0;
	}

	@Override
	protected int onSuccess() {
		return 0;
	}

}
