/*
 * Shows one tag group as a list. Row 0 is an editable header with the tag name, an add-members
 * button and a member section, and each later row is one member of the group. The adapter keeps
 * the TagGroupVO it was given, and the header edits that object in place, writing the trimmed name
 * back as the user types. User actions go out through OnTagEditListener, and setTagGroup swaps the
 * group and redraws every row.
 */
package com.belrebex.qoffice.biz.tag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;

public class AddOREditTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * May be null. Then only the header row is shown, with an empty name and the member section
   * hidden.
   */
  private TagGroupVO tagGroup;
  private Context context;
  private OnTagEditListener listener;

  public AddOREditTagAdapter(Context context, TagGroupVO tagGroup, OnTagEditListener listener) {
    this.context = context;
    this.tagGroup = tagGroup;
    this.listener = listener;
  }

  public void setTagGroup(TagGroupVO tagGroup) {
    this.tagGroup = tagGroup;
    notifyDataSetChanged();
  }

  public TagGroupVO getTagGroup() {
    return tagGroup;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // getItemViewType returns 0 only for position 0, so only the first row gets the header layout.
    if (viewType == 0) {
      return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.add_or_edit_tag_header, parent, false));
    }
    return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.simple_list_item_4, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof NormalViewHolder) {
      NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
      // Positions are shifted by one for the header, so position 3 reads member index 2.
      UserVo userVo = tagGroup.getTagUsers().get(position - 1);
      normalViewHolder.bind(userVo);
    } else {
      AddViewHolder addViewHolder = (AddViewHolder) holder;
      addViewHolder.bind(tagGroup);
    }
  }



  // One header row followed by one row per member
  @Override
  public int getItemCount() {
    // A null group or an empty member list still gives 1, so the header always shows; three
    // members give 4 rows.
    if (tagGroup == null) {
      return 1;
    }
    return CollectionUtils.isEmpty(tagGroup.getTagUsers()) ? 1 : tagGroup.getTagUsers().size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return 0;
    }
    return 1;
  }

  class AddViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tag_name_et)
    EditText tagNameEt;
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(com.belrebex.base.R.id.add_layout)
    LinearLayout addLayout;
    /**
     * Kept so the next bind can detach the watcher added last time. Otherwise a recycled header
     * would keep stacking watchers that write into earlier groups.
     */
    private TextWatcher textWatcher;

    AddViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    private void bind(final TagGroupVO tagGroup) {
      // The old watcher is removed before setText, or the programmatic text change would fire it
      // and report a status change as if the user had typed.
      if (textWatcher != null) {
        tagNameEt.removeTextChangedListener(textWatcher);
      }
      tagNameEt.setText(tagGroup == null ? null : tagGroup.getTagName());
      if(tagGroup != null && !TextUtils.isEmpty(tagGroup.getTagName())){
        // Puts the cursor after the pre-filled name.
        tagNameEt.setSelection(tagNameEt.getText().length());
      }
      addLayout.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          if (listener != null) {
            // The listener gets a new list, which is empty when there are no members, rather than
            // the group's own list.
            ArrayList<UserVo> users = new ArrayList<>();
            if (tagGroup != null && CollectionUtils.isNotEmpty(tagGroup.getTagUsers())) {
              users.addAll(tagGroup.getTagUsers());
            }
            listener.onClickAddUser(users);
          }
        }
      });
      if (tagGroup != null && CollectionUtils.isNotEmpty(tagGroup.getTagUsers())) {
        memberLayout.setVisibility(View.VISIBLE);
      }else{
        memberLayout.setVisibility(View.GONE);
      }
      // A fresh watcher is made on each bind so that it captures the tagGroup bound this time.
      textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          // The name is stored trimmed, so "  a " is saved as "a". Typing only spaces stores an
          // empty name and reports onStatusChange(false).
          if (s != null && tagGroup != null) {
            tagGroup.setTagName(s.toString().trim());
            if(listener != null){
              listener.onStatusChange(!TextUtils.isEmpty(tagGroup.getTagName()));
            }
          }
        }
      };
      tagNameEt.addTextChangedListener(textWatcher);
    }
  }

  class NormalViewHolder extends RecyclerView.ViewHolder {

    @BindView(com.belrebex.base.R.id.img_avatar)
    AvatarImageView avatar;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView nameTv;

    NormalViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    private void bind(final UserVo userVo) {
      avatar.setAvatar(userVo.name, String.valueOf(userVo.uid));
      nameTv.setText(userVo.name);
      itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          if (listener != null) {
            listener.onLongClickUser(userVo);
          }
          // Returning true consumes the long press, so it does not also count as a click.
          return true;
        }
      });
    }
  }


  /**
   * Callbacks raised by the header and member rows. When the listener is null, these taps and
   * edits are not reported.
   */
  public interface OnTagEditListener {

    void onClickAddUser(ArrayList<UserVo> users);

    void onStatusChange(boolean isOK);

    void onLongClickUser(UserVo userVo);
  }

}
