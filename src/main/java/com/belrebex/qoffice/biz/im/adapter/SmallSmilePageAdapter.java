/*
 * Splits the smiley list into pages of twenty and builds one EmojSmileFragment per page, all
 * sharing the same listener.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;

import java.util.ArrayList;
import java.util.List;

/** The pages of a smiley panel, {@link #PAGE_SIZE} smileys a page. */
public class SmallSmilePageAdapter extends FragmentPagerAdapter {
    public static final int PAGE_SIZE = 20;

    private final EmojSmileFragment.SmileClickListener listener;
    private final List<String> smiles;

    public SmallSmilePageAdapter(FragmentManager fm, EmojSmileFragment.SmileClickListener listener, List<String> smiles) {
        super(fm);
        this.listener = listener;
        this.smiles = smiles != null ? smiles : new ArrayList<String>();
    }

    @Override
    public Fragment getItem(int position) {
        // Page 2 of 45 smileys covers indexes 40 to 44. The copy is needed because subList is a
        // view and the Bundle takes an ArrayList.
        int from = position * PAGE_SIZE;
        int to = Math.min(from + PAGE_SIZE, smiles.size());
        return EmojSmileFragment.newInstance(new ArrayList<>(smiles.subList(from, to)), listener);
    }

    @Override
    public int getCount() {
        // Rounds up, so 45 smileys make 3 pages; an empty list still makes one page, which holds
        // only the delete key.
        return Math.max(1, (smiles.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }
}
