/*
 * Builds a two-tab screen (a circle feed and a web page) under a header that shows today's
 * weather. onCreateView fills the pager and starts loadWeather. loadWeather asks for location
 * permission, gets the current location, fetches a forecast for it and hands the first day to
 * updateWeatherView on the main thread. The weather field is the only state shared between the
 * load callback and the view update. While it is null the header text is blank and the icon is
 * hidden.
 */
package com.belrebex.qoffice.biz.circle;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.zendarel.util.CollectionUtils;
import com.zendarel.util.CircleHelper;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.core.common.CommonWebviewFragment;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.sign.model.LocationParams;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends BaseFragment {
    @BindView(R.id.tv_weather)
    TextView mTvWeather;
    @BindView(R.id.iv_weather)
    ImageView mIvWeather;
    @BindView(R.id.tv_template)
    TextView mTvTemplate;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.belrebex.base.R.id.view_pager)
    ViewPager viewPager;
    /**
     * First day of the most recent non-empty forecast; null until one arrives.
     */
    private LocalDayWeatherForecast weather;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_life;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab, pager and weather fields below are used only after this call, and the view it
        // returns is what this method hands back.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The order of adds fixes the tab order. Index 0 is the circle feed and index 1 is the web
        // page, which matches the titles in getPageTitle.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(WorkCircleFragment.newInstance());
        CommonWebviewFragment commonWebviewFragment = CommonWebviewFragment
                .newInstance("https://hrgserver.58.com/yytmp/app/online/15?tag=lunazp-icon-1-new-yidong&PGTID=0d202408-0034-d7fe-0373-de6ca4da29c0&ClickID=3");
        commonWebviewFragment.setShowTitle(false);
        fragments.add(commonWebviewFragment);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new TabAdapter(getContext(),
                getChildFragmentManager(),
                fragments));

        // Runs on each view creation, so a recreated view requests the forecast again.
        loadWeather();

        return view;
    }

    /**
     * If the permissions are not granted, the filter drops the false result and nothing further
     * happens. Errors anywhere in the chain are only printed.
     */
    public void loadWeather() {
        // Draws the current weather field first. The header therefore shows the last forecast, or
        // stays blank if there is none, until the new request finishes.
        updateWeatherView();
        // location permission -> current location -> weather forecast
        disposables.add(new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .filter(LifeFragment::isPermissionGranted)
                .flatMap(this::fetchTrail)
                .flatMap(this::fetchWeatherForecast)
                .compose(RxSchedulers.ioToMainDelayTransformer())
                .subscribe(this::onWeatherLoaded, Throwable::printStackTrace));
    }

    /**
     * Filter predicate that passes the permission result through unchanged, so the chain continues
     * only on true.
     */
    private static boolean isPermissionGranted(Boolean granted) throws Exception {
        return granted;
    }

    /**
     * The flag is not read; each granted result simply triggers one location lookup.
     */
    private ObservableSource<LocationParams> fetchTrail(Boolean granted) throws Exception {
        return TrailUtils.observeBaiduLocation(getActivity());
    }

    private ObservableSource<List<LocalDayWeatherForecast>> fetchWeatherForecast(LocationParams locationParams) throws Exception {
        return WorkbenchHelper.fetchWeatherForecast(getContext(), locationParams);
    }

    /**
     * Only index 0 of the list is used, so a three-day list shows its first day. With a null or
     * empty list, weather is cleared and the header is left as it is until the next
     * updateWeatherView call.
     */
    private void onWeatherLoaded(List<LocalDayWeatherForecast> weatherForecasts) throws Exception {
        weather = null;
        if (!CollectionUtils.isEmpty(weatherForecasts)) {
            weather = weatherForecasts.get(0);
            updateWeatherView();
        }
    }

    private void updateWeatherView() {
        if (weather != null) {
            mTvWeather.setText(weather.getDayWeather());
            // Night temperature comes first, then day: night 18 and day 27 give "18/27".
            mTvTemplate.setText(weather.getNightTemp() + "/" + weather.getDayTemp());
            mIvWeather.setVisibility(View.VISIBLE);
            // The icon is looked up by the day-weather text itself, so that text must be a key in
            // CircleHelper.weatherIcons.
            mIvWeather.setImageResource(CircleHelper.weatherIcons.get(weather.getDayWeather()));
        } else {
            mTvWeather.setText("");
            mTvTemplate.setText("");
            mIvWeather.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter over the fixed list of fragments built in onCreateView.
     */
    class TabAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();

        private Context context;

        public TabAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.context = context;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero pages.
            if (CollectionUtils.isNotEmpty(fragments)) {
                return fragments.size();
            }
            return 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Only two titles exist: position 0 gets the first label and any other position gets
            // the second.
            if (position == 0) {
                return "乡村圈";
            } else {
                return "务工信息";
            }
        }
    }
}
