/*
 * Feeds a view pager one card page per id, making each page with RolodexInfoFragment.newInstance
 * and letting FragmentStatePagerAdapter save and rebuild pages that leave the screen.
 * instantiateItem and destroyItem keep a map from position to live fragment, which getFragment
 * reads.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.rolodex.fragment.RolodexInfoFragment;

import java.util.List;

/** RolodexInfoActivity's pages: one RolodexInfoFragment per card id; getFragment gives the page made for a position. */
public class RolodexInfoAdapter extends FragmentStatePagerAdapter {
    private final List<String> cardIds;
    /**
     * Holds only pages between instantiateItem and destroyItem, so getFragment returns null for a
     * position whose page is not live.
     */
    private final SparseArray<RolodexInfoFragment> fragments = new SparseArray<>();

    public RolodexInfoAdapter(FragmentManager fm, List<String> cardIds) {
        super(fm);
        this.cardIds = cardIds;
    }

    @Override
    public Fragment getItem(int position) {
        return RolodexInfoFragment.newInstance(cardIds.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment restored from saved state instead of one from
        // getItem, so the map records whatever it returns.
        RolodexInfoFragment fragment = (RolodexInfoFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** A changed list makes every page again. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return cardIds.size();
    }

    public RolodexInfoFragment getFragment(int position) {
        return fragments.get(position);
    }
}
