/*
 * Runs a multi-step person picker: it reads the launch intent into a SelectRuleVO, shows selection
 * pages as a stack of fragments, and keeps the header, search box and bottom summary in step with
 * the page on top. Fragments report taps through dispatchCallback, which either records picks in
 * the shared ruleVo (multiple choice) or ends the flow on the first pick (single choice). Searches
 * go to SelectSearchPresenter, and results come back through showSearchResult. On confirm, the
 * bizType from ruleVo picks what happens next: return lists to the caller, open or create a chat,
 * forward messages, add members, set or recommend admins, or sync users into a department.
 */
package com.belrebex.qoffice.biz.contacts.selectperson;

import com.zendarel.schedulers.AppSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.contacts.select.SelectSearchPresenter;
import com.zendarel.contacts.select.SelectSearchView;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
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
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.textview.NestedEditText;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.widget.dialog.SendToChatDialog;
import com.belrebex.core.widget.dialog.ForwardMessageDialog;
import com.belrebex.core.widget.dialog.SendSuccessDialog;
import com.belrebex.haxc.R;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.selectperson.fragment.SelectBaseFragment;
import com.belrebex.qoffice.biz.contacts.selectperson.fragment.SelectCallback;
import com.belrebex.qoffice.biz.contacts.selectperson.fragment.SelectCommonFragment;
import com.belrebex.qoffice.biz.contacts.selectperson.fragment.SelectMainFragment;
import com.belrebex.qoffice.biz.contacts.selectperson.fragment.SelectMyGroupFragment;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectCallbackVo;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.CreateGroupActivity;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Acts as the presenter's search view and as the callback target of every select fragment it
 * creates, so all selection and navigation events from the fragments come back through this
 * activity.
 */
public class SelectPersonNewActivity extends AppBaseActivity implements SelectSearchView, SelectCallback {

    /**
     * Header, search and bottom-bar views bound by ButterKnife; refreshTitleBar and
     * refreshBottomBar switch their visibility and text depending on the fragment on top.
     */
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(com.belrebex.base.R.id.header_layout)
    RelativeLayout headerLayout;
    @BindView(R.id.search_fi)
    FontIcon searchFi;
    @BindView(R.id.select_content_layout)
    LinearLayout selectContentLayout;
    @BindView(R.id.select_bottom_layout)
    RelativeLayout selectBottomLayout;
    @BindView(R.id.choose_tv)
    TextView chooseTv;
    @BindView(R.id.confirm_btn)
    CustomizedButton confirmBtn;
    @BindView(R.id.search_et)
    NestedEditText searchEt;
    @BindView(com.belrebex.base.R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(com.belrebex.base.R.id.delete_iv)
    ImageView deleteIv;

    /**
     * Shared selection state built from the launch intent; the fragments receive the same
     * instance, so picks recorded here are what they show as checked.
     */
    private SelectRuleVO ruleVo;
    /**
     * Back stack of selection pages; its top element is always the same object as currentFragment,
     * and popFragment relies on at least one page staying below the popped one.
     */
    private Stack<SelectBaseFragment> fragmentStack = new Stack<>();
    private SelectBaseFragment currentFragment;
    /**
     * Kept in a field so the confirm and cancel handlers of the department-sync result dialog can
     * dismiss the instance they belong to.
     */
    private ConfirmDialog confirmDialog;

    /**
     * The base activity keeps this presenter, and the code later casts getPresenter() back to
     * SelectSearchPresenter, so an override of createSearchPresenter must still return that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    /**
     * Simplest entry point, with no preselection: only the business type, organization and the
     * return-users flag are passed, and the result arrives through onActivityResult under
     * requestCode.
     */
    public static void start(Activity activity, int bizType , long orgId, boolean returnUser, int requestCode){
        Intent intent = new Intent(activity,SelectPersonNewActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("orgId", orgId);
        intent.putExtra("returnUser", returnUser);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Adds preselected branches and users (stored through IntentWrapper under the keys ending in
     * 1) and the type of the first page to show; onCreate hands the whole intent to SelectRuleVO.
     */
    public static void start(Activity activity,int bizType, long orgId, List<IBranchVo> selectBranchList,
                             List<IUserVo> selectUserList, int originType, boolean returnUser, int requestCode){

        Intent intent = new Intent(activity,SelectPersonNewActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("orgId", orgId);
        IntentWrapper.putExtra(intent,"selectedBranchList1", selectBranchList);
        IntentWrapper.putExtra(intent,"selectedList1", selectUserList);
        intent.putExtra("defaultType",originType);
        intent.putExtra("returnUser", returnUser);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Like the previous overload, but also passes selectMeType and a list of users placed under
     * "unableList1"; how these limit selection is up to SelectRuleVO.
     */
    public static void start(Activity activity, int bizType,int selectMeType , long orgId, List<IBranchVo> selectBranchList,
                             List<IUserVo> selectUserList,ArrayList<IUserVo> unableList, int originType, boolean returnUser, int requestCode ){

        Intent intent = new Intent(activity,SelectPersonNewActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("orgId", orgId);
        intent.putExtra("selectMeType", selectMeType);
        IntentWrapper.putExtra(intent,"selectedBranchList1", selectBranchList);
        IntentWrapper.putExtra(intent,"selectedList1", selectUserList);
        IntentWrapper.putExtra(intent,"unableList1", unableList);
        intent.putExtra("defaultType",originType);
        intent.putExtra("returnUser", returnUser);
        activity.startActivityForResult(intent,requestCode);
    }

    public SelectSearchPresenter createSearchPresenter() {
        return new SelectSearchPresenter();
    }

    /**
     * DensityUtils.adapt is called before super.onCreate, so the density change is already in
     * effect when the base class inflates the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.adapt(this);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Without a logged-in user id there is nothing to select for, so the activity closes at
        // once and no rule or fragment is created.
        if (TextUtils.isEmpty(AccountManager2.getInstance().getUserId())){
            finish();
            return;
        }

        // ruleVo has to exist before showFragment, because every fragment is built with it and
        // refreshBottomBar reads its counts while the first page is pushed.
        ruleVo = new SelectRuleVO(this,getIntent());
        initListeners();
        SelectFragmentVO firstFragmentVo = ruleVo.getFirstFragmentVO();
        showFragment(firstFragmentVo);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * All clicks go through setThrottledClickListener, so quick repeated taps on confirm or back
     * don't trigger the action twice; the text watcher and key listener are attached directly.
     */
    private void initListeners() {
        setThrottledClickListener(back, this::onBackClick);
        setThrottledClickListener(searchFi, this::onSearchIconClick);
        searchEt.addTextChangedListener(searchWatcher);
        searchEt.setOnKeyListener(this::onSearchKey);
        setThrottledClickListener(deleteIv, this::onDeleteClick);
        setThrottledClickListener(confirmBtn, this::onConfirmClick);

    }

    /**
     * Enters the "waiting for search" mode: the field is cleared without firing the watcher, so no
     * search starts yet, the title bar switches to the search box, and the keyboard opens 200 ms
     * after focus is requested.
     */
    private void onSearchIconClick(View v) {
        setSearchTextSilently("");

        currentFragment.setWaitSearch(true);
        refreshTitleBar();

        searchEt.requestFocus();
        searchEt.postDelayed(this::showKeyboard, 200);
    }

    private void showKeyboard() {
        showSoftInput(this, searchEt);
    }

    /**
     * For one key code on one action, and only when the field has text, the keyboard is hidden; it
     * returns false in every case, so the event is never consumed and the edit text still handles
     * the key itself.
     */
    private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == 66 && event.getAction() == 1 && !searchEt.getText().toString().equals("")) {
            hideSoftInput();
        }
        return false;
    }

    /**
     * Unlike setSearchTextSilently, this goes through the watcher, so clearing the text also hides
     * the delete icon and clears the shown results.
     */
    private void onDeleteClick(View view) {
        searchEt.setText("");
    }

    private void onConfirmClick(View view) {
        onConfirm();
    }

    /**
     * Detaches the watcher for the duration of setText, so text set by code (clearing, or
     * restoring a search key) doesn't start a new search; the same watcher instance must be
     * re-added, or searching stops working.
     */
    private void setSearchTextSilently(String text) {
        searchEt.removeTextChangedListener(searchWatcher);
        searchEt.setText(text);
        searchEt.addTextChangedListener(searchWatcher);
    }

    /**
     * Copies the list into a new ArrayList through an array, because CreateGroupActivity.start
     * takes an ArrayList.
     */
    private ArrayList<UserVo> toUserArrayList(List<UserVo> selectedModels) {
        ArrayList<UserVo> selectedList = new ArrayList<>();
        Collections.addAll(selectedList, selectedModels.toArray(new UserVo[0]));
        return selectedList;
    }

    /**
     * Checks run in this order: an empty selection only shows a toast, a selection over the limit
     * shows the configured maximum, and only then is the result built, either asynchronously
     * through the presenter (user-returning flows) or straight from the sets.
     */
    private void onConfirm() {
        if (ruleVo.getAllSetSize() <= 0) {
            showCenterToast(getString(com.belrebex.base.R.string.no_person_select));
            return;
        }
        if (ruleVo.isOverMax()){
            ToastUtils.show(this,getString(com.belrebex.base.R.string.exceed_max_select,ruleVo.getMaxCount()));
            return;
        }
        if (ruleVo.shouldBackUsers()){
            ((SelectSearchPresenter)getPresenter()).resolveRule(ruleVo, (userSelectVO,mustVO) -> {
                // The two lists from resolveRule are copied and passed in the same order;
                // handleSelectedUsers receives the first as allUsers and the second as
                // userSelectVo.
                finishWithUsers2(new ArrayList<>(userSelectVO),new ArrayList<>(mustVO));
            });
        }else {
            collectAndFinish();
        }
    }

    private void finishWithUsers2(List<UserVo> userSelectVO, List<UserVo> mustVO){
        handleSelectedUsers(userSelectVO,mustVO);
    }

    /**
     * Builds the full user and branch lists, plus lists with the must-select entries removed.
     * Example: users {A,B,C} with must {A} give a full list of A,B,C and a selected list of B,C.
     * The order follows SelectHelper and the HashSet, not the tap order.
     */
    private void collectAndFinish(){
        List<UserVo> fullUserList = SelectHelper.toUserList(ruleVo.getUserSelectSet());
        List<UserVo> selectUserList = fullUserList;
        // When no must-select entries exist, the selected lists stay the same objects as the full
        // lists, and no copy is made.
        if (CollectionUtils.isNotEmpty(ruleVo.getMustSelectSet())){
            Set<SelectVO> selectUsers = new HashSet<>(ruleVo.getUserSelectSet());
            selectUsers.removeAll(ruleVo.getMustSelectSet());
            selectUserList = SelectHelper.toUserList(selectUsers);
        }

        List<BranchVo> fullBranchList = SelectHelper.toBranchList(ruleVo.getBranchSelectSet());
        List<BranchVo> selectBranchList = fullBranchList;
        if (CollectionUtils.isNotEmpty(ruleVo.getMustSelectSet())){
            Set<SelectVO> selectBranch = new HashSet<>(ruleVo.getBranchSelectSet());
            selectBranch.removeAll(ruleVo.getMustSelectSet());
            selectBranchList = SelectHelper.toBranchList(selectBranch);
        }

        finishWithResult(fullUserList,selectUserList,fullBranchList,selectBranchList);
    }

    /**
     * Single-choice path when users aren't requested: a user item wins over branch data, and an
     * item that has neither returns without finishing, so the page stays open.
     */
    private void handleSingleSelect(SelectVO selectVO){

        List<UserVo> retUsers = new ArrayList<>();
        List<BranchVo> retBranch = new ArrayList<>();

        if (selectVO.getUserVO() != null){
            retUsers.add(selectVO.getUserVO());
        }else {
            if (selectVO.getData(BranchVo.class) == null){
                return;
            }
            retBranch.add(selectVO.getData(BranchVo.class));
        }
        // Only the selected lists are filled here; the full lists are null, and finishWithResult
        // uses them only when bizType is 1.
        finishWithResult(null,retUsers,null,retBranch);

    }

    /**
     * The bizType decides what the confirmed users are used for. Types 20 and 1 act on the first
     * list, all other handled types on the second, and any unlisted type returns the second list
     * to the caller.
     */
    private void handleSelectedUsers(List<UserVo> allUsers,List<UserVo> userSelectVo){
        int bizType = ruleVo.getBizType();
        switch (bizType){
            case 11:
                handleGroupCreate(userSelectVo);
                break;
            case 2:
            case 8:
            case 23:
                handleSingleOrGroup(allUsers,userSelectVo);
                break;
            case 3:
                joinGroup(userSelectVo);
                break;
            case 4:
                submitUsers(userSelectVo);
                break;
            case 20:
                addUsersToDept(allUsers);
                break;
            case 1:
                finishWithUsers(allUsers);
                break;
            default:
                finishWithUsers(userSelectVo);
        }
    }

    /**
     * Single-choice handler for one picked user: most types first open a confirmation or input
     * dialog whose confirm leads to finishing, type 17 does nothing, and unlisted types return the
     * user at once.
     */
    private void handleSingleUser(UserVo userVO){

        switch (ruleVo.getBizType()){
            case 12:
                showShareDialog(userVO);
                break;
            case 13:
                showRecommendAdminDialog(userVO);
                break;
            case 14:
                showSetAdminDialog(userVO,0);
                break;
            case 15:
                showSetAdminDialog(userVO,2);
                break;
            case 16:
                showRemindDialog(userVO);
                break;
            case 17:
                break;
            case 21:
                // The user's name is put inside a fixed confirmation text; only the confirm button
                // returns the user as the result.
                AlertDialogHelper.showConfirmDialog(this,"将" + userVO.getName() + "的个人名片发送到本聊天？",() -> sendCardConfirmed(userVO));
                break;
            case 22:
                ChatDetailActivity.startSingleChat(this, userVO.getUid(),userVO.getName());
                break;
            // For type 23 the user's uid is looked up as a group cid; a hit opens that chat and
            // finishes, and a miss creates a chat with conversation type 3 named after the user.
            case 23:
                GroupVo groupVO = RepoProvider.getInstance().getFriendRepo().getGroupByCid(userVO.getUid());
                if (groupVO != null) {
                    ChatDetailActivity.startByCid(this, String.valueOf(groupVO.cid), 2);
                    finish();
                } else {
                    List<UserVo> selectedCardUser = new ArrayList<>();
                    selectedCardUser.add(userVO);
                    createNamedChat(selectedCardUser,userVO.getName(),3);
                }
                break;
            default:
                finishWithUser(userVO);
        }
    }

    private void sendCardConfirmed(UserVo userVo){
        finishWithUser(userVo);
    }

    /**
     * Back steps down one level at a time: first it leaves search-waiting mode, then it pops a
     * page, and on the root page it asks for confirmation before finishing.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment.isWaitingSearch()){
            currentFragment.setWaitSearch(false);
            setSearchTextSilently("");
            refreshTitleBar();
        }else {
            // Popping is allowed only while more than one page is stacked, which keeps
            // popFragment's peek from running on an empty stack.
            if (fragmentStack.size() > 1) {
                popFragment();
            } else {
                DialogUtils.showTextDialogWithCallback(this,getString(com.belrebex.base.R.string.cancel_select_hint),this::finish);
            }
        }
    }

    /**
     * Chooses the fragment class from the page type: the listed types share the common list
     * fragment, type 3 uses the group fragment, and any other value, including the root page,
     * falls back to the main fragment.
     */
    private void showFragment(SelectFragmentVO selectFragmentVO) {
        SelectBaseFragment baseFragment;
        switch (selectFragmentVO.getFragmentType()){
            case 2:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                baseFragment = SelectCommonFragment.newInstance(selectFragmentVO,ruleVo,this);
                break;
            case 3:
                baseFragment = SelectMyGroupFragment.newInstance(selectFragmentVO,ruleVo,this);
                break;
            default:
                baseFragment = SelectMainFragment.newInstance(selectFragmentVO,ruleVo,this);
        }
        pushFragment(baseFragment);
    }

    /**
     * Pushes before replacing, so currentFragment is already the new page when the title and
     * bottom bars are refreshed. commitAllowingStateLoss lets the swap run even after state was
     * saved, at the cost of that swap possibly not being restored.
     */
    private void pushFragment(SelectBaseFragment selectBaseFragment) {

        fragmentStack.push(selectBaseFragment);
        currentFragment = selectBaseFragment;

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.select_content_layout, selectBaseFragment)
                .commitAllowingStateLoss();
        refreshTitleBar();
        refreshBottomBar();
    }

    /**
     * Because the stack keeps the fragment instances, the previous page comes back as the same
     * object with its fragment VO, not as a rebuilt copy.
     */
    private void popFragment() {
        fragmentStack.pop();
        currentFragment = fragmentStack.peek();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.select_content_layout, currentFragment)
                .commitAllowingStateLoss();
        refreshTitleBar();
        refreshBottomBar();
    }

    /**
     * Sets one of three header modes. A search-result page shows the search box filled with its
     * title (the search key). Search-waiting mode shows the box and leaves its text alone. A
     * normal page shows the title and hides the keyboard.
     */
    private void refreshTitleBar(){
        String title = currentFragment.getTitle();
        if (currentFragment.isSearchType()){
            titleTv.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchFi.setVisibility(View.GONE);

            // The text is rewritten only when it differs, and silently, so returning to a result
            // page shows its key without starting the search again; the caret moves to the end of
            // the text.
            if (!searchEt.getText().toString().equals(title)){
                setSearchTextSilently(title);
                if (!TextUtils.isEmpty(title)) {
                    searchEt.setSelection(title.length());
                }
            }

        }else if (currentFragment.isWaitingSearch()){
            titleTv.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchFi.setVisibility(View.GONE);
        }else {
            titleTv.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            // The search icon appears only on group pages, the one place where onSearchIconClick
            // can start a scoped search.
            if (currentFragment.isGroupType()){
                searchFi.setVisibility(View.VISIBLE);
            }else {
                searchFi.setVisibility(View.GONE);
            }
            titleTv.setText(title);
            hideSoftInput();
        }
    }

    /**
     * The bottom bar appears only in multiple-choice mode and is hidden on page type 11. It lists
     * each non-empty category count with a unit suffix, separated by commas: 3 users and 2
     * branches give the select_detail text followed by 3人,2个部门.
     */
    private void refreshBottomBar(){
        if (ruleVo.isMultipleChoice() && currentFragment.getFragmentType() != 11){
            selectBottomLayout.setVisibility(View.VISIBLE);

            if (ruleVo.getUserSetSize() > 0 || ruleVo.getBranchSetSize() > 0 || ruleVo.getGroupSetSize() > 0
                    ||  ruleVo.getTagSetSize() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(getString(com.belrebex.base.R.string.select_detail));
                // Set as soon as one part has been written, so each later part gets a leading
                // comma; the last part doesn't set it because nothing follows.
                boolean hase = false;
                if (ruleVo.getUserSetSize() > 0) {
                    hase = true;
                    sb.append(ruleVo.getUserSetSize());
                    sb.append("人");
                }
                if (ruleVo.getBranchSetSize() > 0) {
                    if (hase) {
                        sb.append(",");
                    }
                    sb.append(ruleVo.getBranchSetSize());
                    sb.append("个部门");
                    hase = true;
                }
                if (ruleVo.getGroupSetSize() > 0) {
                    if (hase) {
                        sb.append(",");
                    }
                    sb.append(ruleVo.getGroupSetSize());
                    sb.append("个群");
                    hase = true;
                }
                if (ruleVo.getTagSetSize() > 0) {
                    if (hase) {
                        sb.append(",");
                    }
                    sb.append(ruleVo.getTagSetSize());
                    sb.append("个组");
                }

                chooseTv.setText(sb);

                confirmBtn.setText(getString(com.belrebex.base.R.string.confirm));
                confirmBtn.setEnabled(true);
            }else {
                chooseTv.setText("请选择");
                confirmBtn.setText(getString(com.belrebex.base.R.string.confirm));
                confirmBtn.setEnabled(false);
            }
        }else {
            selectBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @param addOrSet     true表示add, false 表示set
     */
    private void handleSelectResult(List<SelectVO> selectVOS,boolean addOrSet){
        // An empty or null list is ignored in both modes, so a fragment may report an empty pick
        // without any effect.
        if (CollectionUtils.isEmpty(selectVOS)){
            return;
        }
        // In single-choice mode the first item ends the flow right away and ruleVo isn't changed;
        // when users are requested, an item without user data is silently dropped.
        if (!ruleVo.isMultipleChoice()){
            if (ruleVo.shouldBackUsers()){
                UserVo userVO = selectVOS.get(0).getUserVO();
                if (userVO != null){
                    handleSingleUser(userVO);
                }
            }else {
                handleSingleSelect(selectVOS.get(0));
            }
        }else {
            // Multiple choice: the rule adds or replaces entries depending on addOrSet, then the
            // top page redraws its checks and the bottom bar recounts.
            ruleVo.handleSelect(selectVOS,addOrSet);
            fragmentStack.peek().refresh();
            refreshBottomBar();

            // Only additions ask the presenter to subscribe the picked items as groups; a set
            // (replace) doesn't trigger it.
            if (addOrSet){
                ((SelectSearchPresenter)getPresenter()).subscribeGroups(selectVOS);
            }
        }
    }

    /**
     * Action codes 1 and 3 wrap a single item into a list, 2 and 4 pass the fragment's list; 1 and
     * 2 add to the selection while 3 and 4 set it. Code 5 opens a page and code 6 starts a search,
     * and other codes are ignored.
     */
    @Override
    public void dispatchCallback(SelectCallbackVo selectCallbackVo) {
        switch (selectCallbackVo.getActionCode()){
            case 1:
                List<SelectVO> selectVOList = new ArrayList<>();
                selectVOList.add(selectCallbackVo.getSelectVO());
                handleSelectResult(selectVOList,true);
                break;
            case 2:
                handleSelectResult(selectCallbackVo.getSelectVOList(),true);
                break;
            case 3:
                List<SelectVO> setList = new ArrayList<>();
                setList.add(selectCallbackVo.getSelectVO());
                handleSelectResult(setList,false);
                break;
            case 4:
                handleSelectResult(selectCallbackVo.getSelectVOList(),false);
                break;
            case 5:
                // Any pending search is cancelled before a new page is pushed, so a late result
                // can't be applied to the new page.
                if (selectCallbackVo.getSelectFragmentVO() != null){
                    ((SelectSearchPresenter)presenter).cancelSearch();
                    showFragment(selectCallbackVo.getSelectFragmentVO());
                }
                break;
            // Reuses the current page's title as the search key, scoped to the item from the
            // callback, and asks for the results to open in a new page.
            case 6:
                ((SelectSearchPresenter)getPresenter()).search(currentFragment.getTitle(),
                        currentFragment.getFragmentVo(),selectCallbackVo.getSelectVO(),true);
                break;
        }
    }

    /**
     *
     * @param searchKey 搜索关键字
     * @param groupVO 搜索所在的分组
     * @param resultVos 得到的结果
     * @param newTab 是否是新tab
     */
    @Override
    public void showSearchResult(final String searchKey, SelectVO groupVO, List<SelectVO> resultVos, boolean newTab) {

        // A new-tab result leaves waiting mode on the current page, then pushes a search page
        // (type 12) that carries the key, the group scope and the results.
        if (newTab){
            currentFragment.setWaitSearch(false);
            showFragment(new SelectFragmentVO(12,searchKey,groupVO,resultVos));
        }else if (searchEt.getText().toString().equals(searchKey)){
            currentFragment.getFragmentVo().setList(resultVos);
            currentFragment.getFragmentVo().setTitle(searchKey);
            currentFragment.onDataReady();
        }
    }

    /**
     * Searching follows typing only in search-waiting mode or on a search-result page; on other
     * pages text changes are ignored.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (currentFragment.isWaitingSearch() || currentFragment.isSearchType()){

                SelectFragmentVO currentFragmentVo = currentFragment.getFragmentVo();
                // newTab is true only from waiting mode, so the first search opens a result page
                // and later typing on that page refreshes it in place. The current page's data is
                // passed as the search scope.
                if (s.length() > 0 && currentFragmentVo != null){
                    ((SelectSearchPresenter)getPresenter()).search(s.toString(),currentFragmentVo,currentFragmentVo.getData(),
                            !currentFragment.isSearchType());
                    deleteIv.setVisibility(View.VISIBLE);
                }else {
                    deleteIv.setVisibility(View.GONE);
                    showSearchResult("",null, null,false);
                }
            }
        }
    };

    /**
     * Wraps the single user in a list, so single-user results use the same extras as multi-user
     * results.
     */
    private void finishWithUser(UserVo userVo){
        ArrayList<UserVo> resultList = new ArrayList<>();
        resultList.add(userVo);
        finishWithUsers(resultList);
    }

    /**
     * With no users the result is RESULT_OK without data; otherwise the list goes under both
     * "userList" (each element cast to UserVo) and "ret_data", so callers reading either key
     * receive the same users.
     */
    private void finishWithUsers(List<UserVo> users) {
        if (CollectionUtils.isEmpty(users)) {
            setResult(Activity.RESULT_OK);
        } else {
            ArrayList<UserVo> retUsers = new ArrayList<UserVo>(users.size());
            for (IUserVo user : users) {
                retUsers.add((UserVo)user);
            }

            Intent intent = new Intent();
            IntentWrapper.putExtra(intent, "userList", retUsers);
            IntentWrapper.putExtra(intent, "ret_data", users);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * bizType 1 returns the full lists, including must-select entries; every other type returns
     * the lists with them removed. Users and branches are each written under two keys, so callers
     * can read either key.
     */
    private void finishWithResult(List<UserVo> retUsers, List<UserVo> selectUsers,List<BranchVo> retBranch,List<BranchVo> selectBranch) {

        Intent intent = new Intent();

        if (ruleVo.getBizType() != 1){
            IntentWrapper.putExtra(intent, "userList", selectUsers);
            IntentWrapper.putExtra(intent,"branchList",selectBranch);
            IntentWrapper.putExtra(intent, "ret_data", selectUsers);
            IntentWrapper.putExtra(intent,"retBranchList",selectBranch);
        }else {
            IntentWrapper.putExtra(intent, "userList", retUsers);
            IntentWrapper.putExtra(intent,"branchList",retBranch);
            IntentWrapper.putExtra(intent, "ret_data", retUsers);
            IntentWrapper.putExtra(intent,"retBranchList",retBranch);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Chooses between one-to-one and group forwarding: a single picked user that is the current
     * account does nothing, a single other user, or a pair where one of the two is the current
     * account, goes to the other person's chat (type 1), and anything else first creates a group
     * named from the default_group format with the current user's name.
     */
    private void handleGroupCreate(List<UserVo> selectedModels) {
        // if count == 1 open direct chat page
        if (selectedModels == null || selectedModels.size() == 0) {
            return;
        } else if (selectedModels.size() == 1) {
            IUserVo user = selectedModels.get(0);
            if (user.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId())) {
                return;
            }
            confirmForward(user.getUid(), 1, user.getName());
            return;
        } else if (selectedModels.size() == 2) {
            IUserVo user0 = selectedModels.get(0);
            IUserVo user1 = selectedModels.get(1);
            if (user0.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId())) {
                confirmForward(user1.getUid(), 1, user1.getName());
                return;
            } else if (user1.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId())) {
                confirmForward(user0.getUid(), 1, user0.getName());
                return;
            }
        }

        final String groupName = getString(com.belrebex.base.R.string.default_group, AccountManager2.getInstance().getUserName());
        showProgressDialog();
        // The forward dialog is shown only after the server returns the new group's cid; on
        // failure the base callback handles the error and the page stays open.
        RepoProvider.getInstance().getImRepo().createGroup(selectedModels, groupName, 0, 0L, new DataCallback<String>(this) {
            @Override
            public void onDataSuccess(String cid) {
                hideProgressDialog();
                confirmForward(cid, 2, groupName);
            }

            @Override
            public void onException(int errCode, String errMessage) {
                super.onException(errCode, errMessage);
                hideProgressDialog();
            }

        });
    }

    /**
     * Forwards whatever the launching intent carried under "message" or "messageList". A single
     * message of type 10 from an outside source gets a dialog that also collects extra text;
     * everything else gets the plain send dialog, targeted by conversation type.
     */
    private void confirmForward(String sendData, int conversationType, String owner) {
        ForwardMessageVo message = getIntent().getParcelableExtra("message");
        ArrayList messages = (ArrayList) IntentWrapper.getExtra(getIntent(), "messageList");
        boolean outsideForward = getIntent().getBooleanExtra("fromOutside", false);

        if (message != null && outsideForward && message.getType() == 10) {
            ForwardMessageDialog dialog = new ForwardMessageDialog(this, content -> sendToChat(sendData, owner, conversationType, message, content), message);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            SendToChatDialog dialog = new SendToChatDialog(this, () -> sendMessagesToChat(sendData, owner, conversationType, message, messages));
            if (conversationType == 1) {
                dialog.setSingleTarget(sendData, owner);
            } else if (conversationType == 2) {
                // For group targets sendData must be a numeric cid, because it is parsed with
                // Long.valueOf.
                dialog.setGroupTarget(Long.valueOf(sendData), owner);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Uses the stored conversation for the cid, or a local object built from the cid, name and
     * type when none exists. The forwarded message is sent first and the optional typed text after
     * it, then the success dialog lets the user go to the main screen or stay; both paths finish
     * with RESULT_OK.
     */
    private void sendToChat(String sendData, String owner, int conversationType, ForwardMessageVo message, String content) {

        ChatConversation conver = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(sendData);

        if (conver == null) {
            conver = new ChatConversation();
            conver.setCid(sendData);
            conver.setName(owner);
            conver.setConversationType(conversationType);
        }
        conver.sendForward(message, false, false);
        if (!TextUtils.isEmpty(content)){
            conver.sendTextWithReply(content, false, null, null,  false, false);
        }

        SendSuccessDialog chatDialog = new SendSuccessDialog(this, new SendSuccessDialog.Listener() {
            @Override
            public void onStay() {
                MainActivity.launch(SelectPersonNewActivity.this);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onBack() {
                setResult(RESULT_OK);
                finish();
            }
        }, message.getAssistant().getFrom());
        chatDialog.show();
    }

    /**
     * A single message takes priority over the list; when both are absent nothing is sent, yet the
     * success toast still shows and the activity finishes with RESULT_OK.
     */
    private void sendMessagesToChat(String sendData, String owner, int conversationType, ForwardMessageVo message, ArrayList messages) {
        ChatConversation conver = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(sendData);
        if (conver == null) {
            conver = new ChatConversation();
            conver.setCid(sendData);
            conver.setName(owner);
            conver.setConversationType(conversationType);
        }
        if (message != null) {
            conver.sendForward(message, false, false);
        } else if (CollectionUtils.isNotEmpty(messages)) {
            conver.forwardList(messages);
        }

        ToastUtils.show(this, getString(com.belrebex.base.R.string.send_success));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * One user: type 8 opens a chat carrying the mail from the "mail" extra, and type 2 reuses a
     * group found under the user's uid or else creates a chat. Any other count (including zero)
     * creates a group with the default name, through CreateGroupActivity for type 8 or directly
     * for type 2.
     */
    private void handleSingleOrGroup(List<UserVo> allUsers,List<UserVo> selectedModels) {
        if (allUsers.size() == 1) {
            String uid = allUsers.get(0).getUid();
            String name = allUsers.get(0).getName();
            //单聊
            if (ruleVo.getBizType() == 8) {
                MailShareVO shareMail = getIntent().getParcelableExtra("mail");
                ChatDetailActivity.startWithMail(this, uid, name, 1, shareMail);
                finish();
            } else if (ruleVo.getBizType() == 2) {
                GroupVo groupVO = RepoProvider.getInstance().getFriendRepo().getGroupByCid(uid);
                if (groupVO != null) {
                    ChatDetailActivity.startByCid(SelectPersonNewActivity.this, String.valueOf(groupVO.cid), 2);
                    finish();
                } else {
                    createNamedChat(allUsers, name,1);
                }
            }
        } else {
            if (ruleVo.getBizType() == 8){
                final String groupName = getString(com.belrebex.base.R.string.default_group, AccountManager2.getInstance().getUserName());
                createGroupChat(allUsers,groupName);
            }else if (ruleVo.getBizType() == 2){
                final String groupName = getString(com.belrebex.base.R.string.default_group, AccountManager2.getInstance().getUserName());
                createNamedChat(allUsers, groupName,1);
            }
        }
    }

    /**
     * The mail share is passed on, so the group creation screen can send it once the group exists;
     * this activity finishes at once rather than waiting.
     */
    private void createGroupChat(List<UserVo> selectedModels,String groupName) {
        MailShareVO shareMail = getIntent().getParcelableExtra("mail");
        CreateGroupActivity.start(SelectPersonNewActivity.this, toUserArrayList(selectedModels), groupName, shareMail);
        finish();
    }

    /**
     * Names failing DensityUtils.isValidName only get a toast. Valid names are trimmed and a
     * conversation of the given type is created on the server; success opens it by cid with type 2
     * and finishes.
     */
    private void createNamedChat(List<UserVo> users, String name,int conversationType) {
        final String groupName = name;
        if (DensityUtils.isValidName(groupName)) {
            String trimName = groupName.trim();
            showProgressDialog();
            RepoProvider.getInstance().getImRepo().createGroup(users, trimName, conversationType, 0L, new DataCallback<String>(this) {
                @Override
                public void onDataSuccess(String cid) {
                    hideProgressDialog();
                    ChatDetailActivity.startByCid(SelectPersonNewActivity.this, cid, 2);
                    finish();
                }

                @Override
                public void onException(int errCode, String errMessage) {
                    hideProgressDialog();
                    // Error 631 gets its own alert instead of the base handling; its confirm
                    // button falls back to a one-to-one chat prefilled with the version_old_remind
                    // text.
                    if (errCode == 631) {
                        AlertDialogHelper.showAlert(SelectPersonNewActivity.this,
                                SelectPersonNewActivity.this.getString(com.belrebex.base.R.string.schedule_remind),
                                SelectPersonNewActivity.this.getString(com.belrebex.base.R.string.version_old),
                                SelectPersonNewActivity.this.getString(com.belrebex.base.R.string.confirm), () -> {
                            retryWithOldVersion(users);
                        });

                    } else {
                        super.onException(errCode, errMessage);
                    }
                }

                // Keeps the last user in the list whose uid differs from the current account, so
                // with several other members only the final one gets the message; if only the
                // current account is listed, cid stays empty and nothing opens.
                private void retryWithOldVersion(List users) {
                    String cid = "";
                    String uname = "";
                    for (IUserVo user : (List<IUserVo>) users) {
                        if (user.getUid().equals(AccountManager2.getInstance().getUserId())) {
                            continue;
                        }
                        cid = user.getUid();
                        uname = user.getName();
                    }
                    if (!TextUtils.isEmpty(cid)) {
                        ChatDetailActivity.startWithText(SelectPersonNewActivity.this, cid, uname, 1,
                                SelectPersonNewActivity.this.getString(com.belrebex.base.R.string.version_old_remind, ApiConfig.DOWNLOAD_URL));
                    }
                }
            });
        } else {
            ToastUtils.show(SelectPersonNewActivity.this, getString(com.belrebex.base.R.string.name_error));
        }
    }

    /**
     * Adds the picked users to the group whose cid came in the "cid" extra, which must be numeric
     * for Long.valueOf. An empty list returns before the extra is read, so the later toast branch
     * only runs for a null list, which throws at the first size check.
     */
    private void joinGroup(List<UserVo> selectedModels) {
        if (selectedModels.size() == 0) {
            return;
        }
        String cid = getIntent().getStringExtra("cid");
        if (selectedModels == null || selectedModels.size() == 0) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.no_person_select));
        } else {
            showProgressDialog();
            RepoProvider.getInstance().getImRepo().addMembers(Long.valueOf(cid), selectedModels, new DataCallback<Void>(this) {
                @Override
                public void onDataSuccess(Void data) {
                    hideProgressDialog();
                    finish();
                }

                @Override
                public void onException(int errCode, String errMessage) {
                    hideProgressDialog();
                    // Codes 629 and 630 count as a join request having been filed: a toast
                    // explains this and the page closes as on success.
                    if (errCode == 629 || errCode == 630) {
                        ToastUtils.show(SelectPersonNewActivity.this,
                                SelectPersonNewActivity.this.getString(com.belrebex.base.R.string.group_join_apply_msg));
                        finish();
                    } else {
                        super.onException(errCode, errMessage);
                    }
                }

            });
        }
    }

    /**
     * Saves the picked users as frequent contacts, off the main thread. Completion hides the
     * progress dialog and finishes; an error only shows the mapped message as a toast, and the
     * page stays open for a retry.
     */
    private void submitUsers(List<UserVo> selectedModels) {
        if (selectedModels.size() == 0) {
            return;
        }
        showProgressDialog();
        // Added to the base activity's disposables, so the subscription belongs to the activity's
        // lifecycle there.
        disposables.add(RepoProvider.getInstance().getDepartmentRepo().addFrequentUsers(selectedModels).compose(RxSchedulers.completableIoToMain()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                hideProgressDialog();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ErrorHandler.handleSubmitError(e, (code, msg) -> {
                    showError(code, msg);
                });
            }

            private void showError(Integer code, String message) {
                showToast(message);
            }
        }));
    }

    /**
     * Turns each picked user into a ClientUser that copies the contact fields and targets the
     * organization and department from the "addToOrgId", "addToDeptId" and "addToDeptName" extras
     * (ids default to 0 when absent), then syncs the batch on the io scheduler and handles the
     * result on the main thread.
     */
    public void addUsersToDept(List<UserVo> selectedModels) {
        if (CollectionUtils.isEmpty(selectedModels)) {
            return;
        }
        long orgId = getIntent().getLongExtra("addToOrgId", 0);
        long deptId = getIntent().getLongExtra("addToDeptId", 0);
        String deptName = getIntent().getStringExtra("addToDeptName");

        ArrayList<ClientUser> users = new ArrayList<>();
        for (IUserVo user : selectedModels) {
            ClientUser clientUser = new ClientUser();
            clientUser.setUserName(user.getName());
            clientUser.setMobile(user.getMobile());
            clientUser.setVirtualCellPhone(user.getVirtualCellPhone());
            clientUser.setVirtualCode(user.getVirtualCode());
            clientUser.setEmail(user.getEmail());
            clientUser.setWorkPhone(user.getWorkPhone());
            clientUser.setShortNum(user.getShortNum());
            clientUser.setTitle(user.getTitle());

            clientUser.setOrgId(orgId);
            clientUser.setDeptId(deptId);
            clientUser.setDeptName(deptName);
            users.add(clientUser);
        }

        showLoading();

        OrgSyncRepository orgRepository = new OrgSyncRepository();
        disposables.add(orgRepository.syncUsersWithFlag(users, true).subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(result1 -> {
                            onAddUsersResult(result1);
                        },
                        error -> {
                            onAddUsersError(error);
                        }));
    }

    /**
     * A non-empty string in the pair's first slot counts as a message to show in a dialog that
     * closes the page; otherwise the department change is posted on EventBus, a success toast
     * shows and the page finishes.
     */
    private void onAddUsersResult(Pair result) throws Exception {
        hideLoading();
        if (result != null && !TextUtils.isEmpty((CharSequence) result.first)) {
            showResultDialog((String) result.first);
        } else {
            EventBus.getDefault().post(new EventOnUpdateDeptment());
            hideLoading();
            showToastRes(R.string.admin_add_user_success);
            finish();
        }
    }

    /**
     * Sync errors are mapped by ErrorHandler to a code and message; only the message is shown, and
     * the activity stays open.
     */
    private void onAddUsersError(Throwable error) throws Exception {
        hideLoading();
        ErrorHandler.handleAddUserError(error, (code, msg) -> {
            showErrorMessage(code, msg);
        });
    }

    private void showErrorMessage(Integer code, String message) {
        showToast(message);
    }

    /**
     * One-button dialog with an empty title; confirm and cancel both dismiss it and finish, so the
     * user always leaves the picker after reading the sync message.
     */
    public void showResultDialog(String text) {
        confirmDialog = new ConfirmDialog(this, () -> onDialogConfirm());
        confirmDialog.setCancelListener(() -> {
            onDialogCancel();
        });

        confirmDialog.setSingleButton();
        confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.i_know));
        confirmDialog.setTitleAndContent("", text);
        confirmDialog.show();
    }

    private void onDialogConfirm() {
        confirmDialog.dismiss();
        finish();
    }

    private void onDialogCancel() {
        confirmDialog.dismiss();
        finish();
    }

    /**
     * Shows a fixed share prompt; only the confirm button returns the picked user as the result.
     */
    private void showShareDialog(UserVo userVO) {
        ConfirmDialog dialog = new ConfirmDialog(this, () -> shareUser(userVO));
        dialog.setContent(getString(com.belrebex.base.R.string.share_uban_text));
        dialog.show();
    }

    private void shareUser(UserVo userVO) {
        finishWithUser(userVO);
    }

    /**
     * Builds a dialog with an inflated input field for the reason and the user's name in the title
     * and tip. Confirm submits the reason, and cancel only sends a tracking event.
     */
    private void showRecommendAdminDialog(IUserVo userVO) {

        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        EditText editText = (EditText) contentLayout.findViewById(R.id.editText);
        final ConfirmDialog dialog = new ConfirmDialog(this, () -> submitRecommendAdmin(editText,userVO));
        dialog.setCancelListener(SelectPersonNewActivity::onRecommendCancel);
        dialog.setEditMode(true);
        dialog.setTitleAndContent(getString(com.belrebex.base.R.string.recommend_admin_title, userVO.getName()),
                getString(com.belrebex.base.R.string.recommend_admin_tip, userVO.getName()));
        editText.setHint(com.belrebex.base.R.string.recommend_admin_hint);
        dialog.setContentLayout(contentLayout);
        dialog.show();
    }

    /**
     * An empty reason shows a toast and sends no request; a non-empty one starts the request and
     * sends the confirm tracking event right away, without waiting for the request to finish.
     */
    private void submitRecommendAdmin(EditText editText,IUserVo userVO){
        String explain = editText.getText().toString();
        if (!TextUtils.isEmpty(explain)){
            recommendAdmin(userVO.getOrgId(),userVO.getUid() + "",explain);
            LinkHandler.sendMessage(TrackEvents.RECOMMEND_ADMIN_CONFIRM);
        }else {
            ToastUtils.show(this,getString(com.belrebex.base.R.string.recommend_admin_empty_tip));
        }
    }

    private static void onRecommendCancel(){
        LinkHandler.sendMessage(TrackEvents.RECOMMEND_ADMIN_CANCEL);
    }

    /**
     * On success the current time is stored under a key built from the organization id (org 42
     * gives "recommend_admin_42") before the page finishes with RESULT_OK; a failure only shows a
     * toast.
     */
    private void recommendAdmin(long organizationId, String uid,String explain){
        disposables.add(RepoProvider.getInstance().getContactGroupRepo().recommendAdmin(uid,organizationId,explain)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver(){
                    @Override
                    public void onComplete() {
                        PreferenceUtils.getInstance().putLong("recommend_admin_"+organizationId,System.currentTimeMillis());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(SelectPersonNewActivity.this,
                                ExceptionHelper.getErrorMessage(SelectPersonNewActivity.this, (Exception) e));
                    }
                }));
    }

    /**
     * type is passed through to setAdmin unchanged; the callers use 0 and 2, and those two values
     * decide the success toast.
     */
    private void showSetAdminDialog(IUserVo userVO, int type) {
        ConfirmDialog dialog = new ConfirmDialog(this, () -> setAdmin(userVO,type));
        dialog.setContent(getString(com.belrebex.base.R.string.set_admin_title));
        dialog.show();
    }

    /**
     * Sends the user's organization, uid, mobile and name with the given type. On success the
     * contact group cache is refreshed before the page finishes, so the caller sees fresh data; a
     * failure hides the progress dialog and shows the error.
     */
    private void setAdmin(IUserVo userVO, int type){
        showProgressDialog();
        disposables.add(RepoProvider.getInstance().getContactGroupRepo().setAdmin(userVO.getOrgId(), userVO.getUid(), userVO.getMobile(), userVO.getName(), type,true)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver(){
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        if (type == 0) {
                            ToastUtils.show((Context) SelectPersonNewActivity.this, com.belrebex.base.R.string.set_admin_success);
                        } else if (type == 2) {
                            ToastUtils.show((Context)SelectPersonNewActivity.this, com.belrebex.base.R.string.set_boss_success);
                        }
                        RepoProvider.getInstance().getContactGroupRepo().refreshCache();
                        setResult(Activity.RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ToastUtils.show(SelectPersonNewActivity.this,
                                ExceptionHelper.getErrorMessage(SelectPersonNewActivity.this, (Exception) e));
                    }
                }));
    }

    /**
     * Uses a custom layout with the avatar and name made visible for the picked user; the dialog
     * content text is empty because the layout carries the description.
     */
    private void showRemindDialog(IUserVo userVO){
        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_meeting_room_remind, null);
        TextView descriptionTV = (TextView) contentLayout.findViewById(R.id.description_tv);
        descriptionTV.setText(getString(R.string.remind_dialog_description));
        AvatarImageView avatar = (AvatarImageView) contentLayout.findViewById(com.belrebex.base.R.id.avatar);
        TextView name = (TextView) contentLayout.findViewById(com.belrebex.base.R.id.name);
        avatar.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
        avatar.setAvatar(userVO.getName(), String.valueOf(userVO.getUid()));
        name.setText(userVO.getName());
        final ConfirmDialog dialog = new ConfirmDialog(this, () -> sendRemind(userVO));
        dialog.setTitleAndContent(getString(R.string.remind_dialog_title), "");
        dialog.setContentLayout(contentLayout);
        dialog.show();
    }

    /**
     * Sends the reminder under the current account's organization, not the picked user's. Success
     * shows a toast and finishes with RESULT_OK; failures are mapped by ErrorHandler and only the
     * message is shown.
     */
    private void sendRemind(IUserVo userVO){
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        RepoProvider.getInstance().getOrgRepo().remind(orgId,String.valueOf(userVO.getUid()))
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        showToastRes(R.string.remind_dialog_send);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleRemindError(e, (code, msg) -> {
                            showError(code, msg);
                        });
                    }

                    private void showError(Integer code, String message) {
                        showToast(message);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_people_new;
    }
}
