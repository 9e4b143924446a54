/*
 * Fills the industry-template card on the work screen. bindData sets a root click that opens the
 * card's link, and then shows either a marquee of recommendation lines or, when there are none, a
 * shine effect. It then lays the card's shortcuts out in rows of two images. The effect is started
 * after a delay, runs until the root is clicked, and a preference flag then keeps it from
 * returning on later binds. The animator field is shared between bindData, the click handler and
 * animateEffect.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.templatecentre.RecommendData;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.List;

public class IndustryTempHolder extends RecyclerView.ViewHolder {
    @BindView(com.belrebex.base.R.id.rl_root)
    View mRlRoot;
    @BindView(R.id.rl_effect_container)
    View mRlEffectContainer;
    @BindView(R.id.iv_effect)
    ImageView mIvEffect;
    @BindView(R.id.ll_ad_container)
    LinearLayout mLlAdContainer;
    @BindView(R.id.marquee_view)
    ViewFlipper mMarqueeView;

    /**
     * Stays null until animateEffect runs; once set it blocks a second start, and the root click
     * uses it to tell whether an effect is running.
     */
    private ObjectAnimator effectAnimator;

    private Context context;

    public IndustryTempHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        ButterKnife.bind(this, itemView);
    }

    /**
     * Safe to call again on a recycled holder: the marquee and shortcut container are emptied
     * before they are refilled, and the click listener is replaced.
     */
    public void bindData(HomeCardVo card, List<RecommendData> list) {
        mRlRoot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonRedirectActivity.launch(context, card.getInToUrl());
                LinkHandler.sendMessage(TrackEvents.Ad);

                // Only a running effect is ended and hidden; ending it also stores the flag, so
                // clicks without an effect leave the preference as it is.
                if (effectAnimator != null) {
                    effectAnimator.end();
                    mIvEffect.setVisibility(View.GONE);
                    // Storing false makes the check in the empty-list branch fail on later binds,
                    // so the effect is scheduled no more.
                    PreferenceUtils.getCache().putBoolean2("first_show_industry_effect", false);
                }
            }
        });

        // 跑马灯
        if (CollectionUtils.isEmpty(list)) {
            mRlEffectContainer.setVisibility(View.VISIBLE);
            mMarqueeView.setVisibility(View.GONE);

            // The flag defaults to true, so the effect is scheduled until a click stores false;
            // the null check keeps a rebind from scheduling it a second time.
            if (PreferenceUtils.getCache().getBooleanOrDefault("first_show_industry_effect", true) && effectAnimator == null) {
                // The delayed call goes through startEffect, which posts animateEffect onto the
                // container's view queue.
                ThreadUtils.postDelayed(this::startEffect, 2000);
            }
        } else {
            mRlEffectContainer.setVisibility(View.GONE);
            mMarqueeView.setVisibility(View.VISIBLE);
            // Old lines are removed first, so rebinding with three recommendations shows three
            // lines, not six.
            mMarqueeView.removeAllViews();

            for (RecommendData recommendData : list) {
                TextView inflate = (TextView) LayoutInflater.from(context).inflate(R.layout.item_work_flipper_text, mMarqueeView, false);
                inflate.setText(context.getString(R.string.industry_recommend, recommendData.getName(), recommendData.getRecommendName()));
                mMarqueeView.addView(inflate);
            }

            // Flipping runs only with two or more lines; a single line is shown still.
            if (list.size() > 1) {
                mMarqueeView.setAutoStart(true);
                mMarqueeView.startFlipping();
            } else {
                mMarqueeView.setAutoStart(false);
                mMarqueeView.stopFlipping();
            }
        }

        // 行业模板
        mLlAdContainer.removeAllViews();
        List<Shortcut> shortCuts = card.getShortCuts();

        // With no shortcuts the container is left empty with no padding, and the method returns.
        if (CollectionUtils.isEmpty(shortCuts)) {
            mLlAdContainer.setPadding(0, 0, 0, 0);
            return;
        } else {
            // The 20dp bottom padding is added only when at least one shortcut row is shown.
            mLlAdContainer.setPadding(0, 0, 0, DensityUtils.dp2px(20));
        }

        View inflate;
        SimpleDraweeView sdv1 = null;
        SimpleDraweeView sdv2 = null;
        // One shared focus point for every image, at the left edge and vertical center, so crops
        // keep the left side.
        PointF focusPoint = new PointF(0, 0.5F);

        for (int i = 0; i < shortCuts.size(); i++) {
            final Shortcut ad = shortCuts.get(i);
            // Even indexes start a new row and fill its first image; odd indexes fill the second
            // image of that row. For five shortcuts, indexes 0, 2 and 4 create three rows, and the
            // third row's second image is never made visible here.
            if (i % 2 == 0) {
                inflate = LayoutInflater.from(context).inflate(R.layout.item_work_industry_row, mLlAdContainer, false);
                sdv1 = inflate.findViewById(R.id.sdv_1);
                sdv2 = inflate.findViewById(R.id.sdv_2);
                mLlAdContainer.addView(inflate);

                bindShortcut(sdv1, focusPoint, ad);
            } else {
                // sdv2 comes from the row inflated at the previous even index; if that row had no
                // sdv_2 view, the method stops and the remaining shortcuts are not shown.
                if (sdv2 == null) {
                    return;
                }

                sdv2.setVisibility(View.VISIBLE);
                bindShortcut(sdv2, focusPoint, ad);
            }
        }
    }

    private void startEffect() {
        mRlEffectContainer.post(this::animateEffect);
    }

    /**
     * The null check makes repeated posts harmless; only the first call creates the animator.
     */
    private void animateEffect() {
        if (effectAnimator != null) {
            return;
        }
        mIvEffect.setVisibility(View.VISIBLE);
        // The width is read when the posted call runs; if the container has not been laid out,
        // getWidth returns 0 and the image does not move.
        int width = mRlEffectContainer.getWidth();

        // The image slides from its own position across the container's full width, taking 2000 ms
        // per pass, and repeats until it is ended.
        effectAnimator = ObjectAnimator.ofFloat(mIvEffect, "translationX", 0F, width);
        effectAnimator.setDuration(2000);
        effectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        effectAnimator.start();
    }

    /**
     * Used for both images of a row; the parameter name does not limit it to the first.
     */
    private void bindShortcut(SimpleDraweeView sdv1, PointF focusPoint, Shortcut shortcut) {
        sdv1.getHierarchy().setActualImageFocusPoint(focusPoint);
        DensityUtils.loadImage(sdv1, shortcut.getIcon());

        sdv1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Debouncing drops quick repeat taps, so one burst opens the shortcut once.
                CommonHelper.openShortcut(context, shortcut);
            }
        });
    }
}
