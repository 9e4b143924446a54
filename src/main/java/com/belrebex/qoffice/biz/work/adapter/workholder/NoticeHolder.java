/*
 * Shows the stored work notices as one row. A single notice appears as a plain title, several
 * rotate through a ViewFlipper, and an empty list collapses the row to zero height. Tapping the
 * row opens the announcement screen. bind reads the notice list from preferences each time it
 * runs, so it reflects whatever was last saved under that key.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.qoffice.biz.work.model.worklist.WorkNotice;

import java.util.List;

public class NoticeHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.marquee_view)
    ViewFlipper mViewFlipper;
    @BindView(R.id.ll_root)
    View mLlRoot;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;

    private Context context;

    public NoticeHolder(View root, Context context) {
        super(root);
        this.context = context;
        ButterKnife.bind(this, root);

        mLlRoot.setOnClickListener(this::openAnnouncement);
    }

    private void openAnnouncement(View v) {
        AnnouncementActivity.start(context);
    }

    public void bind() {
        // The stored value is read back as a typed list through a Gson TypeToken; an empty result
        // takes the zero-height branch.
        List<WorkNotice> list = (List<WorkNotice>) PreferenceUtils.getInstance().getObject("notice_data",
                new TypeToken<List<WorkNotice>>() {
                }.getType());

        ViewGroup.LayoutParams params = mLlRoot.getLayoutParams();
        if (CollectionUtils.isEmpty(list)) {
            params.height = 0;
        } else {
            params.height = DensityUtils.dp2px(50);
            // Old flipper children are removed first so a rebind does not append a second copy of
            // every notice.
            mViewFlipper.removeAllViews();
            if (list.size() == 1) {
                mViewFlipper.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(list.get(0).getTitle());
            } else {
                mTvTitle.setVisibility(View.GONE);
                mViewFlipper.setVisibility(View.VISIBLE);
                for (WorkNotice model : list) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_notice_textview,
                            mViewFlipper, false);
                    tv.setText(model.getTitle());
                    mViewFlipper.addView(tv);
                }
            }
        }
        // The params are re-applied on every path, so a row hidden by an earlier bind gets back
        // its 50dp height, and a shown row can be collapsed again.
        mLlRoot.setLayoutParams(params);
    }
}
