/*
 * Pages through a fixed list of already-built views: a view is added to the pager container when
 * its page is created and removed when the page is destroyed. Each view also serves as its own
 * page key.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.util.CollectionUtils;

import java.util.List;

public class MViewPageAdapter extends PagerAdapter {
    private List<View> views;

    public MViewPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages.
        if (CollectionUtils.isNotEmpty(views)) {
            return views.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view that still has a parent cannot be added again, so destroyItem must remove it
        // before the same page is created a second time.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
