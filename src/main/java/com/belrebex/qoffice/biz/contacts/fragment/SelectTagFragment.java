/*
 * Lists the organization's tag groups so that whole groups of users can be picked at once.
 * newInstance hands in the selected-tag id set and an id-to-group map shared with the caller.
 * loadTagGroups fetches the current org's groups off the main thread and refills both tagGroups
 * and that map. Checking a tag sends an add or remove event carrying all of its users and its id,
 * while tapping a tag asks a SelectPersonActivity host to show its users. While the view exists
 * the fragment listens on EventBus: a tag-list change reloads everything, and a single-group
 * change swaps that group in and, if it is selected, sends the user differences.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.eventbus.EventTagGroupChange;
import com.belrebex.core.eventbus.EventTagListChange;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.TagReceiverAdapter;
import com.belrebex.qoffice.biz.contacts.data.impl.TagGroupRepository;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectTagFragment extends SelectBaseFragment {

    private View emptyView;

    // tag相关
    private Map<Long, TagGroupVO> tagGroupMap;
    /**
     * Read by the adapter to draw checks and by the click handler to decide between add and
     * remove; onCreate substitutes an empty set when none was given.
     */
    private Set<Long> selectedTagIds;
    /**
     * Row list owned by the fragment and given to the adapter; each reload clears and refills it
     * in place.
     */
    private List<TagGroupVO> tagGroups = new ArrayList<>();
    private TagReceiverAdapter tagAdapter;


    public SelectTagFragment() {
        // Required empty public constructor
    }


    /**
     * Keeps references to the caller's set and map rather than putting them in the arguments
     * bundle, which stays empty. The fragment writes into that same map on every reload.
     */
    public static SelectTagFragment newInstance(Set<Long> selectedTagIds, final Map<Long, TagGroupVO> tagGroupMap) {
        Bundle args = new Bundle();
        SelectTagFragment tagFragment = new SelectTagFragment();
        tagFragment.tagGroupMap = tagGroupMap;
        tagFragment.selectedTagIds = selectedTagIds;
        tagFragment.setArguments(args);
        return tagFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null set is replaced by an empty one so the later contains() calls need no null
        // checks.
        if (selectedTagIds == null) {
            selectedTagIds = new HashSet<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_select_tag, container, false);
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // The views are set up before loading because onNext writes to emptyView and tagAdapter.
        initViews(mContentView);
        loadTagGroups();
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any tag-list change reloads the full group list from the repository.
     */
    public void onEventMainThread(EventTagListChange event) {
        loadTagGroups();
    }

    public void onEventMainThread(EventTagGroupChange event) {
        TagGroupVO changeTag = event.changeTag;
        if (changeTag != null) {
            // indexOf relies on TagGroupVO equality; a changed group that is not already in the
            // list is ignored.
            int tagIndex = tagGroups.indexOf(changeTag);
            if (tagIndex > -1) {
                // set() returns the replaced group, which is kept so its users can be compared
                // with the new ones.
                TagGroupVO oldVO = tagGroups.set(tagIndex, changeTag);
                tagGroupMap.put(changeTag.getBId(), changeTag);
                if (selectedTagIds.contains(changeTag.getBId())) {
                    // For a selected tag, computes the added users (in new but not old) and the
                    // removed users (in old but not new). For example, old {A,B} and new {B,C}
                    // send remove [A] and then add [C], both with tag id 0.
                    List<UserVo> newUsers = new ArrayList<>(changeTag.getTagUsers());
                    List<UserVo> oldUsers = new ArrayList<>(oldVO.getTagUsers());
                    newUsers.removeAll(oldUsers);
                    oldUsers.removeAll(changeTag.getTagUsers());
                    sendTagChange(false, oldUsers, 0);
                    sendTagChange(true, newUsers, 0);
                } else {
                    // An unselected tag only needs its row redrawn, since no selection changes.
                    onRefresh();
                }
            }
        }
    }

    /**
     * Builds a bulk add or remove event carrying the given users and tag id and hands it to
     * onPersonSelected.
     */
    private void sendTagChange(boolean isAdd, List<UserVo> uvList, long tagId) {
        EventSelectPerson eventPerson = new EventSelectPerson();
        eventPerson.isAdd = isAdd;
        eventPerson.userList = uvList;
        eventPerson.tagId = tagId;
        onPersonSelected(eventPerson);
    }

    /**
     * 加载联系人分组列表
     */
    private void loadTagGroups() {
        // Fetches groups for the current org on a background thread and delivers them on the main
        // thread; the subscription is kept in disposables.
        disposables.add(TagGroupRepository.getInstance().getTagGroups(AccountManager2.getInstance().getCurrentOrgId())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<TagGroupVO>>() {

                    @Override
                    public void onNext(List<TagGroupVO> tagGroupVOS) {
                        // The list and the shared map are both emptied first so removed groups
                        // disappear from each. The map ends up keyed by getBId and holds the same
                        // groups as the list.
                        tagGroups.clear();
                        tagGroupMap.clear();
                        if (CollectionUtils.isNotEmpty(tagGroupVOS)) {
                            for (TagGroupVO groupVO : tagGroupVOS) {
                                tagGroupMap.put(groupVO.getBId(), groupVO);
                                tagGroups.add(groupVO);
                            }
                            // The empty view shows only when the fetch returns no groups.
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        tagAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go through ErrorHandler, and the resulting message is shown with
                        // showError. The current list is left as it was.
                        ErrorHandler.handle(e, (code, err) -> showError(err));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void initViews(View mContentView) {
        emptyView = mContentView.findViewById(com.belrebex.base.R.id.empty_view);
        RecyclerView mTagRecycleView = (RecyclerView) mContentView.findViewById(R.id.recycle_view);
        mTagRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tagAdapter = new TagReceiverAdapter(getActivity(), tagGroups, selectedTagIds, selectMode, new TagReceiverAdapter.OnTagClickListener() {
            @Override
            public void onClickCheckBox(TagGroupVO tagGroupVO) {
                EventSelectPerson eventPerson = new EventSelectPerson();
                // isAdd is true when the tag is not yet selected, so one click toggles it. The
                // event carries every user of the tag plus its id.
                eventPerson.isAdd = !selectedTagIds.contains(tagGroupVO.getBId());
                eventPerson.userList = tagGroupVO.getTagUsers();
                eventPerson.tagId = tagGroupVO.getBId();
                onPersonSelected(eventPerson);
            }

            @Override
            public void onClickTag(TagGroupVO tagGroupVO) {
                // Does nothing if the fragment is detached or its activity is finishing, and only
                // a SelectPersonActivity host is asked to show the users.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (getActivity() instanceof SelectPersonActivity) {
                        ((SelectPersonActivity) getActivity()).showUserList(tagGroupVO.getTagName(), tagGroupVO.getTagUsers());
                    }
                }

            }
        });
        mTagRecycleView.setAdapter(tagAdapter);
    }

    @Override
    public void onRefresh() {
        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }
    }
}
