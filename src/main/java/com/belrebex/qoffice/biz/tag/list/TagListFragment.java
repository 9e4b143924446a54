/*
 * Lists the tag groups and keeps that list in step with changes made elsewhere. A TagListPresenter
 * loads the groups and calls showTagGroups, which refills the tagGroups list that TagAdapter
 * renders from. A tap opens a group's detail screen. A long press asks for confirmation, then
 * deletes through the presenter, and onTagDeleted broadcasts the removal on EventBus. Between
 * onCreateView and onDestroyView, EventTagGroupChange and EventTagListChange events update the
 * list in place or reload it.
 */
package com.belrebex.qoffice.biz.tag.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.tag.TagListPresenter;
import com.zendarel.tag.TagListView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.base.core.widget.headerviewpage.ScrollHelper;
import com.belrebex.core.eventbus.EventTagGroupChange;
import com.belrebex.core.eventbus.EventTagListChange;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.tag.TagDetailActivity;
import com.belrebex.qoffice.biz.tag.list.adapter.TagAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TagListFragment extends BaseFragment implements TagListView, ScrollingViewChild, TagAdapter.ItemListener{

  private TagAdapter adapter;
  /**
   * The adapter is given this same list instance, so it must be changed in place; assigning a new
   * list would leave the adapter showing the old one.
   */
  private List<TagGroupVO> tagGroups = new ArrayList<>();

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  @Override
  public BasePresenter createPresenter() {
    return newPresenter();
  }

  public static TagListFragment newInstance(boolean handerSpace){
    TagListFragment tagListFragment = new TagListFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("handerSpace", handerSpace);
    tagListFragment.setArguments(bundle);
    return tagListFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public TagListPresenter newPresenter() {
    return new TagListPresenter();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, view);
    // This registration is paired with unregister in onDestroyView, so events are handled only
    // while the view exists.
    EventBus.getDefault().register(this);
    adapter = new TagAdapter(getActivity(), tagGroups, this);
    recyclerView.setAdapter(adapter);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    ((TagListPresenter) getPresenter()).loadTagGroups();
    return view;
  }

  @Override
  public int getLayoutId() {
    return com.belrebex.haxc.R.layout.fragment_tag_list;
  }

  @Override
  public void showTagGroups(List<TagGroupVO> groups) {
    // A null or empty result clears the list.
    tagGroups.clear();
    if(CollectionUtils.isNotEmpty(groups)){
      tagGroups.addAll(groups);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void showError(String error) {

  }

  @Override
  public void onTagDeleted(long groupId) {
    showToast(getString(R.string.delete_success));
    // The event carries only the id. Its removal from the list depends on TagGroupVO.equals
    // matching this object to the listed entry.
    TagGroupVO delTag = new TagGroupVO(groupId);
    EventTagGroupChange event = new EventTagGroupChange();
    event.delTag = delTag;
    // This fragment also receives the event and removes the row in onEventMainThread.
    EventBus.getDefault().post(event);
  }

  public void onEventMainThread(EventTagGroupChange event) {
    TagGroupVO changeTag = event.changeTag;
    TagGroupVO delTag = event.delTag;
    if(changeTag != null){
      // A changed group replaces the equal entry at the same index. A group that is not in the
      // list is ignored rather than appended.
      int index = tagGroups.indexOf(changeTag);
      if(index > -1){
        tagGroups.set(index,changeTag);
        adapter.notifyDataSetChanged();
      }
    }

    if(delTag != null){
      if(tagGroups.remove(delTag)){
        adapter.notifyDataSetChanged();
      }
    }

  }

  /**
   * Any list-level change reloads all groups from the presenter.
   */
  public void onEventMainThread(EventTagListChange event){
    ((TagListPresenter) getPresenter()).loadTagGroups();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onItemClickListener(TagGroupVO tagGroup) {
    TagDetailActivity.start(getActivity(), tagGroup);
  }

  private void requestDelete(TagGroupVO tag){
    ((TagListPresenter) getPresenter()).deleteTagGroup(tag.getBId());
  }

  @Override
  public void onItemLongClickListener(TagGroupVO tagGroup) {
    // The delete request is sent only after the user confirms the dialog.
    DialogUtils.showTextDialogWithCallback(getActivity(), getString(com.belrebex.haxc.R.string.tag_delete_hint), () -> requestDelete(tagGroup));
  }

  @Override
  public boolean canScroll(int mPosition) {
    return ScrollHelper.canScroll(recyclerView, mPosition);
  }
}
