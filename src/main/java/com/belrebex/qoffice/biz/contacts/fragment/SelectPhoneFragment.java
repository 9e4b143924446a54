/*
 * Lists the device's address-book contacts for picking people, with a letter sidebar for jumping
 * through the list. onCreateView builds the list, the indexer and the adapter around the shared
 * userVos list, then requests READ_CONTACTS. Only a grant starts loadContacts, which fetches
 * contacts on the io scheduler and delivers them to onContactsLoaded on the main thread. That
 * method rebuilds userVos in place and calls onRefresh to re-index and redraw, so the indexer and
 * adapter must keep pointing at the same list object. Row taps become single-person
 * EventSelectPerson events passed to the inherited onPersonSelected.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import com.zendarel.schedulers.AppSchedulers;
import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendarel.chat.CommonHelper;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.PhoneContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class SelectPhoneFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener, SelectPersonActivity.RefreshListener {

    private ListView listView;
    private LetterView letterView;
    private LetterIndexer indexer;

    /**
     * Backing list shared by the indexer and the adapter; it is only cleared and refilled, never
     * reassigned, so both always see the current contacts.
     */
    private List<UserVo> userVos = new ArrayList<>();
    private PhoneContactsAdapter adapter;

    public SelectPhoneFragment() {
        // Required empty public constructor
    }


    public static SelectPhoneFragment newInstance() {
        SelectPhoneFragment fragment = new SelectPhoneFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_person, container, false);

        listView = (ListView) view.findViewById(com.belrebex.base.R.id.listview);
        // The indexer is created before the adapter because the adapter constructor takes it as
        // well; both wrap userVos.
        indexer = new LetterIndexer(userVos);
        letterView = (LetterView) view.findViewById(R.id.letter);
        letterView.setVisibility(View.VISIBLE);
        letterView.setLetterIndex(indexer);
        letterView.setOnscrollListener(listView, null);
        letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // Maps the touched letter to a section and then to that section's first item.
                    // A negative result at either step means no contact sits under the letter, so
                    // the list does not move. The header count is added because ListView positions
                    // include headers: item 5 with one header scrolls to position 6.
                    int sectionForLetter = indexer.getSectionForItem(s);
                    if (sectionForLetter >= 0) {
                        int positionForSection = indexer.getPositionForSection(sectionForLetter);
                        if (positionForSection >= 0) {
                            listView.setSelection(positionForSection + listView.getHeaderViewsCount());
                        }
                    }
                }
            }
        });

        // The adapter receives the selection state inherited from the base fragment (selected and
        // candidate users, mode, maxCount, flags) so rows can show which contacts are picked.
        adapter = new PhoneContactsAdapter(getActivity(), userVos, selectedUsers, candidateUsers, selectMode, maxCount, indexer, flags);
        listView.setOnItemClickListener(this);
        listView.setFastScrollEnabled(true);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);

        // 显示通讯录
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).setSuppressNotice(true);
        }
        // Host notices were switched off just above. handlePermissionResult switches them back on
        // once the request emits, whether or not access was granted.
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission.request(Manifest.permission.READ_CONTACTS)
                .subscribe(aBoolean -> handlePermissionResult(aBoolean));
        return view;
    }


    /**
     * Runs when the permission result arrives. It re-enables notices, then loads contacts on a
     * grant or shows a toast message on a denial.
     */
    private void handlePermissionResult(Boolean granted) throws Exception {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).setSuppressNotice(false);
        }
        if (granted) {
            loadContacts();
        } else {
            ToastUtils.show(getActivity(), "请在设置中授予权限");
        }
    }


    private void loadContacts() {
        // This dialog is hidden again by onContactsLoaded or onContactsLoadFailed, whichever the
        // stream reaches.
        showProgressDialog2();
        // hasFlag4(maxCount) selects the EMAIL loader type, otherwise Normal. The subscription
        // goes into the inherited disposables so it is tracked with the fragment's other
        // subscriptions.
        disposables.add(RepoProvider.getInstance().getContactGroupRepo().loadContacts(CommonHelper.hasFlag4(maxCount) ? ContactsLoader.LoaderType.EMAIL : ContactsLoader.LoaderType.Normal)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<Contacts>>() {

                    @Override
                    public void onNext(List<Contacts> contacts) {
                        // Each emission replaces the whole contact list instead of appending to
                        // it.
                        onContactsLoaded(contacts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onContactsLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes userVos directly, and the chosen contact is wrapped in a
        // single-person EventSelectPerson.
        UserVo uv = userVos.get(position);
        onPersonSelected(new EventSelectPerson(uv));
    }

    @Override
    public void onRefresh() {
        // Does nothing until onCreateView has built the adapter. Otherwise it rebuilds the letter
        // index from userVos, redraws the sidebar and refreshes the rows, so letters and rows
        // match the same data.
        if (adapter != null) {
            indexer.updateIndexer();
            letterView.invalidate();
            adapter.notifyDataSetChanged();
        }
    }

    public void onContactsLoaded(List<Contacts> contactsList) {
        // Skips all work when the fragment is detached or its activity is finishing, because the
        // dialog and the toast need that activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideProgressDialog2();
        userVos.clear();
        // A null list leaves userVos empty, so the refresh shows no contacts.
        if (contactsList != null) {
            UserVo uv;
            for (Contacts c : contactsList) {
                uv = new UserVo();
                // Each Contacts record is converted into a new UserVo, giving the adapter and
                // indexer one uniform row type.
                uv.setFromContacts(c);
                userVos.add(uv);
            }
        }

        onRefresh();
    }

    public void onContactsLoadFailed() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideProgressDialog2();
        // Failure keeps the previous userVos contents and only hides the dialog and shows an error
        // toast.
        ToastUtils.show(getActivity(), getString(com.belrebex.base.R.string.cant_get_phones));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
