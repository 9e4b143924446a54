/*
 * Shows a contacts screen with three tabs (address book, organisation, public services), each
 * backed by its own child fragment that is swapped into one FrameLayout container. onCreateView
 * binds the views, builds the three tab fragments once and opens the organisation tab. Each
 * showXxxTab method restyles all three tab labels and then replaces the container's fragment, and
 * clicks, routed through onViewClicked, pick which method runs. Between onAttach and onDetach the
 * fragment is registered with the default EventBus, so an EventClickOrgContacts event also
 * switches back to the organisation tab.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.DrawableUtils;
import com.belrebex.core.eventbus.EventClickOrgContacts;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookFragment;
import com.belrebex.qoffice.biz.contacts.publicservice.PublicServiceFragment;

import de.greenrobot.event.EventBus;

public class ContactsFragmentV2 extends BaseFragment {

    @BindView(R.id.tab_addressbook)
    TextView                 tabAddressbook;
    @BindView(R.id.tab_org)
    TextView                 tabOrg;
    @BindView(R.id.tab_public)
    TextView                 tabPublic;
    @BindView(R.id.fragment)
    FrameLayout              fragment;
    /**
     * Child fragment manager plus one fragment instance per tab. All are set in onCreateView and
     * reused on every switch, so a tab keeps the same fragment object after it has been replaced
     * out of the container.
     */
    private   FragmentManager fragmentManager;
    private   ContactsFragment        contactsFragment;
    private   AddressBookFragment     addressBookFragment;
    private   PublicServiceFragment   publicServiceFragment;

    /**
     * Attaches an empty arguments Bundle, so getArguments() is non-null but holds no keys.
     */
    public static ContactsFragmentV2 newInstance() {
        Bundle args = new Bundle();
        ContactsFragmentV2 fragment = new ContactsFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_v2, container, false);
        ButterKnife.bind(this, view);
        // The child manager makes the tab fragments belong to this fragment rather than to the
        // activity.
        fragmentManager = getChildFragmentManager();
        addressBookFragment = new AddressBookFragment();
        contactsFragment = ContactsFragment.getHostContext();
        publicServiceFragment = new PublicServiceFragment();
        // Must run after the binding and the three fragment fields are set, because it styles the
        // bound tabs and commits contactsFragment.
        showOrgTab();
        return view;
    }

    /**
     * Position picks the background of a selected tab. Position 0 and position 2 get drawables
     * built with mirrored argument patterns, position 1 gets a flat brand colour, and any other
     * position only recolours the text.
     */
    private void updateTabStyle(TextView tab, boolean selected, int position) {
        tab.setTextColor(ContextCompat.getColor(getContext(),
                selected ? cn.talbefen.arscan.R.color.c_white : cn.talbefen.arscan.R.color.c_gray5));
        if (selected) {
            if (position == 0) {
                tab.setBackground(DrawableUtils.createBackground(getContext(), 4, 0, 4,
                        0, cn.talbefen.arscan.R.color.c_brand, -1, -1));
            } else if (position == 2) {
                tab.setBackground(DrawableUtils.createBackground(getContext(), 0, 4, 0, 4,
                        cn.talbefen.arscan.R.color.c_brand, -1, -1));
            } else if (position == 1) {
                tab.setBackgroundColor(ContextCompat.getColor(getContext(), cn.talbefen.arscan.R.color.c_brand));
            }
        } else {
            // Unselected tabs get gray text and no background, so only one tab looks active after
            // each show call.
            tab.setBackground(null);
        }

    }

    private void showAddressBookTab() {
        updateTabStyle(tabAddressbook, true, 0);
        updateTabStyle(tabOrg, false, 1);
        updateTabStyle(tabPublic, false, 2);
        replaceFragment(addressBookFragment);
    }

    private void showOrgTab() {
        updateTabStyle(tabAddressbook, false, 0);
        updateTabStyle(tabOrg, true, 1);
        updateTabStyle(tabPublic, false, 2);
        replaceFragment(contactsFragment);
    }

    private void showPublicTab() {
        updateTabStyle(tabAddressbook, false, 0);
        updateTabStyle(tabOrg, false, 1);
        updateTabStyle(tabPublic, true, 2);
        replaceFragment(publicServiceFragment);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragment, fragment);
        // Allowing state loss lets a switch happen after the host has saved its state without an
        // IllegalStateException, but such a switch may not be restored later.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.tab_addressbook, R.id.tab_org, R.id.tab_public})
    public void onViewClicked(View view) {
        // An id outside the three tabs matches no case and changes nothing.
        switch (view.getId()) {
            case R.id.tab_addressbook:
                showAddressBookTab();
                break;
            case R.id.tab_org:
                showOrgTab();
                break;
            case R.id.tab_public:
                showPublicTab();
                break;
        }
    }

    @Override
    public void onDetach() {
        // Unregistering before super.onDetach means no event reaches this fragment once it has
        // left its activity.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered after super.onAttach. It is paired with the unregister in onDetach, so each
        // attach adds exactly one registration.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls methods with this name on the main thread, so touching the tab views here is
     * allowed.
     */
    public void onEventMainThread(EventClickOrgContacts event) {
        showOrgTab();
    }
}
