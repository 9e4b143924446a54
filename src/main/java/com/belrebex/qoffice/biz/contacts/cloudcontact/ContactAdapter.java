/*
 * Lists cloud contacts in a ListView from three objects the caller owns: the contact list, the
 * selection list and an index over the contact list. The adapter only reads them, so the caller
 * has to keep the index in step with the list and call notifyDataSetChanged after changing either.
 * The edit-mode flag is the only state the adapter keeps itself.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.CloudContactsIndex;

import java.util.List;

/**
 * The cloud address book's rows: the letter above the first contact of each letter (from the
 * index over the same list), the name and first number; in edit mode a check shows whether the
 * contact is chosen (the screen's selection list).
 */
public class ContactAdapter extends BaseAdapter {
    private final Context context;
    private final List<CloudContactVo> contacts;
    private final List<CloudContactVo> selected;
    private final CloudContactsIndex index;
    /**
     * Changed only through setEditMode, which redraws every row so the check boxes appear or
     * disappear.
     */
    private boolean editMode;

    public ContactAdapter(Context context, List<CloudContactVo> contacts, List<CloudContactVo> selected, CloudContactsIndex index) {
        this.context = context;
        this.contacts = contacts;
        this.selected = selected;
        this.index = index;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.rolodex3_item_cloud_contact, parent, false);
        CloudContactVo contact = contacts.get(position);
        // A negative section means the index has no letter for this row, and no header is shown.
        int section = index.getAlphaSession(position);
        TextView letter = view.findViewById(R.id.rolodex3_cloud_letter);
        // The letter is shown only on the section's first row; when rows 0 to 2 fall under "A",
        // only row 0 shows "A".
        boolean first = section >= 0 && index.getPositionForSection(section) == position;
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is cleared when the header is hidden, because a recycled view may still hold
        // another row's letter.
        letter.setText(first ? index.getSessionAlpha(section) : "");
        ((TextView) view.findViewById(R.id.rolodex3_cloud_name)).setText(contact.username);
        ((TextView) view.findViewById(R.id.rolodex3_cloud_number)).setText(
                contact.phonesary.isEmpty() ? "" : contact.phonesary.get(0));
        CheckBox check = view.findViewById(R.id.rolodex3_cloud_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Relies on CloudContactVo's equals to find the contact in the selection; the checked
        // state is set even outside edit mode, where the box is hidden.
        check.setChecked(selected.contains(contact));
        return view;
    }
}
