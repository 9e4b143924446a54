/*
 * Renders one industry card of the work screen: a title, an expand/collapse toggle, a four-column
 * grid of shortcut icons and a one-time tips bubble. bind uses the card's expand flag to decide
 * whether the grid gets the card's shortcuts or an empty list. Tapping the toggle flips that flag,
 * saves it and asks the outer adapter to rebind this row. The inner ShortcutAdapter edits its list
 * in place when items are moved or dismissed, and when a drag finishes the card and adapter are
 * handed to the WorkCardCallback. Icon taps open the shortcut, clear its dots and send a tracking
 * event.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.OneTimeRunner;
import com.zendarel.locale.LocaleRepository;
import com.zendarel.reddot.RedDotHelper;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.WorkCardCallback;
import com.belrebex.qoffice.biz.work.adapter.MoveListener;
import com.belrebex.qoffice.biz.work.fragment.TouchHelperCallback;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import java.util.ArrayList;
import java.util.List;

public class IndustryViewHolder extends RecyclerView.ViewHolder {
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_expand)
    LinearLayout mLlExpand;
    @BindView(R.id.fi_expand)
    FontIcon mFiExpand;
    @BindView(R.id.tv_expand)
    TextView mTvExpand;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tips_view)
    TipsView mTipsView;
    @BindView(com.belrebex.base.R.id.view_divider)
    View mViewDivider;

    /**
     * Created once per holder and kept across binds; each bind only swaps the list it shows.
     */
    private ShortcutAdapter shortcutAdapter;
    private RecyclerView.Adapter adapter;
    private HomeCardVo homeCard;
    private LocaleRepository dotRepo;
    private RedDotHelper dotHelper = new RedDotHelper();
    /**
     * Holds the current org id, read once at construction; every shortcut dot lookup and update is
     * keyed by it.
     */
    private long userId;
    private Context context;

    public IndustryViewHolder(View root, Activity activity, RecyclerView.Adapter adapter, WorkCardCallback
            cardCallback) {
        super(root);
        ButterKnife.bind(this, root);
        this.context = activity;
        this.adapter = adapter;
        shortcutAdapter = new ShortcutAdapter();
        mRvList.setLayoutManager(new GridLayoutManager(context, 4));
        mRvList.setAdapter(shortcutAdapter);
        userId = AccountManager2.getInstance().getCurrentOrgId();
        dotRepo = RepoProvider.getInstance().getLocaleRepo();
        // The drag callback reads the homeCard field when a move finishes, so it reports whichever
        // card was bound last, not one fixed at construction; with a null cardCallback a finished
        // drag is not reported.
        TouchHelperCallback mCallback = new TouchHelperCallback(shortcutAdapter, new MoveListener() {
            @Override
            public void moveStarted() {
                hideTips();
            }

            @Override
            public void moveFinished() {
                if (cardCallback != null) {
                    cardCallback.onShortcutBound(homeCard, shortcutAdapter);
                }
            }
        });
        ItemTouchHelper helper = new ItemTouchHelper(mCallback);
        helper.attachToRecyclerView(mRvList);
    }

    private void hideTips() {
        if (mTipsView.getVisibility() == View.VISIBLE) {
            mTipsView.setVisibility(View.GONE);
        }
    }

    public void bind(HomeCardVo homeCard) {
        this.homeCard = homeCard;
        mTvTitle.setText(homeCard.getName());
        ArrayList<Shortcut> shortcuts = homeCard.getShortCuts();
        // With no shortcuts the toggle is hidden and the grid emptied, so a recycled holder does
        // not show a previous card's icons.
        if (!CollectionUtils.isEmpty(shortcuts)) {
            mLlExpand.setVisibility(View.VISIBLE);
            if (homeCard.getIsExpand()) {
                mFiExpand.setText(context.getResources().getText(com.belrebex.base.R.string.icon_font_shouyeshouqi));
                mTvExpand.setText(context.getResources().getText(R.string.work_shrink));
                shortcutAdapter.setShortcuts(shortcuts);
                mViewDivider.setVisibility(View.VISIBLE);
            } else {
                mFiExpand.setText(context.getResources().getText(com.belrebex.base.R.string.icon_font_shouyezhankai));
                mTvExpand.setText(context.getResources().getText(R.string.work_expand));
                // A collapsed card hands the grid a fresh empty list, so restore() on the adapter
                // also returns to empty.
                shortcutAdapter.setShortcuts(new ArrayList<>());
                mViewDivider.setVisibility(View.GONE);
            }
            mLlExpand.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The flag is flipped on the card object itself, so the rebind queued by
                    // notifyItemChanged re-runs bind with the new state, and the flipped value is
                    // what gets saved under the card id.
                    homeCard.setIsExpand(!homeCard.getIsExpand());
                    adapter.notifyItemChanged(getAdapterPosition());
                    WorkCache.saveExpandStatus(homeCard.getIsExpand(), homeCard.getCardId());

                    // 点击展开时隐藏首次显示气泡
                    hideTips();
                }
            });
        } else {
            mLlExpand.setVisibility(View.GONE);
            shortcutAdapter.setShortcuts(new ArrayList<>());
        }

        // Only an isShow of 1 offers the tips bubble, through OneTimeRunner under a fixed key; any
        // other value hides it, so a reused holder drops an old bubble.
        if (homeCard.getIsShow() == 1) {
            new OneTimeRunner(context).runOnce("first_show_industry_tips", this::showTips);
        } else {
            mTipsView.setVisibility(View.GONE);
        }
    }

    private void showTips() {
        mTipsView.setVisibility(View.VISIBLE);
        // point the tip arrow at the middle of the first grid cell
        int cellWidth = DensityUtils.getScreenWidth(context) / 4;
        // Worked example: a 1080px screen gives 270px cells and half of that is 135px; if
        // dp2px(10) returns 30px, the offset is 105px.
        int offset = cellWidth / 2 - DensityUtils.dp2px(10);
        mTipsView.setAngleOffset(offset);
    }

    /**
     * Grid adapter. It implements ItemTouchHelperAdapter so the touch callback can move or dismiss items.
     */
    public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> implements ItemTouchHelperAdapter {
        /**
         * shortcuts is the list passed to setShortcuts, kept by reference, so moves and dismissals
         * change that list in place. originalShortcuts is a separate copy taken at set time.
         */
        private List<Shortcut> shortcuts;
        private List<Shortcut> originalShortcuts;

        public void setShortcuts(List<Shortcut> shortcuts) {
            this.shortcuts = shortcuts;
            this.originalShortcuts = new ArrayList<>(shortcuts);
            notifyDataSetChanged();
        }

        /**
         * Replaces the working list with a fresh copy of the snapshot, so later edits leave the
         * snapshot intact and restore can be called again.
         */
        public void restore() {
            shortcuts = new ArrayList<>(originalShortcuts);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_work_shortcut_icon,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(shortcuts.get(position));
        }

        @Override
        public int getItemCount() {
            // The list is null before the first setShortcuts call, which counts as zero items.
            return shortcuts == null ? 0 : shortcuts.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The data is moved before notifyItemMoved so the grid's animation and later
            // onBindViewHolder calls agree on the new order; every move is accepted.
            CollectionUtils.move(shortcuts, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the item from the same list the card supplied, so the dismissal is also
            // visible through any other reference to that list.
            shortcuts.remove(position);
            notifyItemRemoved(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.app_dot)
            ImageView mAppDot;
            @BindView(R.id.txt_name)
            TextView mTxtName;
            @BindView(com.belrebex.base.R.id.icon)
            SimpleDraweeView mIcon;
            @BindView(R.id.app_dot_new)
            TextView mAppDotNew;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            public void bind(Shortcut shortcut) {
                // Any failure setting the icon clears the image so the name and dots still bind.
                try {
                    mIcon.setImageURI(Uri.parse(shortcut.getIcon()));
                } catch (Exception e) {
                    mIcon.setImageURI((Uri) null);
                }
                mTxtName.setText(shortcut.getName());
                // hasDot is captured at bind time and reused by the click listener, so a tap acts
                // on the dot state from the last bind.
                boolean hasDot = dotRepo.hasDot(shortcut.getAppId(), userId);
                if (hasDot) {
                    mAppDot.setVisibility(View.VISIBLE);
                } else {
                    mAppDot.setVisibility(View.GONE);
                }
                // The badge view is reset to gone on every bind before dotHelper.bindDot is given
                // the unique id and the new/hot flags, so a recycled cell starts without a
                // previous shortcut's badge.
                mAppDotNew.setVisibility(View.GONE);
                dotHelper.bindDot(shortcut.getUniqueId(), shortcut.getIsNew() == 1, shortcut.isHot() == 1, mAppDotNew
                );

                itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        handleClick(shortcut, hasDot, mAppDot, mAppDotNew);
                    }
                });
            }

            private void handleClick(Shortcut shortcut, boolean hasDot, View view, TextView textView) {
                CommonHelper.openShortcut(context, shortcut);

                // Read marking runs only for a new shortcut or one with a dot. The repo dot is
                // cleared with 0 and false, and the dot view hidden, only when hasDot was true.
                if (shortcut.getIsNew() == 1 || hasDot) {
                    dotHelper.markRead(shortcut.getUniqueId(), shortcut.getIsNew() == 1, shortcut.isHot() == 1, textView);
                    if (hasDot) {
                        dotRepo.update(shortcut.getAppId(), userId, 0, false);
                        view.setVisibility(View.GONE);
                    }
                }
                TrackEvents.SHORTCUT_CLICK.setLabel(shortcut.getName());
                LinkHandler.sendMessage(TrackEvents.SHORTCUT_CLICK);
                hideTips();
            }
        }
    }
}
