/*
 * Shows a horizontal banner of match cards. Each card has two teams' logos, names and scores, the
 * start time, the round and a status tag that opens the match when tapped. The constructor
 * computes a card height from the screen's shorter side, and init inflates the layout, sizes the
 * banner and registers a page listener. setData hands the match list to the banner and sets a page
 * counter. The inner holder builds one card view and refills it for each match, reading fields of
 * the outer instance. The page listener reads the list that setData keeps, so the counter only
 * updates once a non-empty list has been set.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zendarel.holder.Holder;
import com.zendarel.holder.HolderCreator;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 轮播图控件
 *
 */
public class MGSVDisplayComponentSliderScoreHorizontal extends MGSVBaseLinearLayout implements View.OnClickListener {


    private Context mContext;
    /**
     * view
     */
    private ConvenientBanner mConvenientBanner;

    /**
     * bean
     */
    List<MGSVGroupItemComponentExtraDataMatch> dataList;

    /**
     * String
     */
    private String myStyle;
    /**
     * int
     */
    private int widgetWidth;
    private int widgetHeight;
    private int screenWidth;
    private int screenHeight;

    private TextView indicator;

    /**
     * 构造方法
     */
    public MGSVDisplayComponentSliderScoreHorizontal(Context context, String style) {
        super(context);
        mContext = context;
        myStyle = style;
        screenWidth = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        // Width leaves out two 20dp margins and 230 more pixels. If dp2px(20) gives 60 on a
        // 1080-pixel screen, that is 1080 - 120 - 230 = 730.
        widgetWidth = screenWidth - MGSVViewDisplayUtil.dp2px(mContext,20)*2-230;
        // Height keeps a 330:706 ratio with integer division, so 730 gives 341. Only this height
        // is applied to the banner below.
        widgetHeight = widgetWidth*330/706;
        init();

    }


    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_score_horizontal_section;
    }

    /**
     * 初始化
     */
    private void init() {
        View.inflate(mContext, getResLayoutId(), this);
        mConvenientBanner = (ConvenientBanner) bindView(R.id.mgsv_score_horizontal_convenientbanner);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, widgetHeight);
        mConvenientBanner.setLayoutParams(layoutParams);//根据图片宽高进行设置

        // The inner pager is looked up by id and, when found, has clipping to padding turned off,
        // so pages may draw into the pager's padding area.
        ViewPager viewPager = (ViewPager) mConvenientBanner.findViewById(R.id.cbLoopViewPager);
        if (viewPager != null) {
            viewPager.setClipToPadding(false);
        }
        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (dataList != null){
                    // Position is treated as zero-based, so page 0 shows 1/N.
                    setSpanStr(position+1+"/"+dataList.size(), indicator);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // Bound after the listener is registered, which works because the listener only uses it
        // after setData has run.
        indicator = (TextView) bindView(R.id.mgsv_score_horizontal_indicator);

    }

    public void setData(List<MGSVGroupItemComponentExtraDataMatch> data){
        // A null or empty list changes nothing on screen, and dataList keeps the list that is
        // shown, so later page callbacks count the pages on screen.
        if (data != null && data.size()>0){
            dataList = data;
            mConvenientBanner.setPages(new HolderCreator(){
                @Override
                public Object createHolder() {
                    return new LocalImageHolderView();
                } } , dataList);
            setSpanStr("1/" + dataList.size(), indicator);

            // Looping is on only with two or more matches, so a single card stays still.
            mConvenientBanner.setCanLoop(dataList.size() > 1);

        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * One holder per card view: createView inflates the card and caches its child views once, and
     * UpdateUI refills them for each match it is bound to.
     */
    public class LocalImageHolderView implements Holder<MGSVGroupItemComponentExtraDataMatch> {
        private RelativeLayout mScoreHorizontalReviewLayout;
        private RelativeLayout mScoreDivider;
        private ImageView mScoreHorizontalTeamImageLeft;
        private ImageView mScoreHorizontalTeamImageRight;
        private TextView mScoreHorizontalTeamNameLeft;
        private TextView mScoreHorizontalTeamNameRight;
        private TextView mScoreHorizontalTeamScoreLeft;
        private TextView mScoreHorizontalTeamScoreRight;
        private TextView mScoreHorizontalMatchTimeText;
        private TextView mScoreHorizontalMatchRound;
        private TextView mScoreHorizontalReviewText;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.mgsv_display_component_score_horizontal_item, null);
            //得分
            mScoreHorizontalTeamImageLeft = (ImageView) view.findViewById(R.id.score_horizontal_team_image_left);
            mScoreHorizontalTeamImageRight = (ImageView) view.findViewById(R.id.score_horizontal_team_image_right);
            mScoreHorizontalReviewLayout = (RelativeLayout) view.findViewById(R.id.score_horizontal_review_layout);
            mScoreDivider = (RelativeLayout) view.findViewById(R.id.score_divider);
            mScoreHorizontalTeamNameLeft = (TextView) view.findViewById(R.id.score_horizontal_team_name_left);
            mScoreHorizontalTeamNameRight = (TextView) view.findViewById(R.id.score_horizontal_team_name_right);
            mScoreHorizontalTeamScoreLeft = (TextView) view.findViewById(R.id.score_horizontal_team_score_left);
            mScoreHorizontalTeamScoreRight = (TextView) view.findViewById(R.id.score_horizontal_team_score_right);
            mScoreHorizontalMatchTimeText = (TextView) view.findViewById(R.id.score_horizontal_match_time_text);
            mScoreHorizontalMatchRound = (TextView) view.findViewById(R.id.score_horizontal_match_count);
            mScoreHorizontalReviewText = (TextView) view.findViewById(R.id.score_horizontal_review_text);

            return view;
        }

        @Override
        public void UpdateUI(Context context, final int position, final MGSVGroupItemComponentExtraDataMatch data) {
            //左右球队图片
            MGSVGlideTools.setImageWithGlide(mContext, data.getTeams().get(0).getTeamLogo(),mScoreHorizontalTeamImageLeft);
            MGSVGlideTools.setImageWithGlide(mContext, data.getTeams().get(1).getTeamLogo(),mScoreHorizontalTeamImageRight);
            // Each match must carry at least two teams: index 0 fills the left side and index 1
            // the right. An empty name or score leaves that view's current text in place rather
            // than clearing it.
            if (!TextUtils.isEmpty(data.getTeams().get(0).getTeamName())) {
                mScoreHorizontalTeamNameLeft.setText(data.getTeams().get(0).getTeamName());
            }
            if (!TextUtils.isEmpty(data.getTeams().get(1).getTeamName())) {
                mScoreHorizontalTeamNameRight.setText(data.getTeams().get(1).getTeamName());
            }
            //左右球队比分
            if (!TextUtils.isEmpty(data.getTeams().get(0).getScore())) {
                mScoreHorizontalTeamScoreLeft.setText(data.getTeams().get(0).getScore());
            }
            if (!TextUtils.isEmpty(data.getTeams().get(1).getScore())) {
                mScoreHorizontalTeamScoreRight.setText(data.getTeams().get(1).getScore());
            }
            //时间
            if (!TextUtils.isEmpty(data.getStartTime())) {
                mScoreHorizontalMatchTimeText.setText(data.getStartTime());
            }
            //轮次
            if (!TextUtils.isEmpty(data.getRound())) {
                // A value of digits only becomes a round label, so "5" shows as 第5轮. Any other
                // value, such as a stage name, is shown as given. The empty case is already ruled
                // out by the check above.
                if(data.getRound().matches("^[0-9]*$")){
                    mScoreHorizontalMatchRound.setText("第" + data.getRound() + "轮");
                }else{
                    mScoreHorizontalMatchRound.setText(data.getRound());
                }
            }
            // 预约、直播、回看时间标记
            if (!TextUtils.isEmpty(data.getStartTime()) && !TextUtils.isEmpty(data.getEndTime())) {
                // Both times must be in yyyy-MM-dd HH:mm:ss form and are read in the device's
                // default time zone. A parse failure is logged and leaves the tag as it was.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String startTime = data.getStartTime();
                String endTime = data.getEndTime();
                try {
                    long stime = sdf.parse(startTime).getTime();
                    long etime = sdf.parse(endTime).getTime();
                    // The current time is compared with the match interval. Before the start is a
                    // reservation, start through end inclusive is live, and after the end is a
                    // replay. Only the first two cases set a background; the replay case changes
                    // the text alone.
                    long ntime = new Date().getTime();

                    if (ntime < stime) {    // 判断是否预定
                        mScoreHorizontalReviewText.setText("预约");
                        mScoreHorizontalReviewLayout.setBackgroundResource(R.drawable.background_horizontal_review_image_reservation);
                    } else if (ntime >= stime && ntime <= etime) {  // 判断是否直播
                        mScoreHorizontalReviewText.setText("直播");
                        mScoreHorizontalReviewLayout.setBackgroundResource(R.drawable.background_horizontal_review_image_live);
                    } else if (ntime > etime) { // 判断是否回顾
                        mScoreHorizontalReviewText.setText("回看");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The tap handler goes on the tag area, not the whole card, and passes the match
            // itself to the router.
            mScoreHorizontalReviewLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data != null){
                        MGSVRouterUtils.doAction(mContext, data);
                    }
                }
            });
            // The divider is hidden again on every bind.
            mScoreDivider.setVisibility(View.GONE);

        }
    }

    /**
     * 属性化字符
     */
    private void setSpanStr(String string, TextView textView){
        // In "3/12" only "3" gets the accent colour and the 22dp size, while "/12" keeps the
        // TextView's own style. Unlike the other carousel's counter, this one is never hidden.
        int coloringCount = string.split("/")[0].length();

        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.mgsv_FABE00)),
                0, coloringCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22, true);
        spannableString.setSpan(
                absoluteSizeSpan,
                0, coloringCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }
}
