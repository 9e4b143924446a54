package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

/**
 * A memo by id (agenda type 1), optionally opened at one of its comments. Written from its callers
 * (the first commit calls it but does not hold it): it loads the memo through MemoDetailPresenter
 * and shows its content on the workbench's plain item layout; its edit key opens the memo screen in its edit form.
 */
public class MemoDetailActivity extends SwipeBackActivity implements MemoDetailContract.DetailView {

    public static Intent createIntent(Context context, long memoId) {
        Intent intent = new Intent(context, MemoDetailActivity.class);
        intent.putExtra("memoId", memoId);
        return intent;
    }

    public static Intent createIntent(Context context, long memoId, long commentId) {
        Intent intent = createIntent(context, memoId);
        intent.putExtra("commentId", commentId);
        return intent;
    }

    private MemoDetailPresenter memoPresenter;
    private TextView contentTv;
    private MemoVO memo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_memo_detail);
        contentTv = findViewById(R.id.content_tv);
        findViewById(R.id.right_tv).setOnClickListener(v -> editMemo());
        memoPresenter = new MemoDetailPresenter(this, getIntent().getLongExtra("memoId", 0));
        memoPresenter.loadMemo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        memoPresenter.detach();
    }

    @Override
    public void showSuccess() {
    }

    /** The memo screen in its edit form (request 1); the memo is loaded again once it is saved. */
    private void editMemo() {
        WorkbenchNavigator.getInstance().openCreateMemoForResult(this, memo, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            memoPresenter.loadMemo();
        }
    }

    @Override
    public void initUI(MemoVO memoVO) {
        memo = memoVO;
        contentTv.setText(memoVO.getContent());
        findViewById(R.id.right_tv).setVisibility(memoVO.getMemoId() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }
}
