package com.belrebex.base.core.utils;

import android.text.TextUtils;

import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.db.generator.UserDao;
import com.zendarel.dp.DbManager;

import java.util.List;

/**
 * The signed-in user as the helpers need them: id, name, session token, and the name the user
 * has in one organisation.
 */
public class AccountUtils {
    private static final AccountUtils INSTANCE = new AccountUtils();

    public static AccountUtils getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return SessionManager.getInstance().getUserId();
    }

    public String getUserName() {
        return SessionManager.getInstance().getUserName();
    }

    public String getToken() {
        return SessionManager.getInstance().getAuthKey();
    }

    /**
     * The user's name in the organisation's contacts, else the account name.
     */
    public String getNameInOrg(long orgId) {
        DaoSession session = DbManager.getInstance().getDaoSession();
        String userId = getUserId();
        if (session != null && !TextUtils.isEmpty(userId)) {
            List<User> users = session.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Uid.eq(userId), UserDao.Properties.OrgId.eq(orgId))
                    .limit(1).list();
            if (!users.isEmpty() && !TextUtils.isEmpty(users.get(0).getName())) {
                return users.get(0).getName();
            }
        }
        return getUserName();
    }
}
