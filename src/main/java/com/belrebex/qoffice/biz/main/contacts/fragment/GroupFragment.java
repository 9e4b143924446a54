/*
 * Lists the stored chat groups in two parts through MGroupAdapter in a RecyclerView: groups
 * created by the current user and all others. The load runs when the view is created and again on
 * conversation events that create, destroy, quit or retype a group. Groups are first split into
 * five type buckets and then read bucket by bucket. Within each part, groups therefore appear in
 * bucket order and then in their stored order.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendarel.account.AccountManager2;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.headerviewpage.ScrollHelper;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.contacts.adapter.MGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表 fragment
 */
public class GroupFragment extends MBaseFragment implements ScrollingViewChild {

    @BindView(R.id.org_group_list)
    RecyclerView orgGroupList;
    /**
     * Holds the view binding so onDestroyView can clear it.
     */
    Unbinder unbinder;

    private MGroupAdapter groupAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The adapter has to exist before the load starts, because the asynchronous result writes
        // straight into it.
        groupAdapter = new MGroupAdapter(getActivity());
        getHostContext();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        orgGroupList.setLayoutManager(manager);
        orgGroupList.setAdapter(groupAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the bound RecyclerView reference once the view is gone.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each call subscribes anew and replaces the adapter's content when its result arrives.
     */
    private void getHostContext() {
        // The stored groups (the main screen's sync and the group pushes keep them) load off the
        // main thread, and the result is handled on it.
        RepoProvider.getInstance().getFriendRepo().getAllGroups()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<List<GroupVo>>() {
                    @Override
                    public void accept(List<GroupVo> groupVos) throws Exception {
                        // Fresh lists are built on every load, so setGroups replaces the previous
                        // content; a null or empty result passes two empty lists and clears the
                        // display.
                        List<GroupVo> teamsData = new ArrayList<>();
                        List<GroupVo> groupsData = new ArrayList<>();

                        if (CollectionUtils.isNotEmpty(groupVos)) {
                            // Reading the buckets in order regroups the list by type: for groups A
                            // (type 4, mine), B (type 2, department 0, not mine) and C (type 5,
                            // mine), the teams part becomes [C, A] and the other part [B].
                            ArrayList<GroupVo>[] arrs = groupByType(groupVos);
                            for (ArrayList<GroupVo> arr : arrs) {
                                //判断下是否是我的团队，如果是的话，加到teamsData里面去
                                for (int i = 0; i < arr.size(); i++) {
                                    GroupVo g = arr.get(i);
                                    String currentUid = AccountManager2.getInstance().getUserId();
                                    // A group counts as a team only when its createId is non-empty
                                    // and equals the current user id; groups with no creator
                                    // always fall into the other part.
                                    if (!TextUtils.isEmpty(g.createId) && g.createId.equals(currentUid)) {
                                        teamsData.add(g);
                                    } else {
                                        groupsData.add(g);
                                    }
                                }
                            }
                        }
                        groupAdapter.setGroups(teamsData, groupsData);
                    }
                });
    }


    private ArrayList<GroupVo>[] groupByType(List<GroupVo> groups) {

        // Buckets are, in order, type 2 without a department, type 2 with a department, type 5,
        // type 4, then every other type; this order becomes the display order.
        ArrayList<GroupVo>[] gs = new ArrayList[]{new ArrayList<GroupVo>(), new ArrayList<GroupVo>(), new ArrayList<GroupVo>(), new ArrayList<GroupVo>(), new ArrayList<GroupVo>()};

        for (int i = 0; i < groups.size(); i++) {
            GroupVo g = groups.get(i);
            if (g.type == 2 && g.departmentId == 0) {
                gs[0].add(g);

            } else if (g.type == 2 && g.departmentId != 0) {//部门群组
                gs[1].add(g);

            } else if (g.type == 5) {
                gs[2].add(g);

            } else if (g.type == 4) {
                gs[3].add(g);

            } else {
                gs[4].add(g);
            }
        }
        return gs;
    }

    public void onEventMainThread(EventConversationChange change) {

        // Conversation changes with none of these four flags set leave the list as it is.
        if (change.isCreateGroup || change.isDetroy || change.isQuit || change.isModifyType) {
            getHostContext();
        }
    }

    @Override
    public boolean canScroll(int i) {
        // Delegates the scroll-direction check for the group list to ScrollHelper.
        return ScrollHelper.canScroll(orgGroupList, i);
    }
}
