/*
 * Lets the user pick departments of one organization and hands the picked branches back to the
 * calling activity as its result. The static starters put the org id, an optional department
 * restriction, a maximum count and preselected branches into the Intent, and onCreate reads them
 * and pushes a root SelectDepartmentFragment. Fragments report taps as EventSelectBranch events
 * over EventBus. onEvent edits selectedBranches, and refreshSelection then redraws the chip row,
 * the confirm button and the listening fragment. Drilling down and searching push fragments onto
 * fragmentStack, back pops them, and confirm returns the list under "userList".
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppComponent;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.RecyclerItemClickListener;
import com.belrebex.core.eventbus.EventSelectBranch;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.adapter.SelectedBranchAdapter;
import com.belrebex.qoffice.biz.contacts.fragment.SearchDepartmentFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectDepartmentFragment;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.router.model.IBranchVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class SelectDepartActivity extends SwipeBackActivity  {

    @BindView(R.id.btn_confirm)
    CustomizedButton mConfirmBtn;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView mSelectRecyclerView;
    @BindView(com.belrebex.base.R.id.et_search)
    EditText mSearchTextView;
    @BindView(com.belrebex.base.R.id.img_delete)
    ImageView mSearchCloseView;
    @BindView(R.id.search)
    View mSearchView;
    @BindView(R.id.et_search_layout)
    View mSearchLayout;

    /**
     * Fragments beneath the one on screen, newest on top. pushFragment adds the outgoing fragment
     * here, and back pops it into view again.
     */
    private Stack<Fragment> fragmentStack = new Stack<>();
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    /**
     * Read from the "count" extra, which defaults to 0. A value of 1 selects single mode, where a
     * tap confirms at once. Above 1 it caps the selection. At 0 or less no cap applies, since
     * every cap check requires maxCount > 1.
     */
    private int maxCount;
    /**
     * Department ids from the "departments" extra, null when absent. A non-empty list hides the
     * search entry. The list is handed only to the root fragment, not to drilled-down ones.
     */
    private ArrayList<Long> departmentIds;
    private long orgId;
    /**
     * Current picks in selection order. This list is passed to the chip adapter, to each list
     * fragment and to the search fragment. Every change here is followed by refreshSelection.
     */
    private ArrayList<IBranchVo> selectedBranches = new ArrayList<>();
    /**
     * 1 for single selection and 0 for multiple. It is derived once from maxCount in onCreate and
     * passed to every fragment.
     */
    private int selectMode;
    private boolean selectedAll;
    /**
     * Defaults to true when the extra is absent. Only startWithBizType sets it.
     */
    private boolean haveRootDept;//可以选择根部门
    private SelectedBranchAdapter selectedAdapter;
    /**
     * The most recently shown fragment that implements RefreshListener. Showing a fragment that
     * does not implement it leaves the old listener in place.
     */
    private SelectPersonActivity.RefreshListener refreshListener;
    /**
     * The pending search runnable, kept so that the next keystroke can cancel it before it runs.
     */
    private DepartSearchTask searchTask;
    /**
     * Created lazily once and reused for every search, so it can be recognized by identity on the
     * stack and as currentFragment.
     */
    private SearchDepartmentFragment searchFragment;
    /**
     * Business type from the "bizType" extra, default 0, passed through to each
     * SelectDepartmentFragment.
     */
    private int bizType;


    /**
     * The only starter that sets "selectedAll". It passes no preselected branches, so the picker
     * starts empty.
     */
    public static void startSelectDepartments(Activity activity, long orgId, ArrayList<Long> departments, boolean selectedAll, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departments", departments);
        intent.putExtra("count", maxCount);
        intent.putExtra("selectedAll", selectedAll);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Preselected branches go through IntentWrapper rather than a plain extra. onCreate reads them
     * back the same way under "selectedList".
     */
    public static void startWithDepartmentsAndSelection(Activity activity, long orgId, ArrayList<Long> departments, ArrayList<IBranchVo> branches, int maxCount, int requestCode) {

        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departments", departments);
        intent.putExtra("count", maxCount);
        IntentWrapper.putExtra(intent, "selectedList", branches);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The only starter that sets "haveRootDept". Every other path gets the default of true.
     */
    public static void startWithBizType(Activity activity, int bizType, long orgId, ArrayList<Long> departments, ArrayList<IBranchVo> branches, int maxCount, boolean haveRootDept, int requestCode) {

        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departments", departments);
        intent.putExtra("count", maxCount);
        intent.putExtra("haveRootDept", haveRootDept);

        IntentWrapper.putExtra(intent, "selectedList", branches);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes no department restriction, so the search entry stays visible.
     */
    public static void startWithSelectedList(Activity activity, long orgId, ArrayList<IBranchVo> branches, int maxCount, int requestCode) {

        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("count", maxCount);
        IntentWrapper.putExtra(intent, "selectedList", branches);

        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithCount(Activity activity, long orgId, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("count", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithBizTypeAndCount(Activity activity, int bizType, long orgId, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("count", maxCount);
        intent.putExtra("bizType", bizType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_people;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        orgId = getIntent().getLongExtra("orgId", 0);
        maxCount = getIntent().getIntExtra("count", 0);
        selectedAll = getIntent().getBooleanExtra("selectedAll", false);
        haveRootDept = getIntent().getBooleanExtra("haveRootDept", true);
        departmentIds = (ArrayList) getIntent().getSerializableExtra("departments");
        if (CollectionUtils.isNotEmpty(departmentIds)) {
            mSearchView.setVisibility(View.GONE);
        } else {
            mSearchView.setVisibility(View.VISIBLE);
        }

        bizType = getIntent().getIntExtra("bizType", 0);

        // For example, a count of 1 gives mode 1: the confirm button is hidden and the first tap
        // confirms. A count of 5 or of 0 gives mode 0.
        if (maxCount == 1) {
            selectMode = 1; // single selection
        } else {
            selectMode = 0; // multiple selection
        }

        // Preselected branches must be added before initViews. initViews builds the chip adapter
        // on this list and refreshes it when the list is non-empty.
        List<IBranchVo> selectList = (List<IBranchVo>) IntentWrapper.getExtra(getIntent(), "selectedList");
        if (selectList != null && selectList.size() > 0){
            selectedBranches.addAll(selectList);
        }

        // Paired with the unregister in onDestroy. While registered, the bus delivers
        // EventSelectBranch to onEvent.
        EventBus.getDefault().register(this);
        initViews();
        // Needed when nothing was preselected, because initViews refreshes only for a non-empty
        // list. Here the label becomes the plain confirm text, or the button hides in single mode.
        updateConfirmButton();
        // Must be set before pushFragment, which commits its transaction through it.
        fragmentManager = getSupportFragmentManager();
        SelectDepartmentFragment fragment = SelectDepartmentFragment.newInstance(orgId, 0, selectMode,bizType);
        // Only the root fragment receives the department restriction and the selectedAll flag.
        fragment.setSelection(selectedBranches, departmentIds, selectedAll, haveRootDept);
        pushFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep delivering events to the finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles every selection event from the fragments. When isNext is set, a child department is
     * opened. Otherwise the event carries either a list of branches to add or remove together, or
     * one branch to toggle.
     */
    public void onEvent(EventSelectBranch event) {
        if (event.isNext) {
            // A department that is already selected cannot be opened, so the tap is ignored.
            if (CommonHelper.containsBranch(selectedBranches, event.branchVo)) {
                return;
            }
            SelectDepartmentFragment fragment = SelectDepartmentFragment.newInstance(event.branchVo.getOrgId(), event.branchVo.getDepartmentId(), selectMode,bizType);
            // Child levels get no department restriction and selectedAll false, but they receive
            // the same selection list and root flag.
            fragment.setSelection(selectedBranches, null, false, haveRootDept);
            pushFragment(fragment);
        } else {
            if (event.departmentList != null) {
                for (IBranchVo branch : event.departmentList) {
                    if (event.isAdd) {
                        if (!CommonHelper.containsBranch(selectedBranches, branch)) {
                            // Example: maxCount 3, with 2 selected and a list of 2 new branches.
                            // The first branch is added, reaching 3. The second shows the limit
                            // toast, the view is refreshed and the method returns, so the
                            // remaining branches are not added.
                            if (maxCount > 1 && selectedBranches.size() >= maxCount) {
                                ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_department_select, maxCount));

                                refreshSelection(true);
                                return;
                            }

                            selectedBranches.add(branch);
                        }
                    } else {
                        // removeBranch then drops the first entry with the same department id.
                        if (CommonHelper.containsBranch(selectedBranches, branch)) {
                            removeBranch(branch);
                        }
                    }
                }
            } else if (event.branchVo != null) {
                // In single mode the tapped branch replaces any earlier pick, and confirm returns
                // it right away.
                if (maxCount == 1) {
                    selectedBranches.clear();
                    selectedBranches.add(event.branchVo);

                    confirm();

                    return;
                }

                // Multiple mode toggles, so a second tap on a selected branch removes it.
                if (CommonHelper.containsBranch(selectedBranches, event.branchVo)) {
                    removeBranch(event.branchVo);
                } else {
                    // This is the same cap as in the list case: a toast is shown and the selection
                    // is left unchanged.
                    if (maxCount > 1 && selectedBranches.size() >= maxCount) {
                        ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_department_select, maxCount));

                        refreshSelection(true);
                        return;
                    }

                    selectedBranches.add(event.branchVo);
                }
            }

            // Reached after any change that did not return early. It scrolls the chip row to the
            // newest pick.
            refreshSelection(true);
        }
    }

    /**
     * Removes only the first entry whose department id equals the given one. No other fields are
     * compared.
     */
    private void removeBranch(IBranchVo branchVo) {
        if (selectedBranches.size() > 0) {
            Iterator<IBranchVo> iterator = selectedBranches.iterator();
            while (iterator.hasNext()) {
                IBranchVo vo = iterator.next();
                if (branchVo.getDepartmentId() == (vo.getDepartmentId())) {
                    // The break must follow this removal. The removal goes through the list rather
                    // than the iterator, so a further iterator.next() would throw
                    // ConcurrentModificationException.
                    selectedBranches.remove(vo);
                    break;
                }
            }
        }
    }

    private void initViews() {

        String orgName = AccountManager2.getInstance().getOrgName(orgId);
        // When the org name is empty, the title keeps its layout text.
        if (!TextUtils.isEmpty(orgName)) {
            mTitleView.setText(orgName);
        }

        mSearchTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each change cancels the pending task and schedules a new one 50 ms
                // later. Typing "abc" quickly therefore runs one search, for "abc".
                if (s.length() > 0) {
                    if (searchTask != null) {
                        AppComponent.getInstance().getMainHandler().removeCallbacks(searchTask);
                    }
                    searchTask = new DepartSearchTask(s.toString());
                    AppComponent.getInstance().getMainHandler().postDelayed(searchTask, 50);
                    mSearchCloseView.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the field cancels any pending search and shows the search fragment
                    // with no results.
                    if (searchTask != null) {
                        AppComponent.getInstance().getMainHandler().removeCallbacks(searchTask);
                    }
                    mSearchCloseView.setVisibility(View.GONE);
                    resetSearch();
                }
            }
        });

        mSearchTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter closes the keyboard only when there is text. Returning false lets the
                // field still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!mSearchTextView.getText().toString().equals("")) {
                        hideSoftInput();
                    }
                }
                return false;
            }
        });

        // horizontal list of the selected departments
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mSelectRecyclerView, 0, false);
        linearLayoutManager.setExtraLayoutSpace(2);
        mSelectRecyclerView.setLayoutManager(linearLayoutManager);
        selectedAdapter = new SelectedBranchAdapter(this, selectedBranches);
        mSelectRecyclerView.setAdapter(selectedAdapter);
        mSelectRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(SelectDepartActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a chip deselects it. Positions outside the current list are ignored.
                if (position >= 0 && position < selectedBranches.size()) {
                    selectedBranches.remove(position);
                    // Passing false keeps the row where it is instead of jumping to the last chip.
                    refreshSelection(false);
                }
            }
        }));

        // Shows preselected branches at once, scrolled to the last one.
        if (selectedBranches.size() > 0) {
            refreshSelection(true);
        }
    }

    /**
     * Central redraw after any selection change. It updates the confirm label and the chip row,
     * scrolls if asked, and then tells the listening fragment so it can update its own view.
     */
    private void refreshSelection(boolean scrollToLast) {
        updateConfirmButton();
        selectedAdapter.notifyDataSetChanged();
        if (scrollToLast) {
            mSelectRecyclerView.scrollToPosition(selectedBranches.size() - 1);
        }

        notifyRefresh();
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Example: in multiple mode with maxCount 5 and 2 picks, the selected string is formatted with
     * 2 and 5. With no picks, or with no cap, the plain confirm text is shown. Single mode hides
     * the button, because a tap there confirms directly.
     */
    private void updateConfirmButton() {
        if (selectMode == 0) {
            if (maxCount > 1) {
                if (selectedBranches.size() > 0) {
                    mConfirmBtn.setText(getString(com.belrebex.base.R.string.selected, selectedBranches.size(), maxCount));
                } else {
                    mConfirmBtn.setText(getString(com.belrebex.base.R.string.confirm));
                }
            } else {
                mConfirmBtn.setText(getString(com.belrebex.base.R.string.confirm));
            }
        } else {
            mConfirmBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_confirm)
    void confirm() {
        Intent intent = new Intent();
        IntentWrapper.putExtra(intent, "userList", selectedBranches);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.search)
    void onSearch() {
        mTitleView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.GONE);
        DensityUtils.showSoftInput(this, mSearchTextView);
        resetSearch();
    }

    @OnClick(com.belrebex.base.R.id.img_delete)
    void onClearText() {
        mSearchTextView.setText("");
    }

    private void resetSearch() {
        showSearchResults(null, "");
    }

    @Override
    public void onBackPressed() {
        if (mSearchLayout.getVisibility() == View.VISIBLE) {//如果正在搜索返回退出搜索
            mTitleView.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.GONE);
            mSearchTextView.setText("");
            mSearchView.setVisibility(View.VISIBLE);
            hideSoftInput();
            if (currentFragment != searchFragment) {//如果搜索之前不是在搜索结果页面则不返回
                return;
            }
        }

        if (fragmentStack.size() > 0) {
            showFragment(fragmentStack.pop());
        } else {
            confirmExit();
        }
    }

    /**
     * Asks before leaving only when something is selected. Either way, finish runs without setting
     * a result.
     */
    private void confirmExit() {
        if (selectedBranches.size() > 0) {
            ConfirmDialog dialog = new ConfirmDialog(SelectDepartActivity.this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            dialog.setMessage(getString(com.belrebex.base.R.string.cancel_select_hint));
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * The outgoing fragment is saved for back navigation. The first push has nothing to save.
     */
    private void pushFragment(Fragment fragment) {
        if (currentFragment != null) {
            fragmentStack.add(currentFragment);
        }
        showFragment(fragment);
    }

    /**
     * replace keeps one fragment in the container, so a popped fragment is added again rather than
     * uncovered. commitAllowingStateLoss lets the commit run after the state is saved, for example
     * when search results return late. The cost is that the change may be lost on restore.
     */
    private void showFragment(Fragment fragment) {
        currentFragment = fragment;
        if (fragment instanceof SelectPersonActivity.RefreshListener) {
            refreshListener = (SelectPersonActivity.RefreshListener) fragment;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.select_peopel_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @SuppressWarnings("all")
    private void showSearchResults(List<IBranchVo> result, String searchText) {
        if (searchFragment == null) {
            searchFragment = SearchDepartmentFragment.newInstance();
        }
        searchFragment.setData(selectedBranches, result, searchText, selectMode);

        if (currentFragment == searchFragment) {
            searchFragment.updateEmptyView();
            return;
        }

        if (fragmentStack.size() > 1 && searchFragment == fragmentStack.peek()) {
            showFragment(fragmentStack.pop());
        } else {
            pushFragment(searchFragment);
        }
    }

    /**
     * Runs on the main handler after the debounce delay. It searches only the current
     * organization, using the query captured when the task was created.
     */
    class DepartSearchTask implements Runnable {
        private String query;

        public DepartSearchTask(String s) {
            this.query = s;
        }

        @Override
        public void run() {
            List<Long> orgIds = new ArrayList<>();
            orgIds.add(orgId);
            RepoProvider.getInstance().getGroupRepo().searchDepartments(orgIds, query, new DataCallback<List<SearchResult>>(SelectDepartActivity.this) {
                @Override
                protected void onDataSuccess(List<SearchResult> vos) {
                    handleResults(vos);
                }

                // Keeps only results that carry a branch. A null list still shows the search
                // fragment, with empty results and the query.
                protected void handleResults(List<SearchResult> vos) {
                    List<IBranchVo> showVos = new ArrayList<>();
                    if (vos != null) {
                        for (SearchResult result : vos) {
                            if (result.branch != null) {
                                showVos.add(result.branch);
                            }
                        }
                    }
                    showSearchResults(showVos, query);
                }
            });
        }
    }
}
