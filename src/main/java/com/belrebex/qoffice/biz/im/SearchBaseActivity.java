package com.belrebex.qoffice.biz.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * A screen with a search bar over its list: the words typed go to {@link #onSearch(String)} as
 * they change, and the cancel key empties the bar and leaves the search.
 */
public abstract class SearchBaseActivity extends SwipeBackActivity {
    EditText mSearchEdit;
    View mSearchCancel;

    /** Called by the binding once the bar's views are bound. */
    void bindSearchBar() {
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearch(s.toString().trim());
            }
        });
    }

    void cancelSearch() {
        mSearchEdit.setText("");
        onSearchCanceled();
    }

    /** The words in the bar changed; an empty text ends the search. */
    protected abstract void onSearch(String keyword);

    protected void onSearchCanceled() {
    }
}
