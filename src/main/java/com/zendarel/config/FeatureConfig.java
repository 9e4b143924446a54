package com.zendarel.config;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the signed-in user's organisations allow. The enterprise type of each organisation is
 * recorded at sign-in; the switches below are those of the standard edition, where no feature is
 * limited, hidden or read-only.
 */
public class FeatureConfig {
    private static final FeatureConfig INSTANCE = new FeatureConfig();

    /** Enterprise type by organisation id, as the sign-in reply gives them. */
    private static final Map<String, String> ENTERPRISE_TYPES = new ConcurrentHashMap<>();

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    public void setEnterpriseType(String orgId, String enterpriseType) {
        if (orgId == null) {
            return;
        }
        if (enterpriseType == null) {
            ENTERPRISE_TYPES.remove(orgId);
        } else {
            ENTERPRISE_TYPES.put(orgId, enterpriseType);
        }
    }

    /** The organisation's enterprise type as a number; 0 when unknown. */
    public int getOrgType(String orgId) {
        String type = orgId == null ? null : ENTERPRISE_TYPES.get(orgId);
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        try {
            return Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getOrgType(long orgId) {
        return getOrgType(String.valueOf(orgId));
    }

    /** Whether the user belongs to at least one organisation (team). */
    public boolean hasTeam() {
        return !ENTERPRISE_TYPES.isEmpty();
    }

    public boolean hasNoOrganization() {
        return ENTERPRISE_TYPES.isEmpty();
    }

    /** Certification of an organisation (1 is certified); the sign-in reply carries none, so 0. */
    public int getOrgCertifyStatus(long orgId) {
        return 0;
    }

    /** The user's role type in the organisation (1 is its creator); the sign-in reply carries none, so 0. */
    public int getOrgUserType(long orgId) {
        return 0;
    }

    public boolean canCreateTeam() {
        return true;
    }

    /** Whether the organisations' departments get their chat groups made by themselves (the contacts tab tells of them). */
    public boolean isAutoGroupEnabled() {
        return isEnabled("autoGroup");
    }

    public boolean isEnabled(String feature) {
        return true;
    }

    public boolean isPersonal() {
        return false;
    }

    public boolean isGuest() {
        return false;
    }

    public boolean isLimitedMode() {
        return false;
    }

    public boolean isFeatureLimited() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isHideSettings() {
        return false;
    }

    public boolean isGuideDisabled() {
        return false;
    }

    public boolean isCardHidden() {
        return false;
    }

    public boolean isCallRestricted() {
        return false;
    }

    public boolean useImService() {
        return false;
    }
}
