/*
 * Empty-state row holding one add button, which is shown and wired to the given listener, or
 * hidden when no listener is given.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;

public class FragmentEmptyHolder extends RecyclerView.ViewHolder {
    private View addBtn;

    public FragmentEmptyHolder(View view) {
        super(view);
        addBtn = view.findViewById(R.id.add_btn);
    }

    public void setAddListener(final CircleFragmentAdapter.AddListener listener) {
        // a user's page (no listener) publishes nothing: no key there, as its title bar has none
        addBtn.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        // The click is wired even while the button is hidden; the null check keeps a tap from
        // failing when no listener was given.
        addBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onAdd();
                }
            }
        });
    }
}
