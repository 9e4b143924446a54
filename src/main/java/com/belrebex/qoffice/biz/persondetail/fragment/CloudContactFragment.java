/*
 * Builds a contact's detail page from rows added to a LinearLayout. onCreate takes the
 * CloudContactVo out of the arguments, and onCreateView adds one row per number and per mail
 * address, plus one each for company, job title and location. addItem makes each row and is also
 * used by MailPersonDetailFragment.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;

/**
 * The detail page of a contact of the cloud address book: its numbers (a tap offers the ways to
 * call), mail addresses, company, position and place.
 */
public class CloudContactFragment extends BasePersonDetailFragment {
    private CloudContactVo contact;

    /**
     * The contact travels as a Serializable argument, so a fragment the system recreates gets the
     * same contact back.
     */
    public static CloudContactFragment newInstance(CloudContactVo contact) {
        CloudContactFragment fragment = new CloudContactFragment();
        Bundle args = new Bundle();
        args.putSerializable("contact", contact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, contact stays null and the page shows no rows.
        if (getArguments() != null) {
            contact = (CloudContactVo) getArguments().getSerializable("contact");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rolodex3_fragment_person_items, container, false);
        LinearLayout items = root.findViewById(R.id.rolodex3_person_items);
        if (contact != null) {
            for (final String phone : contact.phonesary) {
                // Each number's row opens the call menu for that number through
                // BasePersonDetailFragment, passing it as a normal, non-virtual number with msn
                // set.
                addItem(inflater, items, R.string.rolodex3_hint_mobile, phone).setOnClickListener(v -> showPhoneDialog(phone, false, true));
            }
            for (String mail : contact.emailsaddress) {
                addItem(inflater, items, R.string.rolodex3_hint_email, mail);
            }
            // These three fields are always added; addItem hides any that are empty.
            addItem(inflater, items, R.string.rolodex3_hint_company, contact.companyname);
            addItem(inflater, items, R.string.rolodex3_hint_title, contact.jobtitle);
            addItem(inflater, items, R.string.rolodex3_address, contact.location);
        }
        return root;
    }

    /** A row "label value"; an empty value adds a row that stays hidden. */
    static View addItem(LayoutInflater inflater, LinearLayout items, int label, String value) {
        // Inflated with attachToRoot false, so the row gets layout params from items but is
        // attached only by the addView below.
        View row = inflater.inflate(R.layout.rolodex3_item_person_field, items, false);
        ((TextView) row.findViewById(R.id.rolodex3_field_label)).setText(label);
        ((TextView) row.findViewById(R.id.rolodex3_field_value)).setText(value);
        // An empty value still gets a row; it is set to GONE, so it takes no space, yet the caller
        // can still attach a listener to the returned row.
        row.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        items.addView(row);
        return row;
    }
}
