package com.belrebex.qoffice.biz.persondetail.fragment;

import android.support.v4.app.Fragment;

import com.zendarel.call.CallDialogs;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The base of the pages of a person's detail (a colleague, a friend, a stranger): the page's
 * subscriptions, dropped with its view, and the call menu of a number.
 */
public class BasePersonDetailFragment extends Fragment {
    protected CompositeDisposable disposables = new CompositeDisposable();

    /** The ways to call phone (the virtual-network ones when isVirtualPhone), with a message when msn. */
    protected void showPhoneDialog(String phone, boolean isVirtualPhone, boolean msn) {
        if (getActivity() != null) {
            CallDialogs.showCallMenu(getActivity(), phone, isVirtualPhone, msn, phone, "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }
}
