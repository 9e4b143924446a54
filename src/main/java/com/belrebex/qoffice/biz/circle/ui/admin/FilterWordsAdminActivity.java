/*
 * Edits the circle's filter word list through a SearchHistoryPresenter. loadSearchHistory delivers
 * the list to showHistory, and tapping a word asks to confirm before calling removeSearchHistory.
 * The add row opens an input dialog whose text must pass submitWord's checks before
 * addSearchHistory. The presenter's callbacks keep the shared words list, the count label and the
 * adapter in step, so local checks see the list as last reported by the presenter.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.circle.presenter.SearchHistoryPresenter;
import com.zendarel.circle.presenter.SearchHistoryView;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.adapter.FilterWordAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterWordsAdminActivity extends AppBaseActivity implements SearchHistoryView {
    @BindView(R.id.word_list)
    RecyclerView mWordList;
    @BindView(R.id.tv_word_count)
    TextView mTvWordCount;

    private FilterWordAdapter wordAdapter;
    private ConfirmDialog removeWordDialog;
    private ConfirmDialog addWordDialog;
    /**
     * Current words: showHistory replaces this reference, and the add and remove callbacks edit it
     * in place.
     */
    private List<String> words = new ArrayList<>();

    /**
     * Supplies the presenter returned by createPresenter; getPresenter() is cast to
     * SearchHistoryPresenter.
     */
    public SearchHistoryPresenter onAddClick() {
        return new SearchHistoryPresenter();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FilterWordsAdminActivity.class));
    }

    @Override
    public BasePresenter createPresenter() {
        return onAddClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_words);
        ButterKnife.bind(this);
        mWordList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list; updateWords later hands it the current one.
        wordAdapter = new FilterWordAdapter(this, R.layout.item_filter_word, words);

        mWordList.setAdapter(wordAdapter);
        wordAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener2<String>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, String word, int position) {
                removeWordDialog = new ConfirmDialog(FilterWordsAdminActivity.this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ((SearchHistoryPresenter) getPresenter()).removeSearchHistory(word);
                        removeWordDialog.dismiss();
                    }
                });
                removeWordDialog.setMessage(getString(R.string.del_filter_word_hint));
                removeWordDialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, String wordVO, int position) {
                return false;
            }
        });
        ((SearchHistoryPresenter) getPresenter()).loadSearchHistory();

    }

    @OnClick(com.belrebex.base.R.id.add_layout)
    public void addWord() {
        // onRemoveClick builds and shows the add-word dialog.
        onRemoveClick();
    }

    @OnClick(R.id.back)
    public void clickBack() {
        finish();
    }

    /**
     * Inflates a fresh edit-text layout each time, so no text carries over from an earlier dialog;
     * confirming runs submitWord on that field.
     */
    private void onRemoveClick() {
        LinearLayout addLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        EditText editText = (EditText) addLayout.findViewById(R.id.editText);
        addWordDialog = new ConfirmDialog(this, () -> submitWord(editText));
        addWordDialog.setEditMode(true);
        addWordDialog.setView(addLayout);
        addWordDialog.show();
    }

    private void submitWord(EditText editText) {
        // After trimming, the checks run in order: empty, count limit, length, duplicate. The
        // first failure shows its toast and leaves the dialog open. Example: "  abc  " is checked
        // as "abc", and with 40 words stored any new word is refused.
        String word = editText.getText().toString().trim();
        if (TextUtils.isEmpty(word)) {
            ToastUtils.show(this, getString(R.string.content_empty));
            return;
        }
        // Forty words is the cap, so a new word is accepted only while the list holds 39 or fewer.
        if (words != null && words.size() >= 40) {
            ToastUtils.show(this, getString(R.string.filter_word_limit));
            return;
        }
        // More than 10 characters is refused; exactly 10 passes.
        if (word.length() > 10) {
            ToastUtils.show(this, getString(R.string.filter_word_too_long));
            return;
        }

        // Matching uses String.equals, so a word differing only in case is not a duplicate.
        if (words.contains(word)) {
            ToastUtils.show(this, getString(R.string.circle_word_exist));
            return;
        }

        ((SearchHistoryPresenter) getPresenter()).addSearchHistory(word);
        // The dialog closes once the request is sent; the word appears only after onHistoryAdded.
        addWordDialog.dismiss();
    }

    @Override
    public void showHistory(List<String> words) {
        this.words = words;
        // The count is passed as a string into the filter_words format.
        mTvWordCount.setText(getString(R.string.filter_words,"" + this.words.size()));
        wordAdapter.updateWords(this.words);
    }

    @Override
    public void onHistoryRemoved(String history) {
        // List.remove drops only the first equal string, if any.
        words.remove(history);
        mTvWordCount.setText(getString(R.string.filter_words,"" + words.size()));
        wordAdapter.updateWords(words);
    }

    @Override
    public void onHistoryAdded(String history) {
        // New words go to the top of the list.
        words.add(0, history);
        mTvWordCount.setText(getString(R.string.filter_words,"" + words.size()));
        wordAdapter.updateWords(words);
    }
}
