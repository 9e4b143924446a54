/*
 * Pager adapter for a looping banner of Customize items tied to one slot. getView inflates each
 * page, loads its image, and attaches a touch handler and a close button. A short tap notifies the
 * listener and launches a redirect, while close removes the item from the list and from storage.
 * getRealCount returns the item count and also shows or hides the pager and its hint view, so
 * visibility follows the data on every count query.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.util.CollectionUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.Message2;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;

import java.util.ArrayList;

import org.json.JSONException;

public class BannerLoopPagerAdapter extends LoopPagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is kept by reference, and removeItem changes it in place.
     */
    private ArrayList<Customize> items = null;
    private RollPagerView rollPagerView;
    private int slotId;
    /**
     * Touch-down coordinates shared by all pages. Each ACTION_DOWN overwrites them before the
     * matching ACTION_UP reads them.
     */
    private float downX;
    private float downY;
    private float aspectRatio = 0f;
    /**
     * Movement in pixels, on either axis, at or beyond which a touch counts as a swipe rather than
     * a tap.
     */
    private float touchSlop = 3f;
    private boolean showClose = true;
    private BannerActionListener listener;

    public BannerLoopPagerAdapter(RollPagerView rollPagerView, Context context, int slotId, BannerActionListener listener) {
        super(rollPagerView);
        this.rollPagerView = rollPagerView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.slotId = slotId;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setItems(ArrayList<Customize> customizes) {
        this.items = customizes;
        notifyDataSetChanged();

    }

    public void removeItem(Customize customize) {
        if (CollectionUtils.isNotEmpty(items)) {
            // Storage removal uses this adapter's slotId. onEmpty fires once the last item is
            // gone, before the data change is announced.
            items.remove(customize);
            RepoProvider.getInstance().getStorageRepo().removeCustomize(customize, slotId);
            if (items == null || items.size() == 0) {
                if (listener != null) {
                    listener.onEmpty();
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final Customize customize = items.get(position);
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.banner_item, null);
        final ViewHolder holder = new ViewHolder(rootView);
        if (!TextUtils.isEmpty(customize.getImgUrl())) {
            // A nonzero ratio sizes the image from its width; otherwise 0f is set, which leaves
            // sizing to the layout.
            if (0 != aspectRatio) {
                holder.img.setAspectRatio(aspectRatio);
            } else {
                holder.img.setAspectRatio(0f);
            }
            // Pages without an image URL skip loading.
            holder.img.setImageURI(customize.getImgUrl());
        }
        holder.img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        if (showClose) {
            holder.close.setVisibility(View.VISIBLE);
        } else {
            holder.close.setVisibility(View.GONE);
        }

        // The lambda captures this page's item and holder, so the shared handleTouch knows which
        // banner was touched.
        holder.img.setOnTouchListener((v, event) -> handleTouch(customize, holder, v, event));

        holder.close.setAlpha(0.2f);
        holder.close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The item is removed first, and the message that follows uses the captured
                // customize. Any parse or send error is swallowed.
                removeItem(customize);
                try {
                    Uri uri = Uri.parse(customize.getImgUrl());
                    String mid = uri.getQueryParameter("mid");
                    String eid = uri.getQueryParameter("eid");
                    if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(eid)) {
                        Message2 msg = new Message2("", mid, eid);
                        // Close sends content "2" where a tap sends "1". Nothing is sent unless
                        // both the mid and eid query parameters are present in the image URL.
                        msg.setContent("2");
                        LinkHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        });

        return rootView;

    }

    private boolean handleTouch(Customize customize, ViewHolder holder, View v, MotionEvent event) {

        // ACTION_DOWN is consumed so the gesture keeps arriving, and it records the start point.
        // Every other action that is not ACTION_UP returns false.
        if (!((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)) {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                return true;
            }
            return false;
        }

        // ACTION_UP事件中判断触摸的范围, 如果大于touchSlop, 则认为是滚动, 不触发点击事件
        float eventX = event.getX();
        float eventY = event.getY();
        float fx = Math.abs(eventX - downX);
        float fy = Math.abs(eventY - downY);
        // Example: with touchSlop 3, a release 5 pixels to the right of the press is a swipe and
        // only consumes the event, while a 2-pixel shift on both axes counts as a tap.
        if (fx >= touchSlop || fy >= touchSlop) {
            return true;
        }

        String action = customize.getAction();

        try {
            Uri uri = Uri.parse(customize.getImgUrl());
            String mid = uri.getQueryParameter("mid");
            String eid = uri.getQueryParameter("eid");
            if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(eid)) {
                Message2 msg = new Message2("", mid, eid);
                msg.setContent("1");
                LinkHandler.sendMessage(msg);
            }
        } catch (Exception e) {
        }

        // The listener is notified before any redirect is launched.
        if (listener != null) {
            listener.onClick();
        }

        // With no actions array, or one with at most one entry, the single action string is
        // launched.
        if (customize.getActions() == null) {
            CommonRedirectActivity.launch(context, action);
            return true;
        }
        int adNum = customize.getActions().length();
        if (adNum <= 1) {
            CommonRedirectActivity.launch(context, action);
            return true;
        }
        // 按点击位置确定对应的分段action
        final float x = event.getX();
        final int itemWidth = holder.img.getWidth() / adNum;
        int downTime = 0;
        int lowLimit = itemWidth;
        while (x > lowLimit) {
            lowLimit += itemWidth;
            downTime++;
        }
        // If the loop runs past the last strip, the default action is kept. Example: a width of
        // 301 with 3 actions gives itemWidth 100, and x = 301 ends with downTime 3.
        if (downTime < adNum) {
            try {
                action = (String) customize.getActions().get(downTime);
            } catch (JSONException e) {
                // A failed lookup is printed, and the default action string is launched.
                e.printStackTrace();
            }
        }
        CommonRedirectActivity.launch(context, action);
        return true;

    }

    @Override
    public int getRealCount() {
        // Count queries change visibility as a side effect: a null or empty list hides the pager,
        // one item hides the hint view, and more than one shows it.
        if (CollectionUtils.isEmpty(items)) {
            rollPagerView.setVisibility(View.GONE);
            return 0;
        } else {
            rollPagerView.setVisibility(View.VISIBLE);
            if (items.size() == 1) {
                rollPagerView.setHintViewVisibility(View.GONE);
            } else {
                rollPagerView.setHintViewVisibility(View.VISIBLE);
            }
            return items.size();
        }
    }

    /**
     * Filled by ButterKnife from banner_item, which must contain both img and close.
     */
    static class ViewHolder {
        @BindView(R.id.img)
        SimpleDraweeView img;
        @BindView(com.belrebex.haxc.R.id.close)
        View close;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks for the hosting screen: onClick on every accepted tap, and onEmpty when a close
     * removes the last banner.
     */
    public interface BannerActionListener {
        void onClick();

        void onEmpty();
    }

}
