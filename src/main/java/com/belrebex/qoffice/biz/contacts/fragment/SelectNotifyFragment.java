package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;

import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.qoffice.biz.contacts.data.impl.RecentContactsCache;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists of persons lately notified with a template in an organisation (RecentContactsCache by
 * org and template); a tap opens the list's members as a latest notify list.
 */
public class SelectNotifyFragment extends SelectLatestReceiverFragment {

    public static SelectNotifyFragment newInstance(long orgId, long templateId) {
        SelectNotifyFragment fragment = new SelectNotifyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        bundle.putLong("templateId", templateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Observable<List<List<UserVo>>> loadReceiverLists() {
        return RecentContactsCache.getInstance().getRecentContactsObservable(getArguments().getLong("orgId"),
                getArguments().getLong("templateId"));
    }

    @Override
    protected EventSelectPerson createEvent(List<UserVo> users) {
        EventSelectPerson event = new EventSelectPerson();
        event.isClickLatestNotify = true;
        event.latestUserList = new ArrayList<>(users);
        return event;
    }
}
