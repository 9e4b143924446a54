/*
 * Turns MCS request events into calls on a BaseFileCallBack. Subclasses start their request in
 * doRequest, with this object as the McsCallback. They must assign callback before events arrive,
 * because mcsCallback forwards nothing while it is null. A success event reaches onSuccess with
 * the request. A SocketError result becomes onWeakNetError, a stateError result is dropped, and
 * every other error or event goes to onError.
 */
package com.chinamobile.mcloud.common.net;

import android.content.Context;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.tep.utils.Logger;

public abstract class BaseFileOperation
		implements McsCallback
{

	private static final String TAG = "BaseFileOperation";

	protected Context mContext;

	protected BaseFileCallBack callback;

	public BaseFileOperation(Context context)
	{
		mContext = context;
	}

	public abstract void doRequest();

	@Override
	public int mcsCallback(Object target, McsRequest request, McsEvent event, McsParam param)
	{
		if (callback != null)
		{

			switch (event)
            {
                case success:// 成功
                    doSuccess(request);
                    break;

                case error:// 未联网等错误;
                    // A stateError result returns at once and the listener hears nothing at all
                    // for that request.
                    if (request != null && request.result != null && request.result.mcsError == McsError.stateError) {
                        
                        return 0;
                    }else if(request != null && request.result != null && request.result.mcsError == McsError.SocketError) {
                        doError(true, request);
                    }else{
                        doError(false, request);
                    }

                    break;

                // Any event other than success or error is treated as a plain, non-weak-network
                // error.
                default:
                    doError(false, request);
                    break;
            }

		}
		return 0;
	}

	protected void doSuccess(McsRequest request)
	{
		if(callback != null)
		{
			callback.onSuccess(request);
		}
	}

	/**
	 * weakNet picks onWeakNetError, which gets a fixed argument and no detail from the request.
	 */
	protected void doError(boolean weakNet, McsRequest request)
	{
		if (weakNet)
		{
			callback.onWeakNetError("");
		} else
		{
            // Despite its name, this carries the result's mcsCode, not the HTTP status, which is
            // only logged. It keeps its initial value when the request or its result is null.
            String httpCode = "";
            if(request != null && request.result != null){
                httpCode = request.result.mcsCode;

                Logger.i(TAG, "httpCode = " + request.result.httpCode + "; mcsCode = " + request.result.mcsCode + ":" + request.result.mcsDesc);
            }

			callback.onError(httpCode);
		}
	}

	public interface BaseFileCallBack
	{

		void onSuccess(Object data);

		void onError(Object data);

		void onWeakNetError(Object data);
	}

}
