package com.huawei.mcs.base.database;

import android.content.Context;

import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class UserDbManager {
	
	private static UserDBOpenHelper dbHelper;
	
	private static String currentUserId;
	
	/*userID与当前缓存的不一致时，重新创建该用户的数据库帮助类*/
	public static synchronized UserDBOpenHelper getUserDb(Context context, String userID) {  
		if (StringUtil.isNullOrEmpty(userID)) {
			Logger.d("DBOpenManager", "UserDBOpenHelper,getUserDb(), userID:"+userID);
			return null;
		}
		if (dbHelper == null || StringUtil.isNullOrEmpty(currentUserId) || !currentUserId.equals(userID)) {
			dbHelper = new UserDBOpenHelper(context, userID);
			currentUserId = userID;
		}
		return dbHelper;
	}
}
