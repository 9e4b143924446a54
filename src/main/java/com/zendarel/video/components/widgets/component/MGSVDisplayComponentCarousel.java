/*
 * Shows a looping banner of images built from a display bean's item list, with a page counter and
 * tap routing. The constructor derives the banner's width and height from the screen's shorter
 * side and the style. It then calls init, which inflates the layout, sizes the banner and wires
 * the page and click listeners. setData later supplies the pages and the counter text. The inner
 * holder class reads the style and the computed size from the outer instance to load and lay out
 * each page. Both listeners read the bean that setData stores, so they do nothing until a
 * non-empty list has been set.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zendarel.holder.Holder;
import com.zendarel.holder.HolderCreator;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.List;

/**
 * 轮播图控件
 *
 */
public class MGSVDisplayComponentCarousel extends MGSVBaseLinearLayout implements View.OnClickListener {


    private Context mContext;
    /**
     * view
     */
    private ConvenientBanner mConvenientBanner;

    /**
     * bean
     */
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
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


    public MGSVDisplayComponentCarousel(Context context, String style) {
        super(context);
        mContext = context;
        myStyle = style;
        // Width is taken from the shorter display side and height from the longer, so the values
        // don't depend on the orientation at construction.
        screenWidth = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        // For the inset style the width drops both 20dp pager margins and 20 more pixels. For
        // example, if dp2px(20) gives 60 on a 1080-pixel-wide screen, the width is 1080 - 120 - 20
        // = 940. Other styles use the full shorter side.
        widgetWidth = myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)?screenWidth - MGSVViewDisplayUtil.dp2px(mContext,20)*2-20:screenWidth;
        // Height keeps a 330:706 ratio with integer division: 940 gives 439, plus 20 below for the
        // inset style, so 459. A width of 1080 gives 504.
        widgetHeight = widgetWidth*330/706;
        if(this.myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)){
            //加 上间距
            widgetHeight += 20;
        }
        // init reads the size fields set above, so it must run after them.
        init();

    }


    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_carousel;
    }

    /**
     * 初始化
     */
    private void init() {
        View.inflate(mContext, getResLayoutId(), this);
        mConvenientBanner = (ConvenientBanner) bindView(R.id.banner_view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, widgetHeight);
        mConvenientBanner.setLayoutParams(layoutParams);//根据图片宽高进行设置

        //设置进入时自动轮播
        mConvenientBanner.setCanLoop(true);


        mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).startTurning(5000L);//设置自动切换（同时设置了切换时间间隔）

        // The banner's inner pager is looked up by id. In the inset style it gets 20dp side
        // padding with clipToPadding off, so neighbouring pages show at the edges. If the pager
        // isn't found, the padding is skipped.
        ViewPager viewPager = (ViewPager) mConvenientBanner.findViewById(R.id.cbLoopViewPager);
        if(myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
            if (viewPager != null) {
                int pagerPadding = MGSVViewDisplayUtil.dp2px(mContext, 20);
                viewPager.setPadding(pagerPadding,0,pagerPadding,0);
                viewPager.setClipToPadding(false);
            }
        }

        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position is treated as zero-based, so the first page shows 1/N. The total comes
                // from the bean stored by setData.
                if (mMGSVDisplayCompBean != null){
                    setSpanStr(position+1+"/"+mMGSVDisplayCompBean.getData().size(), indicator);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int itemIndex) {
                if (mMGSVDisplayCompBean != null){
                    // itemIndex indexes the same list that setData passed to setPages, so it names
                    // the tapped item.
                    MGSVRouterUtils.doAction(mContext, mMGSVDisplayCompBean.getData().get(itemIndex));
                }
            }
        });
        // The indicator is bound after the listeners are registered, which works because they only
        // touch it once setData has stored a bean.
        indicator = (TextView) bindView(R.id.indicator);

    }

    /**
     * The bean must not be null. An empty list leaves the stored bean, the pages and indicator
     * unchanged.
     */
    public void setData(MGSVDisplayCompBean bean){
        List<MGSVDisplayCompDataBean> dataBeen =  bean.getData();
        if (dataBeen.size() > 0){
            mMGSVDisplayCompBean = bean;
            // Each page gets its own holder from this creator, and the holder fills its views from
            // one list item.
            mConvenientBanner.setPages(new HolderCreator(){

                @Override
                public Object createHolder() {
                    return new LocalImageHolderView();
                } } , dataBeen);
            // Resets the counter to the first page whenever new pages are set.
            setSpanStr("1/" +dataBeen.size(), indicator);
        }
    }



    @Override
    public void onClick(View v) {
    }

    /**
     * Non-static inner class, so it can read the style and the computed size of the carousel that
     * created it.
     */
    public class LocalImageHolderView implements Holder<MGSVDisplayCompDataBean> {
        private ImageView image;
        private ImageView coverImage;
        private TextView vipTag;
        private TextView titleText;
        private TextView descriptionText;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.mgsv_display_component_carousel_item, null);
            if(myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
                // The inset style adds 10 pixels of padding on every side of each page.
                view.setPadding(10,10,10,10);
            }

            image = (ImageView) view.findViewById(R.id.image);
            vipTag = (TextView) view.findViewById(R.id.vip_tag);
            titleText = (TextView) view.findViewById(R.id.title_text);
            descriptionText = (TextView) view.findViewById(R.id.description_text);
            coverImage = (ImageView) view.findViewById(R.id.cover_image);
            return view;
        }

        @Override
        public void UpdateUI(Context context, final int position, MGSVDisplayCompDataBean bean) {
            if(myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)){
                // The inset style loads the image with an extra argument of 10. It hides the
                // title, description and cover with INVISIBLE, so they keep their space in the
                // layout.
                MGSVGlideTools.setImageWithGlide(mContext, bean.getPics().getImage(false,false),widgetWidth,widgetHeight,image,10);
                titleText.setVisibility(View.INVISIBLE);
                descriptionText.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.INVISIBLE);
            }else {
                MGSVGlideTools.setImageWithGlide(mContext, bean.getPics().getImage(false,false),widgetWidth,widgetHeight,image);
            }


            // Text is still set in every style, even where these views are hidden.
            titleText.setText(bean.getName());
            descriptionText.setText(bean.getTitle());
            MGSVViewTools.setTag(vipTag, bean.getTip_code(), bean.getTip_msg());
        }
    }

    /**
     * 属性化字符
     */
    private void setSpanStr(String string, TextView textView){
        // Counts the characters before the slash. In "12/30" the first 2 characters get the accent
        // colour and a 22dp size, while "/30" keeps the TextView's own style.
        int coloringCount = string.split("/")[0].length();

        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.mgsv_BE9546)),
                0, coloringCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22, true);
        spannableString.setSpan(
                absoluteSizeSpan,
                0, coloringCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);

        // In the inset style the counter is hidden on every update, so it never shows there.
        if(myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)){
            textView.setVisibility(GONE);
        }
    }

}
