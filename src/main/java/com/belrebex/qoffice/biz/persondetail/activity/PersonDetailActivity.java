/*
 * Shows one person's detail screen and picks which content fragment to host from what the local
 * repositories know about that person. The static start methods pack identity into intent extras.
 * onCreate reads them in initIntentData, sends the signed-in user to their own centre instead, and
 * then loadData checks cloud-contact, friend and organisation data in that order, calling
 * switchFragment and updateHeader for the matching case. Organisation matches go through
 * onOrgDataLoaded and switchOrg, which keep orgId, orgUserMap and orgUserList consistent and
 * refresh the edit button. Fields such as name and mobile are shared by the header, fragments and
 * menu actions, and each load step overwrites them, so the last successful lookup wins.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.call.ContactUtils;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.chat.OneTimeRunner;
import com.zendarel.config.FeatureConfig;
import com.belrebex.component.AppContext;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.db.generator.FriendEntity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventCloudContactDelete;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.haxc.R;
import com.belrebex.protocol.contacts.RelationUser;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.main.especially.EspeciallyRepository;
import com.belrebex.qoffice.biz.persondetail.fragment.CloudContactFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.MailPersonDetailFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NewSinFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueIsFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueNotFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.view.PersonDetailHeader;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers with EventBus only after intent parsing succeeds, and unregisters in onDestroy; the
 * three header buttons are routed to this activity's onClick.
 */
public class PersonDetailActivity extends SwipeBackActivity {

    /**
     * Top card. updateHeader pushes the current identity fields into it and then selects its
     * layout by an integer type.
     */
    private PersonDetailHeader header;
    private LinearLayout topLayout;
    /**
     * Last fragment passed to switchFragment; onActivityResult forwards every result to it.
     */
    private Fragment currentFragment;
    private View moreButton;
    /**
     * Shared by both first-time tips in showFirstTimeTips, so whichever dialog is built last owns
     * the reference.
     */
    private ConfirmDialog confirmDialog;
    private FontIcon backButton;
    private View editButton;//编辑用户按钮
    /**
     * Set only from the cloudcontact extra. When it is non-null, loadData takes the cloud contact
     * branch and skips the friend and organisation lookups.
     */
    private CloudContactVo cloudContact;
    /**
     * Kept so that a later organisation choice in onActivityResult can push the new org's users
     * into the fragment already shown.
     */
    private NewSinFragment newSinFragment;
    private EspeciallyRepository especiallyManager;
    /**
     * Result of loadOrgUsers inside loadData; public, so it can be read from outside the activity.
     */
    public boolean isColleague = false;
    /**
     * Set by loadFriendInfo, and also forced true whenever a NotColleagueIsFriendsFragment is
     * switched in, even when no friend record was found.
     */
    public boolean isFriend = false;

    //用户同事关系可能存在多个信息：姓名/邮箱/手机号/virtualCode
    private String name;
    private String mobile;
    private String mailAddress;
    private String mailName;
    private String department;
    private String jobTitle;
    private String virtualCode;
    private String uid;
    /**
     * Maps an organisation id to this person's user records in it. Filled by onOrgDataLoaded and
     * read by switchOrg, selectOrg, saveContactNumber and showFirstTimeTips.
     */
    private Map<Long, List<UserVo>> orgUserMap;
    /**
     * 0 means no organisation is chosen. updateFields only replaces it while it is still 0 or
     * negative, whereas switchOrg and onOrgDataLoaded overwrite it directly.
     */
    private long orgId = 0;//默认为0

    /**
     * True only when started through the SimpleUser path of startWithFriend. loadData then shows
     * the not-friend fragment with header type 6.
     */
    public boolean isSimpleUser = false;//是否是简单的user
    /**
     * Overwritten from the FROM_TYPE extra in initIntentData, which yields null when that extra is
     * absent; goVerification maps null to SOURCE_NULL.
     */
    private SourceEnum sourceType = SourceEnum.SOURCE_MOBILE;//来源类型
    private String tribeName;//相识群名称

    private FriendEntity friendEntity = null;

    /**
     * Users of the person in the current orgId, taken from orgUserMap by switchOrg; null when that
     * org has no entry.
     */
    private List<UserVo> orgUserList = null;
    /**
     * Set in loadData's cloud contact branch; decides which items showMoreMenu adds and which path
     * saveContactNumber takes.
     */
    private boolean isCloudContact = false;

    /**
     * 可编辑的部门：部门id -> 部门名称
     */
    private Map<Long, String> departmentNameMap = new HashMap<>();
    /**
     * Filled by containsUser in loadOrgUsers, on the uid path only; when true, the
     * frequent-contact menu items are hidden.
     */
    private boolean isOrgMember = false;
    ChatBgView chatBgView;
    private FragmentManager fragmentManager;
    /**
     * Cleared when the person is found as a relation user, which removes the frequent-contact
     * items from the more menu.
     */
    private boolean canAddFrequent = true;
    private boolean isLoading = false;
    /**
     * Login state from loadActivityStatus, handed to the header.
     */
    private boolean isActive = false;


    /**
     * Opens the screen for a cloud contact. The whole object travels as a Serializable extra, and
     * loadData then shows only its basic information.
     */
    public static void startWithCloudContact(Context activity, CloudContactVo contact) {
        Intent intent = new Intent(activity, PersonDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloudcontact", contact);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Central launcher: every extra key written here must match what initIntentData reads.
     * TRIBE_NAME is only added when given, so it reads back as null otherwise.
     */
    public static void startWithParams(Context activity, long orgId, String uid, String name, String mobile, SourceEnum s,
            String tribeName) {
        Intent intent = new Intent(activity, PersonDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("UID", uid);
        intent.putExtra("PHONEEXTRA", mobile);
        intent.putExtra("NAME", name);
        intent.putExtra("FROM_TYPE", s);
        if (null != tribeName) {
            intent.putExtra("TRIBE_NAME", tribeName);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens by uid in the signed-in user's current organisation, with an empty mobile and no
     * source, so the lookups run by uid.
     */
    public static void startByUid(Context activity, String name, String uid) {
        startWithParams(activity, AccountManager2.getInstance().getCurrentOrgId(), uid, name, "", SourceEnum.SOURCE_NULL,
                null);
    }

    /**
     * 用户新增好友入口
     * 手机
     */
    public static void startWithMobile(Context activity, String name, String uid, String mobile, SourceEnum s) {
        startWithParams(activity, AccountManager2.getInstance().getCurrentOrgId(), uid, name, mobile, s, null);
    }

    /**
     * 简单好友
     */
    public static void startWithFriend(Context activity, FriendVo vo, SimpleUser user, SourceEnum s) {
        // A FriendVo wins over a SimpleUser, and with both null nothing is started. The SimpleUser
        // path sets issimpleuser but no orgId, so orgId reads back as 0.
        if (vo != null) {
            startWithMobile(activity, vo.getName(), vo.getUid(), vo.getMobile(), s);
        } else if (user != null) {
            Intent intent = new Intent(activity, PersonDetailActivity.class);
            intent.putExtra("issimpleuser", true);
            intent.putExtra("UID", user.getUid());
            intent.putExtra("PHONEEXTRA", user.getMobile());
            intent.putExtra("NAME", user.getName());
            intent.putExtra("FROM_TYPE", s);
            activity.startActivity(intent);
        }
    }


    /**
     * Compares uid with the signed-in user id when uid is present, otherwise compares mobile with
     * the account phone; with both empty the result is false. For example, uid "42" counts as self
     * only when getUserId() returns "42", whatever the mobile is.
     */
    private boolean isSelf(String uid, String mobile, String mail) {
        boolean isSelf = false;
        if (!StringHelper.isNullOrEmptyString(uid)) {
            if (!AccountManager2.getInstance().getUserId()
                    .equals(String.valueOf(uid))) {
                isSelf = false;
            } else {
                isSelf = true;
            }
        } else if (!StringHelper.isNullOrEmptyString(mobile)) {
            if (!AccountManager2.getInstance().getPhone().equals(mobile)) {
                isSelf = false;
            } else {
                isSelf = true;
            }
        }

        return isSelf;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.applyDensity(this);
        super.onCreate(savedInstanceState);
        especiallyManager = RepoProvider.getInstance().getMainRepo();
        // When intent parsing has redirected the user to their own page, the activity is already
        // finishing, so no layout, views or event registration are set up.
        if (!initIntentData()) {
            return;
        }
        // Registration happens before loadData, so user-info events that arrive during loading
        // still reach onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_persondetail);
        // The views must exist before loadData, because every branch touches the header,
        // moreButton or the fragment container.
        initViews();

        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus callback delivered on the main thread. A deletion closes the screen only when the
     * person is in at most one organisation or no organisation map is loaded; any other change
     * reloads all data from scratch.
     */
    public void onEventMainThread(EventUserInfoChange event) {
        if (event.isDel) {
            if (orgUserMap == null || orgUserMap.size() == 1) {
                finish();
            }
        } else {
            loadData();
        }
    }


    /**
     * The header id comes from the base module's resources and the other ids from this module's;
     * edit, back and more all share onClick.
     */
    private void initViews() {
        header = findViewById(com.belrebex.base.R.id.header_layout);
        topLayout = findViewById(R.id.rl_top);
        backButton = findViewById(R.id.back);
        moreButton = findViewById(R.id.img_more);
        editButton = findViewById(R.id.edit_btn);
        chatBgView = findViewById(R.id.water);
        editButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public SourceEnum getSourceType() {
        return sourceType;
    }

    public String getTribeName() {
        return tribeName;
    }

    /**
     * Reads all extras into fields and returns false after redirecting when the target is the
     * signed-in user. Mail values are unquoted, and a mail name containing @ after its first
     * character is cut before the first @.
     */
    private boolean initIntentData() {
        fragmentManager = getSupportFragmentManager();
        getIntent();

        isSimpleUser = getIntent().getBooleanExtra("issimpleuser", false);
        uid = getIntent().getStringExtra("UID");
        mobile = getIntent().getStringExtra("PHONEEXTRA");
        name = getIntent().getStringExtra("NAME");
        orgId = getIntent().getLongExtra("orgId", 0);
        sourceType = (SourceEnum)getIntent().getSerializableExtra("FROM_TYPE");
        mailAddress = getIntent().getStringExtra("MAMAIL_MAIL");
        mailAddress = ContactUtils.stripQuotes(mailAddress);
        mailName = getIntent().getStringExtra("MAIL_NAME");
        mailName = ContactUtils.stripQuotes(mailName);
        // The condition indexOf > 0 leaves names that start with @ untouched, so the cut never
        // produces an empty name.
        if (!StringHelper.isNullOrEmptyString(mailName) && mailName.indexOf("@") > 0) {
            mailName = mailName.substring(0, mailName.indexOf("@"));
        }
        tribeName = getIntent().getStringExtra("TRIBE_NAME");

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            Serializable ser = extras.getSerializable("cloudcontact");
            if (null != ser) {
                cloudContact = (CloudContactVo)ser;
                // For cloud contacts with phones, name comes from the contact and mobile becomes
                // the first number exactly 11 characters long. If no number has that length, the
                // intent mobile stays; loadData later replaces mobile with the first number
                // anyway.
                if (cloudContact != null && cloudContact.phonesary != null && cloudContact.phonesary.size() > 0) {
                    name = cloudContact.username;
                    for (int i = 0; i < cloudContact.phonesary.size(); i++) {
                        if (cloudContact.phonesary.get(i).length() == 11) {
                            mobile = cloudContact.phonesary.get(i);
                            break;
                        }
                    }
                }
            }
        }

        // Runs after the cloud contact overrides, so with no uid passed, a cloud contact whose
        // chosen number equals the account phone also redirects.
        if (isSelf(uid, mobile, mailAddress)) {
            MycenterActivity.start(this);
            finish();
            return false;
        }
        return true;
    }

    /**
     * 分别根据uid和手机号到同事圈和好友圈获取对应信息，按关系显示对应页面
     * CloudContactVo 云录 只显示基本信息
     */
    private void loadData() {
        // Cloud contacts stop here with header type 5 and no friend or org lookup. updateFields
        // receives uid "0", which replaces the stored uid, and an empty mail, which blanks
        // mailAddress.
        if (cloudContact != null) {
            isCloudContact = true;
            if (CollectionUtils.isNotEmpty(cloudContact.phonesary)) {
                mobile = cloudContact.phonesary.get(0);
            }//用第一个号码
            updateFields(orgId, cloudContact.username, mobile, "", "", "0", "", "", "");

            switchFragment(CloudContactFragment.newInstance(cloudContact));
            updateHeader(5);
            return;
        }
        // The friend lookup runs first. On a hit its updateFields rewrites mobile and clears
        // mailAddress, and loadOrgUsers then reads those updated fields as its arguments.
        isFriend = loadFriendInfo(uid, mobile);
        isColleague = loadOrgUsers(uid, mobile, mailAddress);
        // In the colleague case, onOrgDataLoaded has already switched the fragment in, so only the
        // header is set here, with type 2.
        if (isColleague) {
            updateHeader(2);
        } else if (isFriend) {
            switchFragment(NotColleagueIsFriendsFragment.newInstance(uid, name, mobile));
            updateHeader(1);
        } else {
            // Strangers start without the more button; it reappears only if a relation is found
            // below.
            moreButton.setVisibility(View.GONE);
            // For SOURCE_TRIB, a local relation record for the uid makes the person show as a
            // friend with header type 7. Long.valueOf throws NumberFormatException if uid is null
            // or not numeric.
            if (sourceType == SourceEnum.SOURCE_TRIB) {
                List<UserVo> persons = AppContext.getInstance().getRelationRepo().getUsersByUid((Long.valueOf(uid)));
                if (CollectionUtils.isNotEmpty(persons)) {
                    moreButton.setVisibility(View.VISIBLE);
                    canAddFrequent = false;
                    mobile = persons.get(0).mobile;
                    switchFragment(NotColleagueIsFriendsFragment.newInstance(uid, name, mobile));
                    updateHeader(7);
                } else {
                    // Otherwise orgId becomes the first organisation with industryType 1, or stays
                    // as it was if none matches. If that organisation exists locally, a relation
                    // is requested asynchronously. The not-friend fragment is shown now, and
                    // loadRelationUser may replace it later.
                    List<OrganizationVo> list = RepoProvider.getInstance().getContactGroupRepo().getOrganizations();
                    if (CollectionUtils.isNotEmpty(list)) {
                        for (OrganizationVo vo : list) {
                            if (vo.industryType == 1) {
                                orgId = vo.id;
                                break;
                            }
                        }
                    }
                    if (AppContext.getInstance().getContactsDbManager().getOrganization(orgId) != null) {
                        loadRelationUser();
                    }
                    switchFragment(NotColleagueNotFriendsFragment.newInstance(uid, mobile));
                    updateHeader(3);
                }
            } else if (isSimpleUser) {
                switchFragment(NotColleagueNotFriendsFragment.newInstance(uid, mobile));
                updateHeader(6);
            } else if (!TextUtils.isEmpty(mailAddress)) {
                switchFragment(MailPersonDetailFragment.newInstance(mailAddress));
                updateHeader(4);
            } else {
                switchFragment(NotColleagueNotFriendsFragment.newInstance(uid, mobile));
                updateHeader(6);
            }
        }
    }

    /**
     * The header data is always refreshed from the current fields before the type is applied, so
     * callers must update the fields first.
     */
    private void updateHeader(int type) {

        header.setData(this, orgId, uid, mobile, name, jobTitle, department, virtualCode, isFriend);
        header.setViewByType(type);
    }

    /**
     * Needs a real orgId; 0 means no organisation was found. A relation with a uid upgrades the
     * stranger view to the friend fragment with header type 7 and shows the more button, while
     * errors leave the not-friend view in place.
     */
    private void loadRelationUser() {
        if (orgId == 0) {
            return;
        }
        disposables.add(RepoProvider.getInstance()
                .getContactGroupRepo().getRelation(orgId, String.valueOf(uid))
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<RelationUser>() {
                    @Override
                    public void onNext(RelationUser relationUser) {
                        if (relationUser == null || TextUtils.isEmpty(relationUser.getUid())) {
                            return;
                        }
                        mobile = relationUser.getMobile();
                        name = relationUser.getName();
                        moreButton.setVisibility(View.VISIBLE);
                        switchFragment(NotColleagueIsFriendsFragment.newInstance(uid, name, mobile));
                        updateHeader(7);
                        canAddFrequent = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * 加载激活状态
     */
    private void loadActivityStatus(long orgId, String uid) {
        // An empty uid counts as active and hides the activation tip at once. Otherwise the login
        // state is fetched for orgId and applied to the header through topLayout.post, which runs
        // it on the UI thread.
        if (TextUtils.isEmpty(uid)) {
            findViewById(R.id.ap_tip).setVisibility(View.GONE);
            isActive = true;
            header.setActivityStatus(isActive);
            return;
        }
        RepoProvider.getInstance().getContactGroupRepo().isUserLoggedIn(orgId, new DataCallback<Boolean>(this) {
            @Override
            public void onDataSuccess(Boolean data) {
                isActive = data;
                topLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isNeedShow = isActive;
                        header.setActivityStatus(isActive);
                    }
                });
            }
        });
    }


    /**
     * Looks the person up by uid, else by mobile, else by mail; only the first non-empty key is
     * tried. A hit groups the found records by organisation and hands them to onOrgDataLoaded,
     * which switches in the colleague fragment, and the method returns true.
     */
    private boolean loadOrgUsers(String uid, String mobile, String mail) {
        List<UserVo> list = new ArrayList<>();
        if (!StringHelper.isNullOrEmptyString(uid)) {
            // containsUser fills list as a side effect, and its return value becomes isOrgMember.
            isOrgMember = RepoProvider.getInstance().getContactGroupRepo().containsUser(list, Long.valueOf(uid));
            if (!CollectionUtils.isEmpty(list)) {
                if (list.get(0) != null) {
                    LinkedHashMap<Long, List<UserVo>> map = RepoProvider.getInstance().getContactGroupRepo().groupUsersByBranch(list);
                    onOrgDataLoaded(isOrgMember, map);
                    return true;
                }
            }
        } else if (!StringHelper.isNullOrEmptyString(mobile)) {
            RepoProvider.getInstance().getContactGroupRepo().containsMobile(list, mobile);
            if (!CollectionUtils.isEmpty(list)) {
                if (list.get(0) != null) {
                    LinkedHashMap<Long, List<UserVo>> map = RepoProvider.getInstance().getContactGroupRepo().groupUsersByBranch(list);
                    // On the mobile path, isOrgMember keeps whatever value it already had.
                    onOrgDataLoaded(isOrgMember, map);
                    return true;
                }
            }
        } else if (!StringHelper.isNullOrEmptyString(mail)) {//邮件用通讯录邮箱
            UserVo user = AppContext.getInstance().getContactsDbManager().getUserVoByEmail(mail);
            if (user != null) {
                LinkedHashMap<Long, List<UserVo>> map = RepoProvider.getInstance().getContactGroupRepo().getUsersGroupedByBranch(user.uid);
                if (map != null) {
                    onOrgDataLoaded(false, map);
                }
                return true;
            }

        }
        return false;
    }

    /**
     * Uid takes precedence over mobile. A hit copies the friend's name, mobile and uid into the
     * fields and, through updateFields, blanks mailAddress, department, jobTitle and virtualCode.
     */
    private boolean loadFriendInfo(String uid, String mobile) {
        if (!StringHelper.isNullOrEmptyString(uid)) {
            friendEntity = RepoProvider.getInstance().getFriendDataRepo().findFriendEntity(uid);
            if (friendEntity != null) {
                updateFields(orgId, friendEntity.getName(), friendEntity.getMobile(), "", "", friendEntity.getUid(), "", "", "");
                return true;
            }
        } else if (!StringHelper.isNullOrEmptyString(mobile)) {
            friendEntity = RepoProvider.getInstance().getFriendDataRepo().findFriendByMobile(mobile);
            if (friendEntity != null) {
                updateFields(orgId, friendEntity.getName(), friendEntity.getMobile(), "", "", friendEntity.getUid(), "", "", "");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // ap_tip sends an install SMS to the current mobile, using the orgId of the first user
        // record; that local variable shadows the field. The other ids go back, open editing with
        // the field orgId, or open the more menu.
        switch (v.getId()) {
        case R.id.ap_tip:
            if (orgUserMap == null || ContactUtils.getFirstUserVo(orgUserMap) == null) {
                return;
            }
            long orgId = ContactUtils.getFirstUserVo(orgUserMap).orgId;
            showProgressDialog();
            // The progress dialog is hidden on both outcomes, and errors fall through to the
            // callback's default onException handling.
            RepoProvider.getInstance().getContactGroupRepo().sendInstallSms(orgId, mobile, new DataCallback<Void>(this) {
                @Override
                public void onDataSuccess(Void data) {
                    hideProgressDialog();
                    ToastUtils.show(PersonDetailActivity.this, getString(com.belrebex.base.R.string.send_sms_success));
                }

                @Override
                public void onException(int errorCode, String msg) {
                    hideProgressDialog();
                    super.onException(errorCode, msg);
                }
            });
            break;

        case R.id.back:
            finish();
            break;
        case R.id.edit_btn:
            EditUserActivity.start(this, this.orgId, uid);
            break;
        case R.id.img_more:
            showMoreMenu(v);
            break;
        }
    }

    /**
     * Records the fragment, adjusts the fields its type implies, and replaces the content
     * container synchronously with commitNowAllowingStateLoss. The fragment is therefore attached
     * on return, and the call does not throw after the state has been saved.
     */
    public void switchFragment(Fragment fragment) {
        currentFragment = fragment;
        if (fragment instanceof MailPersonDetailFragment) {
            // Mail fragments use the mail name as the display name and clear department, jobTitle
            // and virtualCode.
            updateFields(orgId, mailName, mobile, mailAddress, mailName, "", "", "", "");
        }
        if (fragment instanceof NotColleagueIsFriendsFragment) {
            isFriend = true;
        }
        if (fragment instanceof NotColleagueNotFriendsFragment) {
            fragmentManager.beginTransaction().replace(R.id.vhl_content, fragment).commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(R.id.vhl_content, fragment).commitNowAllowingStateLoss();
        }
    }


    /**
     * 更多菜单
     */
    private void showMoreMenu(final View view) {
        // The only items added are the frequent-contact toggle, for non-cloud, non-member people
        // while canAddFrequent holds, and delete, for cloud contacts.
        final List<MenuPopup.Item> menuItems = new ArrayList<>();
        if (!isCloudContact && !isOrgMember && canAddFrequent) {
            if (RepoProvider.getInstance()
                    .getDepartmentRepo().isFrequent(uid)) {
                menuItems.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.frequent_remove_contacts)));
            } else {
                menuItems.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.frequent_set_contacts)));
            }
        }
        if (isCloudContact) {
            menuItems.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.delete)));
        }

        final MenuPopup menu = new MenuPopup(this, menuItems);
        // Debounced, so quick double taps do not run an action twice. The tapped view's tag is its
        // index in menuItems, and the action is chosen by comparing that item's text with string
        // resources, so the labels built above must stay identical to them.
        menu.setOnItemClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                menu.dismiss();
                int position = (Integer)v.getTag();
                MenuPopup.Item item = menuItems.get(position);
                String optionName = item.text;
                if (optionName.equals(getString(com.belrebex.base.R.string.cancel_especially))) {
                    header.cancelEspecially(uid);
                } else if (optionName.equals(getString(com.belrebex.base.R.string.set_especially))) {
                    LinkHandler.sendMessage(TrackEvents.SET_ESPECIALLY);
                    header.addEspecially(uid, name);
                } else if (optionName.equals(getString(com.belrebex.base.R.string.send_card))) {
                    sendCard();
                } else if (optionName.equals(getString(com.belrebex.base.R.string.save_number))) {
                    saveContactNumber();
                } else if (optionName.equals(getString(com.belrebex.base.R.string.frequent_remove_contacts))) {
                    // The boolean passed to updateFrequentContact is true for removing and false
                    // for adding.
                    ContactUtils.updateFrequentContact(v.getContext(), true, uid, name);
                } else if (optionName.equals(getString(com.belrebex.base.R.string.frequent_set_contacts))) {
                    LinkHandler.sendMessage(TrackEvents.SET_FREQUENT_CONTACT);
                    ContactUtils.updateFrequentContact(v.getContext(), false, uid, name);
                } else if (optionName.equals(getString(com.belrebex.base.R.string.delete))) {
                    deleteCloudContact();
                } else if (optionName.equals(getString(com.belrebex.base.R.string.contacts_add))) {
                    goVerification();
                }
            }
        });
        menu.show(view, this);
    }

    private void goVerification() {
        // Contact-sourced or unknown sources are reported as SOURCE_NULL, and the change stays in
        // sourceType afterwards.
        if (sourceType == null || sourceType == SourceEnum.SOURCE_CONTACTS) {
            sourceType = SourceEnum.SOURCE_NULL;
        }
        VerificationActivity.start(this, uid, mobile, sourceType, tribeName);
    }

    /**
     * Removes this one cloud contact by its contactId. On success it posts EventCloudContactDelete
     * with the contact, toasts and finishes; on failure it hides the progress dialog and toasts
     * the message from ErrorHandler.
     */
    private void deleteCloudContact() {
        showProgressDialog();
        List<Long> ids = new ArrayList<>();
        ids.add(cloudContact.contactId);
        disposables.add(RepoProvider.getInstance()
                .getContactDetailRepo().removeContacts(ids).subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        EventBus.getDefault().post(new EventCloudContactDelete(cloudContact));
                        showCenterToast(getString(com.belrebex.base.R.string.delete_success));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handle(e, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        ToastUtils.show(PersonDetailActivity.this, message);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * 添加到本地通讯录 邮件用邮箱以联系人名称保存
     */
    private void saveContactNumber() {
        // Cloud contacts are saved whole. Colleagues have their records in the current orgId saved
        // only when the phone is visible there, otherwise a toast explains why; nothing happens if
        // that org has no records. Everyone else goes through ContactUtils.insertContactIntent
        // with name, mobile and mail.
        LinkHandler.sendMessage(TrackEvents.SAVE_NUMBER);
        if (isCloudContact) {
            ContactUtils.addCloudContact(this, cloudContact);
        } else if (orgUserMap != null && orgUserMap.size() > 0) {
            List<UserVo> userList = null;
            if (CollectionUtils.isNotEmpty(orgUserMap.get(orgId))) {
                userList = orgUserMap.get(orgId);
            }
            if (CollectionUtils.isNotEmpty(userList)) {
                if (AccountManager2.getInstance().isPhoneVisible(orgId, uid)) {
                    ContactUtils.insertContacts(this, userList);
                } else {
                    showToastRes(com.belrebex.base.R.string.save_hide_phone_error);
                }

            }
        } else {
            ContactUtils.insertContactIntent(this, name, mobile, mailAddress);
        }
    }

    /**
     * 发送名片
     */
    private void sendCard() {
        // Shares this person's card from within the current orgId.
        LinkHandler.sendMessage(TrackEvents.SEND_CARD);
        SendRolodexActivity.start(this, orgId, uid);
    }

    /**
     * Merges a lookup result into the fields. orgId is set only while unset, and name, mailName
     * and uid only when non-empty. mobile, mailAddress, jobTitle, department and virtualCode are
     * always overwritten, even with "" or null; for example, a friend hit passes "" for mail, so
     * an incoming mail address is lost.
     */
    private void updateFields(long orgId, String name, String mobile, String mailAddress, String mailName, String uid, String jobTitle, String department, String virtualCode) {
        if (this.orgId <= 0 && orgId > 0) {
            this.orgId = orgId;
        }
        if (!StringHelper.isNullOrEmptyString(name)) {
            this.name = name;
        }
        this.mobile = mobile;
        this.mailAddress = mailAddress;
        if (!StringHelper.isNullOrEmptyString(mailName)) {
            this.mailName = mailName;
        }
        if (!StringHelper.isNullOrEmptyString(uid)) {
            this.uid = uid;
        }

        this.department = department;
        this.jobTitle = jobTitle;
        this.virtualCode = virtualCode;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the current fragment first, whatever the request code.
        if (currentFragment != null) {
            dispatchActivityResult(currentFragment, requestCode, resultCode, data);
        }

        // Request 1002 comes from selectOrg. A different select_org_id switches the card to that
        // organisation and refreshes NewSinFragment with a copy of its users; a missing extra
        // reads as 0.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            if (data != null) {
                long orgId = data.getLongExtra("select_org_id", 0);
                if (this.orgId != orgId) {
                    switchOrg(orgId);
                    if (newSinFragment != null) {
                        newSinFragment.updateData(this.orgId, new ArrayList<UserVo>(orgUserList));
                    }
                }
            }
        }
    }

    /**
     * An empty or null map finishes the screen. Otherwise orgId is kept only if the map has an
     * entry for it: an unset orgId, or one such as 5 when the keys are only 7 and 9, moves to the
     * org of ContactUtils.getFirstUserVo(users).
     */
    public void onOrgDataLoaded(boolean isColleague, LinkedHashMap<Long, List<UserVo>> users) {
        orgUserMap = users;
        if (CollectionUtils.isEmpty(users)) {
            finish();
        } else {
            if (orgId <= 0 || CollectionUtils.isNotEmpty(users) && users.get(orgId) == null) {
                orgId = ContactUtils.getFirstUserVo(users).orgId; //org定位到有人员信息的org
            }
            // switchOrg must run before NewSinFragment is built, because the fragment gets a copy
            // of the orgUserList that switchOrg sets. The fourth argument is true when the person
            // belongs to exactly one organisation.
            CommonHelper.setVisibleForUser(chatBgView, orgId);
            switchOrg(orgId);
            newSinFragment = NewSinFragment.newInstance(orgId, new ArrayList<UserVo>(orgUserList), isColleague, users.size() == 1, isFriend, sourceType, tribeName);
            switchFragment(newSinFragment);

        }

    }

    /**
     * Makes orgId current and takes its user list from orgUserMap. When the list is present, it
     * refreshes the activation status, hiding the tip for logged-in users, and copies the first
     * record into the fields.
     */
    public void switchOrg(long orgId) {
        this.orgId = orgId;
        orgUserList = null;
        if (orgUserMap != null && orgUserMap.size() > 0) {
            orgUserList = orgUserMap.get(orgId);
        }

        if (!CollectionUtils.isEmpty(orgUserList) && orgUserList.get(0) != null) {
            if (!orgUserList.get(0).isLogin) { //未激活
                loadActivityStatus(orgUserList.get(0).uid, orgUserList.get(0).mobile);
            } else {
                findViewById(R.id.ap_tip).setVisibility(View.GONE);
            }

            // updateFields only sets orgId while it is unset, so the assignment at the top of this
            // method is what actually moves orgId.
            updateFields(orgUserList.get(0).orgId, orgUserList.get(0).name, orgUserList.get(0).mobile,
                    orgUserList.get(0).email, "", "" + orgUserList.get(0).uid, orgUserList.get(0).virtualCode,
                    orgUserList.get(0).virtualCellPhone, orgUserList.get(0).personalCellPhone);
        }
        // Permission 3 on the first record's org and department shows the edit button directly,
        // and otherwise updateEditButton decides by admin level. This check reads the first
        // element of orgUserList, so the list must be non-empty here.
        if (AccountManager2.getInstance()
                .hasMenuPermission(3L, orgUserList.get(0).orgId, orgUserList.get(0).departmentId)) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            updateEditButton();
        }
    }

    /** The person is in several organisations: picks whose card shows (read back under 1002). */
    public void selectOrg() {
        Intent intent = new Intent(this, PersonSelectOrgActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgIds", new ArrayList<>(orgUserMap.keySet()));
        startActivityForResult(intent, 1002);
    }

    //判断是否具有编辑权限
    private void updateEditButton() {
        // Hides editing outright for an empty uid, read-only mode, or an organisation whose
        // modifyInfo is false. Otherwise it collects the departments the signed-in admin may edit,
        // and the button shows only if at least one qualifies.
        OrganizationVo orgVo = AccountManager2.getInstance().getOrganization(orgId);
        if (TextUtils.isEmpty(uid) || FeatureConfig.getInstance().isReadOnly() || (orgVo != null && !orgVo.modifyInfo)) {
            editButton.setVisibility(View.GONE);
            return;
        }

        departmentNameMap = new HashMap<>();

        int level = -1;

        List<UserVo> users =
                AppContext.getInstance()
                        .getContactRepo()
                        .getUserVosWithDepartNameByUid(orgId, Long.valueOf(uid));
        if (CollectionUtils.isNotEmpty(users)) {
            // The admin level is queried per department until it reaches 0 or 5, and that level
            // then applies to all later departments. Levels 0, 1, 3 and 5 add the department, or
            // the organisation name under key 0 when the department name is empty.
            for (UserVo user : users) {
                //已是0或5级时不再按部门查询
                if (level != 0 && 5 != level) {
                    level = AccountManager2.getInstance()
                            .getAdminLevel(orgId, user.departmentId,
                                    AccountManager2.getInstance()
                                            .getUserId());
                }
                if (5 == level
                        || level == 0
                        || 1 == level
                        || 3 == level) {
                    if (StringHelper.isNullOrEmptyString(user.departName)) {
                        departmentNameMap.put(0L,
                                AccountManager2.getInstance().getOrgName(orgId));
                    } else {
                        departmentNameMap.put(user.departmentId, user.departName);
                    }
                }
            }
        } else {
            // With no department records, only the organisation-wide level, department 0, is
            // checked.
            level = AccountManager2.getInstance().getAdminLevel(orgId, 0L,
                    AccountManager2.getInstance().getUserId());
            if (5 == level
                    || level == 0
                    || 1 == level
                    || 3 == level) {
                departmentNameMap.put(0L, AccountManager2.getInstance().getOrgName(orgId));
            }
        }

        if (departmentNameMap != null && !departmentNameMap.isEmpty()) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * 首次进入显示tips
     */
    public void showFirstTimeTips(long orgId) {
        //收集虚拟号码和个人手机号
        Set<String> virtualCodeSet = new HashSet<>();
        // Virtual codes are collected as they are, including null or empty ones; only personal
        // phones are filtered for emptiness.
        Set<String> personalPhone = new HashSet<>();
        if (CollectionUtils.isNotEmpty(orgUserMap)) {
            List<UserVo> userVos = orgUserMap.get(orgId);
            if (CollectionUtils.isNotEmpty(userVos)) {
                for (UserVo item : userVos) {
                    virtualCodeSet.add(item.virtualCode);
                    if (!TextUtils.isEmpty(item.personalCellPhone)) {
                        personalPhone.add(item.personalCellPhone);
                    }
                }
            }
        }
        // the person shares the signed-in user's virtual network code
        String myVirtualCode = AppContext.getInstance().getContactsDbManager().getVirtualCode();
        // The virtual tip needs the signed-in user's own virtual code to be non-empty and among
        // the person's codes. It runs through OneTimeRunner under its own key, separate from the
        // phone tip's key.
        if (!TextUtils.isEmpty(myVirtualCode) && virtualCodeSet.contains(myVirtualCode)) {
            new OneTimeRunner(PersonDetailActivity.this).runOnceLegacy("EXTRA_PRESON_First",
                    new OneTimeRunner.OnceCallback() {
                        @Override
                        public void onOnce() {
                            confirmDialog = new ConfirmDialog(PersonDetailActivity.this,
                                    new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            confirmDialog.dismiss();
                                        }
                                    });
                            confirmDialog.setSingleButton();
                            confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.i_know));
                            confirmDialog.setTitleAndContent("",
                                    getString(com.belrebex.base.R.string.virtual_tip));
                            confirmDialog.show();
                        }
                    });
        }
        // The phone tip needs at least one non-empty personal number among the person's records in
        // this org. Both tips may be shown in the same call.
        if (personalPhone.size() > 0) {
            new OneTimeRunner(PersonDetailActivity.this).runOnceLegacy("EXTRA_VIRTUAL_FIRST",
                    new OneTimeRunner.OnceCallback() {
                        @Override
                        public void onOnce() {
                            confirmDialog = new ConfirmDialog(PersonDetailActivity.this,
                                    new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            confirmDialog.dismiss();
                                        }
                                    });
                            confirmDialog.setSingleButton();
                            confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.i_know));
                            confirmDialog.setTitleAndContent("",
                                    getString(com.belrebex.base.R.string.virtual_phone_tip));
                            confirmDialog.show();
                        }
                    });
        }

    }
}
