/*
 * Shows the user's cloud-backed contact list with a letter index, lets them back up phone contacts
 * to the cloud, and in edit mode select contacts to copy into the phone book or delete from the
 * cloud. The fields contacts and selectedContacts are shared state: the adapter and
 * CloudContactsIndex are built over them in initViews, and each load, delete or selection change
 * mutates them and then calls refreshView to redraw. Network calls go through the contact
 * repository as observers added to disposables, and an EventBus subscription keeps the list in
 * step with deletions made on other screens.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventCloudContactDelete;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.CloudContactsIndex;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class CloudAddressBookActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(com.belrebex.haxc.R.id.title)
    TextView mTitleView;
    @BindView(com.belrebex.haxc.R.id.back)
    View mBackView;
    @BindView(com.belrebex.haxc.R.id.edit)
    TextView mEditView;
    @BindView(com.belrebex.haxc.R.id.edit_layout)
    View mEditLayout;
    @BindView(com.belrebex.haxc.R.id.contact_desc)
    TextView mCountView;
    @BindView(com.belrebex.haxc.R.id.contacts_listview)
    ListView mListView;
    @BindView(com.belrebex.haxc.R.id.letter)
    LetterView mLetterView;
    @BindView(R.id.emptyview)
    StandardEmptyView emptyView;

    /**
     * Created once in initViews; onBack, edit and onItemClick dereference it, so initViews must
     * have run before any click arrives.
     */
    ContactAdapter adapter;

    /**
     * Backing list handed to the adapter and the letter index; it is cleared and refilled in
     * place, so those holders keep seeing current data.
     */
    List<CloudContactVo> contacts = new ArrayList<>();
    /**
     * Holds the same objects found in contacts, which lets delete and removal use list equality;
     * cleared whenever edit mode is left.
     */
    List<CloudContactVo> selectedContacts = new ArrayList<>();

    CloudContactsIndex index;

    /**
     * Starts this screen from any Context.
     */
    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, CloudAddressBookActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.activity_cloud_address_book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The EventBus registration here is paired with the unregister in onDestroy; initViews
        // runs before loadContacts so the adapter exists when results reach refreshView.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initViews();
        loadContacts();
    }

    private void loadContacts() {
        // Only onNext and onError act; results arrive through the repository observable and the
        // subscription is kept in disposables.
        disposables.add(RepoProvider.getInstance().getContactDetailRepo().getCloudContacts().subscribeWith(new DisposableObserver<List<CloudContactVo>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the count still shows the size of whatever list is already held, e.g.
                // 0 on first load.
                mCountView.setText(getString(R.string.clound_contact_count, contacts.size()));
                ErrorHandler.handle(throwable, (code, msg) -> ToastUtils.show(CloudAddressBookActivity.this, msg));
            }

            @Override
            public void onNext(List<CloudContactVo> cloudContactVos) {
                // An empty or null result leaves the previous list in place and only refreshes the
                // count; a non-empty one replaces the whole list and rebuilds the index.
                if (cloudContactVos != null && cloudContactVos.size() > 0) {
                    contacts.clear();
                    contacts.addAll(cloudContactVos);
                    refreshView(true);
                } else {
                    mCountView.setText(getString(R.string.clound_contact_count, contacts.size()));
                }

            }
        }));


    }

    private void initViews() {
        // The index is built over the same contacts list so that updateIndexer can later rebuild
        // sections after the list changes.
        index = new CloudContactsIndex(contacts);
        mLetterView.setLetterIndex(index);
        // 设置滑动监听
        mLetterView.setOnscrollListener(mListView, null);
        mLetterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Looks up the section for the touched letter, then its first item; either lookup
                // may return a negative value, which leaves the list where it is.
                if (adapter != null) {
                    int section = index.getSectionForItem(s);
                    if (section >= 0) {
                        int position = index.getPositionForSection(section);
                        if (position >= 0) {
                            // Header views sit before the data rows, so the data position is
                            // shifted by their count; with one header, item 4 is row 5.
                            mListView.setSelection(position + mListView.getHeaderViewsCount());
                        }

                    }
                }
            }
        });
        adapter = new ContactAdapter(this, contacts, selectedContacts, index);

        mListView.setAdapter(adapter);
        // With no contacts the empty view replaces the list, and its main button starts the backup
        // flow below.
        mListView.setEmptyView(emptyView);
        mListView.setOnItemClickListener(this);


        ((TextView) emptyView.findViewById(R.id.base_empty_main_button)).setText(R.string.backup);
        emptyView.setMainButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReadContactsPermission();
            }
        });
    }

    private void requestReadContactsPermission() {
        // Turned back off as the first step of the permission callback.
        setSkipGestureCheck(true);
        new RxPermissions(this).request(Manifest.permission.READ_CONTACTS)
                .subscribe(this::onReadContactsPermission);
    }

    private void onReadContactsPermission(Boolean aBoolean) throws Exception {
        setSkipGestureCheck(false);
        // Denial only shows a fixed toast asking the user to grant the permission in settings.
        if (aBoolean) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(com.belrebex.haxc.R.layout.dialog_text_view, null);
            textView.setText(getString(R.string.is_backup_phone_contact_desc, getString(com.belrebex.haxc.R.string.app_name)));
            ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The chain is: confirm, read local phone contacts, upload them, then store
                    // the backup time and reload the cloud list; the progress dialog is hidden on
                    // every exit of this chain.
                    showProgressMessage(getString(R.string.uploading));
                    com.belrebex.qoffice.biz.contacts.cloudcontact.CloudContactService.getInstance().readPhoneContacts(CloudAddressBookActivity.this, new DataCallback<List<CloudContactVo>>(CloudAddressBookActivity.this) {
                        @Override
                        public void onDataSuccess(List<CloudContactVo> contactVos) {
                            // Nothing is uploaded when the phone has no contacts; the user gets a
                            // toast instead.
                            if (contactVos != null && contactVos.size() > 0) {
                                disposables.add(RepoProvider.getInstance().getContactDetailRepo().uploadContacts(contactVos)
                                        .subscribeWith(new DisposableObserver<Object>() {
                                            @Override
                                            public void onComplete() {
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                hideProgressDialog();
                                                showToast(getString(R.string.contact_upload_failed));
                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                hideProgressDialog();
                                                showToast(getString(R.string.contact_upload_success));
                                                // Stored in epoch milliseconds under the key
                                                // contact_backup_time.
                                                long backupTime = System.currentTimeMillis();
                                                PreferenceUtils.getInstance().putLong("contact_backup_time", backupTime);
                                                // Reloading replaces contacts with the server copy,
                                                // which now includes the uploaded entries.
                                                loadContacts();
                                            }
                                        }));

                            } else {
                                hideProgressDialog();
                                showToast(getString(R.string.contact_local_null));
                            }

                        }
                    });
                }
            });
            confirmDialog.setCustomView(textView);
            confirmDialog.setTitleText(getString(R.string.is_backup_phone_contact));
            confirmDialog.setConfirmText(getString(R.string.backup));
            confirmDialog.show();
        } else {
            ToastUtils.show(this, "请在设置中授予权限");
        }
    }

    @OnClick(com.belrebex.haxc.R.id.back)
    void onBack() {

        // Back in edit mode exits edit mode and stays on the screen; only in normal mode does it
        // close the activity.
        if (adapter.isEditMode()) {
            toggleEditMode();
            refreshView(false);
        } else {
            finish();
        }
    }

    private void toggleEditMode() {
        // Leaving edit mode restores the title and edit label and clears the selection; entering
        // it sets the edit label to select all or cancel all.
        if (adapter.isEditMode()) {
            mEditLayout.setVisibility(View.GONE);
            mTitleView.setText(getString(R.string.cloud_mobile_list));
            adapter.setEditMode(false);
            mEditView.setText(getString(R.string.edit));
            selectedContacts.clear();
        } else {
            mEditLayout.setVisibility(View.VISIBLE);
            mTitleView.setText(getString(R.string.cancel_1));
            adapter.setEditMode(true);
            updateSelectAllText();
        }
    }

    private void updateSelectAllText() {
        if (adapter.isEditMode()) {
            // Compares sizes, not contents: with 5 contacts and 5 selected the label offers to
            // cancel all, otherwise to select all.
            if (selectedContacts.size() == contacts.size()) {
                mEditView.setText(getString(R.string.mail_cancel_all_select));
            } else {
                mEditView.setText(getString(R.string.select_all));
            }
        }
    }

    @OnClick(com.belrebex.haxc.R.id.edit)
    void edit() {
        // First tap enters edit mode; later taps in edit mode toggle between selecting every
        // contact and selecting none.
        if (!adapter.isEditMode()) {
            toggleEditMode();

            refreshView(false);
        } else {
            // With 5 contacts and 3 selected, all 5 become selected; a second tap finds 5 == 5 and
            // clears the selection.
            if (selectedContacts.size() != contacts.size()) {
                selectedContacts.clear();
                selectedContacts.addAll(contacts);
            } else {
                selectedContacts.clear();
            }
            updateSelectAllText();
            refreshView(false);
        }

    }

    /**
     * Pass true only when contacts itself changed, so the letter index is rebuilt and the letter
     * bar redrawn; selection-only changes just redraw rows. Does nothing until the adapter exists.
     */
    private void refreshView(boolean hasDataChanged) {
        if (adapter != null) {
            mCountView.setText(getString(R.string.clound_contact_count, contacts.size()));

            if (contacts.size() == 0) {
                // The edit button is hidden while the list is empty, so edit mode cannot be
                // entered with no contacts.
                mEditView.setVisibility(View.GONE);
            } else {
                mEditView.setVisibility(View.VISIBLE);
            }
            if (hasDataChanged) {
                index.updateIndexer();
                mLetterView.invalidate();
            }
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick(R.id.save)
    void save() {
        // Nothing selected means nothing to write, so the permission request is skipped.
        if (selectedContacts.size() == 0) {
            return;
        }
        setSkipGestureCheck(true);
        new RxPermissions(this).request(Manifest.permission.WRITE_CONTACTS)
                .subscribe(this::onWriteContactsPermission);
    }

    private void onWriteContactsPermission(Boolean aBoolean) throws Exception {
        setSkipGestureCheck(false);
        if (aBoolean) {
            showProgressDialog();
            com.belrebex.qoffice.biz.contacts.cloudcontact.CloudContactService.getInstance().saveToPhoneContacts(this, selectedContacts, new DataCallback(this) {
                @Override
                protected void onDataSuccess(Object o) {
                    // The callback value is cast to Boolean and passed on as the save result.
                    handleSaveResult((Boolean) o);
                }

                protected void handleSaveResult(Boolean result) {
                    hideProgressDialog();
                    if (result) {
                        ToastUtils.show(CloudAddressBookActivity.this, R.string.save_success);

                        // A successful save leaves edit mode, which also clears the selection.
                        toggleEditMode();
                        refreshView(false);
                    } else {
                        ToastUtils.show(CloudAddressBookActivity.this, R.string.save_failed);
                    }

                }
            });
        }

    }

    @OnClick(com.belrebex.haxc.R.id.delete)
    void delete() {
        // No confirmation is shown when nothing is selected.
        if (selectedContacts.size() == 0) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(getString(R.string.clound_delete));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteContacts();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteContacts() {
        showProgressMessage(getString(R.string.mail_delete));
        // When every contact is selected the whole cloud list is cleared with one call; otherwise
        // only the selected contacts are removed by their ids.
        if (selectedContacts.size() == contacts.size()) {
            disposables.add(RepoProvider.getInstance().getContactDetailRepo().clearCloudContacts().subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {
                    hideProgressDialog();
                }

                @Override
                public void onError(Throwable throwable) {
                    hideProgressDialog();
                    ErrorHandler.handle(throwable, this::showError);
                }

                @Override
                public void onNext(Object o) {
                    hideProgressDialog();
                    ToastUtils.show(CloudAddressBookActivity.this, getString(R.string.delete_success));
                    // The local list is emptied to match the cleared cloud list, and leaving edit
                    // mode clears the selection.
                    contacts.clear();
                    toggleEditMode();
                    refreshView(true);

                }

                private void showError(Integer integer, String s) {
                    ToastUtils.show(CloudAddressBookActivity.this, s);
                }
            }));
        } else {

            // The ids are collected in selection order, for example three selected contacts give
            // three ids.
            List<Long> ids = new ArrayList<>();
            for (CloudContactVo v : selectedContacts) {
                ids.add(v.contactId);
            }
            disposables.add(RepoProvider.getInstance().getContactDetailRepo().removeContacts(ids).subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable throwable) {
                    hideProgressDialog();
                    ErrorHandler.handle(throwable, this::showError);
                }

                @Override
                public void onNext(Object o) {
                    hideProgressDialog();
                    ToastUtils.show(CloudAddressBookActivity.this, getString(R.string.delete_success));

                    // Removes the selected objects from the shared list before the selection is
                    // cleared by toggleEditMode, which needs them still present.
                    for (CloudContactVo v : selectedContacts) {
                        contacts.remove(v);
                    }

                    toggleEditMode();
                    refreshView(true);

                }

                private void showError(Integer integer, String s) {
                    ToastUtils.show(CloudAddressBookActivity.this, s);
                }
            }));
        }

    }

    /**
     * EventBus calls this on the main thread when a cloud contact is deleted elsewhere; the first
     * contact with the same contactId is removed and the index rebuilt, and an unmatched id
     * changes nothing.
     */
    public void onEventMainThread(EventCloudContactDelete event) {
        if (event == null || event.cloudContactVo == null) {
            return;
        }
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).contactId == event.cloudContactVo.contactId) {
                contacts.remove(i);
                refreshView(true);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through onBack so it also exits edit mode first.
        onBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Out-of-range positions are ignored before indexing into contacts.
        if (position < 0 || position >= contacts.size())
            return;
        CloudContactVo cloudContactVo = contacts.get(position);
        // In edit mode a tap toggles the contact's selection and refreshes the select-all label;
        // outside it the tap opens the contact's detail screen.
        if (adapter.isEditMode()) {
            if (selectedContacts.contains(cloudContactVo)) {
                selectedContacts.remove(cloudContactVo);
            } else selectedContacts.add(cloudContactVo);
            updateSelectAllText();
            refreshView(false);
        } else {
            PersonDetailActivity.startWithCloudContact(this, cloudContactVo);
        }
    }
}
