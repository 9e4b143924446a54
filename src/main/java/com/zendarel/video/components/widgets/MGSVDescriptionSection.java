/*
 * Shows a content item's title, a one-line summary of score, style, publish time and play count,
 * and its full description, either inline or in a popup. setData fills the views from a
 * MGSVContentInfoBean and shows the summary at once. It then asks the server for the play count
 * and posts the answer to the UI thread, where setText rebuilds the summary from the bean held at
 * that moment. The fields playCount and mMGSVContentInfoBean are shared by setData, the network
 * callbacks, setText and the popup. The program type decides the layout: TV_PLAY and MOVIE show a
 * red score and a right button that opens a popup over the grandparent view, and every other type
 * shows the publish time and a bottom button that toggles the inline description.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MGSVDescriptionSection extends MGSVBaseLinearLayout implements View.OnClickListener {
    // context
    private Context mContext;
    // view
    TextView titleText;
    ImageView rightExpandButton;
    TextView viewCountText;
    TextView descriptionText;
    ImageView bottomExpandButton;
    // data
    String playCount = "";
    /**
     * The bean from the latest setData call; the network callbacks and the click handler read this
     * field, so they always use the newest bean.
     */
    MGSVContentInfoBean mMGSVContentInfoBean;

    public MGSVDescriptionSection(Context context) {
        super(context);
        initWidgets(context);
    }

    public MGSVDescriptionSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVDescriptionSection(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidgets(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_description_section;
    }

    /**
     * Only the two expand buttons get this view as their click listener, which is how onClick
     * tells them apart by id.
     */
    private void initWidgets(Context context) {
        mContext = context;
        View.inflate(mContext, getResLayoutId(), this);
        titleText = (TextView) bindView(R.id.title_text);
        rightExpandButton = (ImageView) bindView(R.id.right_expand_button, this);
        viewCountText = (TextView) bindView(R.id.view_count_text);
        descriptionText = (TextView) bindView(R.id.description_text);
        bottomExpandButton = (ImageView) bindView(R.id.bottom_expand_button, this);
    }

    public void setData(final MGSVContentInfoBean mMGSVContentInfoBean) {
        this.mMGSVContentInfoBean = mMGSVContentInfoBean;
        titleText.setText(mMGSVContentInfoBean.getName());
        // When the detail is empty, the name is shown as the description so the text is never
        // blank.
        descriptionText.setText(TextUtils.isEmpty(mMGSVContentInfoBean.getDetail()) ? mMGSVContentInfoBean.getName() : mMGSVContentInfoBean.getDetail());
        setText(mMGSVContentInfoBean);
        // Starts collapsed, with the description hidden and the bottom button unselected, the same
        // state that showDescriptionText(false) produces.
        setViewVisibility(descriptionText, false);
        bottomExpandButton.setSelected(false);

        List<String> pIds = new ArrayList<>();
        // The lookup key is the episode ID, or the playing item's pID when the episode ID is
        // empty; the success callback builds the key the same way to read the result map.
        pIds.add(TextUtils.isEmpty(mMGSVContentInfoBean.getEpsID()) ? mMGSVContentInfoBean.getPlaying().getpID() : mMGSVContentInfoBean.getEpsID());
        // Both callbacks go through viewCountText.post, so the view changes run on the UI thread
        // whatever thread the answer arrives on.
        MGSVServer.getMGSVServer(mAppContext).getPlayTime(pIds, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                final Map playTimes = MGSVParseTools.parsePlayTime(result);
                // A null parse result leaves playCount and the summary as they are.
                if (playTimes != null) {
                    viewCountText.post(new Runnable() {
                        @Override
                        public void run() {
                            // read the current bean, which may have changed since the request
                            MGSVContentInfoBean currentBean = MGSVDescriptionSection.this.mMGSVContentInfoBean;
                            // If the map has no entry for the key, get returns null;
                            // TextUtils.isEmpty treats null as empty, so setText leaves out the
                            // count.
                            playCount = (String) playTimes.get(TextUtils.isEmpty(currentBean.getEpsID()) ? currentBean.getPlaying().getpID() : currentBean.getEpsID());
                            setText(currentBean);
                        }
                    });
                }
            }

            @Override
            public void onFail(String message) {
                viewCountText.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request clears the count, so the summary drops it instead of
                        // keeping an old value.
                        playCount = "";
                        setText(MGSVDescriptionSection.this.mMGSVContentInfoBean);
                    }
                });
            }
        });
    }

    /**
     * Missing fields become "", except score, which becomes "0", so the summary always starts with
     * a score for TV_PLAY and MOVIE.
     */
    private void setText(MGSVContentInfoBean mMGSVContentInfoBean) {
        String programType = TextUtils.isEmpty(mMGSVContentInfoBean.getProgramType()) ? "" : mMGSVContentInfoBean.getProgramType();
        String score = TextUtils.isEmpty(mMGSVContentInfoBean.getScore()) ? "0" : mMGSVContentInfoBean.getScore();
        String contentStyle = TextUtils.isEmpty(mMGSVContentInfoBean.getContentStyle()) ? "" : mMGSVContentInfoBean.getContentStyle();
        String publishTime = TextUtils.isEmpty(mMGSVContentInfoBean.getPublishTime()) ? "" : mMGSVContentInfoBean.getPublishTime();
        String description = TextUtils.isEmpty(mMGSVContentInfoBean.getDetail()) ? "" : mMGSVContentInfoBean.getDetail();
        String title = TextUtils.isEmpty(mMGSVContentInfoBean.getName()) ? "" : mMGSVContentInfoBean.getName();

        // programType is never null at this point, because an empty type was mapped to "", and a
        // switch on a null String would throw.
        switch (programType) {
            case "TV_PLAY":
            case "MOVIE":
                StringBuilder countStringBuilder = new StringBuilder();
                countStringBuilder.append(score).append(mContext.getResources().getString(R.string.description_score));
                // Marks the end of the score and its suffix, the only range that the span below
                // colours; for score "8.5" and a suffix of n characters, the span covers 0 to 3+n.
                int scoreLength = countStringBuilder.length();

                if (!TextUtils.isEmpty(contentStyle)) {
                    // A "·" separator is added only before parts that are present, so missing
                    // style or count leaves no stray dots.
                    countStringBuilder.append("·").append(contentStyle);
                }
                if (!TextUtils.isEmpty(playCount)) {
                    countStringBuilder.append("·").append(playCount).append(mContext.getResources().getString(R.string.description_time));
                }
                SpannableString countSpannableString = new SpannableString(countStringBuilder.toString());
                ForegroundColorSpan countSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.mgsv_FD5151));
                countSpannableString.setSpan(countSpan, 0, scoreLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewCountText.setText(countSpannableString);
                setViewVisibility(rightExpandButton, true);
                setViewVisibility(bottomExpandButton, false);
                break;
            // GKE and default build the same text, for example publish time "2 days" and count
            // "120" give "2 days· 120" followed by the time suffix, with no count part when
            // playCount is empty.
            case "GKE":
                String publishCountStr = TextUtils.isEmpty(playCount) ?
                        publishTime : publishTime + "· " + playCount + mContext.getResources().getString(R.string.description_time);
                viewCountText.setText(publishCountStr);
                setViewVisibility(rightExpandButton, false);
                setViewVisibility(bottomExpandButton, true);
                break;
            default:
                String publishCountShowStr = TextUtils.isEmpty(playCount) ?
                        publishTime : publishTime + "· " + playCount + mContext.getResources().getString(R.string.description_time);
                viewCountText.setText(publishCountShowStr);
                setViewVisibility(rightExpandButton, false);
                setViewVisibility(bottomExpandButton, true);
                break;
        }

    }

    /**
     * The bottom button toggles by the description's current visibility; the right button opens
     * the popup for the bean last set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_expand_button) {
            if (descriptionText.getVisibility() == View.VISIBLE) {
                showDescriptionText(false);
            } else {
                showDescriptionText(true);
            }
        } else if (id == R.id.right_expand_button) {
            showPopDescriptionText(mMGSVContentInfoBean);
        }
    }

    private void showDescriptionText(boolean isShow) {

        setViewVisibility(descriptionText, isShow);
        // The button's selected state follows the visibility, so its look can mark the expanded
        // state.
        bottomExpandButton.setSelected(isShow);
    }

    /**
     * Any open popup is dismissed first, so this view never has two open at once.
     */
    private void showPopDescriptionText(MGSVContentInfoBean mMGSVContentInfoBean) {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        // Rows get a label and the value, with "" for missing fields; the play count row shows "-"
        // when no count has arrived yet.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_playdetail_description_popup, null);
        ((TextView) popupView.findViewById(R.id.name_text)).setText(mMGSVContentInfoBean.getName());

        SpannableString scoreSpannableString = new SpannableString("评分：" + mMGSVContentInfoBean.getScore());
        // The label in front of the score is three characters long, so starting the span at 3
        // colours only the score.
        scoreSpannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mgsv_FD5151)), 3, scoreSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) popupView.findViewById(R.id.score_text)).setText(scoreSpannableString);

        //播放量
        String countStr = new StringBuilder().append("播放次数：").append(TextUtils.isEmpty(playCount)?"-":playCount).append("次").toString();
        ((TextView) popupView.findViewById(R.id.view_count_text)).setText(countStr);

        ((TextView) popupView.findViewById(R.id.director_text)).setText(String.valueOf(new StringBuilder().append("导演：").append(TextUtils.isEmpty(mMGSVContentInfoBean.getDirector()) ? "" : mMGSVContentInfoBean.getDirector()).toString()));
        ((TextView) popupView.findViewById(R.id.year_text)).setText(String.valueOf(new StringBuilder().append("年代：").append(TextUtils.isEmpty(mMGSVContentInfoBean.getYear()) ? "" : mMGSVContentInfoBean.getYear()).toString()));
        ((TextView) popupView.findViewById(R.id.region_text)).setText(String.valueOf(new StringBuilder().append("地区：").append(TextUtils.isEmpty(mMGSVContentInfoBean.getArea()) ? "" : mMGSVContentInfoBean.getArea()).toString()));
        ((TextView) popupView.findViewById(R.id.type_text)).setText(String.valueOf(new StringBuilder().append("类型：").append(TextUtils.isEmpty(mMGSVContentInfoBean.getContentStyle()) ? "" : mMGSVContentInfoBean.getContentStyle()).toString()));
        ((TextView) popupView.findViewById(R.id.staff_text)).setText(String.valueOf(new StringBuilder().append("主演：").append(TextUtils.isEmpty(mMGSVContentInfoBean.getActor()) ? "" : mMGSVContentInfoBean.getActor()).toString()));
        ((TextView) popupView.findViewById(R.id.status_text)).setText(String.valueOf(new StringBuilder().append("状态：").append(TextUtils.isEmpty(mMGSVContentInfoBean.getStateTime() != null ? mMGSVContentInfoBean.getStateTime() : " ") ? "" : mMGSVContentInfoBean.getStateTime() != null ? mMGSVContentInfoBean.getStateTime() : " ").toString()));
        ((TextView) popupView.findViewById(R.id.description_text)).setText(TextUtils.isEmpty(mMGSVContentInfoBean.getDetail()) ? "" : mMGSVContentInfoBean.getDetail());

        try {
            // The popup is sized and placed by the grandparent view; a missing parent or a
            // non-View grandparent throws here, the catch below takes it, and no popup is shown.
            View formwork = (View) ((View) this.getParent()).getParent();
            Rect outRect0 = new Rect();
            formwork.getGlobalVisibleRect(outRect0);
            // The popup takes the grandparent's visible size on screen, for example a rect from
            // (0,600) to (1080,1920) gives 1080 by 1320.
            int popupWidth = outRect0.right - outRect0.left;
            int popupHeight = outRect0.bottom - outRect0.top;
            popup = new PopupWindow(popupView, popupWidth, popupHeight);
            // Closing also clears the field, so the next open does not try to dismiss a closed
            // popup.
            popupView.findViewById(R.id.close_button).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (popup != null) {
                        popup.dismiss();
                        popup = null;
                    }
                }
            });
            int[] location = new int[2];
            formwork.getLocationInWindow(location);
            popup.setAnimationStyle(R.style.mypopwindow_anim_style);    //设置加载动画
            // With Gravity.TOP at the grandparent's window position, the popup lies exactly over
            // that view.
            popup.showAtLocation(formwork, Gravity.TOP, location[0], location[1]);//显示在formwork的location位置
        } catch (Exception e) {
            // If the failure comes after the PopupWindow was built, the field stays set but
            // nothing is shown; the next call dismisses it first.
            e.printStackTrace();
        }
    }

}
