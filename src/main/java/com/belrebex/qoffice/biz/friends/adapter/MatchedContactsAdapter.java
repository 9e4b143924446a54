/*
 * Shows matched contacts with letter headers from MatchedContactsIndex and a state button per row.
 * A row's state comes from the states map when it holds the uid, else from the contact's own
 * state, else UnInvited. updateContactStates refills the map from the friend data repository for
 * every current uid, and the screen may change the map in place through getStateMap. Neither
 * redraws, so rows show a new state only when next bound. A click on the button hands the contact
 * and the state the row showed to the listener.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.MatchedContactsIndex;
import com.belrebex.qoffice.biz.friends.data.PhoneContactState;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.zendarel.repo.RepoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone contacts who use the app, by the letter index: name, number and where each stands
 * with the user (add, request sent, friend); the state button goes to the screen.
 */
public class MatchedContactsAdapter extends BaseAdapter {

    public interface OnBtnStatusClickListener {
        void onBtnStatusClick(ContactsMatchedVo matchedVo, PhoneContactState state);
    }

    private final Context context;
    /**
     * Shared with the screen, as is the index: position i of this list is the position asked of
     * the index, so the two must describe the same order.
     */
    private final List<ContactsMatchedVo> contacts;
    private final MatchedContactsIndex index;
    /**
     * Keyed by uid and replaced whole by updateContactStates, so a map taken earlier from
     * getStateMap is no longer the one read after that.
     */
    private Map<String, PhoneContactState> states = new HashMap<>();
    private OnBtnStatusClickListener listener;

    public MatchedContactsAdapter(Context context, List<ContactsMatchedVo> contacts, MatchedContactsIndex index) {
        this.context = context;
        this.contacts = contacts;
        this.index = index;
    }

    public void setOnBtnStatusClickListener(OnBtnStatusClickListener listener) {
        this.listener = listener;
    }

    /** The known states by uid; the screen marks a request sent in it. */
    public Map<String, PhoneContactState> getStateMap() {
        return states;
    }

    /** Reads again each contact's state (by uid) from the friends' data. */
    public void updateContactStates() {
        List<String> uids = new ArrayList<>();
        for (ContactsMatchedVo vo : contacts) {
            uids.add(vo.getUid());
        }
        Map<String, PhoneContactState> map = RepoProvider.getInstance().getFriendDataRepo().getPhoneContactStates(uids);
        // A null answer becomes an empty map, so every row falls back to its contact's own state.
        states = map == null ? new HashMap<>() : map;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactsMatchedVo getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_matched_contact, parent, false);
        }
        final ContactsMatchedVo vo = contacts.get(position);
        TextView letterTv = convertView.findViewById(R.id.letter_tv);
        int section = index.getAlphaSession(position);
        // A negative section hides the letter; its text is still set from getSessionAlpha.
        letterTv.setVisibility(section >= 0 ? View.VISIBLE : View.GONE);
        letterTv.setText(index.getSessionAlpha(section));
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(vo.getName());
        ((TextView) convertView.findViewById(R.id.mobile_tv)).setText(vo.getMobile());
        // containsKey, not a null check: a uid mapped to null still overrides the contact's own
        // state, and the next line turns it into UnInvited.
        PhoneContactState known = states.containsKey(vo.getUid()) ? states.get(vo.getUid()) : vo.getState();
        final PhoneContactState state = known == null ? PhoneContactState.UnInvited : known;
        TextView statusBtn = convertView.findViewById(R.id.status_btn);
        // UnInvited reaches the default case: an enabled add button.
        switch (state) {
            case Added:
                statusBtn.setText(R.string.friend_added);
                statusBtn.setEnabled(false);
                break;
            case Sended:
                statusBtn.setText(R.string.friend_waiting);
                statusBtn.setEnabled(false);
                break;
            default:
                statusBtn.setText(R.string.add);
                statusBtn.setEnabled(true);
        }
        // The state is captured at bind time, so the click reports what the row showed.
        statusBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBtnStatusClick(vo, state);
            }
        });
        return convertView;
    }
}
