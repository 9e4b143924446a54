/*
 * Checks that LazyLoadFragment calls lazyLoad once, when a page both has its views and is marked
 * visible to the user, whichever of the two comes second. Page counts the calls and supplies a
 * bare view. Each test adds it to a plain activity's content with commitNow, so its views exist
 * before the count is read.
 */
package com.belrebex.qoffice.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LazyLoadFragmentTest {

    public static class Page extends LazyLoadFragment {
        int loads;

        @Override
        public void lazyLoad() {
            loads++;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    /** A page of a pager loads when the user first sees it, not before, and not again. */
    @Test
    public void loadsOnceWhenFirstShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // A page that a pager holds off screen starts with the hint false, so adding it must not
        // load it.
        page.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(0, page.loads);

        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);
        // Hiding the page and showing it again leaves the count at 1, because the load happens
        // only once.
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);
    }

    /** A page the pager has already shown when its views are made loads at once. */
    @Test
    public void shownPageLoadsWithItsViews() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        page.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(1, page.loads);
    }
}
