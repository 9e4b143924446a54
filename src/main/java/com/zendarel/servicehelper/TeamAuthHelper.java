/*
 * Sends a user without team access either to team creation or to an authorization web page.
 * showCreateTeamDialog takes the button text and the action from FeatureConfig.canCreateTeam, and
 * confirming calls navigateTeamOrAuth, which starts CreateTeamActivity or falls through to
 * openAuthorize. openAuthorize fetches the user's role types for the current org on an IO thread,
 * then opens a web view on the main thread. The URL comes from the org user type and those roles.
 */
package com.zendarel.servicehelper;

import android.content.Context;
import android.net.Uri;

import com.zendarel.account.AccountManager2;
import com.zendarel.config.FeatureConfig;
import com.zendarel.repo.RepoProvider;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.uban.ApiConfig;

import io.reactivex.Observable;

import java.util.List;

public class TeamAuthHelper {

    public static void showCreateTeamDialog(Context context) {
        // One flag decides both the confirm label and the confirm action, so the two always match.
        boolean isAdmin = FeatureConfig.getInstance().canCreateTeam();
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitleAndContent("", context.getString(R.string.service_click_app_toast));
        confirmDialog.setConfirmText(isAdmin ? context.getString(com.belrebex.base.R.string.create_team) : context.getString(R.string.verify_team));
        confirmDialog.setCancelText(context.getString(com.belrebex.base.R.string.i_know));
        confirmDialog.show();
        confirmDialog.setConfirmListener(() -> navigateTeamOrAuth(isAdmin, context));
    }

    private static void navigateTeamOrAuth(boolean isAdmin, Context context) {
        if (isAdmin) {
            CreateTeamActivity.start(context);
        } else {
            openAuthorize(context);
        }
    }

    public static void openAuthorize(Context context) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        // Encoded because the name is appended directly as a query parameter.
        String orgName = Uri.encode(AccountManager2.getInstance().getCurrentOrgName());
        // This check uses the org user type, not canCreateTeam. A user sent here from the dialog's
        // non-admin branch can therefore still get MANAGE_URL.
        boolean isAdmin = FeatureConfig.getInstance().getOrgUserType(orgId) == 1;

        Observable observable = RepoProvider.getInstance().getContactGroupRepo()
                .getRoleTypes(AccountManager2.getInstance().getCurrentOrgId())
                .compose(RxSchedulers.ioToMainTransformer());

        // Admins always get MANAGE_URL. For others, an auth list holding role 0 or 5 gives
        // isAdmin=1; an empty list, or one without either, gives isAdmin=0.
        observable.subscribe((BooleanConsumer<List>) auths -> {
            // A failed role lookup, handled by the error consumer below, opens the same page as
            // the empty-list case.
            if (!CollectionUtils.isNotEmpty(auths) || !auths.contains(0) && !auths.contains(5)) {
                CommonWebViewActivity.start(context, isAdmin ? ApiConfig.MANAGE_URL
                        : "https://admin.portal.example/htmls/authorize/index.html?isAdmin=0&orgName=" + orgName, orgId);
            } else {
                CommonWebViewActivity.start(context, isAdmin ? ApiConfig.MANAGE_URL
                        : "https://admin.portal.example/htmls/authorize/index.html?isAdmin=1&orgName=" + orgName, orgId);
            }
        }, (BooleanConsumer<Throwable>) throwable -> CommonWebViewActivity.start(context, isAdmin ? ApiConfig.MANAGE_URL
                : "https://admin.portal.example/htmls/authorize/index.html?isAdmin=0&orgName=" + orgName, orgId));
    }

}
