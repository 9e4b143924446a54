/*
 * Supplies one scan fragment per ScanCat entry to a ViewPager. Each fragment is created on its
 * first request and cached by position. Later lookups, including getCurrentFragment, then return
 * that same instance, and getCount follows the size of the list passed to the constructor.
 */
package cn.talbefen.arscan.demo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.talbefen.arscan.demo.ui.ArScanFragment;
import cn.talbefen.arscan.demo.ui.IArScanFragment;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanCategoryAdapter extends FragmentPagerAdapter {

    private List<ScanCat> mScanCats;

    /**
     * Cache keyed by page position; getItem fills it, while getCurrentFragment only reads it.
     */
    private Map<Integer, Fragment> mFragmentMaps = new HashMap<>();

    public ScanCategoryAdapter(FragmentManager fm, List<ScanCat> scanCats) {
        super(fm);
        mScanCats = scanCats;
        if (mFragmentMaps == null) {
            mFragmentMaps = new HashMap<>();
        }

    }

    @Override
    public Fragment getItem(int position) {
        // Only the first request for a position builds a fragment; any repeat request returns the
        // cached instance.
        if (!mFragmentMaps.containsKey(position)) {

            Fragment fragment = getFragment(position);
            mFragmentMaps.put(position, fragment);

            return fragment;
        }

        return mFragmentMaps.get(position);
    }

    /**
     * Reads the ScanCat at the given position, so the position must be within the list; the new
     * fragment gets it through initData before it is returned.
     */
    private Fragment getFragment(int position){
        ScanCat scanCat = mScanCats.get(position);
        Fragment fragment = new ArScanFragment();
        if (fragment instanceof IArScanFragment) {
            ((IArScanFragment) fragment).initData(scanCat);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than failing.
        return mScanCats == null ? 0 : mScanCats.size();
    }


    public Fragment getCurrentFragment(int position) {
        // Before any page has been built this returns null; a position that has not been built yet
        // also yields null from the map lookup.
        if (mFragmentMaps == null || mFragmentMaps.size() <= 0) {
            return null;
        }

        return mFragmentMaps.get(position);
    }
}
