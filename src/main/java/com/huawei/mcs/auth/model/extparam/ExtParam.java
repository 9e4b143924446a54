/*
 * Serializable key/value pair whose toString prints both fields.
 */
package com.huawei.mcs.auth.model.extparam;

import java.io.Serializable;

public class ExtParam implements Serializable {

	public String key;
	public String value;

	@Override
	public String toString() {
		return "ExtParam [key=" + key + ", value=" + value + "]";
	}

}
