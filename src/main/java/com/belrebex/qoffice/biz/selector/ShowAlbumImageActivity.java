/*
 * Shows the selector's pictures in a swipeable pager, lets the user tick or untick the one on
 * screen, and returns the updated selection. onCreate reads the items, the selected paths, the
 * limit and the origin flag from the intent. showCheck and toggle both act on the page the pager
 * currently shows, through currentPath. The back button, the system back key and done all go
 * through finishWith, which answers RESULT_OK with the selection, the origin flag as received, and
 * whether done was pressed.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendarel.utils.BitmapUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.selector.support.MultiItem;

import java.util.ArrayList;

/**
 * The selector's preview: the pictures page by page, each picked or not (up to max). Back hands
 * the selection to the selector ("select", "isOrigin"); done also ends the selection
 * ("isFinish").
 */
public class ShowAlbumImageActivity extends AppBaseActivity {
    private ArrayList<MultiItem> items;
    private ArrayList<String> selected;
    private int max;
    private boolean isOrigin;
    private ViewPager pager;
    private TextView check;

    /**
     * The selection is copied into a new list, so the caller's list stays as it was until it reads
     * the result. The type extra is passed along, but this screen does not read it.
     */
    public static void start(Activity activity, ArrayList<MultiItem> items, ArrayList<String> selected, int position,
                             int max, int type, boolean isOrigin, int requestCode) {
        Intent intent = new Intent(activity, ShowAlbumImageActivity.class);
        intent.putParcelableArrayListExtra("items", items);
        intent.putStringArrayListExtra("select", new ArrayList<>(selected));
        intent.putExtra("position", position);
        intent.putExtra("max", max);
        intent.putExtra("type", type);
        intent.putExtra("isOrigin", isOrigin);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_album_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getIntent().getParcelableArrayListExtra("items");
        selected = getIntent().getStringArrayListExtra("select");
        // Without a max extra, the limit is 9 pictures.
        max = getIntent().getIntExtra("max", 9);
        // isOrigin is only carried through: nothing here changes it before it goes back in the
        // result.
        isOrigin = getIntent().getBooleanExtra("isOrigin", false);
        pager = (ViewPager) findViewById(R.id.show_album_pager);
        check = (TextView) findViewById(R.id.show_album_check);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // The picture is decoded each time a page is built, and pages the pager drops are
                // removed again in destroyItem.
                image.setImageBitmap(BitmapUtils.decodeBitmap(items.get(position).getImagePath()));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCheck();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        check.setOnClickListener(v -> toggle());
        findViewById(R.id.show_album_done).setOnClickListener(v -> finishWith(true));
        findViewById(R.id.back).setOnClickListener(v -> finishWith(false));
        // Called directly because moving to the page that is already current fires no page change,
        // as with a start position of 0, and the mark would otherwise stay unset.
        showCheck();
    }

    private String currentPath() {
        return items.get(pager.getCurrentItem()).getImagePath();
    }

    private void showCheck() {
        check.setSelected(selected.contains(currentPath()));
        check.setText(check.isSelected() ? "\u2713" : "");
    }

    /**
     * Unticks the shown picture if it is picked. Otherwise it adds the picture unless max are
     * already picked: with max 9 and 9 picked, the toast shows and nothing changes.
     */
    private void toggle() {
        String path = currentPath();
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= max) {
            Toast.makeText(this, R.string.multi_picture_selected_full, Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        showCheck();
    }

    private void finishWith(boolean done) {
        // Done with nothing ticked returns the picture on screen, so a finished selection never
        // comes back empty.
        if (done && selected.isEmpty()) {
            selected.add(currentPath());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("select", selected);
        data.putExtra("isOrigin", isOrigin);
        data.putExtra("isFinish", done);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes the same way as the back button, so changes made here are
        // returned rather than dropped.
        finishWith(false);
    }
}
