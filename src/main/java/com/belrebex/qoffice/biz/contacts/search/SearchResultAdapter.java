/*
 * Turns a mixed list of search results into list rows, one layout per result kind: section titles,
 * "more" links, users and members, service phones, groups, phone contacts, cards, chat records,
 * departments, friends, matched phone contacts, apps and accounts. Each result's resultType serves
 * as the adapter view type. getView first inflates a layout and caches a holder in the view's tag
 * when no recycled view is given, then fills that holder from the result and highlights the
 * current keyword. Callers feed data through setItemsWithKeyword or appendItems, which also
 * refresh a per-uid map of phone-contact states read by type-20 rows before calling
 * notifyDataSetChanged. Row clicks save a record in the hosting SearchActivity, log the search,
 * track an event, dial through ContactUtils, open a chat, or hand off to a ContactActionListener.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.call.ContactUtils;
import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.CommonHelper;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.ClipboardUtil;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.db.generator.Department;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.PhoneContactState;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexSearchItem;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The result list and the keyword are state shared by every row; setItemsWithKeyword replaces both
 * at once, so the highlighting always matches the list being shown, while appendItems keeps the
 * keyword it already has.
 */
public class SearchResultAdapter extends BaseAdapter {

    /**
     * Built once from the activity in the constructor and used for every row layout; the per-app
     * child rows of type 24 get their own LayoutInflater from the activity instead.
     */
    private LayoutInflater inflater;
    /**
     * The user, contact and chat click handlers cast this to SearchActivity without checking, so
     * those clicks need a SearchActivity host; only the app-row click checks with instanceof
     * before casting.
     */
    private Activity activity;
    /**
     * Kept by reference, not copied; getCount treats null as empty, but appendItems calls addAll
     * on it directly, so it must be a non-null, mutable list before anything is appended.
     */
    private List<SearchResult> items;
    /**
     * When true, user rows hide the call and chat button area and show the edit view, and
     * bindUserIcon is skipped entirely.
     */
    private boolean compactMode;        // 是否精简模式
    /**
     * Friend data repository taken from the RepoProvider singleton; it is only queried for the
     * phone-contact states of type-20 results.
     */
    private FriendDataSource friendData;
    /**
     * Keyed by matched-contact uid and read only by type-20 rows. A uid missing from the map
     * yields a null state, which takes the disabled branch in getView and shows the "has been
     * added" text, because null is neither UnInvited nor Sended.
     */
    private Map<String,PhoneContactState> phoneContactStates = new HashMap<>();
    /**
     * Starts empty and is changed only by setItemsWithKeyword; all highlighting and the substring
     * checks in getView use this value.
     */
    private String keyword = "";
    /**
     * Optional; while it is null, tapping a status button or an app tile does nothing, not even
     * saving the app record.
     */
    private ContactActionListener actionListener;

    /**
     * The constructor loads no phone-contact states, so type-20 rows in this first list show the
     * null-state look until setItemsWithKeyword or appendItems runs.
     */
    public SearchResultAdapter(Activity activity, List<SearchResult> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.friendData = RepoProvider.getInstance().getFriendDataRepo();
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs each getItemViewType value to lie between 0 and this count minus one; the
        // largest resultType handled below is 28, so a new result type above 28 needs this number
        // raised.
        return 29;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < items.size()) {
            // The view type is the result's resultType unchanged, so a resultType value picks both
            // the layout in the first switch of getView and the binding in the second.
            return items.get(position).resultType;
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is replaced or appended
        // to.
        return position;
    }
    /**
     * 记录用户点击搜索
     */
    private void logSearchClick(int type, String id, String content) {
        if (type == 1 || type == 18) {
            RepoProvider.getInstance().getDepartmentRepo().updateFrequent(id, content);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserViewHolder userViewHolder;
        TitleViewHolder titleViewHolder;
        MoreViewHolder moreViewHolder;
        ContactViewHolder contactViewHolder;
        GroupViewHolder groupViewHolder;
        ServiceViewHolder serviceViewHolder;
        DepartmentViewHolder departmentViewHolder;
        RolodexViewHolder rolodexViewHolder;
        AppViewHolder2 appViewHolder;
        AppRootViewHolder appRootViewHolder;
        View v;
        final int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                // Section header rows.
                case 0:
                    v = inflater.inflate(R.layout.search_title_item, null);
                    titleViewHolder = new TitleViewHolder(v);
                    v.setTag(titleViewHolder);
                    break;
                // Type 1 and type 21 share the user layout and holder; they differ later only in
                // tracking events, the frequent-contact record and whether online status is shown.
                case 1:
                case 21:
                    v = inflater.inflate(com.belrebex.haxc.R.layout.simple_list_item_1, null);
                    userViewHolder = new UserViewHolder(v);
                    v.setTag(userViewHolder);
                    break;
                // All "more" links share one layout and holder; the second switch only changes the
                // category name in the label.
                case 2:
                case 3:
                case 4:
                case 5:
                case 12:
                case 13:
                case 14:
                case 16:
                case 19:
                case 22:
                case 25:
                case 26:
                case 28:
                    v = inflater.inflate(R.layout.more_item, null);
                    moreViewHolder = new MoreViewHolder(v);
                    v.setTag(moreViewHolder);
                    break;
                case 6:
                    v = inflater.inflate(R.layout.service_phone_item, null);
                    serviceViewHolder = new ServiceViewHolder(v);
                    v.setTag(serviceViewHolder);
                    break;
                // Single chat records (10), group chat records (11) and groups (7) share one
                // layout that holds both a single avatar and a group avatar, and each binding
                // shows exactly one of them.
                case 7:
                case 10:
                case 11:
                    v = inflater.inflate(com.belrebex.haxc.R.layout.group_search_item, null);
                    groupViewHolder = new GroupViewHolder(v);
                    v.setTag(groupViewHolder);
                    break;
                case 8:
                case 18:
                case 20:
                    v = inflater.inflate(com.belrebex.haxc.R.layout.simple_list_item_3, null);
                    contactViewHolder = new ContactViewHolder(v);
                    v.setTag(contactViewHolder);
                    // Only type-20 rows bind and show the status button, and because views are
                    // recycled per type, a view made for type 8 or 18 never reaches that code, so
                    // hiding the button once here keeps it hidden for those rows.
                    contactViewHolder.statusButton.setVisibility(View.GONE);
                    break;
                case 9:
                    v = inflater.inflate(com.belrebex.haxc.R.layout.search_list_item_rolodex, null);
                    rolodexViewHolder = new RolodexViewHolder(v);
                    v.setTag(rolodexViewHolder);
                    break;
                case 15:
                    v = inflater.inflate(R.layout.dept_search_item, null);
                    departmentViewHolder = new DepartmentViewHolder(v);
                    v.setTag(departmentViewHolder);
                    break;
                // App rows (23) and account rows (27) share one icon-and-title layout.
                case 23:
                case 27:
                    v = inflater.inflate(com.belrebex.haxc.R.layout.simple_list_item_for_app, null);
                    appViewHolder = new AppViewHolder2(v);
                    v.setTag(appViewHolder);
                    break;
                case 24:
                    v = inflater.inflate(com.belrebex.haxc.R.layout.simple_list_item_for_app_root, null);
                    appRootViewHolder = new AppRootViewHolder(v);
                    v.setTag(appRootViewHolder);
                    break;
                default:
                    v = new View(activity);
            }

        } else {
            v = convertView;
        }
        switch (viewType) {
            case 0:
                titleViewHolder = (TitleViewHolder) v.getTag();
                // A header row shows the result's keyword field as its title text, not the search
                // keyword held by the adapter.
                String title = items.get(position).keyword;
                titleViewHolder.title.setText(title);
                break;
            case 1:
            case 21:
                userViewHolder = (UserViewHolder) v.getTag();
                final UserVo user = items.get(position).user;
                // The uid as a string is used for the avatar, admin badge, chat target, phone
                // visibility check, self check and call logging.
                final String userId = String.valueOf(user.uid);
                // Matched results show the organisation name as a header above the row.
                if (this.items.get(position).matched) {
                    userViewHolder.headTitle.setVisibility(View.VISIBLE);
                    userViewHolder.headTitle.setText(user.orgName);
                } else {
                    userViewHolder.headTitle.setVisibility(View.GONE);
                }
                // Users of type 2 get no chat button; otherwise a new listener is set on every
                // bind, replacing whatever a recycled row carried.
                if (user.type == 2) {
                    userViewHolder.chatButton.setVisibility(View.GONE);
                } else {
                    userViewHolder.chatButton.setVisibility(View.VISIBLE);
                    // Saves the user to the activity's records, logs the search (which stores a
                    // frequent contact only for type 1), sends the user-chat or member-chat event
                    // by type, and then opens the chat.
                    userViewHolder.chatButton.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            ((SearchActivity)activity).saveUserRecord(user);
                            //记录搜索内容
                            logSearchClick(viewType, userId, user.name);
                            // 记录搜索成功的item
                            if(viewType == 1){
                                LinkHandler.sendMessage(TrackEvents.SEARCH_USER_CHAT);
                            }else {
                                LinkHandler.sendMessage(TrackEvents.SEARCH_MEMBER_CHAT);
                            }
                            ChatDetailActivity.openChatMain(activity, userId, user.name, 1, false);
                        }
                    });
                }
                userViewHolder.avatar.setAvatar(user.name, userId);

                // For name searches, PinyinMatcher.match tests the name and its pinyin units
                // against the keyword and fills pinyinHint, which is then passed as the highlight
                // text for the title. If the name does not match, the code looks for the keyword
                // in the phone fields and then in the custom fields.
                List<PinyinUnit> namePinyinUnits = user.getNamePinyinUnits();
                StringBuffer pinyinHint = new StringBuffer();
                String phone;
                String name = user.name;
                if (user.getSearchType() == IUserVo.SearchType.User) {
                    if (PinyinMatcher.match(namePinyinUnits, name, keyword, pinyinHint)) {
                        CommonHelper.setColoredText(userViewHolder.title, user.name, pinyinHint.toString());
                        // The name matched, so the number shown is the first non-empty phone in
                        // getBestPhone's order.
                        phone = getBestPhone(user);
                        userViewHolder.number.setText(phone);
                    } else {
                        // Example: with keyword "138", no virtual cell phone and mobile
                        // "13800001111", getMatchingPhone returns the mobile number and it is
                        // highlighted.
                        phone = getMatchingPhone(user, keyword);
                        if (!TextUtils.isEmpty(phone)) {
                            CommonHelper.setColoredText(userViewHolder.number, phone, keyword);
                        } else {
                            // 自定义字段是否匹配
                            if (!TextUtils.isEmpty(user.customField)) {
                                // customField is read by Gson as an ordered string map; each value
                                // that is digits only and contains the keyword is painted into the
                                // number view, so a later matching entry replaces an earlier one.
                                // Parse errors are swallowed, and phone still falls back to the
                                // best phone.
                                try {
                                    LinkedHashMap<String, String> map = (new Gson()).fromJson(user.customField, new TypeToken<LinkedHashMap<String, String>>() {
                                    }.getType());
                                    if (map != null && map.size() > 0) {
                                        for (Map.Entry<String, String> entry : map.entrySet()) {
                                            if (!TextUtils.isEmpty(entry.getValue()) && TextUtils.isDigitsOnly(entry.getValue()) && entry.getValue().contains(keyword)) {
                                                CommonHelper.setColoredText(userViewHolder.number, entry.getValue(), keyword);
                                            }
                                        }
                                    }
                                } catch (Exception err) {

                                }
                                phone = getBestPhone(user);
                            } else {
                                phone = getBestPhone(user);
                                userViewHolder.number.setText(phone);
                            }

                        }
                        // The name did not match, so the title stays plain.
                        userViewHolder.title.setText(user.name);
                    }
                    userViewHolder.subTitle.setText(user.departName);
                } else {
                    userViewHolder.title.setText(user.name);
                    phone = getBestPhone(user);
                    userViewHolder.number.setText(phone);
                    CommonHelper.setColoredText(userViewHolder.subTitle, user.departName, keyword);
                }
                // Runs for both branches above, so an empty department name always hides the
                // subtitle.
                if (TextUtils.isEmpty(user.departName)) {
                    userViewHolder.subTitle.setVisibility(View.GONE);
                } else {
                    userViewHolder.subTitle.setVisibility(View.VISIBLE);
                }


                // The badge depends on both the organisation and the user, so the same person can
                // show differently under different organisations.
                CommonHelper.setAdminTag(userViewHolder.badge, user.orgId, userId);
                /*
                 * 设置在线状态  联系人
                 */
                if(viewType != 21){
                    // Type-21 rows skip this call, so their avatar and status view get no online
                    // state set here.
                    CommonHelper.setActivityState(userViewHolder.avatar, userViewHolder.status, user);
                }
                // 号码是否被隐藏显示
                boolean isHidden = bindPhoneNumber(userViewHolder.number, phone, user.orgId, userId, keyword);

                // Compact mode only swaps views; the call icon is not bound in this branch.
                if (compactMode) {
                    // 精简模式
                    userViewHolder.buttonLayout.setVisibility(View.GONE);
                    userViewHolder.editButton.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    userViewHolder.editButton.setVisibility(View.GONE);
                    // A hidden number greys the call icon and removes its click, and an empty
                    // phone hides the icon.
                    bindUserIcon(user, viewType, userViewHolder.mobileIcon, phone, name, userId, isHidden);
                    /*
                     * 自己不显示操作按钮
                     */
                    if (!userId.equals(AccountManager2.getInstance().getUserId())) {
                        userViewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    } else {
                        userViewHolder.buttonLayout.setVisibility(View.GONE);
                    }
                }

                // The short-number tag follows the virtual cell phone, the same field getBestPhone
                // tries first.
                if (!TextUtils.isEmpty(user.getVirtualCellPhone())) {
                    userViewHolder.shortNumberTag.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.shortNumberTag.setVisibility(View.GONE);
                }
                break;
            case 2:
                moreViewHolder = (MoreViewHolder) v.getTag();
                // Each "more" label puts a category name into the search_more_category format
                // string; the cases below differ only in that category.
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.public_service_phone)));
                break;
            case 3:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.my_trib)));
                break;
            case 4:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.mobile_list)));
                break;
            case 5:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.contact_search_tab)));
                break;
            case 6:
                serviceViewHolder = (ServiceViewHolder) v.getTag();
                // The service title is highlighted on the sub-service name; the phone is shown
                // plain.
                final ServiceVO serviceVo = items.get(position).service;
                serviceViewHolder.subTitle.setText(serviceVo.phone);
                CommonHelper.setColoredText(serviceViewHolder.title, serviceVo.subService, keyword);
                // No user id is passed, and type 6 stores no frequent contact, so tapping the icon
                // just places the call.
                bindActionIcon(viewType, serviceViewHolder.mobileIcon, serviceVo.phone, serviceVo.subService, "", false);
                break;
            case 7:
                groupViewHolder = (GroupViewHolder) v.getTag();
                final GroupVo group = items.get(position).group;

                // Collects member names that contain the keyword and joins them with "、". The
                // memberNames list wins when it is non-empty and is capped at 20 matches;
                // otherwise the names in members are scanned with no cap. Example: memberNames
                // ["Ann", "Joann", "Bob"] with keyword "nn" gives "Ann、Joann".
                List<GroupUser> members = group.members;
                List<String> memberNames = group.memberNames;
                List<String> highlightNames = new ArrayList<>();
                String highlightStr = "";
                if (memberNames != null && memberNames.size() > 0) {
                    for (String memberName : memberNames) {
                        if (!TextUtils.isEmpty(memberName) && memberName.contains(keyword)) {
                            highlightNames.add(memberName);
                        }
                        // The check comes after the add, so the list stops at exactly 20 names.
                        if (highlightNames.size() >= 20) {
                            break;
                        }
                    }
                    highlightStr = Joiner.on("、").join(highlightNames);
                } else if (members != null && members.size() > 0) {
                    List<String> allMembers = new ArrayList<>();
                    for (GroupUser groupUser : members) {
                        if (groupUser.getUserName() != null && groupUser.getUserName().contains(keyword)) {
                            allMembers.add(groupUser.getUserName());
                        }
                    }
                    highlightStr = Joiner.on("、").join(allMembers);
                }
                CommonHelper.setColoredText(groupViewHolder.title, group.name, keyword);


                // The subtitle lists members only when at least one member name contains the keyword, and is cleared otherwise.
                if (!TextUtils.isEmpty(highlightStr)) {
                    CommonHelper.setColoredText(groupViewHolder.subTitle, activity.getString(R.string.include, highlightStr), keyword);
                } else {
                    groupViewHolder.subTitle.setText("");
                }
                // Group rows show the composite group avatar built from the group itself.
                groupViewHolder.singleAvatar.setVisibility(View.GONE);
                groupViewHolder.groupAvatar.setVisibility(View.VISIBLE);
                groupViewHolder.groupAvatar.setAvatar(group);
                break;
            case 8:
                contactViewHolder = (ContactViewHolder) v.getTag();
                final Contacts contact = this.items.get(position).contacts;
                // Plain name and number are set first so that the default search type still shows
                // something; the Name and Number cases then add the highlight from the contact's
                // own match keywords, not from the adapter keyword.
                contactViewHolder.title.setText(contact.getName());
                contactViewHolder.subTitle.setText(contact.getPhoneNumber());
                contactViewHolder.avatar.setAvatar(contact.getName(), null);
                switch (contact.getSearchType()) {
                    case Name:
                        CommonHelper.setColoredText(contactViewHolder.title, contact.getName(), contact.getMatchKeywords().toString());
                        contactViewHolder.subTitle.setText(contact.getPhoneNumber());
                        break;
                    case Number:
                        contactViewHolder.title.setText(contact.getName());
                        CommonHelper.setColoredText(contactViewHolder.subTitle, contact.getPhoneNumber(), contact.getMatchKeywords().toString());
                        break;
                    default:
                        break;
                }
                // Phone contacts are never treated as hidden, so the call icon works whenever
                // there is a number; type 8 stores no frequent contact when called.
                bindContactIcon(contact, viewType, contactViewHolder.mobileIcon, contact.getPhoneNumber(), contact.getName(), "", false);
                break;
            case 9:
                rolodexViewHolder = (RolodexViewHolder) v.getTag();
                final RolodexSearchItem rolodex = this.items.get(position).rolodex;
                // The avatar comes from the card's head image address, with the name as the
                // fallback label.
                rolodexViewHolder.avatar.setAvatarUrl(rolodex.getName(), rolodex.getCard().getHeadAddress());
                CommonHelper.setColoredText(rolodexViewHolder.title, rolodex.getName(), keyword);
                CommonHelper.setColoredText(rolodexViewHolder.subTitle, rolodex.getOrgName(), keyword);
                // The third line shows the mobile when the number matched, otherwise the job
                // position, highlighted either way.
                if (rolodex.isNumberMatched()) {
                    CommonHelper.setColoredText(rolodexViewHolder.jobOrNumber, rolodex.getMobile(), keyword);
                } else {
                    CommonHelper.setColoredText(rolodexViewHolder.jobOrNumber, rolodex.getPosition(), keyword);
                }
                bindActionIcon(viewType, rolodexViewHolder.mobileIcon, rolodex.getMobile(), rolodex.getName(), "", false);
                break;
            case 10:
            case 11:
                groupViewHolder = (GroupViewHolder) v.getTag();
                SearchResult searchResult = this.items.get(position);
                // Types 10 and 11 are single and group chat records sharing one holder; each hides
                // the avatar it does not use.
                MessageVO messageVO = searchResult.message;
                String id = messageVO.cid;
                String title1 = messageVO.name;
                String last = messageVO.lastMessage;
                int messageType = messageVO.messageType;
                if (searchResult.resultType == 10) {
                    groupViewHolder.groupAvatar.setVisibility(View.GONE);
                    groupViewHolder.singleAvatar.setVisibility(View.VISIBLE);
                    groupViewHolder.title.setText(title1);
                    groupViewHolder.singleAvatar.setAvatar(title1, id);
                    int count = messageVO.count;
                    // When more than one message matched, a count summary replaces the last
                    // message text; with one match, that message is shown with the keyword
                    // highlighted.
                    if (count > 1) {
                        groupViewHolder.subTitle.setText(activity.getString(R.string.n_chat_record, count));
                    } else {
                        CommonHelper.setColoredText(groupViewHolder.subTitle, last, keyword);
                    }
                } else if (searchResult.resultType == 11) {
                    groupViewHolder.title.setText(title1);
                    int count = messageVO.count;
                    if (count > 1) {
                        groupViewHolder.subTitle.setText(activity.getString(R.string.n_chat_record, count));
                    } else {
                        CommonHelper.setColoredText(groupViewHolder.subTitle, last, keyword);
                    }
                    groupViewHolder.groupAvatar.setVisibility(View.VISIBLE);
                    groupViewHolder.singleAvatar.setVisibility(View.GONE);
                    // For group records the conversation id is parsed as a long for the group
                    // avatar, so cid must be numeric here or Long.valueOf throws
                    // NumberFormatException.
                    groupViewHolder.groupAvatar.setAvatar(Long.valueOf(messageVO.cid));
                }
                break;
            case 12:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.single_chat_record)));
                break;
            case 13:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.group_chat_record)));
                break;
            case 14:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.single_rolex)));
                break;
            case 15:
                departmentViewHolder = (DepartmentViewHolder) v.getTag();
                BranchVo branchVo = this.items.get(position).branch;
                // As with user rows, a matched department shows its organisation name as a header.
                if (this.items.get(position).matched) {
                    departmentViewHolder.headTitle.setVisibility(View.VISIBLE);
                    departmentViewHolder.headTitle.setText(branchVo.orgName);
                } else {
                    departmentViewHolder.headTitle.setVisibility(View.GONE);
                }
                // An empty path, which happens when the database returns fewer than two
                // departments, hides the path line; otherwise the path is highlighted in the brand
                // colour.
                String departmentPath = getDepartmentPath(branchVo.orgId, branchVo.departmentId);
                if (!TextUtils.isEmpty(departmentPath)) {
                    departmentViewHolder.department.setText(DensityUtils.highlight(departmentPath, keyword, ContextCompat.getColor(activity, com.belrebex.haxc.R.color.c_brand)));
                    departmentViewHolder.department.setVisibility(View.VISIBLE);
                } else {
                    departmentViewHolder.department.setVisibility(View.GONE);
                }
                CommonHelper.setColoredText(departmentViewHolder.title, branchVo.name, keyword);
                break;
            case 16:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.department)));
                break;
            case 18:
                contactViewHolder = (ContactViewHolder) v.getTag();
                final FriendVo friend = this.items.get(position).friend;
                // Friend rows follow the same pattern as phone-contact rows, using the friend's
                // mobile number and match keywords.
                contactViewHolder.title.setText(friend.getName());
                contactViewHolder.subTitle.setText(friend.getMobile());
                contactViewHolder.avatar.setAvatar(friend.getName(), null);
                switch (friend.getSearchType()) {
                    case Name:
                        CommonHelper.setColoredText(contactViewHolder.title, friend.getName(), friend.getMatchKeywords().toString());
                        contactViewHolder.subTitle.setText(friend.getMobile());
                        break;
                    case Number:
                        contactViewHolder.title.setText(friend.getName());
                        CommonHelper.setColoredText(contactViewHolder.subTitle, friend.getMobile(), friend.getMatchKeywords().toString());
                        break;
                    default:
                }
                // The friend's uid is passed, and type 18 is one of the two types that
                // logSearchClick stores, so calling a friend records them as a frequent contact.
                bindActionIcon(viewType, contactViewHolder.mobileIcon, friend.getMobile(), friend.getName(), friend.getUid(), false);
                break;
            case 19:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.my_friends)));
                break;
            case 20:
                contactViewHolder = (ContactViewHolder) v.getTag();
                final ContactsMatchedVo matchedContacts = this.items.get(position).matchedContacts;
                contactViewHolder.title.setText(matchedContacts.getName());
                contactViewHolder.subTitle.setText(matchedContacts.getMobile());
                contactViewHolder.avatar.setAvatar(matchedContacts.getName(), matchedContacts.getUid());
                // The state may be null when the uid was never loaded into the map.
                final PhoneContactState state = phoneContactStates.get(matchedContacts.getUid());
                contactViewHolder.statusButton.setVisibility(View.VISIBLE);
                // Only uninvited contacts get an enabled invite button; contacts of type 2 get the
                // wording for unactivated accounts. Every other state, null included, gets a
                // disabled grey button.
                if (state == PhoneContactState.UnInvited) {
                    //邀请
                    contactViewHolder.statusButton.setBtnType(1);
                    contactViewHolder.statusButton.resetStyle();
                    contactViewHolder.statusButton.setEnabled(true);
                    // 未激活，邀请激活
                    if (matchedContacts.getType() == 2) {
                        contactViewHolder.statusButton.setText(activity.getString(R.string.has_been_unsent_unactivated));
                    } else {
                        contactViewHolder.statusButton.setText(activity.getString(R.string.has_been_unsent));
                    }
                } else {
                    contactViewHolder.statusButton.setBtnType(3);
                    contactViewHolder.statusButton.setColors(ContextCompat.getColor(activity, com.belrebex.haxc.R.color.c_gray4), ContextCompat.getColor(activity, com.belrebex.haxc.R.color.transparent));
                    contactViewHolder.statusButton.setEnabled(false);
                    if (state == PhoneContactState.Sended) {
                        contactViewHolder.statusButton.setText(activity.getString(R.string.has_been_sent));
                    } else {
                        contactViewHolder.statusButton.setText(activity.getString(R.string.has_been_add));
                    }
                }
                // The listener captures the state at bind time; after an invite, the map has to be
                // reloaded and the row rebound before a tap reports the new state.
                contactViewHolder.statusButton.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (actionListener != null) {
                            actionListener.onBtnStatusClick(matchedContacts, state, matchedContacts.getType());
                        }
                    }
                });
                switch (matchedContacts.getSearchType()) {
                    case Name:
                        CommonHelper.setColoredText(contactViewHolder.title, matchedContacts.getName(), matchedContacts.getMatchKeywords().toString());
                        contactViewHolder.subTitle.setText(matchedContacts.getMobile());
                        break;
                    case Number:
                        contactViewHolder.title.setText(matchedContacts.getName());
                        CommonHelper.setColoredText(contactViewHolder.subTitle, matchedContacts.getMobile(), matchedContacts.getMatchKeywords().toString());
                        break;
                    default:
                        break;
                }
                // Matched contacts never get a call icon.
                contactViewHolder.mobileIcon.setVisibility(View.GONE);
                break;
            case 22:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.share_contacts)));
                break;
            case 23:
                appViewHolder = (AppViewHolder2) v.getTag();
                final AppInfoVo app = this.items.get(position).app;
                // A null app leaves the recycled row showing whatever it showed before.
                if(app != null){
                    // highlightName tries the pinyin match first and falls back to highlighting
                    // the plain keyword.
                    highlightName(appViewHolder.title, app.getPinyinUnits(), app.getName(), keyword);
                    appViewHolder.avatar.setVisibility(View.VISIBLE);
                    appViewHolder.avatar.setImageURI(app.getIcon());
                }
                break;
            case 24:
                appRootViewHolder = (AppRootViewHolder) v.getTag();
                List<AppInfoVo> apps = this.items.get(position).apps;
                // Child rows are rebuilt on every bind, so the container is cleared first;
                // otherwise a recycled row would keep the previous row's apps as well.
                appRootViewHolder.container.removeAllViews();
                if (CollectionUtils.isNotEmpty(apps)) {
                    for (int i = 0; i < apps.size(); i++) {
                        final AppInfoVo app1 = apps.get(i);
                        // Inflated against the container with attachToRoot false so that the
                        // container's layout params apply, and then added by hand below.
                        View view = LayoutInflater.from(activity).inflate(com.belrebex.haxc.R.layout.simple_list_item_for_app_item, appRootViewHolder.container, false);
                        SimpleDraweeView avatar = (SimpleDraweeView) view.findViewById(R.id.img_avatar);
                        TextView title2 = (TextView) view.findViewById(R.id.tv_title);
                        ImageView iv_new = (ImageView) view.findViewById(com.belrebex.haxc.R.id.iv_new);
                        avatar.setImageURI(app1.getIcon());
                        highlightName(title2, app1.getPinyinUnits(), app1.getName(), keyword);
                        // The "new" badge is set in both directions for each app.
                        if (app1.isNew()) {
                            iv_new.setVisibility(View.VISIBLE);
                        } else {
                            iv_new.setVisibility(View.GONE);
                        }
                        view.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                // Nothing happens without a listener, not even saving the app
                                // record.
                                if (actionListener != null) {
                                    if(activity instanceof SearchActivity){
                                        ((SearchActivity)activity).saveAppRecord(app1);
                                    }
                                    actionListener.onAppClick(app1);
                                }
                            }
                        });
                        appRootViewHolder.container.addView(view);

                    }
                }
                break;
            case 25:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.common_app)));
                break;
            case 26:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.chat_record)));
                break;
            case 27:
                appViewHolder = (AppViewHolder2) v.getTag();
                final OpenAccountVo sub = this.items.get(position).openAccount;
                if(sub != null){
                    // Account rows reuse the app layout, with the account name and logo in place
                    // of the app's.
                    highlightName(appViewHolder.title, sub.getPinyinUnits(), sub.name, keyword);
                    appViewHolder.avatar.setVisibility(View.VISIBLE);
                    appViewHolder.avatar.setImageURI(sub.logoUrl);
                }
                break;
            case 28:
                moreViewHolder = (MoreViewHolder) v.getTag();
                moreViewHolder.label.setText(activity.getString(R.string.search_more_category, activity.getString(R.string.servicenostring)));
                break;
            default:
        }
        return v;
    }

    /**
     * Builds a path from the ancestor list that the contacts database returns, walking it from the
     * last element to the first with " < " between names; a list of fewer than two entries gives
     * an empty string. Example: a list [A, B, C] gives "C < B < A".
     */
    private String getDepartmentPath(long orgId, long departmentId) {
        String ret = "";
        List<Department> departments = AppContext.getInstance().getContactsDbManager().getParentDepartments(orgId, departmentId);
        if (CollectionUtils.isNotEmpty(departments) && departments.size() > 1) {
            for (int i = departments.size() - 1; i >= 0; i--) {
                Department department = departments.get(i);
                if (i == 0) {
                    ret += department.getName();
                } else {
                    ret += department.getName() + " < ";
                }
            }
        }
        return ret;
    }

    /**
     * Each holder caches the view lookups for one layout, so a recycled row skips findViewById.
     */
    static class RolodexViewHolder {
        TextView title;
        TextView subTitle;
        TextView jobOrNumber;
        AvatarImageView avatar;
        FontIcon mobileIcon;

        RolodexViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            this.jobOrNumber = (TextView) view.findViewById(com.belrebex.haxc.R.id.tv_number_or_job);
            this.avatar = (AvatarImageView) view.findViewById(R.id.img_avatar);
            this.mobileIcon = (FontIcon) view.findViewById(R.id.img_mobile);
        }
    }

    static class ContactViewHolder {
        TextView title;
        /**
         * Hidden when the holder is created and shown only by type-20 rows.
         */
        CustomizedButton statusButton;
        TextView subTitle;
        AvatarImageView avatar;
        FontIcon mobileIcon;

        ContactViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_title);
            statusButton = (CustomizedButton) view.findViewById(com.belrebex.haxc.R.id.status);
            this.subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            this.avatar = (AvatarImageView) view.findViewById(R.id.img_avatar);
            mobileIcon = (FontIcon) view.findViewById(R.id.img_mobile);
        }
    }

    /**
     * Shared by group and chat-record rows; sendTime is looked up but not bound in this adapter.
     */
    static class GroupViewHolder {
        TextView title;
        TextView subTitle;
        TextView sendTime;
        GroupAvatarItemView groupAvatar;
        AvatarImageView singleAvatar;

        GroupViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            this.sendTime = (TextView) view.findViewById(com.belrebex.haxc.R.id.send_time);
            this.groupAvatar = (GroupAvatarItemView) view.findViewById(com.belrebex.haxc.R.id.img_group_avatar);
            this.singleAvatar = (AvatarImageView) view.findViewById(com.belrebex.haxc.R.id.img_single_avatar);
        }
    }

    static class ServiceViewHolder {
        TextView title;
        TextView subTitle;
        FontIcon mobileIcon;

        ServiceViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            this.mobileIcon = (FontIcon) view.findViewById(R.id.img_mobile);
        }
    }


    /**
     * Used by both user (1) and member (21) rows.
     */
    static class UserViewHolder {
        TextView headTitle;
        TextView title;
        TextView subTitle;
        TextView number;
        AvatarImageView avatar;
        TextView status;
        ImageView badge;
        FontIcon mobileIcon;
        View chatButton;
        View buttonLayout;
        View editButton;
        ImageView shortNumberTag;

        UserViewHolder(View view) {
            this.headTitle = (TextView) view.findViewById(R.id.tv_head_title);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            this.number = (TextView) view.findViewById(com.belrebex.haxc.R.id.tv_number);
            this.avatar = (AvatarImageView) view.findViewById(R.id.img_avatar);
            this.status = (TextView) view.findViewById(com.belrebex.haxc.R.id.tv_status);
            this.badge = (ImageView) view.findViewById(R.id.img_badge);
            this.mobileIcon = (FontIcon) view.findViewById(R.id.img_mobile);
            this.chatButton = view.findViewById(com.belrebex.haxc.R.id.img_chat);
            this.buttonLayout = view.findViewById(R.id.btn_layout);
            this.editButton = view.findViewById(com.belrebex.haxc.R.id.edit_tv);
            // Visible to start with; getView sets visibility again for every bind based on the
            // user type.
            this.chatButton.setVisibility(View.VISIBLE);
            this.shortNumberTag = (ImageView) view.findViewById(com.belrebex.haxc.R.id.short_number_tag);
        }
    }

    static class MoreViewHolder {
        TextView label;

        MoreViewHolder(View view) {
            this.label = (TextView) view.findViewById(R.id.name);
        }
    }

    static class TitleViewHolder {
        TextView title;

        TitleViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    static class AppViewHolder2 {
        TextView title;
        SimpleDraweeView avatar;

        AppViewHolder2(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.avatar = (SimpleDraweeView) view.findViewById(R.id.img_avatar);
        }
    }

    static class AppRootViewHolder {
        /**
         * Holds one inflated child view per app; getView clears and refills it on every bind.
         */
        LinearLayout container;

        AppRootViewHolder(View view) {
            container = ((LinearLayout) view.findViewById(com.belrebex.haxc.R.id.item_layout));
        }
    }

    /**
     * headTitle shows the organisation for matched results; department shows the ancestor path.
     */
    static class DepartmentViewHolder {
        TextView headTitle;
        TextView title;
        TextView department;

        DepartmentViewHolder(View view) {
            this.headTitle = (TextView) view.findViewById(R.id.tv_head_title);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.department = (TextView) view.findViewById(R.id.tv_department);
        }
    }

    /**
     * Replaces the list and the keyword together, then reloads phone-contact states for every
     * type-20 uid in the new list. Any exception, including a NullPointerException from
     * collectPhoneUids on a null list, is printed, and the previous map is kept, so type-20 rows
     * may then show old states.
     */
    public void setItemsWithKeyword(List<SearchResult> items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        try {
            phoneContactStates = this.friendData.getPhoneContactStates(collectPhoneUids(items));
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<SearchResult> list) {
        // addAll runs outside the try, so items must be non-null and mutable before this is
        // called.
        items.addAll(list);
        try {
            // The states are merged into a copy that replaces the field only on success; new
            // entries overwrite old ones with the same uid, and a failure leaves the previous map
            // untouched.
            Map<String, PhoneContactState> merged = new HashMap<>(phoneContactStates);
            merged.putAll(this.friendData.getPhoneContactStates(collectPhoneUids(list)));
            phoneContactStates = merged;
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public Map<String, PhoneContactState> getPhoneContactStates() {
        // Returns the current map object itself; because set and append swap in a new map, a
        // reference taken earlier does not see later loads.
        return phoneContactStates;
    }

    public void setActionListener(ContactActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Gathers the uids of type-20 results only, in list order; duplicates and nulls are passed
     * through unchanged.
     */
    private List<String> collectPhoneUids(List<SearchResult> list) {
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SearchResult result = list.get(i);
            if (result.resultType == 20) {
                uids.add(result.matchedContacts.getUid());
            }
        }
        return uids;
    }

    /**
     * Implemented by the host to handle invite-button taps with the state captured at bind time,
     * and taps on app tiles.
     */
    public interface ContactActionListener {
        void onBtnStatusClick(ContactsMatchedVo matchedContacts, PhoneContactState state, int contactType);

        void onAppClick(AppInfoVo app);
    }

    /**
     * Saves the contact to the activity's records, logs the search and dials; no user id is passed
     * for phone contacts, and the call event is tracked after the call starts.
     */
    private void bindContactIcon(final Contacts contact, final int viewType, FontIcon iconFont, final String number, final String userName,
                                 final String userId, boolean isHidden) {
        bindIconClick(iconFont, number, isHidden, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ((SearchActivity)activity).saveContactRecord(contact);
                //记录搜索内容
                logSearchClick(viewType, userId, userName);
                ContactUtils.callPhone(activity, "", number, userName, userId);
                LinkHandler.sendMessage(TrackEvents.SEARCH_MOBILE_CALL);
            }
        });
    }

    /**
     * Like bindContactIcon but saves the user record and tracks the user-call or member-call event
     * by view type; any other type sends no event.
     */
    private void bindUserIcon(final UserVo user, final int viewType, FontIcon iconFont, final String number, final String userName,
                                 final String userId, boolean isHidden) {
        bindIconClick(iconFont, number, isHidden, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ((SearchActivity)activity).saveUserRecord(user);
                //记录搜索内容
                logSearchClick(viewType, userId, userName);
                ContactUtils.callPhone(activity, "", number, userName, userId);
                if (viewType == 1){
                    LinkHandler.sendMessage(TrackEvents.SEARCH_USER_CALL);
                } else if (viewType == 21) {
                    LinkHandler.sendMessage(TrackEvents.SEARCH_MEMBER_CALL);
                }
            }
        });
    }

    /**
     * An empty number hides the icon. A number that may be shown gets the darker grey and the
     * given listener; a hidden one gets the lighter grey and loses its click.
     */
    private void bindIconClick(FontIcon iconFont, String number, boolean isHidden, DebouncingOnClickListener listener) {
        if (!TextUtils.isEmpty(number)) {
            iconFont.setVisibility(View.VISIBLE);
            if (!isHidden) {
                iconFont.setTextColor(activity.getResources().getColor(com.belrebex.haxc.R.color.c_gray5));
                iconFont.setOnClickListener(listener);
            } else {
                iconFont.setTextColor(activity.getResources().getColor(com.belrebex.haxc.R.color.c_gray3));
                // 复用的item不能保留之前的拨号点击
                iconFont.setOnClickListener(null);
            }
        } else {
            iconFont.setVisibility(View.GONE);
        }
    }

    /**
     * Used by rows with no record to save, such as services, cards and friends; it only logs the
     * search and dials.
     */
    private void bindActionIcon(final int viewType, FontIcon iconFont, final String number, final String userName,
                                final String userId, boolean isHidden) {
        bindIconClick(iconFont, number, isHidden, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                //记录搜索内容
                logSearchClick(viewType, userId, userName);
                ContactUtils.callPhone(activity, "", number, userName, userId);
            }
        });
    }

    /**
     * Returns the first non-empty phone in this order: virtual cell phone, mobile, home, work,
     * second work, short number, second short number; returns an empty string when all are empty.
     * Example: with only homePhone and shortNum set, homePhone is returned.
     */
    private String getBestPhone(UserVo user) {
        if (!TextUtils.isEmpty(user.virtualCellPhone)) {
            return user.virtualCellPhone;
        } else if (!TextUtils.isEmpty(user.mobile)) {
            return user.mobile;
        } else if (!TextUtils.isEmpty(user.homePhone)) {
            return user.homePhone;
        } else if (!TextUtils.isEmpty(user.workPhone)) {
            return user.workPhone;
        } else if (!TextUtils.isEmpty(user.workPhone2)) {
            return user.workPhone2;
        } else if (!TextUtils.isEmpty(user.shortNum)) {
            return user.shortNum;
        } else if (!TextUtils.isEmpty(user.shortNum2)) {
            return user.shortNum2;
        }
        return "";
    }

    /**
     * Uses the same field order as getBestPhone but returns the first field that contains the
     * keyword, skipping null fields; returns an empty string when none match.
     */
    private String getMatchingPhone(UserVo user, String keyword) {
        if (user.virtualCellPhone != null && user.virtualCellPhone.contains(keyword)) {
            return user.virtualCellPhone;
        } else if (user.mobile != null && user.mobile.contains(keyword)) {
            return user.mobile;
        } else if (user.homePhone != null && user.homePhone.contains(keyword)) {
            return user.homePhone;
        } else if (user.workPhone != null && user.workPhone.contains(keyword)) {
            return user.workPhone;
        } else if (user.workPhone2 != null && user.workPhone2.contains(keyword)) {
            return user.workPhone2;
        } else if (user.shortNum != null && user.shortNum.contains(keyword)) {
            return user.shortNum;
        } else if (user.shortNum2 != null && user.shortNum2.contains(keyword)) {
            return user.shortNum2;
        }
        return "";
    }

    /**
     * Does not call notifyDataSetChanged; the mode applies from the next time rows are bound.
     */
    public void setCompactMode(boolean enable) {
        this.compactMode = enable;
    }

    /**
     * Highlights the pinyin-matched part when PinyinMatcher matches the keyword, otherwise the
     * keyword itself.
     */
    private void highlightName (TextView textView, List<PinyinUnit> pinyinUnitList, String name, String keyword){
        StringBuffer pinyinHint = new StringBuffer();
        if (PinyinMatcher.match(pinyinUnitList, name, keyword, pinyinHint)) {
            CommonHelper.setColoredText(textView, name, pinyinHint.toString());
        } else {
            CommonHelper.setColoredText(textView, name, keyword);
        }
    }

    // 无权查看号码时显示隐藏后的号码，返回号码是否被隐藏
    private boolean bindPhoneNumber(TextView tvNumber, String number, long orgId, String uid,
                                    String keyword) {
        // A visible phone is shown in full. Otherwise the masked form is
        // shown, still with the keyword highlighted.
        boolean phoneVisible = AccountManager2.getInstance().isPhoneVisible(orgId, uid);
        if (!phoneVisible) {
            CommonHelper.setColoredText(tvNumber, ClipboardUtil.hidePhone(number), keyword);
        } else {
            CommonHelper.setColoredText(tvNumber, number, keyword);
        }
        // A true result makes bindUserIcon grey out the call icon and remove its click handler.
        return !phoneVisible;
    }
}
