/*
 * Holds one process-wide preference object that stores the per-user SMS auto-sync switch. It
 * writes through the settings and editor it inherits from AbstractPreference.
 */
package com.chinamobile.mcloud.sms.utils.preference;

import android.content.Context;
import android.os.Build;

import com.chinamobile.mcloud.common.util.preference.AbstractPreference;

public class SmsPreference extends AbstractPreference{
	private static volatile SmsPreference instance;
	
	private SmsPreference(Context context){
		super(context);
	}
	
	/**
	 * Double-checked locking on a volatile field, so only the context from the first call builds
	 * the instance.
	 */
	public static SmsPreference getInstance(Context context){
		if(instance == null){
			synchronized (SmsPreference.class) {
				if(instance == null)
					instance = new SmsPreference(context);
			}
		}
		return instance;
	}
	
	/**
	 * apply updates memory at once and writes to disk in the background; commit writes
	 * synchronously.
	 */
	private void commitChanges() {
		if (Build.VERSION.SDK_INT >= 9) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
	
	
	/**
	 * 
	 * 接口说明：短信自动同步开关状态
	 * 
	 * @return boolean
	 */
	public boolean isAutoSyncEnabled(String userId) {
		// The key is userId followed by the constant, so user "u1" reads
		// "u1key_sms_auto_syn_setting". A missing key means false.
		return this.settings.getBoolean(userId +SmsPreferenceKeys.autoSyncKey, false);
	}
	
	public void setAutoSyncEnabled(String userId, boolean enabled) {
		this.editor.putBoolean(userId +SmsPreferenceKeys.autoSyncKey, enabled);
		commitChanges();
	}
	
	public interface SmsPreferenceKeys {
		/**
		 * 短信套内自动同步开关
		 */
		public static final String	autoSyncKey	= "key_sms_auto_syn_setting";
	}
}
