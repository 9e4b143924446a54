package com.zendarel.openaccount;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The open accounts the signed-in user follows, kept in the account's preferences (key
 * "open_accounts", a JSON list) with a copy in memory, by open id.
 */
public class OpenAccountDao {
    private static final String KEY = "open_accounts";

    private Map<String, OpenAccountVo> accounts;

    private Map<String, OpenAccountVo> accounts() {
        if (accounts == null) {
            accounts = new LinkedHashMap<>();
            List<OpenAccountVo> stored = PreferenceUtils.getInstance().getObject(KEY,
                    new TypeToken<List<OpenAccountVo>>() {
                    }.getType());
            if (stored != null) {
                for (OpenAccountVo vo : stored) {
                    accounts.put(vo.openId, vo);
                }
            }
        }
        return accounts;
    }

    private void store() {
        PreferenceUtils.getInstance().putObject(KEY, new ArrayList<>(accounts.values()));
    }

    public synchronized void saveAccounts(List<OpenAccountVo> vos) {
        for (OpenAccountVo vo : vos) {
            accounts().put(vo.openId, vo);
        }
        store();
    }

    public synchronized void saveAccount(OpenAccountVo vo) {
        accounts().put(vo.openId, vo);
        store();
    }

    public synchronized void removeAccount(String openId) {
        accounts().remove(openId);
        store();
    }

    public synchronized OpenAccountVo getAccount(String openId) {
        return accounts().get(openId);
    }

    public synchronized List<OpenAccountVo> loadAccounts() {
        return new ArrayList<>(accounts().values());
    }

    /** The accounts whose name or name's pinyin holds the keyword (case ignored). */
    public synchronized List<OpenAccountVo> searchAccounts(String keyword) {
        List<OpenAccountVo> found = new ArrayList<>();
        String key = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        for (OpenAccountVo vo : accounts().values()) {
            if ((vo.name != null && vo.name.toLowerCase(Locale.ROOT).contains(key))
                    || (vo.pinyin != null && vo.pinyin.toLowerCase(Locale.ROOT).contains(key))) {
                found.add(vo);
            }
        }
        return found;
    }

    /** Drops the copy in memory; the next read takes the accounts from the store again. */
    public synchronized void clear() {
        accounts = null;
    }
}
