package com.zendarel.rolodexapi;

/**
 * The account sync repository RepoProvider hands out (getAccountSyncRepo). No caller uses a
 * member of it yet, so it declares none.
 */
public interface AccountSyncRepository {
}
