/*
 * Pages through photo files and lets the user remove them or accept them, answering the caller
 * with the remaining paths. The shared urls list feeds the PhotoPages adapter. removeShown deletes
 * the current page's path from it and forces every page to be rebuilt. answer puts the list and
 * the current index into the result and finishes. onBackPressed uses answer only when something
 * was removed; otherwise it cancels with no data.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

import java.util.ArrayList;

/**
 * The card photos taken on the scan screen, one page each. Answers (with "data_back", the photos
 * left): -1 when back is pressed after a removal (with "data_position"), 0 when back is pressed
 * without one, 3 when the last photo was removed, 4 on done. In single mode (one fresh shot) the
 * buttons are "use photo" (4) and "retake" (3).
 */
public class PhotoPreviewActivity extends SwipeBackActivity {

    public static void startForResult(Activity activity, int position, ArrayList<String> urls, int requestCode) {
        start(activity, position, urls, requestCode, false);
    }

    public static void startSingleForResult(Activity activity, int position, ArrayList<String> urls, int requestCode, boolean single) {
        start(activity, position, urls, requestCode, single);
    }

    /**
     * Both public starters route here; startSingleForResult differs only in passing its single
     * flag.
     */
    private static void start(Activity activity, int position, ArrayList<String> urls, int requestCode, boolean single) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("single", single);
        activity.startActivityForResult(intent, requestCode);
    }

    private ArrayList<String> urls;
    private ViewPager pager;
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex3_activity_photo_preview);
        urls = getIntent().getStringArrayListExtra("urls");
        // A missing extra gives an empty pager instead of a null list that later calls would fail
        // on.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        boolean single = getIntent().getBooleanExtra("single", false);
        pager = findViewById(R.id.rolodex3_preview_pager);
        pager.setAdapter(new PhotoPages());
        // The current page is set after the adapter is attached, so the pages exist to move to.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        TextView left = findViewById(R.id.rolodex3_preview_left);
        TextView right = findViewById(R.id.rolodex3_preview_right);
        if (single) {
            left.setText(R.string.rolodex3_retake);
            left.setOnClickListener(v -> answer(3));
            right.setText(R.string.rolodex3_use_photo);
        } else {
            left.setText(R.string.rolodex3_remove);
            left.setOnClickListener(v -> removeShown());
            right.setText(R.string.rolodex3_done);
        }
        // The right button answers 4 in both modes; only the left button changes meaning.
        right.setOnClickListener(v -> answer(4));
    }

    private void removeShown() {
        // With no photos there is no current page to remove.
        if (urls.isEmpty()) {
            return;
        }
        // Removes by index the page now shown; the int overload of remove applies because
        // getCurrentItem returns an int.
        urls.remove(pager.getCurrentItem());
        changed = true;
        // Removing the last photo closes the screen at once with code 3 and an empty list.
        if (urls.isEmpty()) {
            answer(3);
            return;
        }
        // Together with POSITION_NONE in getItemPosition, this makes the pager drop and rebuild
        // its pages, so the removed image does not stay on screen.
        pager.getAdapter().notifyDataSetChanged();
    }

    private void answer(int resultCode) {
        Intent data = new Intent();
        data.putStringArrayListExtra("data_back", urls);
        data.putExtra("data_position", pager.getCurrentItem());
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is -1 and carries the list and position. Otherwise RESULT_CANCELED (0) goes
        // back with no data.
        if (changed) {
            answer(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private class PhotoPages extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            // decodeFile returns null for an unreadable path, which leaves the page blank.
            image.setImageBitmap(BitmapFactory.decodeFile(urls.get(position)));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone on each data change makes the pager re-create them from
            // the current list.
            return POSITION_NONE;
        }
    }
}
