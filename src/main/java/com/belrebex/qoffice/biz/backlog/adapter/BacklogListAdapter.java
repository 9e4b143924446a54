/*
 * Shows backlog items in a RecyclerView, one row per item, with icon, name, title, type labels, up
 * to two action buttons, organization name and time. Tapping a row passes the item's open URL to
 * the listener. A button tap goes straight to dispatchButtonAction, except for items of type 42.
 * For those, an approve or reject dialog first collects a reason and stores it as JSON in the
 * item's business string, or hands off to the signature step. dispatchButtonAction prefers the
 * button's own URL and otherwise reports type, business id, business string and button code
 * through onClick.
 */
package com.belrebex.qoffice.biz.backlog.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.haxc.R;
import com.belrebex.protocol.worknum.BacklogButtonInfo;
import com.belrebex.protocol.worknum.BacklogInfo;
import com.belrebex.qoffice.biz.backlog.model.ButtonBusiness;
import com.belrebex.qoffice.biz.backlog.model.ButtonExtra;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.List;

public class BacklogListAdapter extends RecyclerView.Adapter<BacklogListAdapter.BacklogInfoHolder> {

    /**
     * Stored as given and may be null, in which case getItemCount reports 0 rows.
     */
    private List<BacklogInfo> backlogs;
    private Activity activity;
    /**
     * May be null; every callback site checks it before use.
     */
    private BacklogActionListener listener;

    public BacklogListAdapter(List<BacklogInfo> backlogs, Activity activity, BacklogActionListener listener) {
        this.backlogs = backlogs;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every visible row rather than computing which rows changed.
     */
    public void setBacklogs(List<BacklogInfo> backlogs) {
        this.backlogs = backlogs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BacklogInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The row is inflated against parent for layout params, but attachToRoot is false because
        // RecyclerView attaches it itself.
        return new BacklogInfoHolder(LayoutInflater.from(activity).inflate(R.layout.item_backlog_info_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BacklogInfoHolder holder, int position) {
        holder.bind(backlogs.get(position));
    }

    @Override
    public int getItemCount() {
        return backlogs == null ? 0 : backlogs.size();
    }

    /**
     * An inner class rather than a static one, so bind can reach the adapter's activity, listener
     * and bindButton.
     */
    class BacklogInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_icon)
        SimpleDraweeView mSdvIcon;
        @BindView(com.belrebex.base.R.id.tv_title)
        TextView mTvTitle;
        @BindView(com.belrebex.base.R.id.tv_sub_title)
        TextView mTvSubTitle;
        @BindView(R.id.ll_content_container)
        LinearLayout mLlContentContainer;
        @BindView(R.id.btn_positive)
        CustomizedButton mBtnPositive;
        @BindView(R.id.btn_negative)
        CustomizedButton mBtnNegative;
        @BindView(R.id.rl_btn_container)
        RelativeLayout mRlBtnContainer;
        @BindView(R.id.tv_org_name)
        TextView mTvOrgName;
        @BindView(R.id.ll_root)
        LinearLayout mLlRoot;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        public BacklogInfoHolder(View view) {
            super(view);
            // Fills the @BindView fields through the matching ViewBinding class, which throws if a
            // required view is missing.
            ButterKnife.bind(this, view);
        }

        public void bind(BacklogInfo info) {
            DensityUtils.loadImage(mSdvIcon, info.getIconUrl());
            mTvTitle.setText(info.getName());
            mTvSubTitle.setText(info.getTitle());
            // Recycled holders still carry the previous item's labels; without clearing, labels
            // would pile up across binds.
            mLlContentContainer.removeAllViews();
            // First-type labels are added before second-type labels, each in list order, as
            // separate inflated TextViews.
            if (!CollectionUtils.isEmpty(info.getFirstTypes())){
                for (String type : info.getFirstTypes()) {
                    TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_backlog_info_item, mLlContentContainer, false);
                    view.setText(type);
                    mLlContentContainer.addView(view);
                }
            }
            if (!CollectionUtils.isEmpty(info.getSecondTypes())){
                for (String type : info.getSecondTypes()) {
                    TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_backlog_info_item, mLlContentContainer, false);
                    view.setText(type);
                    mLlContentContainer.addView(view);
                }
            }
            // No buttons hides the whole bar. One button shows only the positive one. With two or
            // more, only the first two are used: three buttons show buttons 0 and 1, and button 2
            // gets no view.
            List<BacklogButtonInfo> buttons = info.getButtons();
            if (CollectionUtils.isEmpty(buttons)) {
                mRlBtnContainer.setVisibility(View.GONE);
            } else {
                mRlBtnContainer.setVisibility(View.VISIBLE);
                // Visibility is set in both branches because a recycled row may have had the other
                // state before.
                if (buttons.size() == 1) {
                    mBtnNegative.setVisibility(View.GONE);
                    bindButton(mBtnPositive, info, buttons.get(0), true);
                } else {
                    mBtnNegative.setVisibility(View.VISIBLE);
                    bindButton(mBtnPositive, info, buttons.get(0), true);
                    bindButton(mBtnNegative, info, buttons.get(1), false);
                }
            }
            // An organization that is not found shows empty text, which also wipes a name left
            // over from a recycled row.
            OrganizationVo vo = AccountManager2.getInstance().getOrganization(info.getOrgId());
            if (vo != null) {
                mTvOrgName.setText(vo.name);
            } else {
                mTvOrgName.setText("");
            }
            // A new listener replaces the previous one on each bind, so it always captures the
            // current item. DebouncingOnClickListener filters rapid repeated taps.
            mLlRoot.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.openUrl(info.getOpenUrl());
                    }
                }
            });

            mTvTime.setText(TimeFormatUtils.formatSmartDateTime(info.getTime()));
        }
    }

    /**
     * needSign is true for the first button and false for the second. For type 42 items it selects
     * the approve dialog or the reject dialog.
     */
    private void bindButton(CustomizedButton button, BacklogInfo info, BacklogButtonInfo buttonInfo, boolean needSign) {
        button.setText(buttonInfo.getName());
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Only type 42 shows a dialog. Every other type dispatches at once, with whatever
                // business string the item already holds.
                if (info.getType() == 42) {
                    // Every later use checks extra for null. Without it, a reason is optional and
                    // there is no signature step.
                    ButtonExtra extra = JsonUtils.fromJson(buttonInfo.getExtra(), ButtonExtra.class);
                    // Appended to the input hint to mark the reason as required or optional.
                    String sub = extra != null && extra.isFillReason() ? "(必填)" : "(非必填)";
                    if (needSign) {
                        String positive = "确定";
                        boolean needJumpLink = false;
                        // The signature jump applies only when signing is enabled and no sign URL
                        // exists yet. For example, isOpenSign true with an empty signUrl gives the
                        // button text "去签名" and the toAutograph path. With a non-empty signUrl,
                        // the normal confirm path runs and the URL is attached to the business
                        // object.
                        if (extra != null && extra.getIsOpenSign() && TextUtils.isEmpty(extra.getSignUrl())) {
                            positive = "去签名";
                            needJumpLink = true;
                        }
                        // The lambda can only capture an effectively final copy of the flag.
                        boolean finalNeedJumpLink = needJumpLink;
                        DialogUtils.showMultiLineInputDialog(activity, "同意审批", "",
                                "请输入同意理由" + sub, 200, positive, "取消",
                                 (dialog, text) -> {
                                    // An empty or blank reason is refused only when extra requires
                                    // one. The early return skips dismiss, so the dialog stays
                                    // open for another try.
                                    if (TextUtils.isEmpty(text.trim()) && extra != null && extra.isFillReason()) {
                                        ToastUtils.showToast(activity, "同意理由不能为空");
                                        return;
                                    }
                                    // The business object keeps the reason text untrimmed.
                                    ButtonBusiness business = new ButtonBusiness(text);
                                    if (extra != null && !TextUtils.isEmpty(extra.getSignUrl())) {
                                        business.setApprove_sign_url(extra.getSignUrl());
                                    }
                                    // The signature path neither writes businessStr nor
                                    // dispatches; the listener receives the item, button code and
                                    // business object instead.
                                    if (finalNeedJumpLink) {
                                        if (listener != null) {
                                            listener.toAutograph(info, buttonInfo.getCode(), business);
                                        }
                                    } else {
                                        // The JSON is written onto the shared item, so it stays
                                        // there after the dialog closes and is what dispatch
                                        // reads.
                                        info.setBusinessStr(JsonUtils.toJson(business));
                                        dispatchButtonAction(info, buttonInfo);
                                    }
                                    // Reached only after a valid reason, so the dialog closes only
                                    // on success.
                                    dialog.dismiss();
                                });
                    } else {
                        DialogUtils.showMultiLineInputDialog(activity, "拒绝审批", "",
                                "请输入拒绝理由" + sub, 200, "确定", "取消",
                                (dialog, text) -> {
                                    if (TextUtils.isEmpty(text.trim()) && extra != null && extra.isFillReason()) {
                                        ToastUtils.showToast(activity, "拒绝理由不能为空");
                                        return;
                                    }
                                    // The reject path never attaches a sign URL, even when extra
                                    // carries one.
                                    info.setBusinessStr(JsonUtils.toJson(new ButtonBusiness(text)));
                                    dispatchButtonAction(info, buttonInfo);
                                    dialog.dismiss();
                                });
                    }
                } else {
                    dispatchButtonAction(info, buttonInfo);
                }
            }
        });
    }

    /**
     * A non-empty button URL wins over onClick, and nothing happens when no listener is set.
     */
    private void dispatchButtonAction(BacklogInfo info, BacklogButtonInfo buttonInfo) {
        if (listener != null) {
            if (TextUtils.isEmpty(buttonInfo.getUrl())) {
                listener.onClick(info.getType(), info.getBusinessId(), info.getBusinessStr(), buttonInfo.getCode());
            } else {
                listener.openUrl(buttonInfo.getUrl());
            }
        }
    }

    public interface BacklogActionListener {
        /**
         * 执行类型交互
         */
        void onClick(int type, String businessId, String businessStr, String buttonCode);

        /**
         * 打开连接
         */
        void openUrl(String url);

        /**
         * type 42 的同意 跳转到签名页
         */
        void toAutograph(BacklogInfo info, String buttonCode, ButtonBusiness business);

    }
}
