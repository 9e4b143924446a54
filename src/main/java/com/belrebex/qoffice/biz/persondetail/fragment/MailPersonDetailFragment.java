/*
 * Shows one email row for a person known only by address, built with CloudContactFragment.addItem.
 * Tapping the row asks the system for an app that writes a mail to that address.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrebex.haxc.R;

/** The detail page of a person known only by a mail address: the address, a tap writes to it. */
public class MailPersonDetailFragment extends BasePersonDetailFragment {
    private String mailAddress;

    public static MailPersonDetailFragment newInstance(String mailAddress) {
        MailPersonDetailFragment fragment = new MailPersonDetailFragment();
        Bundle args = new Bundle();
        // Stored under "mail" and read back under the same key in onCreate.
        args.putString("mail", mailAddress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mailAddress = getArguments().getString("mail");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rolodex3_fragment_person_items, container, false);
        LinearLayout items = root.findViewById(R.id.rolodex3_person_items);
        // A null or empty address makes addItem hide the row, so the tap cannot fire without an
        // address. ACTION_SENDTO with a mailto: URI matches only apps that handle that scheme,
        // which open with the address filled in.
        CloudContactFragment.addItem(inflater, items, R.string.rolodex3_hint_email, mailAddress)
                .setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailAddress))));
        return root;
    }
}
