/*
 * Keeps process-wide login state in static fields: token validity and time, the registered login
 * and token listeners, and extra login info and source. isTokenExpired compares the stored time
 * with the "user_token_expire" setting. clearLoginState resets these fields along with the login
 * entries held in McsConfig.
 */
package com.huawei.mcs.auth.callback;

import com.huawei.mcs.auth.listener.types.LoginListener;
import com.huawei.mcs.auth.listener.types.TokenListener2;
import com.huawei.mcs.base.config.McsConfig;

public class AuthState {
	
	private static boolean tokenValid;
	/**
	 * Milliseconds since the epoch, as given to setTokenTime. clearLoginState sets it to 0.
	 */
	private static long tokenTime;
	private static LoginListener loginListener;
	private static TokenListener2 tokenListener;

	public static void setTokenTime(long time){
		tokenTime = time;
	}
	
	public static boolean isTokenValid(){
		return tokenValid;
	}
	
	public static void setTokenValid(boolean valid){
		tokenValid = valid;
	}
	
	public static void setLoginListener(LoginListener listener){
		loginListener = listener;
	}
	
	public static void setTokenListener(TokenListener2 listener){
		tokenListener = listener;
	}
	
	
	public static boolean isTokenExpired() {
		long curTime = System.currentTimeMillis();
		// The setting is read as seconds and multiplied by 1000L, so "3600" allows 3,600,000 ms.
		// Integer.parseInt throws if the entry is missing or not numeric, and with tokenTime 0 any
		// realistic setting reports expired.
		if (curTime - tokenTime > Integer.parseInt(McsConfig.get("user_token_expire")) * 1000L) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void clearLoginState(){	
		McsConfig.setString("user_loginname", null);
		McsConfig.setString("user_loginpass", null);
		McsConfig.setString("user_logintype", null);
		McsConfig.setString("user_passtype", null);
		loginListener = null;
		tokenListener = null;
		tokenValid = true;
		tokenTime = 0;
		setLoginExtInfo("");
		setLoginSource("");

		// other info
		McsConfig.setString("user_loginextinfo", null);
		McsConfig.setString("user_passtype", null);
		McsConfig.setString("user_loginxsource", null);
	}	
	
	
	
	private static String loginExtInfo = null;
	private static String loginSource = null;
	public static void setLoginExtInfo(String info){
		loginExtInfo = info;
	}
	
	public static void setLoginSource(String source){
		loginSource = source;
	}
	
}
