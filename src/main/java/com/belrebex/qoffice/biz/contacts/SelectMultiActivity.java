/*
 * Lets the user browse an organization and mark users and departments, then closes with RESULT_OK.
 * onCreate reads the org id, sets up the search bar and pushes a root SelectMultiFragment. That
 * fragment is given two maps keyed by Long, which hold the picks. Navigation uses the same stack
 * scheme as SelectDepartActivity: pushFragment saves the current fragment, back pops it, and an
 * empty stack asks before leaving when either map is non-empty. Typing in the search field
 * schedules a MultiSearchTask on the main handler, and SearchMultiFragment shows the results.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppComponent;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.fragment.SearchMultiFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectMultiFragment;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 选人页面
 */
public class SelectMultiActivity extends SwipeBackActivity {

    @BindView(R.id.btn_confirm)
    CustomizedButton mConfirmBtn;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(com.belrebex.base.R.id.et_search)
    EditText mSearchTextView;
    @BindView(com.belrebex.base.R.id.img_delete)
    ImageView mSearchCloseView;
    @BindView(R.id.search)
    View mSearchView;
    @BindView(R.id.et_search_layout)
    View mSearchLayout;

    /**
     * Fragments beneath the current one, newest on top.
     */
    private Stack<Fragment> fragmentStack = new Stack<>();
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    private long orgId;
    /**
     * Picks keyed by Long, handed to the root fragment. confirmExit checks both maps for
     * emptiness.
     */
    private Map<Long, IBranchVo> selectedBranches = new HashMap<>();
    private Map<Long, IUserVo> selectedUsers = new HashMap<>();
    private MultiSearchTask searchTask;
    private SearchMultiFragment searchFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_multi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Defaults to 0 when the extra is absent.
        orgId = getIntent().getLongExtra("orgId", 0);

        initViews();

        // Must be set before pushFragment, which commits its transaction through it.
        fragmentManager = getSupportFragmentManager();
        SelectMultiFragment fragment = SelectMultiFragment.newInstance(orgId, 0);
        fragment.setSelection(selectedUsers, selectedBranches);

        pushFragment(fragment);
    }


    private void initViews() {

        String orgName = AccountManager2.getInstance().getOrgName(orgId);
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
                // Each change cancels the pending task and posts a new one 50 ms later, so only
                // the text left after a pause is searched.
                if (s.length() > 0) {
                    if (searchTask != null) {
                        AppComponent.getInstance().getMainHandler().removeCallbacks(searchTask);
                    }
                    searchTask = new MultiSearchTask(s.toString());
                    AppComponent.getInstance().getMainHandler().postDelayed(searchTask, 50);
                    mSearchCloseView.setVisibility(View.VISIBLE);
                } else {
                    // Empty text hides the clear icon and shows the search fragment with no
                    // results.
                    mSearchCloseView.setVisibility(View.GONE);
                    resetSearch();
                }
            }
        });

        mSearchTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard only when there is text. Returning false leaves the key
                // to the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!mSearchTextView.getText().toString().equals("")) {
                        hideSoftInput();
                    }
                }
                return false;
            }
        });

    }

    @OnClick(R.id.back)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_confirm)
    void confirm() {
        Intent intent = new Intent();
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

    private void confirmExit() {
        if (!selectedUsers.isEmpty() || !selectedBranches.isEmpty()) {
            ConfirmDialog dialog = new ConfirmDialog(SelectMultiActivity.this, new ConfirmDialog.ConfirmListener() {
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

    private void pushFragment(Fragment fragment) {
        if (currentFragment != null) {
            fragmentStack.add(currentFragment);
        }
        showFragment(fragment);
    }

    /**
     * replace leaves one fragment in the container. commitAllowingStateLoss allows the commit
     * after the state is saved, though the change may then be lost on restore.
     */
    private void showFragment(Fragment fragment) {
        currentFragment = fragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.select_peopel_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @SuppressWarnings("all")
    private void showSearchResults(List<SearchResult> result, String searchText) {
        if (searchFragment == null) {
            searchFragment = SearchMultiFragment.newInstance();
        }
        searchFragment.setData(result, searchText);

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
     * Holds the text captured when the task was scheduled. run builds a one-element org id list
     * from orgId.
     */
    class MultiSearchTask implements Runnable {
        private String query;

        public MultiSearchTask(String s) {
            this.query = s;
        }

        @Override
        public void run() {
            List<Long> orgIds = new ArrayList<>();
            orgIds.add(orgId);
        }
    }
}
