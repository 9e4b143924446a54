/*
 * Lists the configured visit addresses and lets the user add, edit or delete them. onCreate fills
 * the shared addresses list, first from the cached visit configuration and then from the server
 * list. The add button and the adapter's onEdit open VisitorAddOREditAddressActivity for a result,
 * and onActivityResult applies that result to the list. Each local change to addresses is followed
 * by notifyDataSetChanged and saveVisitAddressList, so the rows and the stored copy follow the
 * in-memory list, and a delete changes the list only after the server call succeeds.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.visit.VisitRepository;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.functions.MapFunction;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.visitsrvstruct.VisitAddress;
import com.belrebex.protocol.visitsrvstruct.VisitConf;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class VisitorAddressActivity extends SwipeBackActivity implements AddressAdapter.ActionListener {
    @BindView(R.id.address_list)
    RecyclerView recyclerView;
    @BindView(com.belrebex.base.R.id.add_btn)
    LinearLayout addBtn;
    /**
     * This is the same list instance the adapter was given, so changes here alter the adapter's
     * data and only need a notify.
     */
    private ArrayList<VisitAddress> addresses;
    private AddressAdapter adapter;
    private VisitRepository service;

    public static void launch(Context context) {
        Intent intent = new Intent(context, VisitorAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_address);
        ButterKnife.bind(this);
        initBackButton();
        service = new VisitRepository();
        addresses = new ArrayList<>();
        adapter = new AddressAdapter(this, addresses);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // concat subscribes to the server list only after the cached source completes, so the
        // cached list shows first and the fresh list replaces it when it arrives.
        Observable
                .concat(service.getCachedVisitConf()
                        .map(new MapFunction<VisitConf, ArrayList<VisitAddress>>() {
                            @Override
                            public ArrayList<VisitAddress> apply(VisitConf visitConf) throws Exception {
                                // A missing config or an empty list maps to a new empty list
                                // rather than null, because RxJava 2 does not allow null
                                // emissions.
                                if (visitConf == null || CollectionUtils.isEmpty(visitConf.getAddressList())) {
                                    return new ArrayList<>();
                                } else {
                                    return visitConf.getAddressList();
                                }
                            }
                        }), service.getVisitAddressList())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<ArrayList<VisitAddress>>() {
                    @Override
                    public void accept(ArrayList<VisitAddress> visitAddresses) throws Exception {
                        // Empty emissions are skipped, so an empty cache or server reply does not
                        // clear entries already shown.
                        if (CollectionUtils.isNotEmpty(visitAddresses)) {
                            addresses.clear();
                            addresses.addAll(visitAddresses);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new BooleanConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorHandler.handleError(throwable, (integer, s) -> showToast(s));
                    }
                });
    }

    @OnClick(com.belrebex.base.R.id.add_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.base.R.id.add_btn:
                // Opens the form in non-temporary add mode, so it saves through the server and
                // comes back with request code 1000 and a new id.
                VisitorAddOREditAddressActivity.startTemporaryAddress(this, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; the data is read only for RESULT_OK, and every OK path in
        // the form sets a result Intent.
        if (resultCode == Activity.RESULT_OK) {
            long addressId = data.getLongExtra("addressId", -1);
            String address = data.getStringExtra("address");
            // The request code set by the starter decides the update: 1000 inserts a new row and
            // 1001 replaces the text of an existing one.
            if (requestCode == 1000) {
                addAddress(addressId, address);
            } else if (requestCode == 1001) {
                updateAddress(addressId, address);
            }
        }
    }

    private void addAddress(long addressId, String address) {
        VisitAddress visitAddress = new VisitAddress();
        visitAddress.setAddressId(addressId);
        visitAddress.setAddress(address);
        // New entries go to the top, so inserting at index 0 shifts the existing rows down by one;
        // for example [A, B] becomes [N, A, B].
        addresses.add(0, visitAddress);
        adapter.notifyDataSetChanged();
        service.saveVisitAddressList(addresses);
    }

    /**
     * Matches by id and replaces the text of the first match only; if no id matches, the list
     * stays as it is but is still refreshed and saved.
     */
    private void updateAddress(long addressId, String address) {
        if (CollectionUtils.isNotEmpty(addresses)) {
            for (VisitAddress visitAddress : addresses) {
                if (visitAddress.getAddressId() == addressId) {
                    visitAddress.setAddress(address);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        service.saveVisitAddressList(addresses);
    }

    @Override
    public void onDelete(VisitAddress address) {
        // Deletion waits for the user to confirm in the dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> confirmDelete(address));
        confirmDialog.setMessage(getString(R.string.visitor_setting_address_del_confirm));
        confirmDialog.show();
    }

    private void confirmDelete(VisitAddress address) {
        deleteAddress(address);
    }

    /**
     * The progress dialog covers the request and is hidden on both outcomes.
     */
    private void deleteAddress(VisitAddress address) {
        showProgressDialog();
        service.deleteVisitAddress(address.getAddressId())
                .subscribeOn(com.zendarel.schedulers.AppSchedulers.io())
                .observeOn(com.zendarel.schedulers.AppSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        if (CollectionUtils.isNotEmpty(addresses)) {
                            // ArrayList.remove(Object) matches by equals, and the instance passed
                            // in is the one the adapter took from this list.
                            addresses.remove(address);
                            adapter.notifyDataSetChanged();
                            service.saveVisitAddressList(addresses);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleError(e, (integer, s) -> showToast(s));
                    }
                });
    }

    @Override
    public void onEdit(VisitAddress address) {
        // Passes the current id and text so the form opens pre-filled; the result comes back with
        // request code 1001.
        VisitorAddOREditAddressActivity.startEditAddress(this, address.getAddressId(), address.getAddress());
    }
}
