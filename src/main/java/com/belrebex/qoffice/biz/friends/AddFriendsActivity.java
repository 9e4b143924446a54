/*
 * Hub screen for adding friends or people, where each row opens another screen, shares an invite
 * link, or starts an SMS or organization invite. onCreate reads the source type from the intent
 * and builds the invite link and inviter name from the signed-in account. It also filters the
 * account's organizations down to those the add-people row can use. onClick sends a tracking event
 * chosen by the source type, then navigates. Organization invites ask the repository which flow
 * applies; SMS invites pick people in SelectPersonActivity and send texts when that screen returns
 * to onActivityResult.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.config.FeatureConfig;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.share.ShareHelper;
import com.zendarel.share.ShareManager;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.ViewVisibilityUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;
import com.belrebex.qoffice.biz.contacts.InvitingPeopleActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.belrebex.qoffice.biz.main.especially.EspeciallyListActivity;
import com.belrebex.qoffice.biz.main.frequent.FrequentListActivity;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.tag.list.TagListActivity;
import com.belrebex.uban.ApiConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Description://添加好友
 */
public class AddFriendsActivity extends SwipeBackActivity {

    @BindView(R.id.weixin_invite)
    ItemMenuView weixinInvite;
    @BindView(R.id.qq_invite)
    ItemMenuView qqInvite;
    @BindView(R.id.mingpian_red_dot)
    ImageView redDot;
    @BindView(R.id.title)
    TextView titleTv;

    /**
     * 2 is the default, and with 2 the title reads add_friends and the FRIENDS_ tracking events
     * are used; any other value gives the add title and the ADD_ events.
     */
    private int sourceType = 2;


    /**
     * Built in onCreate as ApiConfig.INVITE_URL followed by the user id and the URL-encoded user
     * name.
     */
    private String inviteUrl;
    private String inviterName;

    /**
     * Filled in onCreate; selectOrganization reads it and indexes into it by dialog position.
     */
    private List<OrganizationVo> organizations;
    /**
     * Kept as a field so that its item listener can dismiss it.
     */
    ActionSheetDialog orgSelectDialog;

    public static void start(Activity activity, int sourceType) {
        Intent intent = new Intent(activity, AddFriendsActivity.class);
        intent.putExtra("type", sourceType);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friends;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.adjustDensity(this);
        super.onCreate(savedInstanceState);
        qqInvite.setVisibility(View.GONE);
        // For user id 42 named "A B" the query is ?uid=42&userName=A+B, because URLEncoder turns
        // spaces into plus signs; this one-argument encode uses the platform's default charset.
        inviteUrl = ApiConfig.INVITE_URL + "?uid=" + AccountManager2.getInstance().getUserId() +"&userName=" + URLEncoder.encode(AccountManager2.getInstance().getUserName());
        inviterName = AccountManager2.getInstance().getUserName();
        // A missing "type" extra leaves the default of 2.
        sourceType = getIntent().getIntExtra("type", 2);
        if (sourceType == 2) {
            titleTv.setText(com.belrebex.base.R.string.add_friends);
        } else {
            titleTv.setText(com.belrebex.base.R.string.add);
        }
        // The red dot's visibility is restored from the state saved under this key, which the QR
        // card case writes.
        ViewVisibilityUtils.restoreVisibility(redDot, "red_dot_add_friend");
        // With limited features, the QR card row is removed.
        if(FeatureConfig.getInstance().isFeatureLimited()) {
            findViewById(R.id.qrcode_card).setVisibility(View.GONE);
        }

        organizations = new ArrayList<>();
        List<OrganizationVo> tempOrganizations = AccountManager2.getInstance().getOrganizations();
        if (CollectionUtils.isNotEmpty(tempOrganizations)){
            for (OrganizationVo organizationVo:tempOrganizations){
                // Only organizations whose modifyInfo is true and whose industryType is 0 are
                // offered for inviting people.
                if (organizationVo.modifyInfo && organizationVo.industryType==0){
                    organizations.add(organizationVo);
                }
            }
        }
        // The add item is shown only when at least one organization passed the filter.
        if (CollectionUtils.isNotEmpty(organizations)){
            findViewById(R.id.add_item).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.add_item).setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.scanning_layout, R.id.add_book_layout, R.id.back, R.id.number_layout, R.id.qrcode_card, R.id.qq_invite, R.id.weixin_invite, R.id.sms_invite,R.id.add_people,R.id.create_team,R.id.add_especially, R.id.add_frequent, R.id.add_tag})
    @Override
    public void onClick(View v) {
        // Tracking comes before navigation. With sourceType 2, only address book, scan and number
        // search send events (the FRIENDS_ ones), and the tag row never sends one.
        switch (v.getId()) {
            case R.id.add_book_layout:
                if (sourceType == 2) {
                    LinkHandler.sendMessage(TrackEvents.FRIENDS_ADDRESS_BOOK);
                } else {
                    LinkHandler.sendMessage(TrackEvents.ADD_ADDRESS_BOOK);
                }
                MatchContactsActivity.start(this);
                break;
            case R.id.scanning_layout:
                if (sourceType == 2) {
                    LinkHandler.sendMessage(TrackEvents.FRIENDS_SCAN);
                } else {
                    LinkHandler.sendMessage(TrackEvents.ADD_SCAN);
                }
                QrcodeActivity.start(this);
                break;
            case R.id.back:
                finish();
                break;

            case R.id.add_people:
                if (sourceType != 2) {
                    LinkHandler.sendMessage(TrackEvents.ADD_PEOPLE);
                }
                selectOrganization();
                break;

            case R.id.number_layout:
                if (sourceType == 2) {
                    LinkHandler.sendMessage(TrackEvents.FRIENDS_NUMBER_SEARCH);
                } else {
                    LinkHandler.sendMessage(TrackEvents.ADD_NUMBER_SEARCH);
                }
                FriendsSearchActivity.start(this, 1);
                break;
            case R.id.qrcode_card:
                ShowCodeDoalogActivity.start(this);
                // Hides the red dot and saves that state under the same key that onCreate restores
                // from.
                ViewVisibilityUtils.hideAndSaveState(redDot, "red_dot_add_friend");
                if (sourceType != 2) {
                    LinkHandler.sendMessage(TrackEvents.ADD_QRCODE_CARD);
                }
                break;
            case R.id.weixin_invite:
                if (sourceType != 2) {
                    LinkHandler.sendMessage(TrackEvents.ADD_WEIXIN_INVITE);
                }
                // Both share actions send the same title and content, formatted with the inviter's
                // name, plus the invite link; the qq row is hidden in onCreate, so its case runs
                // only if that row is shown again.
                ShareManager.getInstance().shareToWeixin(this, true, getString(com.belrebex.base.R.string.other_invite_title, inviterName), getString(com.belrebex.base.R.string.other_invite_content, inviterName), "", inviteUrl);
                break;
            case R.id.qq_invite:
                if (sourceType != 2) {
                    LinkHandler.sendMessage(TrackEvents.ADD_QQ_INVITE);
                }
                ShareHelper.getInstance().shareToQQ(this, getString(com.belrebex.base.R.string.other_invite_title, inviterName), getString(com.belrebex.base.R.string.other_invite_content, inviterName), "", inviteUrl);
                break;
            case R.id.sms_invite:
                if (sourceType != 2) {
                    LinkHandler.sendMessage(TrackEvents.ADD_SMS_INVITE);
                }
                // Request code 1000 is the one onActivityResult checks before sending the SMS
                // invites.
                SelectPersonActivity.startWithNeedType(this, 520, 50, 0, 69, 1000);
                break;
            case R.id.create_team:
                if (sourceType != 2) {
                    LinkHandler.sendMessage(TrackEvents.ADD_CREATE_TEAM);
                }
                CreateTeamActivity.start(this);
                break;
            case R.id.add_especially:
                if (sourceType != 2) {
                    LinkHandler.sendMessage(TrackEvents.ADD_ESPECIALLY);
                }
                EspeciallyListActivity.start(this);
                break;
            case R.id.add_frequent:
                if (sourceType != 2) {
                    LinkHandler.sendMessage(TrackEvents.ADD_FREQUENT);
                }
                FrequentListActivity.start(this);
                break;
            case R.id.add_tag:
                TagListActivity.start(this);
                break;
        }
    }

    /**
     * With exactly one eligible organization the invite starts at once. With more, an action sheet
     * built from the same list lets the user pick, and the chosen position indexes organizations.
     * With none, nothing happens.
     */
    private void selectOrganization() {

        if (CollectionUtils.isNotEmpty(organizations)) {
            if (organizations.size() == 1) {
                inviteToOrganization(organizations.get(0));
            } else {
                orgSelectDialog = new ActionSheetDialog(this, getString(com.belrebex.base.R.string.select_org), organizations);
                orgSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        OrganizationVo organizationVo = organizations.get(position);
                        inviteToOrganization(organizationVo);
                        orgSelectDialog.dismiss();
                    }
                });
                orgSelectDialog.show();
            }
        }

    }


    /**
     * Asks the contact group repository for a value for this organization on an IO thread and
     * handles it on the main thread. A value of 1 passes a fixed title string to
     * CommonHelper.callNumber, 2 opens InvitingPeopleActivity, 3 opens AddUserActivity, and any
     * other value does nothing. The subscription is added to the inherited disposables.
     */
    private void inviteToOrganization(OrganizationVo organizationVo) {

        disposables.add(RepoProvider.getInstance().getContactGroupRepo().getUserCount(organizationVo.id)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer type) {
                        switch (type) {
                            case 1:
                                CommonHelper.callNumber(AddFriendsActivity.this,getString(com.belrebex.base.R.string.inviting_people_to_join_org_title));
                                break;
                            case 2:
                                InvitingPeopleActivity.start(AddFriendsActivity.this, organizationVo.id, 0L, organizationVo.name);
                                break;
                            case 3:
                                AddUserActivity.start(AddFriendsActivity.this,organizationVo.id,0L,organizationVo.name);
                                break;
                            default:
                                break;

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go through ErrorHandler, which hands back a message that
                        // showError displays.
                        ErrorHandler.handle(e, (code, err) -> showError(err));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the 1000 request made by the SMS invite row; other results are ignored.
        if (RESULT_OK == resultCode && requestCode == 1000) {
            List users = (List) IntentWrapper.getExtra(data, "userList");
            // An empty selection sends nothing; otherwise every selected user gets the same text,
            // with the inviter's name and ApiConfig.SMS_INVITE_URL.
            if (CollectionUtils.isNotEmpty(users)) {
                CommonHelper.sendSmsToUsers(this, users, getString(com.belrebex.base.R.string.sms_invite_content, inviterName, ApiConfig.SMS_INVITE_URL));
            }
        }

    }
}
