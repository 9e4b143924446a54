/*
 * Saves the given phone number under the key phoneNumber in the private preferences file userInfo.
 */
package cn.valrerex.xlncz.javadish;

import android.content.Context;

/**
 * 用户信息工具：UserInfo 把会员手机号存到 "userInfo" 配置里，供统计的登录信息读取。
 */
public class UserInfoUtil {

    public static class UserInfo {

        public static void setPhoneNumber(Context context, String phoneNumber) {
            // commit writes synchronously on the calling thread, and its boolean success result is
            // ignored here.
            context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                    .putString("phoneNumber", phoneNumber).commit();
        }
    }
}
