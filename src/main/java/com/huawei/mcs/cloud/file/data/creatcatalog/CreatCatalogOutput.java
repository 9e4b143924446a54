/*
 * Plain holder for a create-catalog reply's result code and CatalogInfo; it does no parsing of its
 * own.
 */
package com.huawei.mcs.cloud.file.data.creatcatalog;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

public class CreatCatalogOutput {
	public int resultCode;
	public CatalogInfo catalogInfo;
	@Override
	public String toString() {
		return "CreatCatalogOutput [resultCode=" + resultCode + ", CatalogInfo=" + catalogInfo + "]";
	}
}
