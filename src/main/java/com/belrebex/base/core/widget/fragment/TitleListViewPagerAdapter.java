package com.belrebex.base.core.widget.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments whose tab titles are string resources, one a page; a title can carry a dot telling of
 * something new on its page.
 */
public class TitleListViewPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final Context context;
    private final List<T> fragments;
    private final int[] titles;

    public TitleListViewPagerAdapter(FragmentManager manager, Context context, List<T> fragments, int[] titles) {
        super(manager);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? context.getString(titles[position]) : null;
    }

    /** The page's title with the dot of something new. */
    public CharSequence getPageTitleWithBadge(int position) {
        return getPageTitle(position) + " \u2022";
    }
}
