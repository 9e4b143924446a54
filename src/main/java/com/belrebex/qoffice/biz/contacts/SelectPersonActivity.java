/*
 * Hosts a person picker that other screens open through the static starters, which pack options
 * into Intent extras that onCreate reads back with defaults. The user browses a stack of child
 * fragments (organization tree, phone list, cards, groups, friends, tags, search results). Each
 * child gets the same selection maps through setSelectionState and reports taps back through
 * onPersonSelected, which routes navigation, whole-department toggles and single-user clicks.
 * Picks are kept in a list and a keyed map that change together, and refreshSelection redraws the
 * chip strip, confirm button and current fragment after each change. On confirm, the bizType extra
 * chooses the outcome, such as returning a result, opening or creating a chat, forwarding content,
 * or adding users to an organization.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.annimon.stream.function.BiConsumer;
import com.zendarel.account.AccountManager2;
import com.zendarel.call.CallDialogs;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.component.AppContext;
import com.zendarel.message.TrackEvents;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.schedulers.AppSchedulers;
import com.zendarel.link.LinkHandler;
import com.belrebex.base.core.exception.ExceptionHelper;
import com.belrebex.base.core.model.MailShareVO;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.AlertDialogHelper;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppComponent;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.RecyclerItemClickListener;
import com.belrebex.component.widget.textview.NestedEditText;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.eventbus.EventTagListChange;
import com.belrebex.core.widget.dialog.ForwardMessageDialog;
import com.belrebex.core.widget.dialog.SendSuccessDialog;
import com.belrebex.core.widget.dialog.SendToChatDialog;
import com.belrebex.haxc.R;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.circle.ui.admin.AddForbidUserActivity;
import com.belrebex.qoffice.biz.circle.ui.admin.ForbidMainActivity;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.contacts.adapter.SelectedPersonAdapter;
import com.belrebex.qoffice.biz.contacts.data.impl.TagGroupRepository;
import com.belrebex.qoffice.biz.contacts.fragment.PersonSelectCallback;
import com.belrebex.qoffice.biz.contacts.fragment.SelectCardFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectContactsFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectFriendFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectGroupFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectGroupMemberFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectLatestMemberFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectLatestReceiverFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectMainFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectNotifyFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectPhoneFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectSearchFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectTagFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectUserFragment;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.CreateGroupActivity;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.router.model.IUserVo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Acts as the PersonSelectCallback for every child fragment it creates, since each
 * setSelectionState call passes this, and as the click listener for the back, search and confirm
 * views.
 */
public class SelectPersonActivity extends SwipeBackActivity implements View.OnClickListener, PersonSelectCallback {

    /**
     * Shows the title of the current browsing level. It is hidden in search mode and rewritten
     * from titleStack when a level is popped.
     */
    private TextView titleView;
    private NestedEditText searchEditText;
    private ImageView clearButton;
    private View searchView;
    private View bottomLayout;
    private View searchLayout;
    private FragmentManager fragmentManager;
    private View emptyView;
    private CustomizedButton confirmButton;
    /**
     * Holds the picks in the order they were made. The chip-strip adapter is built on this same
     * list, so every change must be followed by refreshSelection or the strip goes stale. It must
     * stay in step with selectedUserMap.
     */
    private ArrayList<UserVo> selectedUsers = new ArrayList<>();
    /**
     * Lookup for the same picks, keyed through CommonHelper according to needType.
     * containsUserInMap on this map decides whether a tap adds or removes a user.
     */
    private Map<String, UserVo> selectedUserMap = new HashMap<>();
    /**
     * Departments chosen as a whole, each stored as orgId + "-" + departmentId, for example
     * "5-12". The set is handed to the contacts and search fragments and pruned when a member of
     * such a department is removed.
     */
    private Set<String> selectedBranchKeys = new HashSet<>();
    /**
     * Tags whose members were added together. An id is dropped again when any of that tag's
     * members is removed from the selection.
     */
    private Set<Long> selectedTagIds = new HashSet<>();
    /**
     * Given to SelectTagFragment and read by addUserToSelection to find which selected tags
     * contain a user being removed.
     */
    private Map<Long, TagGroupVO> tagGroupMap = new HashMap<>();

    /**
     * Users shown as already chosen but locked. They count towards maxCount through
     * getSelectedCount, yet onUserClick and addUsersToSelection skip anyone in presetUserMap, so
     * they can never be toggled.
     */
    private ArrayList<UserVo> presetUsers = new ArrayList<>();
    // 不可选择人员
    private ArrayList<UserVo> unableUsers = new ArrayList<>();
    /**
     * Keyed like selectedUserMap; membership here is what marks a user as a locked preset.
     */
    private Map<String, UserVo> presetUserMap = new HashMap<>();
    private SelectedPersonAdapter selectedAdapter;
    private RecyclerView recyclerView;
    private Fragment currentFragment;
    private SelectSearchFragment searchFragment;
    private ConfirmDialog dialog;
    private SearchTask searchTask;
    /**
     * Cap on selected plus preset users, taken from the count extra with a default of 500.
     */
    private int maxCount;
    /**
     * Set to 1 when maxCount is exactly 1. A tap then acts at once (finish, open a dialog, start a
     * chat) instead of toggling, and the bottom bar and confirm button are hidden.
     */
    private int singleMode;
    /**
     * Passed to every CommonHelper call. It decides how users are keyed in the maps, and its flags
     * decide whether mobile and email are used to find a user's other contact records.
     */
    private int needType;
    /**
     * Value 2 makes the current user a preset and 3 pre-selects them (see addSelfToList). It is
     * also passed to isSelectableUser.
     */
    private int selectMeType;
    /**
     * Chooses the title (24), the single-tap action in onUserClick and the outcome of
     * onConfirmClick.
     */
    private int bizType;
    /**
     * Written as 0 for the main page, 3 for cards, and 1 or 6 for normal or shared org levels.
     * SearchTask reads it to choose which repository search to run.
     */
    private int fragmentType;
    /**
     * Assigned only when the fragment being shown implements RefreshListener; otherwise the
     * earlier value is kept.
     */
    private RefreshListener refreshListener;
    /**
     * A nonzero value makes SearchTask search inside this organization. Showing SelectMainFragment
     * resets it to 0.
     */
    private long currentOrgId;
    private FragmentTransaction transaction;
    /**
     * Runs parallel to titleStack. showFragmentWithTitle pushes the outgoing fragment and its
     * title together, and back navigation pops them together.
     */
    private Stack<Fragment> fragmentStack = new Stack<>();
    private Stack<String> titleStack = new Stack<>();
    /**
     * When true the activity opens straight into search mode, and leaving search mode with nothing
     * to go back to exits instead.
     */
    private boolean onlySearch = false;
    private boolean fromOutside;
    private long templateId;
    private int itemType;
    /**
     * Target organization, department and department name for users added under bizType 20.
     */
    private long addToOrgId;
    private long addToDeptId;
    private String addToDeptName;
    /**
     * Used as the reminder content for bizType 10. onCreate overwrites it with getStringExtra,
     * which yields null when the extra is absent, so case 10 tests it with TextUtils.isEmpty.
     */
    private String subject = "";

    // 转发消息
    public static void startForwardMessage(Activity from, int needType, ForwardMessageVo messageVo, boolean isSend,
                                           boolean fromOutside, int requestCode) {
        // Each starter only writes extras that onCreate reads back; keys it leaves out fall back
        // to onCreate's defaults (needType 1, bizType 0, count 500, itemType 127, orgId 0). The
        // forwarding starters fix selectMeType to 1 and itemType to 369 and store the message
        // under "message", which forwardWithDialog reads.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", needType);
        intent.putExtra("message", messageVo);
        intent.putExtra("isSend", isSend);
        intent.putExtra("selectMeType", 1);
        intent.putExtra("itemType", 369);
        intent.putExtra("fromOutside", fromOutside);
        from.startActivityForResult(intent, requestCode);
    }

    // 分享文件
    public static void startFileShare(Activity from, int needType, BaseFileInfo baseFileInfo, boolean isSend,
                                      boolean fromOutside, int requestCode) {
        // Carries the file under "baseFileInfo". sendMessagesToChat sends it only when neither a
        // single message nor a message list is present.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", needType);
        intent.putExtra("baseFileInfo", baseFileInfo);
        intent.putExtra("isSend", isSend);
        intent.putExtra("selectMeType", 1);
        intent.putExtra("itemType", 369);
        intent.putExtra("fromOutside", fromOutside);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startForwardMessages(Activity from, int needType, ArrayList<ForwardMessageVo> messageVoList,
                                            boolean isSend, boolean fromOutside, int requestCode) {
        // Passes the list through IntentWrapper under "messageList"; forwardWithDialog reads it
        // back with IntentWrapper.getExtra under the same key.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", needType);
        IntentWrapper.putExtra(intent, "messageList", messageVoList);
        intent.putExtra("isSend", isSend);
        intent.putExtra("selectMeType", 1);
        intent.putExtra("itemType", 369);
        intent.putExtra("fromOutside", fromOutside);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startWithCid(Context from, int needType, int selectMeType, int itemType,
                                    ArrayList<UserVo> presetList, String cid) {
        // The needType argument is stored under the bizType key. The cid extra is read by
        // joinChatGroup. A count of 1000 makes the picker multi-select and narrows the chip strip
        // to 60% of the screen width. Because it uses startActivity, no result comes back to the
        // caller.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", needType);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", presetList);
        intent.putExtra("cid", cid);
        intent.putExtra("count", 1000);
        from.startActivity(intent);
    }

    public static void startSelectRequest(Activity from, int needType, int selectMeType, int itemType,
                                          ArrayList<UserVo> presetList, int requestCode) {
        // Same extras as startWithCid but without a cid, and the caller receives the result
        // through requestCode.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", needType);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", presetList);
        intent.putExtra("count", 1000);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startWithCidOrg(Context from, int needType, int selectMeType, int itemType,
                                       ArrayList<UserVo> presetList, String cid, long orgId) {
        // A nonzero orgId makes onCreate open that organization's contact tree directly instead of
        // the main page.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", needType);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", presetList);
        intent.putExtra("cid", cid);
        intent.putExtra("orgId", orgId);
        intent.putExtra("count", 1000);
        from.startActivity(intent);
    }

    public static void startWithCount(Context from, int needType, int count, int itemType) {
        // selectMeType 2 adds the current user as a locked preset. No needType is written, so it
        // defaults to 1.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", needType);
        intent.putExtra("selectMeType", 2);
        intent.putExtra("itemType", itemType);
        intent.putExtra("count", count);
        from.startActivity(intent);
    }

    public static void startForOrg(Activity from, int needType, int count, int selectMeType, long orgId, String orgName,
                                   int itemType, ArrayList<UserVo> presetList, int requestCode) {
        // Here needType goes into the needType key and no bizType is written, so bizType is 0 and
        // confirming takes the default finishWithResult path.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", presetList);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startForOrgWithUnable(Activity from, int needType, int count, int selectMeType, long orgId,
                                             String orgName, int itemType, ArrayList<UserVo> presetList,
                                             ArrayList<UserVo> unableList, int requestCode) {
        // Users in unableList are passed to every fragment and to isSelectableUser, so taps on
        // them and bulk adds skip them.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", presetList);
        IntentWrapper.putExtra(intent, "unableList", unableList);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment from, int needType, int count, int selectMeType, long orgId,
                                         String orgName, int itemType, ArrayList<UserVo> presetList, int requestCode) {
        // Uses the fragment's startActivityForResult, so the result is delivered to that fragment.
        Intent intent = new Intent(from.getContext(), SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", presetList);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startForOrgId(Activity from, long orgId, int needType, int bizType, int selectMeType, int itemType,
                                     int requestCode) {
        // The needType argument fills the bizType key and bizType fills needType. A count of 1
        // puts the picker in single mode, so one tap finishes with that user unless bizType has a
        // special case in onUserClick.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("bizType", needType);
        intent.putExtra("needType", bizType);
        intent.putExtra("count", 1);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startSimple(Context from, int group, int idType, int count, int selectMeType, int itemType) {
        // group becomes bizType and idType becomes needType; there is no orgId, presets or result.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", group);
        intent.putExtra("needType", idType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        from.startActivity(intent);
    }

    public static void startWithAddTo(Context from, int group, int idType, int count, int selectMeType, int itemType,
                                      long orgId, long deptId, String deptName) {
        // The addTo extras are read by addUsersToEnterprise when bizType is 20.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", group);
        intent.putExtra("needType", idType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("addToOrgId", orgId);
        intent.putExtra("addToDeptId", deptId);
        intent.putExtra("addToDeptName", deptName);
        from.startActivity(intent);
    }

    public static void startForOrgContext(Context from, long orgId, int needType, int bizType, int count, int selectMeType,
                                          int itemType) {
        // Same key swap as startForOrgId, but with a caller-chosen count and no result.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("bizType", needType);
        intent.putExtra("needType", bizType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        from.startActivity(intent);
    }

    public static void startWithSelected(Context from, int needType, int bizType, int count, int selectMeType, int itemType,
                                         ArrayList<UserVo> presetList) {
        // The preset list goes under "selectedList"; since defaultType stays 0, these users become
        // locked presets.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", needType);
        intent.putExtra("needType", bizType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", presetList);
        from.startActivity(intent);
    }

    public static void startWithNeedType(Activity from, int needType, int count, int selectMeType, int itemType,
                                         int requestCode) {
        // No bizType is written, so confirming returns the picks through finishWithResult.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startWithUnable(Activity from, int needType, int count, int selectMeType, int itemType,
                                       ArrayList<UserVo> unableList, int requestCode) {
        // Like startWithNeedType, but also passes users that can never be picked.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "unableList", unableList);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startWithBizType(Activity from, int needType, int bizType, int count, int selectMeType, int itemType,
                                        int requestCode) {
        // Same key swap as startForOrgId, returning the result to requestCode.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", needType);
        intent.putExtra("needType", bizType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startWithDefault(Activity from, int needType, int bizType, int count, int selectMeType, int itemType,
                                        ArrayList<UserVo> selectedList, int defaultType, int requestCode) {
        // A nonzero defaultType makes onCreate put selectedList into selectedUsers as ordinary,
        // removable picks instead of locked presets.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("bizType", needType);
        intent.putExtra("needType", bizType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", selectedList);
        intent.putExtra("defaultType", defaultType);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startWithDepart(Activity from, long orgId, String orgName, ArrayList<Long> departments, int needType,
                                       int count, int selectMeType, int itemType, ArrayList<UserVo> presetList, int requestCode) {
        // The department ids go under "depart". onCreate limits the contact tree and org searches
        // to them unless the list contains 0.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("depart", departments);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        IntentWrapper.putExtra(intent, "selectedList", presetList);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startWithTemplate(Activity from, long orgId, String orgName, ArrayList<Long> departments, int needType,
                                         int count, int selectMeType, int itemType, long templateId, ArrayList<UserVo> presetList,
                                         int requestCode) {
        // templateId is passed to SelectContactsFragment and SelectNotifyFragment when they are
        // created.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("depart", departments);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("templateId", templateId);
        IntentWrapper.putExtra(intent, "selectedList", presetList);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startWithDepartUsers(Activity from, long orgId, ArrayList<Long> departments,
                                            ArrayList<UserVo> selectedUsers, int count, int requestCode) {
        // The users go under the "selecteUserList" key, which onCreate reads only when orgId is
        // nonzero. With no departments the search button is hidden, so only those users are
        // listed.
        Intent intent = new Intent(from, SelectPersonActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("depart", departments);
        intent.putExtra("needType", 1);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", 0);
        intent.putExtra("itemType", 1);
        IntentWrapper.putExtra(intent, "selecteUserList", selectedUsers);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.adaptDensity(this);
        super.onCreate(savedInstanceState);
        // addSelfToList parses this id with Long.valueOf, which throws on an empty string, so the
        // activity closes before anything is inflated when no user is logged in.
        if (TextUtils.isEmpty(AccountManager2.getInstance().getUserId())) {
            finish();
            return;
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_select_people);

        // Every option comes from the launching Intent. Missing keys take the defaults shown here,
        // which is why starters can omit extras they do not need.
        fromOutside = getIntent().getBooleanExtra("fromOutside", false);
        subject = getIntent().getStringExtra("subject");
        needType = getIntent().getIntExtra("needType", 1);
        bizType = getIntent().getIntExtra("bizType", 0);
        maxCount = getIntent().getIntExtra("count", 500);
        selectMeType = getIntent().getIntExtra("selectMeType", 0);
        onlySearch = getIntent().getBooleanExtra("onlySearch", false);
        currentOrgId = getIntent().getLongExtra("orgId", 0);
        itemType = getIntent().getIntExtra("itemType", 127);
        // defaultType must be read before the preset handling just below, which depends on it.
        defaultType = getIntent().getIntExtra("defaultType", 0);
        templateId = getIntent().getLongExtra("templateId", 0);
        addToOrgId = getIntent().getLongExtra("addToOrgId", 0);
        addToDeptId = getIntent().getLongExtra("addToDeptId", 0);
        addToDeptName = getIntent().getStringExtra("addToDeptName");

        // With defaultType 0, the list becomes locked presets that count towards the cap.
        // Otherwise it seeds the normal selection so the user can remove entries.
        List<UserVo> presetList = (List<UserVo>) IntentWrapper.getExtra(getIntent(), "selectedList");
        if (presetList != null && presetList.size() > 0) {
            if (defaultType != 0) {
                selectedUsers.addAll(presetList);
                CommonHelper.putUsersInMap(needType, selectedUserMap, presetList);
            } else {
                presetUsers.addAll(presetList);
                CommonHelper.putUsersInMap(needType, presetUserMap, presetList);
            }
        }

        List<UserVo> unableList = (List<UserVo>) IntentWrapper.getExtra(getIntent(), "unableList");
        if (unableList != null && unableList.size() > 0) {
            unableUsers.addAll(unableList);
        }

        // Must be set before initViews, which hides the bottom bar in single mode. For example,
        // count 1 gives singleMode 1, and count 500 gives 0.
        singleMode = maxCount == 1 ? 1 : 0;

        fragmentManager = getSupportFragmentManager();

        initViews();

        subscribeUserStatus();

        // A nonzero orgId skips the main page and opens that organization's tree as the first
        // fragment.
        if (currentOrgId != 0) {

            String title = getIntent().getStringExtra("orgName");
            if (TextUtils.isEmpty(title)) {
                title = AccountManager2.getInstance().getOrgName(currentOrgId);
            }
            // This field is also read by SearchTask, which restricts org searches to these
            // departments when the list is non-empty.
            departIds = (ArrayList<Long>) getIntent().getSerializableExtra("depart");
            ArrayList<UserVo> selectedUserList = null;
            selectedUserList = (ArrayList<UserVo>) IntentWrapper.getExtra(getIntent(), "selecteUserList");
            SelectContactsFragment fragment;
            // A list containing department 0 is treated as "whole organization". For example, [0,
            // 7] clears both the department list and the user list, so the tree opens from the
            // root.
            if (departIds != null && departIds.size() > 0 && departIds.contains(0L)) {
                departIds = null;
                selectedUserList = null;
            }

            // Either a department list or a user list selects the restricted view. With only users
            // (departIds null), search is hidden, since org searches would not be limited to that
            // list.
            if ((departIds != null && departIds.size() > 0) || (selectedUserList != null && selectedUserList.size() > 0)) {
                fragment = SelectContactsFragment.newInstanceWithDepartmentList(currentOrgId, departIds,
                        selectedBranchKeys);
                fragment.setPresetUsers(selectedUserList);
                if (departIds == null && selectedUserList != null) {
                    searchView.setVisibility(View.GONE);
                }
            } else {
                fragment = SelectContactsFragment.newInstanceWithDepartment(currentOrgId, 0, templateId,
                        selectedBranchKeys, false);
            }
            // Hands the fragment the live selection objects, so its taps come back through
            // onPersonSelected on this activity.
            fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers,
                    selectMeType, this);
            showFragmentWithTitle(fragment, title);

        } else if ((itemType | 4) == 4) {
            // These tests use OR, so each matches only when itemType has no bits outside its mask.
            // For example, itemType 4 gives 4|4 = 4 and opens the phone list, itemType 5 gives 5|4
            // = 5 and falls through, and itemType 0 gives 0|4 = 4 and also opens the phone list.
            // The tests run in order, so the first match wins.
            showPhoneList();
        } else if ((itemType | 0x10) == 16) {
            // For example, itemType 16 fails the phone test (16|4 = 20) and matches here (16|16 =
            // 16), so the friend list opens.
            showFriendList();
        } else if ((itemType | 2) == 2) {
            showGroupList();
        } else if ((itemType | 8) == 8) {
            showCardList();
        } else if ((itemType | 0x100) == 256) {
            showTagReceivers();
        } else if (onlySearch) {
            // No fragment is shown yet; the search fragment appears once text is typed. The
            // keyboard is requested after a 300 ms delay instead of at once.
            showSearchMode();
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DensityUtils.showSoftInput(SelectPersonActivity.this, searchEditText);
                }
            }, 300);
        } else {
            // Any other combination opens the main page, which lets the user navigate to every
            // source allowed by itemType.
            showMainFragment();
        }

        // Runs after the first fragment is set up and before refreshSelection, so the count and
        // the chip strip already include the current user when selectMeType is 3.
        addSelfToList();
        refreshSelection(false);
    }

    private void initViews() {
        initBackButton();
        bottomLayout = findViewById(R.id.select_bottom_layout);
        // In single mode a tap acts at once, so the strip of chosen users and the confirm button
        // are never needed.
        if (singleMode == 1) {
            bottomLayout.setVisibility(View.GONE);
        }
        emptyView = findViewById(R.id.choose_contact);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getTitleText());

        searchView = findViewById(R.id.search);
        searchView.setOnClickListener(this);
        searchLayout = findViewById(R.id.et_search_layout);

        confirmButton = (CustomizedButton) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        searchEditText = (NestedEditText) findViewById(com.belrebex.base.R.id.et_search);
        // Only afterTextChanged does work; it debounces searches and resets the view when the text
        // becomes empty.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke cancels the queued task and posts a new one 50 ms later, so
                // quickly typing "abc" runs one search for "abc" instead of three. New tasks
                // always start with type 0; runSearch later reposts the same keyword with another
                // type.
                if (s.length() > 0) {
                    if (searchTask != null) {
                        AppComponent.getInstance().getMainHandler().removeCallbacks(searchTask);
                    }
                    AppComponent.getInstance().getMainHandler().postDelayed(searchTask = new SearchTask(s.toString(),
                            0), 50);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the text cancels any pending search, then clearSearch shows the
                    // search fragment with no results.
                    if (searchTask != null) {
                        AppComponent.getInstance().getMainHandler().removeCallbacks(searchTask);
                    }
                    clearButton.setVisibility(View.GONE);
                    clearSearch();
                }
            }
        });
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key release with non-empty text only hides the keyboard. Returning
                // false lets the key event continue to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                        && !searchEditText.getText().toString().equals("")) {
                    hideSoftInput();
                }
                return false;
            }
        });

        clearButton = (ImageView) findViewById(com.belrebex.base.R.id.img_delete);
        // Setting the text to "" runs afterTextChanged's empty branch, which hides this button and
        // clears the results.
        clearButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                searchEditText.setText("");
            }
        });

        recyclerView = (RecyclerView) findViewById(com.belrebex.base.R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView, 0, false);
        layoutManager.setSpeedRatio(2);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given selectedUsers itself, so refreshSelection only has to call
        // notifyDataSetChanged.
        selectedAdapter = new SelectedPersonAdapter(this, selectedUsers);
        recyclerView.setAdapter(selectedAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a chip removes that user; addUserToSelection removes the user along with
                // any department keys or tags that included them. The bounds check guards against
                // a position left over from before the list shrank.
                if (position >= 0 && position < selectedUsers.size()) {
                    UserVo user = selectedUsers.get(position);
                    addUserToSelection(user);

                    refreshSelection(false);
                }
            }
        }));

        // A bigger cap needs room for a longer "n/max" label on the confirm button, so the strip
        // gets less width. For example, on a 1080 px wide screen with maxCount 500, the factor is
        // 0.66 and the width is (int) 712.8 = 712 px.
        float position = 0.7f;
        if (maxCount >= 1000) {
            position = 0.6f;
        } else if (maxCount >= 100) {
            position = 0.66f;
        }
        int width = (int) (getResources().getDisplayMetrics().widthPixels * position);
        recyclerView.getLayoutParams().width = width;
    }

    private void subscribeUserStatus() {
        disposables.add(RepoProvider.getInstance().getTaskRepo().fetchAllUserStatus()
                .subscribeWith(new DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {
                    @Override
                    public void onNext(Map<Long, Map<String, UserStatusVO>> map) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private String getTitleText() {
        // bizType 24 replaces the default title with a fixed one; resolveTitle applies the same
        // override to every pushed or restored title.
        String title = getString(com.belrebex.base.R.string.select_person);
        if (bizType == 24) {
            title = "选择同事拨打短号";
        }
        return title;
    }

    private String resolveTitle(String title) {
        String newTitle = title;
        if (bizType == 24) {
            newTitle = "选择同事拨打短号";
        }
        return newTitle;
    }

    /**
     * Nonzero when the launcher passed defaultType; decides in onCreate whether selectedList
     * becomes picks or presets.
     */
    private int defaultType;

    private void addSelfToList() {
        UserVo selfData = new UserVo();
        // Builds a UserVo for the current user from the account fields. The contains checks below
        // rely on UserVo equality to avoid adding the user twice.
        selfData.uid = Long.valueOf(AccountManager2.getInstance().getUserId());
        selfData.name = AccountManager2.getInstance().getUserName();
        selfData.mobile = AccountManager2.getInstance().getPhone();

        // Value 2 locks the current user in as a preset, 3 pre-selects them as a removable pick,
        // and any other value leaves them out of both lists.
        switch (selectMeType) {
            case 2:
                if (!presetUsers.contains(selfData)) {
                    presetUsers.add(selfData);
                }
                CommonHelper.putUserInMap(needType, presetUserMap, selfData);
                break;
            case 3:
                if (!selectedUsers.contains(selfData)) {
                    selectedUsers.add(selfData);
                }
                CommonHelper.putUserInMap(needType, selectedUserMap, selfData);
                break;
            default:
                break;
        }
    }

    private void showMainFragment() {

        // Configured like every child, plus the branch keys, itemType and bizType so the main page
        // can offer only the sources allowed by the itemType bits.
        SelectMainFragment fragment = SelectMainFragment.newInstance();
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType, this);
        fragment.setSelectOptions(selectedBranchKeys, itemType, bizType);
        showFragment(fragment);
    }

    /**
     * Pushes the outgoing fragment and its visible title before switching, so back navigation can
     * restore both. An empty title keeps the current heading.
     */
    private void showFragmentWithTitle(Fragment fragment, String title) {
        String oldTitle = titleView.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(resolveTitle(title));
        }
        if (currentFragment != null) {
            // Nothing is pushed for the first fragment, when currentFragment is still null, so
            // back from the first level leads to confirmExit.
            fragmentStack.add(currentFragment);
            titleStack.add(oldTitle);
        }
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        // Search is offered only on the main page, org/branch pages and the card list. The main
        // page also resets currentOrgId and fragmentType to 0, so later searches run globally.
        if (fragment instanceof SelectContactsFragment || fragment instanceof SelectMainFragment
                || fragment instanceof SelectCardFragment) {
            if (fragment instanceof SelectMainFragment) {
                currentOrgId = 0;
                fragmentType = 0;
            }
            if (fragment instanceof SelectCardFragment) {
                fragmentType = 3;
            }
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.GONE);
        }

        currentFragment = fragment;
        // An older listener stays in place when the new fragment does not implement
        // RefreshListener.
        if (fragment instanceof RefreshListener) {
            refreshListener = (RefreshListener) fragment;
        }

        // replace discards the previous fragment view; the fragment objects themselves are kept on
        // fragmentStack. commitAllowingStateLoss does not throw when called after the activity
        // state has been saved, which can happen when repository callbacks navigate late.
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.select_peopel_content, fragment).commitAllowingStateLoss();
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Presets count in the label but do not enable the button; it is enabled only when at least
     * one removable pick exists. For example, 2 presets and 1 pick with maxCount 500 shows "3/500"
     * in an English locale.
     */
    private void updateConfirmButton() {
        if (singleMode == 0) {
            if (CommonHelper.isEnglishLocale()) {
                confirmButton.setText(getSelectedCount() + "/" + maxCount);
            } else {
                confirmButton.setText(getString(com.belrebex.base.R.string.selected, getSelectedCount(), maxCount));
            }
            if (selectedUsers.size() > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * Passing null results with type 0 shows or updates the single shared search fragment with an
     * empty list.
     */
    private void clearSearch() {
        showSearchResult((List<SearchResult>) null, "", 0);
    }

    @Override
    public void onBackPressed() {
        // In search mode there are two cases: the user drilled into a page from the results, or is
        // viewing the results themselves.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            if (currentFragment != searchFragment && fragmentStack.size() >= 0) {
                // Stack.search returns the 1-based distance from the top, or -1 if absent. For
                // example, with [main, search], search(searchFragment) is 1, so the top entry is
                // popped and shown, returning from a drilled-in page to the results.
                int index = fragmentStack.search(searchFragment);
                Fragment fragment = null;
                String title = "";
                if (index > 0) {
                    fragment = fragmentStack.pop();
                    title = titleStack.pop();
                }

                if (fragment != null) {
                    showFragment(fragment);
                    titleView.setText(resolveTitle(title));
                } else {
                    // The search fragment is not on the stack. In onlySearch mode there is no
                    // browse view to return to, so the user is asked before leaving; otherwise the
                    // title bar and search button return and the keyboard hides.
                    if (onlySearch) {
                        confirmExit();
                        return;
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                        searchLayout.setVisibility(View.GONE);
                        searchEditText.setText("");
                        searchView.setVisibility(View.VISIBLE);

                        hideSoftInput();
                    }
                }
                return;
            } else {
                // Already on the results: leave search mode, unless onlySearch, then fall through
                // so the fragment below is popped.
                if (!onlySearch) {
                    titleView.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    searchEditText.setText("");
                    searchView.setVisibility(View.VISIBLE);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }
        }

        // Ordinary back pops one level and its title. With nothing left, leaving goes through
        // confirmExit.
        if (fragmentStack.size() > 0) {
            showFragment(fragmentStack.pop());
            String title = titleStack.pop();
            titleView.setText(resolveTitle(title));
        } else {
            confirmExit();
        }
    }

    /**
     * Asks before discarding removable picks; with none, the activity finishes at once and no
     * result is set.
     */
    private void confirmExit() {
        if (selectedUsers.size() > 0) {
            dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            dialog.setContent(getString(com.belrebex.base.R.string.cancel_select_hint));
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                handleBack();
                break;
            case R.id.search:
                // Enters search mode, opens the keyboard and shows the empty search fragment at
                // once, before any text is typed.
                showSearchMode();

                DensityUtils.showSoftInput(this, searchEditText);
                clearSearch();
                break;
            case R.id.btn_confirm:
                onConfirmClick();
                break;
            default:
                break;
        }
    }

    /**
     * The toolbar back button jumps straight to the bottom of the stack when browsing nested org
     * levels. For example, with [main, orgA, branchB] and branchC showing, both stacks are emptied
     * and main is shown under its own title. The size check ensures both do-while loops pop at
     * least one entry.
     */
    private void handleBack() {
        if (searchLayout.getVisibility() == View.GONE && fragmentStack.size() > 1 && fragmentStack.peek() instanceof
                SelectContactsFragment) {
            String title = "";
            do {
                title = titleStack.pop();
            } while (titleStack.size() != 0);
            titleView.setText(resolveTitle(title));

            Fragment fromFragment;
            do {
                fromFragment = fragmentStack.pop();
            } while (fragmentStack.size() != 0);
            showFragment(fromFragment);
        } else {
            onBackPressed();
        }
    }

    /**
     * Only toggles views; the fragment is switched later by showSearchResult.
     */
    private void showSearchMode() {
        titleView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
    }

    /**
     * Type 0 (typing) reuses one search fragment. Other types come from "search more" taps, and
     * each one pushes a new fragment so back returns to the previous results.
     */
    public void showSearchResult(List<SearchResult> searchResult, String searchKey, int searchType) {
        if (searchType == 0) {
            if (searchFragment == null) {
                searchFragment = SelectSearchFragment.newInstance();
                searchFragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers,
                        selectMeType, this);
            }
            searchFragment.setSearchResults(searchResult, searchKey, selectedBranchKeys);
            // If the results are already showing, only their content and empty state are updated,
            // and no navigation happens.
            if (currentFragment == searchFragment) {
                searchFragment.updateEmptyState();
            } else {
                // When the user drilled from the results into a page, the results sit on top of
                // the stack; typing again pops them back instead of pushing a duplicate.
                if (fragmentStack.size() > 1 && searchFragment == fragmentStack.peek()) {
                    Fragment fromFragment = fragmentStack.pop();
                    String title = titleStack.pop();
                    titleView.setText(resolveTitle(title));
                    showFragment(fromFragment);
                } else {
                    showFragmentWithTitle(searchFragment, getTitleText());
                }
            }
        } else {
            SelectSearchFragment fragment = SelectSearchFragment.newInstance();
            fragment.setSearchResults(searchResult, searchKey, selectedBranchKeys);
            fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                    this);
            showFragmentWithTitle(fragment, getTitleText());
        }
    }

    private void onConfirmClick() {
        // The button is enabled only with picks, but this check also covers presets-only states
        // reached in other ways.
        if (selectedUsers == null || selectedUsers.size() <= 0) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.no_person_select));
            return;
        }

        // Presets count here too. For example, maxCount 5, 2 presets and 4 picks gives 6 > 5, so
        // nothing is sent.
        if (getSelectedCount() > maxCount) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
            return;
        }

        // Runs before dispatch so every outcome below sees picks that were matched to local user
        // ids by mobile.
        resolveUserIds();
        switch (bizType) {
            case 18:
                // The passed list is not read; createTagGroup takes its members from
                // getSelectedList when the name is entered.
                showTagInput(selectedUsers);
                break;
            case 20:
                ArrayList<UserVo> enterpriseUsers = new ArrayList<>(selectedUsers);
                if (presetUsers.size() > 0) {
                    // For bizType 1, 5, 6 and 7, presets are prepended to selectedUsers itself, so
                    // the list now holds presets first and then picks. Every later read of
                    // selectedUsers on that path sees both. For bizType 20 they go into a copy.
                    enterpriseUsers.addAll(0, presetUsers);
                }
                addUsersToEnterprise(enterpriseUsers);
                break;
            // Presets go to the front of selectedUsers, so the returned list holds presets first
            // and then picks.
            case 1:
                if (presetUsers.size() > 0) {
                    selectedUsers.addAll(0, presetUsers);
                }
                finishWithResult(selectedUsers);
                break;
            // bizType 2, 8 and 23 share startChatOrCreate, which only acts for 2 and 8.
            case 2:
                startChatOrCreate();
                break;
            case 8:
                startChatOrCreate();
                break;
            case 23:
                startChatOrCreate();
                break;
            case 3:
                joinChatGroup();
                break;
            case 4:
                addMembersToGroup();
                break;
            case 5:
                if (presetUsers.size() > 0) {
                    selectedUsers.addAll(0, presetUsers);
                }
                finish();
                break;
            case 6:
                if (presetUsers.size() > 0) {
                    selectedUsers.addAll(0, presetUsers);
                }
                finish();
                break;
            case 7:
                if (presetUsers.size() > 0) {
                    selectedUsers.addAll(0, presetUsers);
                }
                finish();
                break;
            // bizType 9 leaves the activity open and does nothing on confirm.
            case 9:
                doNothing();
                break;
            case 10:
                // Creates a reminder for the picks (presets are not included), falls back to a
                // fixed "no subject" text, then opens the reminder editor and closes this picker.
                TeamRemindVo task = new TeamRemindVo();
                if (TextUtils.isEmpty(subject)) {
                    task.setContent(getString(com.belrebex.base.R.string.mail_no_subject));
                } else {
                    task.setContent(subject);
                }
                task.setFromSource(1);
                task.setMembersFromUserVo(getSelectedList());
                CreateOrEditNewRemindActivity.start(this, task);
                finish();
                break;
            case 11:
                // bizType 11 forwards the intent's message, list or file to one chat or to a new
                // group.
                startChatWithUsers(selectedUsers);
                break;
            default:
                finishWithResult(selectedUsers);
                break;
        }
    }

    /**
     * Empty input returns before the loading indicator is shown, so hideLoading is never left
     * pending.
     */
    private void addUsersToEnterprise(ArrayList<UserVo> userList) {
        if (CollectionUtils.isEmpty(userList)) {
            return;
        }

        // Copies only contact fields. Every user goes into the department from the addTo extras,
        // so a single call adds the whole batch under one department.
        ArrayList<ClientUser> syncList = new ArrayList<>();
        for (UserVo userVo : userList) {
            ClientUser clientUser = new ClientUser();
            clientUser.setUserName(userVo.getName());
            clientUser.setMobile(userVo.getMobile());
            clientUser.setVirtualCellPhone(userVo.getVirtualCellPhone());
            clientUser.setVirtualCode(userVo.getVirtualCode());
            clientUser.setEmail(userVo.getEmail());
            clientUser.setWorkPhone(userVo.getWorkPhone());
            clientUser.setShortNum(userVo.getShortNum());
            clientUser.setTitle(userVo.getTitle());
            clientUser.setOrgId(addToOrgId);
            clientUser.setDeptId(addToDeptId);
            clientUser.setDeptName(addToDeptName);
            syncList.add(clientUser);
        }

        showLoading();

        // Work runs on the io scheduler and the result is handled on the main thread, where the
        // dialogs and finish are called.
        new OrgSyncRepository().syncUsersWithFlag(syncList, true)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new BooleanConsumer<Pair<String, ArrayList<ClientUser>>>() {
                    @Override
                    public void accept(Pair<String, ArrayList<ClientUser>> pair) throws Exception {
                        hideLoading();
                        // A non-empty first element carries an error text and is shown in a
                        // dialog. A null pair or empty text counts as success, which posts a
                        // department update event and closes the picker.
                        if (pair != null && !TextUtils.isEmpty(pair.first)) {
                            // 导入出错
                            showAddFailed(pair.first);
                        } else {
                            EventBus.getDefault().post(new EventOnUpdateDeptment());
                            hideLoading();
                            showToastRes(R.string.admin_add_user_success);
                            finish();
                        }
                    }
                }, new BooleanConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures leave the activity open so the user can retry; ErrorHandler
                        // turns the error into a toast message.
                        hideLoading();
                        ErrorHandler.handleAddUserError(throwable, (code, msg) -> showToast(msg));
                    }
                });
    }


    /**
     * Single-button notice. Both confirm and cancel dismiss it and finish, so the picker closes
     * whichever way the dialog is left.
     */
    public void showAddFailed(String msg) {
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnCancelListener(new ConfirmDialog.DialogCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setSingleButton();
        dialog.setConfirmText(getString(com.belrebex.base.R.string.i_know));
        dialog.setTitleAndContent("", msg);
        dialog.show();

    }


    private void showTagInput(final ArrayList<UserVo> selectedUsers) {
        // The entered name is passed to createTagGroup; the 16 is handed to showInputDialog
        // unchanged.
        DialogUtils.showInputDialog(this, getString(R.string.tag_title), getString(R.string.tag_title_input_hint), 16,
                name -> createTagGroup(name));
    }

    private void createTagGroup(String tagName) {

        TagGroupVO tagGroupVO = new TagGroupVO();
        tagGroupVO.setTagName(tagName);
        // Members are the removable picks only; presets are not included in the tag.
        tagGroupVO.setTagUsers(new ArrayList<>(getSelectedList()));
        showProgressDialog();

        // The tag is created in the account's current organization, not in currentOrgId. Success
        // posts EventTagListChange and closes the picker; an error leaves it open.
        disposables.add(TagGroupRepository.getInstance().addTagGroupAsync(
                AccountManager2.getInstance().getCurrentOrgId(), tagGroupVO
        )
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();

                        EventBus.getDefault().post(new EventTagListChange());

                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleTagError(e, (code, msg) -> showError(msg));
                    }
                }));
    }

    // 反查本地userid
    private void resolveUserIds() {
        // Users who have only a mobile number, such as phone contacts, get the uid of the first
        // local contact with the same mobile. Users without a match keep a uid of 0 or less.
        for (UserVo user : selectedUsers) {
            if (user.getUserId() <= 0L && !TextUtils.isEmpty(user.getMobile())) {
                List<UserVo> users = AppContext.getInstance().getContactsDbManager().getUserVosByMobile(user.getMobile());
                if (users != null && users.size() > 0) {
                    user.setUid(users.get(0).uid);
                }
            }
        }
    }

    /**
     * The same users are put under both "userList" (a new list, only when non-empty) and
     * "ret_data" (the passed list, even when empty), so callers can read either key.
     */
    private void finishWithResult(ArrayList<UserVo> userVoList) {
        Intent intent = new Intent();
        if (userVoList != null && userVoList.size() > 0) {
            ArrayList<UserVo> oldStruct = new ArrayList<>();
            for (UserVo user : userVoList) {
                oldStruct.add(user);
            }
            IntentWrapper.putExtra(intent, "userList", oldStruct);
        }
        IntentWrapper.putExtra(intent, "ret_data", userVoList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Single mode's default tap path: returns a one-element list through the same keys as a normal
     * confirm.
     */
    private void finishWithUser(UserVo item) {
        ArrayList<UserVo> userList = new ArrayList<>();
        userList.add(item);
        finishWithResult(userList);
    }

    /**
     * Shallow copy, so later changes to selectedUsers do not alter lists already handed to other
     * screens.
     */
    private ArrayList<UserVo> getSelectedList() {
        ArrayList<UserVo> newSelectList = new ArrayList<>();
        for (UserVo item : selectedUsers) {
            newSelectList.add(item);
        }
        return newSelectList;
    }

    /**
     * Picks first, then presets when asked. It builds the same list as getSelectedCopy.
     */
    private ArrayList<UserVo> getSelectedWithPreset(boolean isIncludePreset) {
        ArrayList<UserVo> newSelectList = new ArrayList<>();
        for (UserVo item : selectedUsers) {
            newSelectList.add(item);
        }
        if (isIncludePreset) {
            for (UserVo item : presetUsers) {
                newSelectList.add(item);
            }
        }
        return newSelectList;
    }

    private ArrayList<UserVo> getSelectedCopy(boolean isIncludePreset) {
        ArrayList<UserVo> userVos = new ArrayList<>();
        for (UserVo item : selectedUsers) {
            userVos.add(item);
        }
        if (isIncludePreset) {
            for (UserVo item : presetUsers) {
                userVos.add(item);
            }
        }
        return userVos;
    }

    private void joinChatGroup() {
        if (selectedUsers.size() == 0) {
            return;
        }
        // The cid extra is parsed with Long.valueOf below, so this path expects startWithCid or
        // startWithCidOrg to have set a numeric cid.
        String cid = getIntent().getStringExtra("cid");
        List<UserVo> userVoList = getSelectedWithPreset(false);

        if (userVoList == null || userVoList.size() == 0) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.no_person_select));
            return;
        }
        showProgressDialog();

        // Only the new picks are sent. Presets are left out, since getSelectedWithPreset is called
        // with false.
        RepoProvider.getInstance().getImRepo().addMembers(Long.valueOf(cid), userVoList, new DataCallback<Void>(this) {
            @Override
            public void onDataSuccess(Void result) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void onException(int errCode, String errMsg) {
                hideProgressDialog();
                switch (errCode) {
                    // Error codes 629 and 630 are treated as an accepted join request: a notice is
                    // shown and the picker closes. Other codes go to DataCallback's default
                    // handling.
                    case 629:
                    case 630:
                        ToastUtils.show(SelectPersonActivity.this,
                                getString(com.belrebex.base.R.string.group_join_apply_msg));
                        finish();
                        break;
                    default:
                        super.onException(errCode, errMsg);
                }
            }
        });
    }

    private void createGroupChat(String defaultName) {
        MailShareVO mailShareVO = getIntent().getParcelableExtra("mail");
        // Passes picks plus presets and the optional mail extra to the group-creation screen, then
        // closes the picker.
        CreateGroupActivity.start(this, getSelectedCopy(true), defaultName, mailShareVO);
        finish();
    }

    private void startChatOrCreate() {
        // Presets count, so the test means "the current user plus one other". For example, with
        // selectMeType 2 (self as preset) and one pick, 1 + 1 - 1 = 1, and the picked user at
        // index 0 gets a direct chat. Larger counts create a group named with the default pattern.
        if (getSelectedCount() - 1 == 1) {
            String uid = selectedUsers.get(0).getUid();
            String name = selectedUsers.get(0).getName();
            if (bizType == 8) {
                MailShareVO mailShareVO = getIntent().getParcelableExtra("mail");
                ChatDetailActivity.startSingleWithMail(this, uid, name, 1, mailShareVO);
                finish();
            } else if (bizType == 2) {
                // For bizType 2, an existing group found for that uid is opened; otherwise a group
                // named after the user is created with type 1.
                GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroupByCid(uid);
                if (groupVo == null) {
                    createGroupWithName(name, 1);
                } else {
                    ChatDetailActivity.startGroup(this, String.valueOf(groupVo.cid), 2);
                    finish();
                }
            }
        } else {
            if (bizType == 8) {
                createGroupChat(getString(com.belrebex.base.R.string.default_group,
                        AccountManager2.getInstance().getUserName()));
            } else if (bizType == 2) {
                createGroupWithName(getString(com.belrebex.base.R.string.default_group,
                        AccountManager2.getInstance().getUserName()), 1);
            }
        }
    }

    private void createGroupWithName(final String name, int groupType) {
        // Names rejected by DensityUtils.isValidName only raise a toast. Accepted names are
        // trimmed before being sent.
        if (DensityUtils.isValidName(name)) {
            String newName = name.trim();
            showProgressDialog();
            RepoProvider.getInstance().getImRepo().createGroup(selectedUsers, newName, groupType, 0,
                    new DataCallback<String>(SelectPersonActivity.this) {
                        @Override
                        public void onDataSuccess(String result) {
                            hideProgressDialog();
                            ChatDetailActivity.startGroup(SelectPersonActivity.this, result, 2);
                            finish();
                        }

                        @Override
                        public void onException(int errCode, String errMsg) {
                            hideProgressDialog();
                            switch (errCode) {
                                // Error 631 shows a notice, and on confirm opens a direct chat
                                // with a draft upgrade reminder. The loop skips the current user
                                // and keeps the last other pick, so with [self, A, B] the draft
                                // goes to B.
                                case 631:
                                    AlertDialogHelper.showAlert(SelectPersonActivity.this,
                                            getString(com.belrebex.base.R.string.schedule_remind),
                                            getString(com.belrebex.base.R.string.version_old),
                                            getString(com.belrebex.base.R.string.confirm), new
                                            ConfirmDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    String targetUid = "";
                                                    String targetName = "";
                                                    for (UserVo user : selectedUsers) {
                                                        if (user.getUid().equals(AccountManager2.getInstance()
                                                                .getUserId())) {
                                                            continue;
                                                        }
                                                        targetUid = user.getUid();
                                                        targetName = user.getName();
                                                    }
                                                    if (!TextUtils.isEmpty(targetUid)) {
                                                        ChatDetailActivity.startWithDraft(SelectPersonActivity.this, targetUid,
                                                                targetName, 1,
                                                                getString(com.belrebex.base.R.string.version_old_remind,
                                                                        ApiConfig.UPGRADE_LINK));
                                                    }
                                                }
                                            });
                                    break;
                                default:
                                    super.onException(errCode, errMsg);
                            }
                        }
                    });
        } else {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.name_error));
        }
    }

    private void startChatWithUsers(List<UserVo> userList) {
        if (userList == null || userList.size() == 0) {
            return;
        }

        // A lone pick that is the current user does nothing, since forwarding to yourself is not
        // offered.
        if (userList.size() == 1) {
            UserVo user = userList.get(0);
            if (user.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId())) { // 就是自己
                return;
            }
            forwardWithDialog(user.getUid(), 1, user.getName());
            return;
        }
        // Two picks where one is the current user count as a direct forward to the other one.
        if (userList.size() == 2) {
            UserVo user1 = userList.get(0);
            UserVo user2 = userList.get(1);
            if (user1.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId())) {
                forwardWithDialog(user2.getUid(), 1, user2.getName());
                return;
            } else if (user2.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId())) {
                forwardWithDialog(user1.getUid(), 1, user1.getName());
                return;
            }
        }

        // Three or more people, or two that do not include the current user, get a new group with
        // the default name; the content is forwarded once the server returns the group's cid.
        final String groupName = getString(com.belrebex.base.R.string.default_group,
                AccountManager2.getInstance().getUserName());
        showProgressDialog();
        RepoProvider.getInstance().getImRepo().createGroup(userList, groupName, 0, 0, new DataCallback<String>(this) {
            @Override
            public void onDataSuccess(String result) {
                hideProgressDialog();
                forwardWithDialog(result, 2, groupName);
            }

            @Override
            public void onException(int errCode, String errMsg) {
                super.onException(errCode, errMsg);
                hideProgressDialog();
            }
        });
    }


    private void forwardWithDialog(final String cid, final int conversationType, final String name) {
        // Reads all three possible payloads. Which one is sent is decided later in
        // sendMessagesToChat or forwardToChat.
        final ForwardMessageVo messageVo = (ForwardMessageVo) getIntent().getSerializableExtra("message");
        final BaseFileInfo baseFileInfo = (BaseFileInfo) getIntent().getSerializableExtra("baseFileInfo");
        final ArrayList<ForwardMessageVo> list = (ArrayList<ForwardMessageVo>) IntentWrapper.getExtra(getIntent(),
                "messageList");
        // A single message of type 10 coming from outside the app uses ForwardMessageDialog, which
        // lets the user add a text before forwarding. All other content uses the plain send
        // dialog.
        if (messageVo != null && fromOutside && messageVo.getType() == 10) {
            ForwardMessageDialog sendWorkCircleDialog = new ForwardMessageDialog(this, message
                    -> forwardToChat(cid, name, conversationType, messageVo, message), messageVo);
            if (!sendWorkCircleDialog.isShowing()) {
                sendWorkCircleDialog.show();
            }
        } else {
            final SendToChatDialog sendFile2ChatDialog = new SendToChatDialog
                    (this, () -> {
                        sendMessagesToChat(cid, name, conversationType, messageVo, list, baseFileInfo);
                    });
            // Type 1 targets a person by uid string; type 2 targets a group, whose cid must parse
            // with Long.valueOf.
            if (conversationType == 1) {
                sendFile2ChatDialog.setSingleTarget(cid, name);
            } else if (conversationType == 2) {
                sendFile2ChatDialog.setGroupTarget(Long.valueOf(cid), name);
            }
            if (!sendFile2ChatDialog.isShowing()) {
                sendFile2ChatDialog.show();
            }
        }

    }

    private void forwardToChat(String cid, String name, int conversationType, ForwardMessageVo vo, String message) {
        // Reuses an existing conversation so messages land in its history. Otherwise a
        // conversation object is built from the cid, name and type.
        ChatConversation conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(cid);
        if (conversation == null) {
            conversation = new ChatConversation();
            conversation.setCid(cid);
            conversation.setName(name);
            conversation.setConversationType(conversationType);
        }
        // The forwarded item goes first and the optional note follows, so the note appears after
        // it in the chat. A success dialog then lets the user either go to the main screen or
        // return to the caller; both set RESULT_OK and finish.
        conversation.sendForward(vo, false, false);
        if (!TextUtils.isEmpty(message)) {
            conversation.sendTextWithReply(message, false, null,
                    null, false, false);
        }
        new SendSuccessDialog(this, new SendSuccessDialog.Listener() {
            @Override
            public void onStay() {
                MainActivity.launch(SelectPersonActivity.this);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onBack() {
                setResult(RESULT_OK);
                finish();
            }
        }, vo.getAssistant().getFrom()).show();
    }


    private void sendMessagesToChat(String cid, String name, int conversationType, ForwardMessageVo forwardMessage,
                                    ArrayList<ForwardMessageVo> messageList, BaseFileInfo baseInfo) {
        ChatConversation conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(cid);
        if (conversation == null) {
            conversation = new ChatConversation();
            conversation.setCid(cid);
            conversation.setName(name);
            conversation.setConversationType(conversationType);
        }
        // Only one payload is sent, chosen in order: single message, then message list, then file.
        // If none is present, only the success toast and RESULT_OK happen.
        if (forwardMessage != null) {
            conversation.sendForward(forwardMessage, false, false);
        } else if (!CollectionUtils.isEmpty(messageList)) {
            conversation.forwardList(messageList);
        } else if (baseInfo != null) {
            conversation.sendFile(baseInfo);
        }

        ToastUtils.show(this, getString(com.belrebex.base.R.string.send_success));
        setResult(RESULT_OK);
        finish();
    }

    private void showShareDialog(final UserVo user) {
        // On confirm the tapped user is appended to selectedUsers and returned through
        // finishWithResult.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                selectedUsers.add(user);
                finishWithResult(selectedUsers);
            }
        });
        confirmDialog.setContent(getString(com.belrebex.base.R.string.share_uban_text));
        confirmDialog.show();
    }

    private void addMembersToGroup() {
        if (selectedUsers.size() == 0) {
            return;
        }
        showProgressDialog();

        // Sends the picks (not presets) through addFrequentUsers; success closes the picker and
        // errors become toasts.
        disposables.add(RepoProvider.getInstance().getDepartmentRepo().addFrequentUsers(selectedUsers)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleAddMemberError(e, new BiConsumer<Integer, String>() {
                            @Override
                            public void accept(Integer code, String msg) {
                                showToast(msg);
                            }
                        });
                    }
                }));
    }


    /**
     * Each "see more" helper reruns the last keyword with a fixed search type, which SearchTask
     * maps to one repository search.
     */
    private void searchMoreUsers() {
        runSearch(1);
    }

    private void searchMoreShareUsers() {
        runSearch(6);
    }

    private void searchMoreDept() {
        runSearch(7);
    }

    private void searchMoreMobile() {
        runSearch(2);
    }


    private void searchMoreRolodex() {
        runSearch(3);
    }

    private void searchMoreTrib() {
        runSearch(4);
    }

    private void searchMoreFriend() {
        runSearch(5);
    }


    private void runSearch(int type) {
        // Does nothing until a search has been typed, because the keyword comes from the last
        // queued task. The rerun is also delayed by 50 ms on the main handler.
        if (searchTask != null) {
            AppComponent.getInstance().getMainHandler().removeCallbacks(searchTask);
            searchTask = new SearchTask(searchTask.searchKeyword, type);
            AppComponent.getInstance().getMainHandler().postDelayed(searchTask, 50);
        }
    }

    /**
     * Holds the keyword and type used to pick a repository search. Every callback compares its
     * keyword with the live text before showing results, so answers for older keystrokes that
     * arrive late are dropped.
     */
    class SearchTask implements Runnable {
        private String searchKeyword;
        public int type;

        public SearchTask(String searchKeyword, int type) {
            this.searchKeyword = searchKeyword;
            this.type = type;
        }

        @Override
        public void run() {
            // 搜索组织架构的内容
            if (currentOrgId != 0) {
                // Inside an organization, the search is limited to the departments passed at
                // launch when there are any. Otherwise the whole organization is searched, against
                // shared data when fragmentType is 6.
                if (departIds != null && departIds.size() > 0) {
                    RepoProvider.getInstance().getGroupRepo().searchUsersInBranches(currentOrgId, departIds,
                            searchKeyword, false,
                            new DataCallback<List<SearchResult>>(SelectPersonActivity.this) {

                                @Override
                                public void onDataSuccess(List<SearchResult> searchResults) {
                                    // For example, a reply for "ab" that arrives after the text
                                    // became "abc" is ignored here.
                                    if (searchKeyword.equals(searchEditText.getText().toString())) {
                                        showSearchResult(searchResults, searchKeyword, type);
                                    }
                                }
                            });
                } else {
                    RepoProvider.getInstance().getGroupRepo().searchUsersInBranch(currentOrgId, fragmentType == 6,
                            searchKeyword, new DataCallback<List<SearchResult>>(SelectPersonActivity.this) {

                                @Override
                                public void onDataSuccess(List<SearchResult> searchResults) {
                                    if (searchKeyword.equals(searchEditText.getText().toString())) {
                                        showSearchResult(searchResults, searchKeyword, type);
                                    }
                                }
                            });
                }
                return;
            }

            // 搜索首页内容
            if (type == 0 && fragmentType == 0) {
                // On the main page, each source is searched only if its bit is set in itemType.
                // For example, itemType 5 sets bits 1 and 4, so only colleagues and phone contacts
                // are searched. Cards are also searched whenever bizType is 21.
                boolean outer = bizType == 21;
                boolean user = (itemType & 1) == 1;
                boolean friend = (itemType & 0x10) == 16;
                boolean phone = (itemType & 4) == 4;
                boolean card = ((itemType & 8) == 8) ? true : outer;
                boolean group = (itemType & 2) == 2;
                boolean dept = (itemType & 0x40) == 64;

                // The colleague flag fills both of the first two boolean arguments.
                RepoProvider.getInstance().getGroupRepo().searchFiltered(searchKeyword, user, user, phone, card, group,
                        friend, dept, new DataCallback<List<SearchResult>>(SelectPersonActivity.this) {

                            @Override
                            public void onDataSuccess(List<SearchResult> searchResults) {
                                if (searchKeyword.equals(searchEditText.getText().toString())) {
                                    showSearchResult(searchResults, searchKeyword, type);
                                }
                            }
                        });
            } else if (type == 1 || fragmentType == 1) {
                // Branches are tested in order, and the first one whose type or fragmentType
                // matches wins. For example, type 2 with fragmentType 1 runs this colleague
                // search, not the mobile search below.
                RepoProvider.getInstance().getGroupRepo().searchUsersInList(null, false,
                        searchKeyword, new DataCallback<List<SearchResult>>(SelectPersonActivity.this) {

                            @Override
                            public void onDataSuccess(List<SearchResult> searchResults) {
                                if (searchKeyword.equals(searchEditText.getText().toString())) {
                                    showSearchResult(searchResults, searchKeyword, type);
                                }
                            }
                        });
            } else if (type == 6 || fragmentType == 6) {
                RepoProvider.getInstance().getGroupRepo().searchUsersInList(null, true,
                        searchKeyword, new DataCallback<List<SearchResult>>(SelectPersonActivity.this) {

                            @Override
                            public void onDataSuccess(List<SearchResult> searchResults) {
                                if (searchKeyword.equals(searchEditText.getText().toString())) {
                                    showSearchResult(searchResults, searchKeyword, type);
                                }
                            }
                        });
            } else if (type == 2 || fragmentType == 2) {
                RepoProvider.getInstance().getGroupRepo().searchMobileList(searchKeyword,
                        new DataCallback<List<SearchResult>>(SelectPersonActivity.this) {
                            @Override
                            public void onDataSuccess(List<SearchResult> searchResults) {
                                if (searchKeyword.equals(searchEditText.getText().toString())) {
                                    if (searchResults != null && searchResults.size() > 0) {
                                        for (SearchResult item : searchResults) {
                                            // Phone, card and friend results come as raw records,
                                            // so each gets a UserVo built from its record before
                                            // being shown as a selectable person.
                                            item.user = new UserVo().setFromContacts(item.contacts);
                                        }
                                    }
                                    showSearchResult(searchResults, searchKeyword, type);
                                }
                            }
                        });
            } else if (type == 3 || fragmentType == 3) {
                RepoProvider.getInstance().getGroupRepo().searchRolodexAsync(searchKeyword,
                        new DataCallback<List<SearchResult>>(SelectPersonActivity.this) {
                            @Override
                            public void onDataSuccess(List<SearchResult> searchResults) {
                                if (searchKeyword.equals(searchEditText.getText().toString())) {
                                    if (searchResults != null && searchResults.size() > 0) {
                                        for (SearchResult item : searchResults) {
                                            item.user = new UserVo().setFromRolodex(item.rolodex);
                                        }
                                    }
                                    showSearchResult(searchResults, searchKeyword, type);
                                }
                            }
                        });
            } else if (type == 4 || fragmentType == 4) {
                RepoProvider.getInstance().getGroupRepo().searchTitledContacts(searchKeyword, true,
                        new DataCallback<List<SearchResult>>(SelectPersonActivity.this) {
                            @Override
                            public void onDataSuccess(List<SearchResult> searchResults) {
                                if (searchKeyword.equals(searchEditText.getText().toString())) {
                                    showSearchResult(searchResults, searchKeyword, type);
                                }
                            }
                        });
            } else if (type == 5 || fragmentType == 5) {
                RepoProvider.getInstance().getGroupRepo().searchFriends(searchKeyword,
                        new DataCallback<List<SearchResult>>(SelectPersonActivity.this) {
                            @Override
                            public void onDataSuccess(List<SearchResult> searchResults) {
                                if (searchKeyword.equals(searchEditText.getText().toString())) {
                                    if (searchResults != null && searchResults.size() > 0) {
                                        for (SearchResult item : searchResults) {
                                            item.user = new UserVo().setFromFriend(item.friend);
                                        }
                                    }
                                    showSearchResult(searchResults, searchKeyword, type);
                                }
                            }
                        });
            } else if (type == 7 || fragmentType == 7) {
                RepoProvider.getInstance().getGroupRepo().searchDepartments(null,
                        searchKeyword, new DataCallback<List<SearchResult>>(SelectPersonActivity.this) {
                            @Override
                            public void onDataSuccess(List<SearchResult> searchResults) {
                                if (searchKeyword.equals(searchEditText.getText().toString())) {
                                    showSearchResult(searchResults, searchKeyword, type);
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a queued SearchTask from the shared main handler, so no search runs against this
        // activity after it is destroyed.
        if (searchTask != null) {
            AppComponent.getInstance().getMainHandler().removeCallbacks(searchTask);
        }
        // Clears references to fragments so nothing keeps them after the activity is gone.
        refreshListener = null;
        fragmentStack.clear();
        currentFragment = null;
        super.onDestroy();
    }

    private void selectBranch(BranchVo branchVo, boolean isShare) {
        // Makes later searches run inside this organization and chooses normal or shared search
        // through fragmentType.
        currentOrgId = branchVo.orgId;
        fragmentType = isShare ? 6 : 1;
        SelectContactsFragment fragment = SelectContactsFragment.newInstanceWithDepartment(branchVo.orgId, branchVo
                .departmentId, templateId, selectedBranchKeys, isShare);
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, branchVo.name);
    }

    private void selectOrganization(OrganizationVo orgVo, boolean isShare) {
        // Opens the organization's root (department 0) with its name as the title.
        currentOrgId = orgVo.id;
        fragmentType = isShare ? 6 : 1;
        SelectContactsFragment fragment = SelectContactsFragment.newInstanceWithDepartment(orgVo.id, 0, templateId,
                selectedBranchKeys, isShare);
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, orgVo.name);
    }

    private void showPhoneList() {
        // Each of these list helpers builds a fragment with the shared selection state and pushes
        // it under its own title, so back returns to the page it was opened from.
        SelectPhoneFragment fragment = SelectPhoneFragment.newInstance();
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, getString(com.belrebex.base.R.string.mobile_list));
    }

    private void showCardList() {
        SelectCardFragment fragment = SelectCardFragment.newInstance();
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, getString(com.belrebex.base.R.string.rolodex));
    }

    private void showGroupList() {
        SelectGroupFragment fragment = SelectGroupFragment.newInstance();
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, getString(com.belrebex.base.R.string.my_group));
    }

    private void showFriendList() {
        SelectFriendFragment fragment = SelectFriendFragment.newInstance();
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, getString(com.belrebex.base.R.string.my_friends));
    }

    /**
     * Public so other code can push a custom list of users as a new browsing level.
     */
    public void showUserList(String title, List<UserVo> userList) {
        SelectUserFragment fragment = SelectUserFragment.newInstance(userList);
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, title);
    }

    private void showGroupMembers(long groupId) {
        // A group tap means different things by bizType: 8 opens the group chat with the mail
        // extra, 11 forwards to the group, 22 opens the chat, and all other values list the
        // members so they can be picked.
        if (bizType == 8) {
            MailShareVO mailShareVO = getIntent().getParcelableExtra("mail");
            ChatDetailActivity.startGroupWithMail(this, String.valueOf(groupId), 2, mailShareVO);
            finish();
        } else if (bizType == 11) {
            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup
                    (groupId);
            forwardWithDialog(String.valueOf(groupId), 2, groupVo.name);
        } else if (bizType == 22) {
            ChatDetailActivity.startChat(this, String.valueOf(groupId));
        } else {
            SelectGroupMemberFragment fragment = SelectGroupMemberFragment.newInstance(groupId);
            fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                    this);
            // Uses the group's name as the title when the group is found locally, otherwise a
            // generic heading.
            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo()
                    .getGroup(groupId);
            String title = getString(com.belrebex.base.R.string.my_group);
            if (groupVo != null) {
                title = groupVo.name;
            }
            showFragmentWithTitle(fragment, title);
        }
    }

    private void showLatestMembers(ArrayList<UserVo> latestMembers) {
        SelectLatestMemberFragment fragment = SelectLatestMemberFragment.newInstance(latestMembers);
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, getString(com.belrebex.base.R.string.last_receiver));
    }

    private void showLatestReceivers() {
        SelectLatestReceiverFragment fragment = SelectLatestReceiverFragment.newInstance();
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, getString(com.belrebex.base.R.string.last_receiver));
    }

    private void showTagReceivers() {
        SelectTagFragment fragment = SelectTagFragment.newInstance(selectedTagIds, tagGroupMap);
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, getString(R.string.tag_receiver));
    }

    private void showNotifyList(long groupId, long templateId) {
        SelectNotifyFragment fragment = SelectNotifyFragment.newInstance(groupId, templateId);
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, getString(com.belrebex.base.R.string.last_notify));
    }

    private void showLatestNotify(ArrayList<UserVo> latestNotify) {
        SelectLatestMemberFragment fragment = SelectLatestMemberFragment.newInstance(latestNotify);
        fragment.setSelectionState(singleMode, needType, selectedUserMap, presetUserMap, unableUsers, selectMeType,
                this);
        showFragmentWithTitle(fragment, getString(com.belrebex.base.R.string.last_notify));
    }

    @Override
    public void onPersonSelected(EventSelectPerson event) {
        // Event fields are checked in a fixed order and the first match handles the event, so an
        // event carrying both a branch and users is treated as navigation only.
        if (event.branchVo != null) {
            selectBranch(event.branchVo, event.isShare);
            return;
        }
        if (event.orgVo != null) {
            selectOrganization(event.orgVo, event.isShare);
            return;
        }
        if (event.isClickPhone) {
            showPhoneList();
            return;
        }
        if (event.isClickCard) {
            showCardList();
            return;
        }
        if (event.isClickGroup) {
            showGroupList();
            return;
        }
        if (event.isClickFriend) {
            showFriendList();
            return;
        }
        if (event.isClickTagReceiver) {
            showTagReceivers();
            return;
        }
        if (event.isClickLatestReceiver) {
            showLatestReceivers();
            return;
        }
        if (event.groupId != 0) {
            showGroupMembers(event.groupId);
            return;
        }
        if (event.latestUserList != null) {
            showLatestMembers(event.latestUserList);
            return;
        }
        if (event.searchMoreUser) {
            searchMoreUsers();
            return;
        }
        if (event.searchMoreShareUser) {
            searchMoreShareUsers();
            return;
        }
        if (event.searchMoreMobile) {
            searchMoreMobile();
            return;
        }
        if (event.searchMoreRolodex) {
            searchMoreRolodex();
            return;
        }
        if (event.searchMoreTrib) {
            searchMoreTrib();
            return;
        }
        if (event.searchMoreFriend) {
            searchMoreFriend();
            return;
        }
        if (event.searchMoreDept) {
            searchMoreDept();
            return;
        }
        if (event.isClickLatestNotify) {
            if (event.latestUserList != null) {
                showLatestNotify(event.latestUserList);
            } else {
                showNotifyList(event.orgId, event.templateId);
            }
            return;
        }
        // Bulk toggle of several departments. Users are added only if the whole walk through the
        // departments stays under the cap. When removing, every department and its children are
        // cleared, then the users listed in the event are removed too.
        if (!CollectionUtils.isEmpty(event.allBranchIdList)) {
            showProgressDialog();

            // Walking a whole branch tree can mean many contact lookups, so a progress dialog is
            // shown. The selection lists and maps change on the UI thread, which the adapter also
            // reads. The adapter is only told about the change afterwards.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (event.isAdd) {
                        if (checkBranchesSelected(event.orgId, event.allBranchIdList, event.isShare)) {
                            addUsersToSelection(event.userList);
                        }
                    } else {
                        removeBranches(event.orgId, event.allBranchIdList, event.isShare);
                        if (event.userList != null) {
                            for (UserVo userVo : event.userList) {
                                if (CommonHelper.containsUserInMap(selectedUserMap, userVo, needType)) {
                                    addUserToSelection(userVo);
                                }
                            }
                        }
                    }

                    // Redraws and scrolls the strip to the newest pick once the bulk change is
                    // complete.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            refreshSelection(true);
                        }
                    });
                }
            });
            return;
        }
        if (event.selectBranch != null) {
            showProgressDialog();

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (event.isAdd) {
                        // Adding walks the department and all of its children through
                        // checkBranchSelected, while removing clears them through removeBranch.
                        checkBranchSelected(event.selectBranch.orgId, event.selectBranch.departmentId, event.isShare);
                    } else {
                        removeBranch(event.selectBranch.orgId, event.selectBranch.departmentId, event.isShare);
                    }

                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            refreshSelection(true);
                        }
                    });
                }
            });
            return;
        }
        if (event.userList != null) {
            // A tag id is recorded only when all of its users were accepted. If the cap stops the
            // add part-way, the tag is not marked, even though some users were added.
            if (event.isAdd) {
                if (addUsersToSelection(event.userList)) {
                    if (event.tagId > 0) {
                        selectedTagIds.add(event.tagId);
                    }
                }
            } else {
                // Removal only touches users who are currently picked; presets and users never
                // picked are skipped.
                for (UserVo userVo : event.userList) {
                    if (CommonHelper.containsUserInMap(selectedUserMap, userVo, needType)) {
                        addUserToSelection(userVo);
                    }
                }
                if (event.tagId > 0) {
                    selectedTagIds.remove(event.tagId);
                }
            }
            refreshSelection(true);
            return;
        }
        // Events carrying only a tag id update the tag set and do not redraw.
        if (event.tagId > 0) {
            if (event.isAdd) {
                selectedTagIds.add(event.tagId);
            } else {
                selectedTagIds.remove(event.tagId);
            }
        }
        if (event.userVo != null) {
            // A single user tap is toggled or acted on through onUserClick, depending on
            // singleMode.
            onUserClick(event.userVo, false, event.isShare);
        }
    }


    /**
     * Despite its name, this removes the user from the selection. It first drops any department
     * keys and tag ids that covered the user, so a partly chosen department or tag is no longer
     * shown as fully chosen.
     */
    private void addUserToSelection(UserVo userVo) {
        if (!selectedBranchKeys.isEmpty()) {
            List<UserVo> friends = new ArrayList<>();
            List<UserVo> shareFriends = new ArrayList<>();

            // Finds every record of this person, both local and shared, by uid, since the same
            // person can appear in several departments.
            if (userVo.getUserId() > 0L) {
                List<UserVo> shareUserVos = AppContext.getInstance().getShareContactsManager()
                        .getUsersByUid(userVo.getUserId());
                if (shareUserVos != null && shareUserVos.size() > 0) {
                    shareFriends.addAll(shareUserVos);
                }

                List<UserVo> userVos = AppContext.getInstance().getContactsDbManager().getUserVosByUid(userVo.getUserId());
                if (userVos != null && userVos.size() > 0) {
                    friends.addAll(userVos);
                }
            }

            // When needType has flag 2, 512 or 128, records matching the mobile number are also
            // collected.
            if ((CommonHelper.hasFlag2(needType) || CommonHelper.hasFlag512(needType)
                    || CommonHelper.hasFlag128(needType)) && !TextUtils.isEmpty(userVo.getMobile())) {
                List<UserVo> shareUserVos = AppContext.getInstance().getShareContactsManager()
                        .getUsersByMobile(userVo.getMobile());
                if (shareUserVos != null && shareUserVos.size() > 0) {
                    shareFriends.addAll(shareUserVos);
                }

                List<UserVo> userVos = AppContext.getInstance().getContactsDbManager().getUserVosByMobile(userVo.getMobile());
                if (userVos != null && userVos.size() > 0) {
                    friends.addAll(userVos);
                }
            }

            // When needType has flag 4, records matching the email are also collected.
            if (CommonHelper.hasFlag4(needType) && !TextUtils.isEmpty(userVo.getEmail())) {
                List<UserVo> shareUserVos = AppContext.getInstance().getShareContactsManager()
                        .getUsersByEmail(userVo.getEmail());
                if (shareUserVos != null && shareUserVos.size() > 0) {
                    shareFriends.addAll(shareUserVos);
                }

                List<UserVo> userVos = AppContext.getInstance().getContactsDbManager().getUserVosByEmail(userVo.getEmail());
                if (userVos != null && userVos.size() > 0) {
                    friends.addAll(userVos);
                }
            }

            // Local and shared records are looked up in separate department stores, so they are
            // handled separately.
            if (friends.size() > 0) {
                addSelectedBranches(friends, false);
            }
            if (shareFriends.size() > 0) {
                addSelectedBranches(shareFriends, true);
            }
        }
        // Matching tag ids are collected first and removed afterwards, because removing from
        // selectedTagIds while iterating over it would throw ConcurrentModificationException.
        if (!selectedTagIds.isEmpty()) {
            List<Long> tagIds = new ArrayList<>();
            for (long id : selectedTagIds) {
                TagGroupVO tagGroupVO = tagGroupMap.get(id);
                if (tagGroupVO != null && tagGroupVO.getTagUsers() != null) {
                    for (UserVo tagUser : tagGroupVO.getTagUsers()) {
                        if (tagUser.uid > 0 && tagUser.uid == userVo.getUserId()) {
                            tagIds.add(tagGroupVO.getBId());
                            break;
                        }
                    }
                }
            }

            if (tagIds.size() > 0) {
                for (long id : tagIds) {
                    selectedTagIds.remove(id);
                }
            }
        }
        // Finally the user leaves both the list and the map, so containsUserInMap no longer
        // reports them as picked.
        CommonHelper.removeUserFromList(selectedUsers, userVo, needType);
        CommonHelper.removeUserFromMap(needType, selectedUserMap, (IUserVo) userVo);
    }

    private void addSelectedBranches(List<UserVo> userList, boolean isShare) {
        // Groups department ids by organization so each organization needs one department lookup.
        // For example, records in (5, 12), (5, 14) and (9, 3) become {5: [12, 14], 9: [3]}.
        Map<Long, Set<Long>> orgMap = new HashMap<>();
        for (UserVo user : userList) {
            if (orgMap.containsKey(user.orgId)) {
                Set<Long> departmentIds = orgMap.get(user.orgId);
                departmentIds.add(user.departmentId);
            } else {
                Set<Long> departmentIds = new HashSet<>();
                orgMap.put(user.orgId, departmentIds);
                departmentIds.add(user.departmentId);
            }
        }

        for (Map.Entry<Long, Set<Long>> entry : orgMap.entrySet()) {
            Set<Long> departmentIdSet = entry.getValue();
            List<Long> departmentIds = new ArrayList<>(departmentIdSet);
            long orgId = entry.getKey();
            List<BranchVo> branchVos;
            if (isShare) {
                branchVos = AppContext.getInstance().getShareContactsManager().getDepartments(orgId, departmentIds);
            } else {
                branchVos = AppContext.getInstance().getContactsDbManager().getDepartmentVos(orgId, departmentIds);
            }
            if (branchVos != null && branchVos.size() > 0) {
                for (BranchVo branchVo : branchVos) {
                    // A department cannot stay fully chosen once one of its members is removed.
                    if (selectedBranchKeys.contains(orgId + "-" + branchVo.departmentId)) {
                        selectedBranchKeys.remove(orgId + "-" + branchVo.departmentId);
                    }

                    // Ancestors lose their key too. For example, department 12 in org 5 with
                    // parentIds "1,3" removes "5-12", "5-1" and "5-3".
                    if (!TextUtils.isEmpty(branchVo.parentIds)) {
                        String[] list = branchVo.parentIds.split(",");
                        if (list != null && list.length > 0) {
                            for (String departmentId : list) {
                                if (selectedBranchKeys.contains(orgId + "-" + departmentId)) {
                                    selectedBranchKeys.remove(orgId + "-" + departmentId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops at the first department that hits the cap. Departments handled before it keep the
     * users they added.
     */
    boolean checkBranchesSelected(long orgId, List<Long> allBranches, boolean isShare) {
        for (long branchId : allBranches) {
            if (!checkBranchSelected(orgId, branchId, isShare)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each department is removed along with its children, so a list holding a parent and its child
     * clears the child twice without harm.
     */
    public void removeBranches(long orgId, List<Long> allBranches, boolean isShare) {
        for (long branchId : allBranches) {
            removeBranch(orgId, branchId, isShare);
        }
    }

    /**
     * Depth-first walk: adds this department's members, then recurses into its children. Returns
     * false as soon as the cap stops an add, leaving everything added so far in place. Child
     * departments are always read from the local store, even for shared data.
     */
    public boolean checkBranchSelected(long orgId, long departmentId, boolean isShare) {
        List<UserVo> users;
        if (isShare) {
            users = AppContext.getInstance().getShareContactsManager().getUsersInDepartment(orgId, departmentId);
        } else {
            users = AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(orgId, departmentId);
        }
        List<BranchVo> branches = AppContext.getInstance().getContactsDbManager().getChildDepartments(orgId, departmentId);

        // A department with no children is marked as chosen right after its members fit, or at
        // once when it has no members.
        if (users != null && users.size() > 0) {
            if (!addUsersToSelection(users)) {
                return false;
            }
            if (branches == null || branches.size() == 0) {
                selectedBranchKeys.add(orgId + "-" + departmentId);
            }
        } else {
            if (branches == null || branches.size() == 0) {
                selectedBranchKeys.add(orgId + "-" + departmentId);
            }
        }

        // A department with children is marked only after each child succeeds. For example, if the
        // second of three children hits the cap, the key is already present from the first child
        // and the call returns false.
        if (branches != null && branches.size() > 0) {
            for (BranchVo branch : branches) {
                if (!checkBranchSelected(orgId, branch.departmentId, isShare)) {
                    return false;
                }
                selectedBranchKeys.add(orgId + "-" + departmentId);
            }
        }
        return true;
    }

    /**
     * Removes this department's key, each of its picked members (which also prunes ancestor keys
     * and tags) and, recursively, every child department.
     */
    public void removeBranch(long orgId, long departmentId, boolean isShare) {
        selectedBranchKeys.remove(orgId + "-" + departmentId);

        List<UserVo> users;
        if (isShare) {
            users = AppContext.getInstance().getShareContactsManager().getUsersInDepartment(orgId, departmentId);
        } else {
            users = AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(orgId, departmentId);
        }

        if (users != null && users.size() > 0) {
            for (UserVo user : users) {
                if (CommonHelper.containsUserInMap(selectedUserMap, user, needType)) {
                    addUserToSelection(user);
                }
            }
        }

        List<BranchVo> branches = AppContext.getInstance().getContactsDbManager().getChildDepartments(orgId, departmentId);
        if (branches != null && branches.size() > 0) {
            for (BranchVo branch : branches) {
                removeBranch(orgId, branch.departmentId, isShare);
            }
        }
    }

    /**
     * Adds users in order while the cap allows and returns false once it is reached. For example,
     * with maxCount 10, 2 presets and 7 picks, adding 3 users accepts the first (count 10), then
     * stops with a toast and returns false on the second.
     */
    private boolean addUsersToSelection(List<UserVo> userVoList) {
        if (userVoList == null || userVoList.size() == 0) {
            return true;
        }

        // A cap already full before the loop gets a different toast from one reached part-way
        // through the list.
        if (getSelectedCount() >= maxCount) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
            return false;
        }

        for (UserVo item : userVoList) {
            if (getSelectedCount() >= maxCount) {
                ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select_all, maxCount));
                return false;
            }

            // Presets, unselectable users and users already picked are skipped without counting
            // against the cap.
            if (CommonHelper.containsUserInMap(presetUserMap, item, needType)) { // 预设人员。
                continue;
            }
            if (!CommonHelper.isSelectableUser(item, unableUsers, needType, selectMeType)) { // 不可选人员
                continue;
            }
            if (CommonHelper.containsUserInMap(selectedUserMap, item, needType)) {
                continue;
            }
            selectedUsers.add(item);
            CommonHelper.putUserInMap(needType, selectedUserMap, item);
        }
        return true;
    }

    private void onUserClick(final UserVo item, boolean isSendReminder, boolean isShare) {
        // Taps on locked presets and unselectable users are ignored in both modes.
        if (CommonHelper.containsUserInMap(presetUserMap, item, needType)) { // 预设人员。
            return;
        }

        if (!CommonHelper.isSelectableUser(item, unableUsers, needType, selectMeType)) { // 不可选人员。
            return;
        }

        // In single mode the tap itself is the action. Most bizType values close the picker with
        // this user, and the listed values open a dialog or a chat instead.
        if (singleMode == 1) {
            switch (bizType) {
                case 12:
                    showShareDialog(item);
                    break;
                case 13:
                    showRecommendAdminDialog(item);
                    break;
                case 14:
                    showSetAdminDialog(item, 0);
                    break;
                case 15:
                    showSetAdminDialog(item, 2);
                    break;
                case 16:
                    showRemindDialog(item);
                    break;
                case 17:
                    showForbidDialog(item);
                    break;
                // For bizType 21, a card is sent only after confirmation, returning the user
                // through finishWithUser.
                case 21:
                    AlertDialogHelper.showConfirmDialog(this, "将" + item.getName() + "的个人名片发送到本聊天？", new
                            ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finishWithUser(item);
                                }
                            });
                    break;
                case 22:
                    ChatDetailActivity.startSingleChat(this, item.getUid(), item.name);
                    break;
                // An existing group for this uid is opened. Otherwise the user is added to
                // selectedUsers so createGroupWithName includes them, and a group named after them
                // is created with type 3.
                case 23:
                    GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroupByCid
                            (item.getUid());
                    if (groupVo != null) {
                        ChatDetailActivity.startGroup(this, String.valueOf(groupVo.cid), 2);
                        finish();
                    } else {
                        UserVo user = new UserVo();
                        user.uid = Long.valueOf(item.getUid());
                        user.name = item.getName();
                        selectedUsers.add(item);
                        createGroupWithName(item.getName(), 3);
                    }
                    break;
                // For bizType 24, the picker stays open and a short-number call menu appears for
                // the user.
                case 24:
                    LinkHandler.sendMessage(TrackEvents.SHORT_NUMBER_CALL);
                    CallDialogs.showShortNumberMenu(this, item.name, String.valueOf(item.uid), item.virtualCode, item
                            .virtualCellPhone);
                    break;
                default:
                    finishWithUser(item);
                    break;
            }
        } else {
            // Multi mode toggles. Membership in selectedUserMap decides between add and remove,
            // and only adds are checked against the cap.
            boolean removeUser = true;
            if (!CommonHelper.containsUserInMap(selectedUserMap, item, needType)) {
                removeUser = false;
            }
            if (!removeUser && getSelectedCount() >= maxCount) {
                ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
                return;
            }
            if (!removeUser) {
                selectedUsers.add(item);
                CommonHelper.putUserInMap(needType, selectedUserMap, item);
            } else {
                addUserToSelection(item);
            }
            // When isSendReminder is true the caller skips the redraw; onPersonSelected passes
            // false, so taps there always redraw.
            if (!isSendReminder) {
                refreshSelection(true);
            }
        }
    }

    private void showForbidDialog(UserVo item) {
        // Users already in ForbidMainActivity's forbidden set need a confirmation first. Both
        // paths open AddForbidUserActivity for the user and close the picker.
        if (ForbidMainActivity.forbiddenUids.contains(String.valueOf(item.getUserId()))) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    AddForbidUserActivity.launch(SelectPersonActivity.this, item);
                    finish();
                }
            });
            confirmDialog.setContent(getString(R.string.duplicate_forbid_hint));
            confirmDialog.show();
        } else {
            AddForbidUserActivity.launch(this, item);
            finish();
        }
    }

    private void showRemindDialog(final UserVo item) {
        // The custom dialog view shows the target's avatar and name above the description.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_meeting_room_remind, null);
        TextView description = (TextView) view.findViewById(R.id.description_tv);
        description.setText(getString(R.string.remind_dialog_description));
        AvatarImageView avatar = (AvatarImageView) view.findViewById(com.belrebex.base.R.id.avatar);
        TextView name = (TextView) view.findViewById(com.belrebex.base.R.id.name);
        avatar.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
        avatar.setAvatar(item.name, String.valueOf(item.uid));
        name.setText(item.name);

        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Sends the reminder within currentOrgId. On success the picker returns RESULT_OK
                // and closes; on error it stays open with a toast.
                disposables.add(RepoProvider.getInstance().getOrgRepo().remind(currentOrgId, String.valueOf(item.uid))
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                showToastRes(R.string.remind_dialog_send);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorHandler.handleRemindError(e, (code, msg) -> showToast(msg));
                            }
                        }));
            }
        });
        confirmDialog.setTitleAndContent(getString(R.string.remind_dialog_title), "");
        confirmDialog.setCustomView(view);
        confirmDialog.show();
    }

    private void showRecommendAdminDialog(final UserVo item) {
        // 推荐管理员
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        // The remark typed here is required; an empty remark only raises a toast.
        final EditText editText = (EditText) view.findViewById(R.id.editText);

        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                String content = editText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    recommendAdmin(item.orgId, item.uid + "", content);
                    LinkHandler.sendMessage(TrackEvents.RECOMMEND_ADMIN_CONFIRM);
                } else {
                    ToastUtils.show(SelectPersonActivity.this,
                            getString(com.belrebex.base.R.string.recommend_admin_empty_tip));
                }
            }
        });
        confirmDialog.setOnCancelListener(new ConfirmDialog.DialogCallback() {
            @Override
            public void onCancel() {
                LinkHandler.sendMessage(TrackEvents.RECOMMEND_ADMIN_CANCEL);
            }
        });

        // With auto-dismiss off, an empty remark leaves the dialog open so the user can type one.
        confirmDialog.setAutoDismiss(false);

        confirmDialog.setTitleAndContent(getString(com.belrebex.base.R.string.recommend_admin_title, item.name),
                getString(com.belrebex.base.R.string.recommend_admin_tip, item.name));
        editText.setHint(com.belrebex.base.R.string.recommend_admin_hint);
        confirmDialog.setCustomView(view);
        confirmDialog.show();
    }


    private void showSetAdminDialog(final UserVo item, final int role) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Role 0 and role 2 are the only values passed in by onUserClick (bizType 14 and
                // 15).
                setAdminRole(item, role);
            }
        });
        confirmDialog.setContent(getString(com.belrebex.base.R.string.set_admin_title));
        confirmDialog.show();

    }

    private void setAdminRole(final UserVo item, final int role) {
        showProgressDialog();

        disposables.add(RepoProvider.getInstance().getContactGroupRepo().setAdmin(item.orgId, String.valueOf(item.uid),
                item.mobile, item.name, role, true)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        // Only roles 0 and 2 have a success toast. The group cache is refreshed
                        // before RESULT_OK so the caller sees the new role.
                        if (role == 0) {
                            ToastUtils.showRes(SelectPersonActivity.this, com.belrebex.base.R.string.set_admin_success);
                        } else if (role == 2) {
                            ToastUtils.showRes(SelectPersonActivity.this, com.belrebex.base.R.string.set_boss_success);
                        }
                        RepoProvider.getInstance().getContactGroupRepo().refreshCache();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ToastUtils.show(SelectPersonActivity.this, ExceptionHelper.getErrorMessage
                                (SelectPersonActivity.this, (Exception) e));
                    }
                }));
    }

    private void recommendAdmin(final long orgId, String recommend, String remark) {
        disposables.add(RepoProvider.getInstance().getContactGroupRepo().recommendAdmin(recommend, orgId, remark)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Records the time of the recommendation under a key built from the
                        // organization id, for example "recommend_admin_5".
                        PreferenceUtils.getInstance().putLong2("recommend_admin_" + orgId, System.currentTimeMillis
                                ());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(SelectPersonActivity.this, ExceptionHelper.getErrorMessage
                                (SelectPersonActivity.this, (Exception) e));
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Order matters: the button label and adapter change first, then the strip scrolls to the
     * newest chip, the empty hint toggles, and finally the current fragment refreshes its
     * checkmarks from the shared maps.
     */
    private void refreshSelection(boolean scrollToLast) {
        updateConfirmButton();

        selectedAdapter.notifyDataSetChanged();

        if (scrollToLast) {
            recyclerView.scrollToPosition(selectedUsers.size() - 1);
        }

        if (selectedUsers.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        notifyRefresh();
    }

    /**
     * Presets always count. For example, 3 presets and 4 picks give 7, which is compared with
     * maxCount in every cap check.
     */
    private int getSelectedCount() {
        return selectedUsers.size() + presetUsers.size();
    }


    /**
     * Implemented by child fragments that need to redraw their rows when the selection changes
     * outside them, such as after a chip tap or a bulk department toggle.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ArrayList<Long> departIds;

    private void doNothing() {
    }
}
