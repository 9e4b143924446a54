package com.belrebex.qoffice.biz.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.MainActivity;

/**
 * The guide: a few pages telling what the app offers, the last with a button to begin. Shown at
 * the first start of a version (then it goes on to the login, or to the main screen when an
 * account is signed in), or from About (then it only closes).
 */
public class GuideActivity extends AppBaseActivity {
    private static final int[] TITLES = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};
    private boolean fromAbout;

    /** From the start: the guide, then the login or the main screen. */
    public static void launch(Activity activity, boolean fromAbout) {
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.putExtra("fromAbout", fromAbout);
        activity.startActivity(intent);
    }

    /** From About: the guide, then back. */
    public static void start(Activity activity, boolean fromAbout) {
        launch(activity, fromAbout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromAbout = getIntent().getBooleanExtra("fromAbout", false);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.guide_page, container, false);
                ((TextView) page.findViewById(R.id.guide_title)).setText(TITLES[position]);
                View begin = page.findViewById(R.id.guide_begin);
                begin.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.GONE);
                begin.setOnClickListener(v -> done());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void done() {
        if (!fromAbout) {
            if (TextUtils.isEmpty(AccountManager2.getInstance().getAuthKey())) {
                LoginActivity.launch(this);
            } else {
                MainActivity.launch(this);
            }
        }
        finish();
    }
}
