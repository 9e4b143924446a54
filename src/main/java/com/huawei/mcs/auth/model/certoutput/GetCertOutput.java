/*
 * Plain holder for a certificate reply (return code, description, validity start, content), filled
 * by ContentResponseParser in GetCertRequest.
 */
package com.huawei.mcs.auth.model.certoutput;

public class GetCertOutput {

	public int returnCode;
	public String desc;
	public String notBefore;
	public String content;

	@Override
	public String toString() {
		return "GetCertOutput [return=" + returnCode + ", desc="
				+ desc + ", notBefore=" + notBefore
				+ ", content=" + content + "]";
	}

}
