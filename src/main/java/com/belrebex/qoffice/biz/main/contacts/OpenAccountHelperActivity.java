/*
 * Lists stored accounts plus two fixed system entries, and opens a chat when a row is tapped.
 * onCreate loads accounts from the DAO, sorts them, adds them to the accounts field and appends
 * the fixed entries. Only then does it build the RecyclerView, so the adapter starts with the full
 * list. Each row shows an avatar and a name, and a debounced tap opens SingleBoxActivity or
 * ChatDetailActivity depending on the IM repository's isGroupOwner check.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.SingleBoxActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.zendarel.repo.RepoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class OpenAccountHelperActivity extends SwipeBackActivity {
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    /**
     * Backing list handed to the adapter. It is filled only in onCreate, with stored accounts
     * first and the two fixed entries last.
     */
    private List<OpenAccountVo> accounts = new ArrayList<>();

    /**
     * No extras are passed; the screen reads everything it shows from the DAO.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OpenAccountHelperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // A null or empty result skips the sort, but the fixed entries are still added, so the
        // list always holds at least two rows.
        List<OpenAccountVo> accountVoList = AppContext.getInstance().getOpenAccountDao().loadAccounts();
        if (CollectionUtils.isNotEmpty(accountVoList)) {
            // Any exception from the sort, such as compareTo on a null openId, is only printed.
            // The list is then still added in whatever order the sort left it.
            try {
                // account "oa55556666" always comes first, the rest by openId
                Collections.sort(accountVoList, new Comparator<OpenAccountVo>() {
                    // Ordinary ids compare as plain strings, so "10" sorts before "9".
                    @Override
                    public int compare(OpenAccountVo o1, OpenAccountVo o2) {
                        if ("oa55556666".equals(o1.openId)) {
                            return -1;
                        } else if ("oa55556666".equals(o2.openId)) {
                            return 1;
                        }
                        return o1.openId.compareTo(o2.openId);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            accounts.addAll(accountVoList);
        }
        // Runs after the sort, so the two fixed entries stay at the end in insertion order rather
        // than joining the sorted ids.
        addSystemAccounts();
        // Must come after the list is filled, and relies on recycleView having already been bound.
        initRecyclerView();
    }

    private void initRecyclerView() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(new OpenAccountAdapter(this, accounts));
    }

    /**
     * The fixed entries exist only in memory: they are not written through the DAO and have no
     * logoUrl, so their rows get a generated avatar.
     */
    private void addSystemAccounts() {
        OpenAccountVo helper = new OpenAccountVo();
        helper.name = "系统助手";
        helper.openId = "12000";
        accounts.add(helper);

        OpenAccountVo countryPub = new OpenAccountVo();
        countryPub.name = "乡村大喇叭";
        countryPub.openId = "10108";
        accounts.add(countryPub);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_account_helper;
    }

    /**
     * CommonAdapter inflates the item layout and calls bindItem with each row's account.
     */
    class OpenAccountAdapter extends CommonAdapter<OpenAccountVo> {

        public OpenAccountAdapter(Context context, List<OpenAccountVo> datas) {
            super(context, R.layout.item_open_account, datas);
        }

        @Override
        protected void bindItem(ViewHolder holder, final OpenAccountVo account) {

            AvatarImageView imgIcon = (AvatarImageView) holder.getView(R.id.img_icon);
            // tv_name is resolved from cn.talbefen.arscan.R, while img_icon comes from this file's
            // R import.
            TextView tvName = (TextView) holder.getView(cn.talbefen.arscan.R.id.tv_name);

            // Without a logo URL the avatar is built from name and openId; otherwise it is loaded
            // from logoUrl.
            if (TextUtils.isEmpty(account.logoUrl)) {
                imgIcon.setAvatar(account.name, account.openId);
            } else {
                imgIcon.setAvatarUrl(account.name, account.logoUrl);
            }
            tvName.setText(account.name);
            // The debouncing listener filters rapid repeat taps, so one tap opens one screen.
            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // account "19999" always opens the plain chat
                    if (RepoProvider.getInstance().getImRepo().isGroupOwner(account.openId) && !"19999".equals(account.openId)) {
                        SingleBoxActivity.start(OpenAccountHelperActivity.this, account.openId, account.name);
                    } else {
                        // Every other account opens ChatDetailActivity with the fixed arguments 3
                        // and false.
                        ChatDetailActivity.start(OpenAccountHelperActivity.this, account.openId, 3, false);
                    }
                }
            });
        }
    }
}
