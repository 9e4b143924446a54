/*
 * Shows the device's phone contacts in a letter-indexed list and opens a person detail screen when
 * a row is tapped. When the view is created, the list, its adapter, an AddressContactsIndex and a
 * LetterView side bar are all built around one shared contacts list, and then READ_CONTACTS is
 * requested. If the permission is granted, contacts load on a background scheduler and are
 * appended to that shared list on the main thread. getHostContext then rebuilds the index and
 * refreshes the bar and the list. If it is denied, the empty view shows a no-permission message
 * instead.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import com.zendarel.schedulers.AppSchedulers;
import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.repo.RepoProvider;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.headerviewpage.ScrollHelper;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.biz.contacts.model.AddressContactsIndex;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class AddressBookFragment extends MBaseFragment
        implements AdapterView.OnItemClickListener, ScrollingViewChild {

    /**
     * Index over the same list the adapter shows. It maps letters to sections and sections to list
     * positions, and it must be rebuilt with updateIndexer whenever that list changes.
     */
    private AddressContactsIndex contactsIndex;
    private ContactsAdapter adapter;
    /**
     * Shared backing list: the index and the adapter both hold this instance, so loaded contacts
     * are added into it. Assigning a new list here would leave both of them reading the old one.
     */
    private List<Contacts> contacts = new ArrayList<>();
    @BindView(com.belrebex.haxc.R.id.contacts_listview)
    ListView mContactListView;
    @BindView(com.belrebex.haxc.R.id.letter)
    LetterView letter;
    @BindView(R.id.no_record_emptyview)
    StandardEmptyView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.belrebex.haxc.R.layout.activity_address_book, container, false);
        // ButterKnife fills the @BindView fields at this point, and tryRestoreState uses those
        // fields, so it must run after this call.
        ButterKnife.bind(this, view);
        tryRestoreState();
        return view;
    }

    private void tryRestoreState() {
        contactsIndex = new AddressContactsIndex(contacts);
        // The list shows the empty view on its own while the adapter has no rows, which covers
        // both the loading period and a denied permission.
        mContactListView.setEmptyView(emptyView);
        adapter = new ContactsAdapter(getActivity(), contacts, contactsIndex);
        mContactListView.setFastScrollEnabled(false);
        mContactListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mContactListView.setAdapter(adapter);
        mContactListView.setOnItemClickListener(this);

        letter.setLetterIndex(contactsIndex);
        letter.setOnscrollListener(mContactListView, null);
        letter.setOnTouchingLetterChangedListener(new LetterView
                .OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // A touched letter is turned into a section, and the section into the position
                    // of its first item. A negative result from either lookup means no contact
                    // falls under that letter, so the list does not move.
                    int section = contactsIndex.getSectionForItem(s);
                    if (section >= 0) {
                        int position = contactsIndex.getPositionForSection(section);
                        if (position >= 0) {
                            // setSelection counts header views but index positions do not, so the
                            // header count is added. For example, index position 5 with one header
                            // selects row 6.
                            mContactListView.setSelection(position + mContactListView
                                    .getHeaderViewsCount());
                        }
                    }
                }
            }
        });

        // Notices on the host activity are suppressed while the permission dialog is showing.
        // onPermissionResult turns them back on.
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).setSuppressNotice(true);
        }

        // RxPermissions emits one granted or denied boolean for the request, and that value goes
        // to onPermissionResult.
        new RxPermissions(getActivity())
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe(s -> onPermissionResult(s));

    }

    private void onPermissionResult(Boolean success) throws Exception {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).setSuppressNotice(false);
        }
        if (success) {
            // The subscription is added to the inherited disposables collection. Loading runs on
            // the background scheduler, and results are delivered on the main thread, where
            // changing the shared list and the views is allowed.
            disposables.add(RepoProvider.getInstance().getContactGroupRepo().loadContacts
                    (ContactsLoader
                            .LoaderType.Normal)
                    .subscribeOn(AppSchedulers.background())
                    .observeOn(AppSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<List<Contacts>>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the progress dialog is hidden and a toast says the phones
                            // could not be read. The list keeps whatever it already holds.
                            dismissLoading();
                        }

                        @Override
                        public void onNext(List<Contacts> list) {
                            if (list != null) {
                                // Each emitted list is appended, not swapped in, so repeated
                                // emissions add up. getHostContext then reindexes the larger list.
                                contacts.addAll(list);
                                getHostContext();
                            }
                        }
                    }));
        } else {
            // Denied: only the empty view's texts change. Nothing is loaded, so the list stays
            // empty and the message stays visible.
            emptyView.setTitle(R.string.addressbook_no_permission_tip);
            emptyView.setSubTitle(R.string.addressbook_no_permission_sub_tip);
        }
    }

    /**
     * The index is updated before the adapter is notified because getView reads section headers
     * from the index. The adapter null check skips the refresh if the views were never set up.
     */
    public void getHostContext() {
        if (adapter != null) {
            contactsIndex.updateIndexer();
            letter.invalidate();
            adapter.notifyDataSetChanged();
        }
    }

    public void dismissLoading() {
        hideProgressDialog2();
        showToast(getString(R.string.cant_get_phones));
    }

    @Override
    public boolean canScroll(int direction) {
        // ScrollHelper decides from the list view whether it can still scroll in the given
        // direction, as required by ScrollingViewChild.
        return ScrollHelper.canScroll(mContactListView, direction);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click tracking event is sent before navigating.
        LinkHandler.sendMessage(TrackEvents.ADDRESS_BOOK_ITEM_CLICK);

        // The tapped contact's name and phone number open the person detail screen, with an empty
        // string as the third argument and the mobile source tag.
        Contacts contact = (Contacts) adapter.getItem(position);
        PersonDetailActivity.startWithMobile(getActivity(), contact.getName(), "", contact.getPhoneNumber(),
                SourceEnum.SOURCE_MOBILE);
    }

}
