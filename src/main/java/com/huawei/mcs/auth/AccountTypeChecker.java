/*
 * Sorts an account string into a kind code that VerfyCodeRequest uses to pick a route type.
 */
package com.huawei.mcs.auth;

public class AccountTypeChecker {

	/**
	 * 1: 11位数字, 3: 其他纯数字, 2: 含有"@", -1: 其他
	 */
	public static int classifyAccount(String user){
		// Digits are tested before "@", and "\\d*" also matches the empty string, which then
		// yields 3.
		if (user.matches("\\d*")){
			if (user.length() == 11){
				return 1;
			}else{
				return 3;
			}
		}else if (user.contains("@")){
			return 2;
		}else{
			return -1;
		}
	}
}
