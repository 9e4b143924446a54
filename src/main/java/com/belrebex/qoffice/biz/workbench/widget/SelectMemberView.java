/*
 * A compound row that shows a title, an optional subtitle and icon taken from XML attributes, and
 * a summary of the selected members. selectedMembers is the shared state. setSelectMember and
 * setMemberAbles replace it and redraw through refreshAvatars, getSelectMember and hasMembers read
 * it, and the click handler from setOnMembersClick reads it at click time to decide which
 * selection screen to open. setCountTv replaces the avatars with a caller-supplied text until the
 * next refresh.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.MemberAble;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberView extends LinearLayout {

    @BindView(com.belrebex.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.belrebex.base.R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(com.belrebex.base.R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;
    @BindView(com.belrebex.base.R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;
    @BindView(R.id.members_count_tv)
    TextView membersCountTv;
    @BindView(R.id.add_member_fi)
    FontIcon addMemberFi;
    @BindView(R.id.members_layout)
    LinearLayout membersLayout;
    @BindView(com.belrebex.base.R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(com.belrebex.base.R.id.fi_icon)
    FontIcon mFontIcon;

    private List<UserVo> selectedMembers = new ArrayList<>();
    /**
     * Passed unchanged as an argument to both selection activities in setOnMembersClick; it starts
     * at 500 and can be changed through setCount.
     */
    private int count = 500;

    private Context context;

    private String title;
    private String subTitle;
    private int titleSize;
    private String icon;

    public SelectMemberView(Context context) {
        this(context, null);
    }

    public SelectMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_select_member, this);
        // With a root given, inflate returns that root, so view is this and the bindings land on
        // this view's fields.
        ButterKnife.bind(view);
        // The indices follow the styleable's attribute order: 0 is the icon, 1 the subtitle, 2 the
        // title and 3 the title size. -1 marks an unset size, which applyAttributes then skips.
        // The array is recycled before use, so the values are copied into fields first.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.belrebex.uban.R.styleable.SelectMemberView);
        title = typedArray.getString(2);
        subTitle = typedArray.getString(1);
        titleSize = typedArray.getDimensionPixelSize(3, -1);
        icon = typedArray.getString(0);
        typedArray.recycle();

        applyAttributes();
    }

    public void setSelectMember(List<UserVo> members) {
        // Keeps the caller's list itself, so the caller's later edits appear on the next refresh.
        // getSelectMember returns it as is only when it is an ArrayList, otherwise a copy.
        this.selectedMembers = members;
        refreshAvatars();
    }

    /**
     * Always builds a new list, so unlike setSelectMember the caller's list is not kept; only uid
     * and name are copied into each UserVo.
     */
    public <T extends MemberAble> void setMemberAbles(List<T> members) {
        this.selectedMembers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(members)) {
            for (T member : members) {
                UserVo vo = new UserVo();
                vo.uid = Long.valueOf(member.getUid());
                vo.name = member.getName();
                selectedMembers.add(vo);
            }
        }
        refreshAvatars();
    }

    /**
     * Uses the same membersLayout as setOnMembersClick, so whichever is called last wins. A null
     * listener makes the add icon INVISIBLE, which keeps its space; a non-null one does not make
     * it visible again.
     */
    public void setMyOnClickListener(OnClickListener onClickListener) {
        this.membersLayout.setOnClickListener(onClickListener);
        if (onClickListener == null) {
            this.addMemberFi.setVisibility(View.INVISIBLE);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * An empty selection is replaced with a new ArrayList and stored, so the caller gets a list it
     * can add to that belongs to the view. A non-ArrayList selection, such as one from
     * Arrays.asList, is returned as a copy, so edits to it do not reach the view.
     */
    public ArrayList<UserVo> getSelectMember() {
        if (CollectionUtils.isEmpty(this.selectedMembers)) {
            this.selectedMembers = new ArrayList<>();
        }
        if (!(this.selectedMembers instanceof ArrayList)) {
            return new ArrayList<>(this.selectedMembers);
        }
        return (ArrayList<UserVo>) this.selectedMembers;
    }


    /**
     * Safe to call after setSelectMember(null), because null is checked before size.
     */
    public boolean hasMembers() {
        if (selectedMembers == null || selectedMembers.size() <= 0) {
            return false;
        } else {
            return true;
        }

    }

    private void applyAttributes() {
        tvTitle.setText(title);
        // getDimensionPixelSize already converted the size to pixels, so it is applied with
        // COMPLEX_UNIT_PX to avoid scaling it again.
        if (titleSize != -1) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        setSubTitle(subTitle);
        if (TextUtils.isEmpty(icon)) {
            mFontIcon.setVisibility(GONE);
        } else {
            mFontIcon.setVisibility(VISIBLE);
            mFontIcon.setText(icon);
        }
    }

    /**
     * A null or empty subtitle hides the view with GONE, so no empty line takes up space.
     */
    public void setSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            mTvSubTitle.setVisibility(VISIBLE);
            mTvSubTitle.setText(subTitle);
        } else {
            mTvSubTitle.setVisibility(GONE);
        }
    }

    /**
     * The selection is read when the click happens, so later setter calls change what is sent.
     * With nothing selected, SelectPersonActivity opens; otherwise SelectReceiverActivity gets a
     * copy of the current list. Both get count and the fixed values shown, and bizType 1004 also
     * sends a tracking event first.
     */
    public void setOnMembersClick(final Activity activity, final int bizType, final int selectType) {
        membersLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (1004 == bizType) {
                    LinkHandler.sendMessage(TrackEvents.MEMBER_SELECT);
                }
                if (selectedMembers == null || selectedMembers.size() <= 0) {
                    SelectPersonActivity.startWithNeedType(activity, 1, count, 0, 433, bizType);
                } else {
                    SelectReceiverActivity.start(activity, 1, count, 0, 433, new ArrayList<UserVo>(selectedMembers), selectType);
                }
            }
        });
    }

    /**
     * Hides all three avatars and shows only the text. The next refreshAvatars hides the count
     * view again, so setter calls made after this one undo it.
     */
    public void setCountTv(String n) {
        membersCountTv.setVisibility(VISIBLE);
        membersCountTv.setText(n);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);
    }

    /**
     * Everything is hidden first so a shorter list leaves no old avatars showing. One to three
     * members show that many avatars; with four or more, the first three are shown along with
     * task_member_more formatted with the full size, so five members show three avatars and a
     * count built from 5.
     */
    private void refreshAvatars() {
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(this.selectedMembers)) {
            return;
        }
        switch (selectedMembers.size()) {
            case 1:
                member1AvatarView.setAvatar(selectedMembers.get(0).name, String.valueOf(selectedMembers.get(0).uid));
                member1AvatarView.setVisibility(View.VISIBLE);
                break;
            case 2:
                member1AvatarView.setAvatar(selectedMembers.get(0).name, String.valueOf(selectedMembers.get(0).uid));
                member2AvatarView.setAvatar(selectedMembers.get(1).name, String.valueOf(selectedMembers.get(1).uid));
                member1AvatarView.setVisibility(View.VISIBLE);
                member2AvatarView.setVisibility(View.VISIBLE);
                break;
            case 3:
                member1AvatarView.setAvatar(selectedMembers.get(0).name, String.valueOf(selectedMembers.get(0).uid));
                member2AvatarView.setAvatar(selectedMembers.get(1).name, String.valueOf(selectedMembers.get(1).uid));
                member3AvatarView.setAvatar(selectedMembers.get(2).name, String.valueOf(selectedMembers.get(2).uid));
                member1AvatarView.setVisibility(View.VISIBLE);
                member2AvatarView.setVisibility(View.VISIBLE);
                member3AvatarView.setVisibility(View.VISIBLE);
                break;
            default:
                member1AvatarView.setAvatar(selectedMembers.get(0).name, String.valueOf(selectedMembers.get(0).uid));
                member2AvatarView.setAvatar(selectedMembers.get(1).name, String.valueOf(selectedMembers.get(1).uid));
                member3AvatarView.setAvatar(selectedMembers.get(2).name, String.valueOf(selectedMembers.get(2).uid));
                membersCountTv.setText(String.format(context.getString(R.string.task_member_more), selectedMembers.size()));
                member1AvatarView.setVisibility(View.VISIBLE);
                member2AvatarView.setVisibility(View.VISIBLE);
                member3AvatarView.setVisibility(View.VISIBLE);
                membersCountTv.setVisibility(View.VISIBLE);
                break;
        }
    }
}
