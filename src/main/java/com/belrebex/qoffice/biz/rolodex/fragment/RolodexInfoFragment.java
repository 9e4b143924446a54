/*
 * Shows one card as a list of label and value rows and acts on it from the hosting screen's
 * buttons. The card is looked up by the id from the arguments each time it is needed, through the
 * app's rolodex manager, so each display or action reads the stored card at that moment. After any
 * activity result the rows are rebuilt. Content that fails to parse as JSON is read as an empty
 * object, which gives no name row.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.rolodex.ActCardEditActivity;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.zendarel.repo.RepoProvider;
import com.zendarel.rolodex.RolodexParser;
import com.zendarel.utils.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One card of RolodexInfoActivity's pages: its name and items. The screen's buttons act on the
 * shown card through onClick: edit opens the card's editor (request 101), save to phone puts it
 * into the device's contacts, share sends it as text.
 */
public class RolodexInfoFragment extends Fragment {
    /** The items shown, by kind (see RolodexParser), with their labels. */
    private static final int[] KINDS = {1, 3, 2, 4, 5, 6};
    /**
     * LABELS runs parallel to KINDS: index i labels the items of kind KINDS[i], so both arrays
     * must keep the same length and order; kind 3 at index 1, for example, gets the phone label.
     */
    private static final int[] LABELS = {R.string.rolodex3_hint_mobile, R.string.rolodex3_hint_phone,
            R.string.rolodex3_hint_email, R.string.rolodex3_hint_company, R.string.rolodex3_hint_department,
            R.string.rolodex3_hint_title};

    private String cardId;
    private LinearLayout itemsView;

    public static RolodexInfoFragment newInstance(String cardId) {
        RolodexInfoFragment fragment = new RolodexInfoFragment();
        Bundle args = new Bundle();
        args.putString("cardId", cardId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave cardId null; card() then returns null, so the page stays empty
        // and onClick does nothing.
        cardId = getArguments() == null ? null : getArguments().getString("cardId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rolodex3_fragment_person_items, container, false);
        itemsView = root.findViewById(R.id.rolodex3_person_items);
        showCard();
        return root;
    }

    private RolodexInfoVo card() {
        return cardId == null ? null : AppContext.getInstance().getRolodexManager().getRolodexVo(cardId);
    }

    private static JSONObject contentOf(RolodexInfoVo card) {
        try {
            return new JSONObject(card.getContent());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void showCard() {
        // Old rows are cleared first, since showCard runs again after each activity result and
        // would otherwise append duplicates.
        itemsView.removeAllViews();
        RolodexInfoVo card = card();
        if (card == null) {
            return;
        }
        JSONObject content = contentOf(card);
        // The name comes from the content's "name" key, not the stored name field; an empty value
        // adds no row.
        addRow(R.string.rolodex3_hint_name, content.optString("name"));
        for (int i = 0; i < KINDS.length; i++) {
            for (RolodexItemVo item : RolodexParser.parseItems(getContext(), KINDS[i], content)) {
                addRow(LABELS[i], item.getValue());
            }
        }
    }

    private void addRow(int label, String value) {
        // Null or empty values add nothing, so a card lacking a field shows no blank row.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        View row = LayoutInflater.from(getContext()).inflate(R.layout.rolodex3_item_person_field, itemsView, false);
        ((TextView) row.findViewById(R.id.rolodex3_field_label)).setText(label);
        ((TextView) row.findViewById(R.id.rolodex3_field_value)).setText(value);
        itemsView.addView(row);
    }

    public void onClick(View v) {
        RolodexInfoVo card = card();
        // Clicks are ignored when the card can't be found or the fragment is detached, since every
        // branch needs the activity or its context.
        if (card == null || getActivity() == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.edit) {
            ActCardEditActivity.startForEdit(getActivity(), cardId, 101);
        } else if (id == R.id.savelocal) {
            saveToContacts(card);
        } else if (id == R.id.share) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, shareText(card));
            startActivity(Intent.createChooser(send, getString(R.string.rolodex3_share)));
        }
    }

    private void saveToContacts(RolodexInfoVo card) {
        JSONObject content = contentOf(card);
        // Mobile (kind 1) and phone (kind 3) numbers go together as the contact's numbers,
        // company, department and title (kinds 4 to 6) together as its organisation, and kind 2
        // (email) in its own list.
        ArrayList<RolodexItemVo> phones = RolodexParser.parseItems(getContext(), 1, content);
        phones.addAll(RolodexParser.parseItems(getContext(), 3, content));
        ArrayList<RolodexItemVo> organization = RolodexParser.parseItems(getContext(), 4, content);
        organization.addAll(RolodexParser.parseItems(getContext(), 5, content));
        organization.addAll(RolodexParser.parseItems(getContext(), 6, content));
        // Remarks are read from the stored form of the card; the callback toasts success or
        // failure by the Boolean it gets.
        RepoProvider.getInstance().getAccountRepo().exportToContacts(getContext(), content.optString("name"), phones,
                RolodexParser.parseItems(getContext(), 2, content), organization, null, null, null,
                card.RolodexInfoFromDb().getRemarks(), new DataCallback<Boolean>(getContext()) {
                    @Override
                    protected void onDataSuccess(Boolean saved) {
                        ToastUtils.show(getContext(), getString(saved ? com.belrebex.base.R.string.save_success
                                : com.belrebex.base.R.string.save_failed));
                    }
                });
    }

    /** The card as text: its name, then one line per item. */
    private String shareText(RolodexInfoVo card) {
        JSONObject content = contentOf(card);
        StringBuilder text = new StringBuilder(content.optString("name"));
        for (int i = 0; i < KINDS.length; i++) {
            for (RolodexItemVo item : RolodexParser.parseItems(getContext(), KINDS[i], content)) {
                // Each item adds a line "label: value" in KINDS order, so a card with two mobile
                // numbers gives two lines with the mobile label.
                text.append('\n').append(getString(LABELS[i])).append(": ").append(item.getValue());
            }
        }
        return text.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // itemsView is null before onCreateView, so a result arriving without a view is ignored;
        // the next onCreateView draws the card anyway.
        if (itemsView != null) {
            showCard();
        }
    }
}
