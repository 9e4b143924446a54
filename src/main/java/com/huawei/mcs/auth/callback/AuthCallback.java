/*
 * Declares the callback an auth operation reports through, carrying user data, the operation, its
 * event, parameters and the auth node.
 */
package com.huawei.mcs.auth.callback;

import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;

public interface AuthCallback {

	int authCallback(Object userData, McsOperation opr, McsEvent event, McsParam param, AuthNode listener);
}
