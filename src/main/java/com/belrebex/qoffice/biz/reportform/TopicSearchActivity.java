/*
 * Search screen for report topics. Typing toggles the clear icon and enables the search button.
 * search sends the trimmed keyword with the current org id through ReportRemoteDataSource, and the
 * reply refills topicList, the list behind TopicAdapter. showSearchResult then switches between
 * the list and a no-result hint, and tapping a row opens its addressUrl in CommonWebViewActivity.
 */
package com.belrebex.qoffice.biz.reportform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.zendarel.reportdata.ReportRemoteDataSource;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.protocol.chartreport.ReportDataQuery;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.qoffice.biz.reportform.adapter.TopicAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchActivity extends SwipeBackActivity {
    @BindView(R.id.img_delete)
    View mClearView;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.et_search)
    EditText mEditText;
    @BindView(com.belrebex.haxc.R.id.search)
    View mSearchView;
    @BindView(R.id.no_result_view)
    View mNoResultView;
    @BindView(R.id.tv_no_result)
    TextView mNoResultTextView;

    private TopicAdapter adapter;
    /**
     * Shared with the adapter: it is handed to TopicAdapter and changed in place, so
     * notifyDataSetChanged must follow each change.
     */
    private List<TopicData> topicList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, TopicSearchActivity.class));
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.activity_search_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text, even spaces, shows the clear icon and enables search; search itself
                // trims the text and ignores blank input.
                if(s.toString().length() > 0) {
                    mClearView.setVisibility(View.VISIBLE);
                    mSearchView.setEnabled(true);
                } else {
                    mSearchView.setEnabled(false);
                    mClearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter = new TopicAdapter(this, topicList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside topicList are ignored rather than passed to get.
                if (position < 0 || position >= topicList.size()) {
                    return;
                }

                TopicData topicData = topicList.get(position);

                // Rows without an addressUrl do nothing when tapped.
                if(!TextUtils.isEmpty(topicData.getAddressUrl())) {
                    CommonWebViewActivity.start(TopicSearchActivity.this, topicData.getAddressUrl());
                }
            }
        });
    }

    private void showSearchResult(List<TopicData> data, String keyword) {
        String content = mEditText.getText().toString().trim();
        // Results are shown only if the field still holds the keyword searched for (trimmed as
        // search() trims it), so a late reply to an older keyword leaves the views alone.
        if (!keyword.equals(content)) {
            return;
        }

        // A null or empty reply hides the list and shows the no-result view.
        if(data == null || data.size() == 0) {
            mListView.setVisibility(View.GONE);
            mNoResultView.setVisibility(View.VISIBLE);

            int highlightColor = getResources().getColor(com.belrebex.haxc.R.color.c_brand);
            SpannableString content2 = new SpannableString(getString(R.string.no_result_hint, keyword));
            // The span starts at character 4 of the formatted hint and covers keyword.length()
            // characters. For the keyword sales it colours characters 4 to 8, so the hint text
            // must put the keyword at that offset.
            content2.setSpan(new ForegroundColorSpan(highlightColor), 4,
                    4 + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mNoResultTextView.setText(content2);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNoResultView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_delete)
    void textClear() {
        // Clearing the text also fires the watcher, which hides the clear icon and disables
        // search.
        mEditText.setText("");
        topicList.clear();
        adapter.notifyDataSetChanged();
    }

    @OnClick(com.belrebex.haxc.R.id.search)
    void search() {
        // The trimmed keyword is captured here and compared with the field's text in
        // showSearchResult when the reply comes back.
        final String keyword = mEditText.getText().toString().trim();
        if(TextUtils.isEmpty(keyword)) {
            return;
        }

        hideSoftInput();

        ReportDataQuery query = new ReportDataQuery();
        query.setOrgId(AccountManager2.getInstance().getCurrentOrgId());
        query.setKeyword(keyword);

        // onNext and onError each hide this dialog again.
        showProgressDialog();
        // The subscription is held in disposables. The request runs on the io thread
        // and results arrive on the main thread.
        disposables.add(ReportRemoteDataSource.getInstance().getTopicList2(query)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<TopicData>>(){
                    @Override
                    public void onNext(List<TopicData> topicDataList) {
                        hideProgressDialog();
                        // Old results are dropped before new ones are added, so the list shows
                        // only this reply.
                        topicList.clear();
                        if(topicDataList != null && topicDataList.size() > 0) {
                            topicList.addAll(topicDataList);
                        }
                        showSearchResult(topicDataList, keyword);
                        // The adapter gets the keyword before it is notified, so rows are redrawn
                        // with the current keyword.
                        adapter.setKeyword(keyword);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // ErrorHandler turns the failure into a code and a message, and only the
                        // message is shown as a toast.
                        ErrorHandler.handleError(e, this::showErrorMessage);
                    }

                    private void showErrorMessage(Integer s, String msg) {
                        ToastUtils.showToast(TopicSearchActivity.this, msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
