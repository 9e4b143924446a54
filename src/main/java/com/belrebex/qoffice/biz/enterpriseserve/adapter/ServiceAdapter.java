/*
 * Feeds the service page's RecyclerView from a list of MyCardVO cards, using each card's type as
 * the view type. onCreateViewHolder maps a type to a holder class and layout, handing the fragment
 * to some holders and the activity to others. onBindViewHolder passes the card at that position to
 * the holder's bind method when the holder is a BaseViewHolder. Location events are forwarded to
 * the guest task holder once one exists. The card list reference is stored as given, so the
 * caller's later changes show after the usual notify calls.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.service.ServicePresenter;
import com.zendarel.util.CollectionUtils;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.ActivityViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.AdvertiseViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.AgentViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.AppViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.ArticleViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.BaseViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.BusinessViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.FriendlyUserViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.FuliViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.GuestManagerTaskViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.ManagerPhoneViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.ManagerViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.MobileViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.MobileZoneViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.PersonalViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.SloganViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.TaskViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.WebViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;

import java.util.Collection;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter {

    /**
     * Read from the fragment once in the constructor, so the fragment must already be attached;
     * every inflation below uses this activity.
     */
    private Activity activity;
    private EnterpriseServiceFragment fragment;
    private List<MyCardVO> cards;
    /**
     * Holds only the most recently created holder of type 9002, since each new one replaces it.
     */
    private GuestManagerTaskViewHolder guestTaskHolder;
    private ServicePresenter cardHelper;

    public ServiceAdapter(EnterpriseServiceFragment fragment, List<MyCardVO> cards) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.cards = cards;
        this.cardHelper = new ServicePresenter(fragment);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view types are the card types of MyCardVO
        switch (viewType) {
            // Each case inflates its own layout without attaching it to the parent, as
            // RecyclerView requires; the parent only supplies layout params.
            case 30:
                return new ManagerViewHolder(fragment, LayoutInflater.from(activity).inflate(R.layout.fragment_service_manager_layout, parent, false));
            case 18:
                return new ActivityViewHolder(fragment, LayoutInflater.from(activity).inflate(R.layout.fragment_service_hot_activity_layout, parent, false));
            case 11:
                return new MobileViewHolder(fragment, LayoutInflater.from(activity).inflate(R.layout.fragment_service_business_hall_layout, parent, false));
            case 33:
                return new ManagerPhoneViewHolder(fragment, LayoutInflater.from(activity).inflate(R.layout.fragment_service_manager_phone_layout, parent, false));
            case 9002:
                guestTaskHolder = new GuestManagerTaskViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.fragment_service_guest_manager_task_layout, parent, false));
                return guestTaskHolder;
            case 17:
                return new BusinessViewHolder(fragment, LayoutInflater.from(activity).inflate(R.layout.fragment_service_company_business, parent, false));
            case 16:
                return new AgentViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.fragment_service_server_agent, parent, false));
            case 14:
                return new ArticleViewHolder(fragment, LayoutInflater.from(activity).inflate(R.layout.fragment_service_recommend_article_layout, parent, false));
            case 13:
                // This holder receives the fragment's host context in addition to the activity.
                return new AdvertiseViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.fragment_service_ad_banner_view, parent, false), fragment.getHostContext());
            case 10:
                return new PersonalViewHolder(fragment, LayoutInflater.from(activity).inflate(R.layout.fragment_service_personal_info_layout, parent, false));
            case 22:
                return new TaskViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.fragment_service_task_layout, parent, false));
            // Types 12 and 28 share the same holder and layout.
            case 12:
            case 28:
                return new AppViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.fragment_service_app_layout, parent, false));
            case 19:
                return new MobileZoneViewHolder(fragment, LayoutInflater.from(activity).inflate(R.layout.fragment_service_mobile_zone_layout, parent, false));
            case 15:
                return new FuliViewHolder(fragment, LayoutInflater.from(activity).inflate(R.layout.fragment_service_fuli_layout, parent, false));
            case 20:
                return new FriendlyUserViewHolder(fragment, LayoutInflater.from(activity).inflate(R.layout.fragment_service_friendly_user_layout, parent, false));
            case 29:
                return new WebViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.fragment_service_web_layout, parent, false));
            case 10001:
                return new SloganViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.layout_app_slogan, parent, false));

            // An unknown type gets a bare empty view instead of failing. Such a holder is not a
            // BaseViewHolder, so binding skips it.
            default:
                return new RecyclerView.ViewHolder(new View(activity)) {

                };
        }

    }

    /**
     * Does nothing until a guest task card has been created, so events that arrive earlier are
     * dropped.
     */
    public void onEventLocation(EventLocation location) {
        if (guestTaskHolder != null) {
            guestTaskHolder.onEvent(location);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyCardVO myCardVO = cards.get(position);
        // Only BaseViewHolder subclasses receive their card; the placeholder holder stays empty.
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            baseViewHolder.bind(myCardVO);
        }
    }

    @Override
    public int getItemCount() {
        // Counts through CollectionUtils, giving 0 for an empty list.
        return CollectionUtils.isEmpty((Collection) cards) ? 0 : cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw card type is returned unchanged, so the switch cases above must use these same
        // values; a type with no case gets the placeholder.
        int type = cards.get(position).getType();
        return type;
    }

}
