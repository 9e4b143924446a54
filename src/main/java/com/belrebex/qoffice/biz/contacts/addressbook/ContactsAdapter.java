/*
 * Builds each row of the contacts list from a Contacts item and reuses row views through a holder
 * stored in the view's tag. Letter headers come from the AddressContactsIndex passed in. A row
 * shows its header only when the index gives it a non-negative section, and search results never
 * get one. For a name or number match, the matched keyword is drawn in a highlight color inside
 * that field.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.AddressContactsIndex;
import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.util.List;

public class ContactsAdapter extends CommonAdapter<Contacts> {

    /**
     * The fragment holds and updates this same index, so its section data must match the list
     * given to the adapter. Otherwise headers land on the wrong rows.
     */
    AddressContactsIndex addressIndex;

    public ContactsAdapter(Context contex, List<Contacts> list, AddressContactsIndex idx) {
        super(contex, list);
        addressIndex = idx;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final ViewHolder2 holder;
        // items and context come from CommonAdapter.
        Contacts contacts = items.get(position);
        if (contentView == null) {
            holder = new ViewHolder2();
            contentView = LayoutInflater.from(context).inflate(R.layout.phone_list_item, null);
            holder.titleView = (TextView) contentView.findViewById(com.belrebex.base.R.id.tv_title);
            holder.subtitleView = (TextView) contentView.findViewById(com.belrebex.base.R.id.tv_sub_title);
            holder.avatarView = (AvatarImageView) contentView.findViewById(com.belrebex.base.R.id.img_avatar);
            holder.sectionLayout = contentView.findViewById(com.belrebex.base.R.id.section_layout);
            holder.sectionTitle = (TextView) contentView.findViewById(com.belrebex.base.R.id.contacts_list_item_section_tv);
            holder.checkBox = (CheckBox) contentView.findViewById(com.belrebex.base.R.id.check_box);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder2) contentView.getTag();
        }

        // Any search type other than NULL gets section -1, so no header is shown. For other rows,
        // the index says whether this position starts a section.
        int section = 0;
        if (contacts.getSearchType() != Contacts
                .SearchType.NULL) {
            section = -1;
        } else {
            section = addressIndex.getAlphaSession(position);
        }
        // Visibility is set on every bind because a recycled row may still show the header of the
        // item it held before.
        if (section >= 0) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            String title = addressIndex.getSessionAlpha(section);
            holder.sectionTitle.setText(title);
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }

        // A Name match highlights the keyword inside the name, and a Number match highlights it
        // inside the phone number. All other rows show both plainly, and every branch sets the
        // avatar from the name.
        switch (contacts.getSearchType()) {
            case Name:
                String fieldString = contacts.getName();
                String mactchString = contacts.getMatchKeywords().toString();
                highlightKeyword(holder.titleView, fieldString, mactchString);
                mactchString = contacts.getPhoneNumber();
                holder.subtitleView.setText(mactchString);
                holder.avatarView.setAvatar(contacts.getName(), null);
                break;
            case Number:
                holder.titleView.setText(contacts.getName());
                fieldString = contacts.getPhoneNumber();
                highlightKeyword(holder.subtitleView, fieldString, contacts.getMatchKeywords().toString());
                holder.avatarView.setAvatar(contacts.getName(), null);
                break;
            default:
                holder.titleView.setText(contacts.getName());
                holder.subtitleView.setText(contacts.getPhoneNumber());
                holder.avatarView.setAvatar(contacts.getName(), null);
                break;
        }
        return contentView;
    }

    private void highlightKeyword(TextView view, String fieldString, String mactchString) {
        // Only the first occurrence is highlighted. For example, field "13800001234" with keyword
        // "0000" gives pos 3, and the span covers characters 3 to 7 exclusive. If the keyword is
        // not found, the text is set plain.
        int pos = fieldString.indexOf(mactchString);
        if (pos < 0) {
            view.setText(fieldString);
            return;
        }
        int matchLen = mactchString.length();
        int color = context.getResources().getColor(com.belrebex.base.R.color.highlighted_text_material_dark);
        SpannableString ss = new SpannableString(fieldString);
        ss.setSpan(new ForegroundColorSpan(color), pos, pos + matchLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
    }

    /**
     * Caches one row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder2 {
        TextView titleView;
        TextView subtitleView;
        AvatarImageView avatarView;
        View sectionLayout;
        TextView sectionTitle;
        CheckBox checkBox;
    }
}
