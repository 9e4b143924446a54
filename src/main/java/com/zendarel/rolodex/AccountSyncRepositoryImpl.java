package com.zendarel.rolodex;

import com.zendarel.rolodexapi.AccountSyncRepository;

/** RepoProvider's AccountSyncRepository; see the interface (no members are used yet). */
public class AccountSyncRepositoryImpl implements AccountSyncRepository {
}
