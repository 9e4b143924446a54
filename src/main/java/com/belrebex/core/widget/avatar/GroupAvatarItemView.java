/*
 * Shows a group chat's avatar in one of four ways chosen from the group's type: a company logo
 * image, a company or department icon, a secret-chat icon, or a grid combined from up to nine
 * member avatars. Callers pass a group id, a cached chat entry or a GroupVo. The first two look up
 * the GroupVo through RepoProvider, and the chat entry falls back to its own cached fields; every
 * path ends in updateAvatar. updateAvatar applies the configured size once, then toggles
 * visibility among the four-avatar layout, the font-icon view and the single image view. Member
 * URLs are built by resolveAvatarUrl and combined onto headImage by AvatarCombiner.
 */
package com.belrebex.core.widget.avatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.combine.AvatarCombiner;
import com.zendarel.layout.GridAvatarLayout;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.haxc.R;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.uban.ApiConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class GroupAvatarItemView extends RelativeLayout {

    @BindView(com.belrebex.base.R.id.head_image)
    ImageView headImage;
    @BindView(R.id.avatar_four)
    View fourLayout;
    @BindView(R.id.img_default)
    FontIconWidget defaultImg;
    @BindView(R.id.group_avatar_single)
    SimpleDraweeView singleAvatar;
    private int roundColor;

    /**
     * Reused across updates: it is cleared rather than recreated, then filled by addMemberAvatar.
     */
    private ArrayList<String> memberAvatarUrls;

    /**
     * Read in pixels from the styleable's first attribute and rounded to nearest by adding 0.5, so
     * 23.6 becomes 24; a value of 0 leaves the layout sizes untouched.
     */
    private int avatarSize;

    /**
     * Set by the first updateAvatar so that applyAvatarSize runs only once; later setAvatarSize
     * calls no longer resize the views.
     */
    boolean initialized = false;

    public GroupAvatarItemView(Context context) {
        super(context);
        initView(null);
    }

    public GroupAvatarItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public GroupAvatarItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GroupAvatarItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    public void setRoundColor(int color) {
        roundColor = color;
    }

    private void initView(AttributeSet attrs) {
        // The layout must be inflated before ButterKnife.bind, which looks up the bound views
        // inside it.
        inflate(getContext(), R.layout.dialog_group_avatar_item, this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belrebex.uban.R.styleable.GroupAvatarView, 0, 0);
        avatarSize = (int) (typedArray.getDimension(0, 0) + 0.5f);
        typedArray.recycle();

        ButterKnife.bind(this);
    }

    private void loadGroupAvatar(ImageView imageView, String[] urls) {
        // Combines the URLs through GridAvatarLayout with size 600, gap 5 and the given gap color,
        // uses def_avatar as the placeholder, and sets the result on the given ImageView.
        AvatarCombiner.with(getContext())
                .setLayoutManager(new GridAvatarLayout())
                .setSize(600)
                .setGap(5)
                .setGapColor(Color.parseColor("#DCDEE0"))
                .setUrls(urls)
                .setPlaceholder(com.belrebex.base.R.drawable.def_avatar)
                .setImageView(imageView)
                .build();
    }

    public void setAvatar(long groupId) {
        // An unknown group id leaves the view unchanged.
        GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(groupId);
        if (vo != null) {
            setAvatar(vo);
        }
    }

    public void setAvatarSize(int size) {
        this.avatarSize = size;
    }

    private void applyAvatarSize() {
        if (avatarSize != 0) {
            ViewGroup.LayoutParams params = defaultImg.getLayoutParams();
            // Both icon views become squares of twice avatarSize plus 1dp; with avatarSize 20 and
            // 1dp equal to 2px, each is 42 by 42.
            params.width = avatarSize * 2 + DensityUtils.dp2px(getContext(), 1);
            params.height = params.width;
            defaultImg.setLayoutParams(params);

            params = singleAvatar.getLayoutParams();
            params.width = avatarSize * 2 + DensityUtils.dp2px(getContext(), 1);
            params.height = params.width;
            singleAvatar.setLayoutParams(params);
        }
    }

    public void setAvatar(ChatMessageView vo) {
        //尝试获取信息最新的群信息
        try {
            // A chat id that is not a number throws here; the error is swallowed and the cached
            // fields are used instead.
            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(vo.getChatId()));
            if (groupVo != null) {
                setAvatar(groupVo);
                return;
            }
        } catch (Throwable e) {
            //do nothing
        }
        //没有找到群信息，展示cache2中的信息
        updateAvatar(
                vo.getChatId(),
                vo.getStatus(),
                vo.isSending(),
                vo.getMembers(),
                vo.getDraft(),
                0
        );
    }

    private void updateAvatar(String cid, int type, boolean isSecurity, List<GroupUser> members, String draft, long departmentId) {
        if (!initialized) {
            applyAvatarSize();
            initialized = true;
        }

        singleAvatar.setVisibility(GONE);

        // Types 2 and 4 always show the font icon or a logo, and the department id decides between
        // the company and the department icon.
        if (type == 2 || type == 4) {
            //企业或者公司群
            fourLayout.setVisibility(GONE);
            defaultImg.setVisibility(VISIBLE);
            if (departmentId == 0) { //非部门群
                //判断公司logo是否是头像，不是的话，展示默认图标
                TreeMap<Long, String> orgLogoMap = AccountManager2.getInstance().getOrgLogoMap();
                try {
                    // The org logo is used only when the group's orgId has an entry starting with
                    // http; any lookup failure falls through to the default company icon.
                    GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(cid));
                    if (vo != null && orgLogoMap != null && orgLogoMap.containsKey(vo.orgId)) {
                        String avatar = orgLogoMap.get(vo.orgId);
                        if (!TextUtils.isEmpty(avatar) && avatar.startsWith("http")) {
                            defaultImg.setVisibility(GONE);
                            singleAvatar.setVisibility(VISIBLE);
                            RoundingParams params = new RoundingParams();
                            // The corner radius is a tenth of the current width, so before layout
                            // it is 0.
                            params.setCornersRadius(getWidth() * 0.1f);
                            singleAvatar.getHierarchy().setRoundingParams(params);
                            singleAvatar.setImageURI(avatar);
                            return;
                        }
                    }
                } catch (Throwable throwable) {

                }
                defaultImg.setText(com.belrebex.base.R.string.icon_font_qiye1);
                defaultImg.setBackColor(ContextCompat.getColor(getContext(), R.color.c_p_3));
            } else {
                defaultImg.setText(com.belrebex.base.R.string.icon_font_bumen1);
                // Department and plain group icons take their background from
                // DensityUtils.getNameColor of the draft argument, which holds the group name on
                // the GroupVo path.
                defaultImg.setBackColor(DensityUtils.getNameColor(getContext(), draft));
            }

        } else if (isSecurity || type == 3 || type == 1) {
            //密聊
            fourLayout.setVisibility(GONE);
            defaultImg.setVisibility(VISIBLE);
            defaultImg.setText(com.belrebex.base.R.string.icon_font_miliao);
            defaultImg.setBackColor(getContext().getResources().getColor(R.color.c_a_green));
        } else {
            // With null members the default group icon is shown, as for a single member.
            if (members != null) {
                // Only two or more members get the combined grid; a single member gets the generic
                // group icon.
                if (members.size() > 1) {
                    defaultImg.setVisibility(GONE);
                    fourLayout.setVisibility(VISIBLE);
                    if (memberAvatarUrls == null) {
                        memberAvatarUrls = new ArrayList<>();
                    } else {
                        memberAvatarUrls.clear();
                    }

                    // At most nine avatars are combined: a group of 12 uses members 0 to 8 in list
                    // order.
                    if (members.size() <= 9) {
                        for (GroupUser user : members) {
                            addMemberAvatar(user.getUserId());
                        }
                    } else {//超过9个只取前9个
                        int i = 0;
                        while (i < 9) {
                            addMemberAvatar(members.get(i).getUserId());
                            i++;
                        }
                    }
                    if (!memberAvatarUrls.isEmpty()) {
                        String[] urls = new String[memberAvatarUrls.size()];
                        memberAvatarUrls.toArray(urls);
                        //多人群组显示用户头像
                        loadGroupAvatar(headImage, urls);
                    }

                } else {
                    fourLayout.setVisibility(GONE);
                    defaultImg.setVisibility(VISIBLE);
                    defaultImg.setText(com.belrebex.base.R.string.icon_font_qun);
                    defaultImg.setBackColor(DensityUtils.getNameColor(getContext(), draft));
                }
            } else {
                fourLayout.setVisibility(GONE);
                defaultImg.setVisibility(VISIBLE);
                defaultImg.setText(com.belrebex.base.R.string.icon_font_qun);
                defaultImg.setBackColor(DensityUtils.getNameColor(getContext(), draft));
            }
        }
    }

    public void setAvatar(GroupVo avatarVo) {
        // Maps the GroupVo fields straight onto updateAvatar; a null avatarVo throws.
        updateAvatar(String.valueOf(avatarVo.cid), avatarVo.type, avatarVo.isSecurit, avatarVo.members, avatarVo.name, avatarVo.departmentId);

    }

    /**
     * Requires memberAvatarUrls to have been created by updateAvatar first.
     */
    public void addMemberAvatar(String uid) {
        String url = resolveMemberAvatar(uid);
        memberAvatarUrls.add(url);
    }

    private String resolveMemberAvatar(String uid) {
        // Uses the current organization id, not the member's, and always asks for the file-type
        // suffix.
        return resolveAvatarUrl(AccountManager2.getInstance().getCurrentOrgId(), uid, true);
    }

    private String resolveAvatarUrl(long orgId, String uid, boolean needFileIcon) {
        // Starts from the current organization's avatar when orgId is positive; an http value
        // there is kept for every uid.
        String url = "";
        if (orgId > 0) {
            OrganizationVo o = AccountManager2.getInstance().getCurrentOrganization();
            if (o != null)
                url = o.avatar;
        }
        // An empty uid or "0" returns the organization avatar, or an empty string, unchanged.
        if (!TextUtils.isEmpty(uid) && !uid.equals("0")) {
            if (StringHelper.isNullOrEmptyString(url) || (!url.startsWith("http"))) {
                long id = 0;
                try {
                    // An unparsable uid leaves id at 0, which falls in the below-1000 range and
                    // gets the default avatar file.
                    id = Long.valueOf(uid);
                } catch (Throwable e) {
                    //do nothing
                }
                // Uids below 1000 or from 10000 to 20000 map to a default image, so uid 15000
                // gives DEFAULT_AVATAR_URL + "15000.png" with no suffix. Uid 50000 gives BASE_URL
                // + "sfs/avatar?uid=50000", which appendFileType extends with "&fileType=0".
                if (id <= 20000 && id >= 10000 || id < 1000) {
                    url = ApiConfig.DEFAULT_AVATAR_URL + uid + ".png";
                    needFileIcon = false;
                } else {
                    url = ApiConfig.BASE_URL + "sfs/avatar?uid=" + uid;
                }
            }
            url = appendFileType(url, needFileIcon);
        }
        return url;
    }

    private String appendFileType(String url, boolean needFileIcon) {
        // The suffix is added only to URLs that already carry a query string, which is why it is
        // joined with &.
        if (needFileIcon && url.contains("?")) {
            url += "&fileType=0";
        }
        return url;
    }
}
