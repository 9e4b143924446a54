/*
 * Gets the customize entries of type 10 from a ServicePresenter made on the fragment, trims them
 * to the card's rule and shows them in a two-column grid that does not scroll, or hides the whole
 * card when none are left.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.FuliViewAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;
import com.zendarel.service.ServicePresenter;
import com.zendarel.util.CollectionUtils;

import java.util.List;

/**
 * The benefits card (type 15): the customize banners of type 10, two a row, at most four and an even number
 * (the rule the service tab keeps the card by).
 */
public class FuliViewHolder extends BaseViewHolder {
    private RecyclerView fuliList;
    private ServicePresenter cardPresenter;

    public FuliViewHolder(EnterpriseServiceFragment fragment, View itemView) {
        super(itemView);
        // Made once per holder and asked again on every bind, so each bind shows the presenter's
        // current entries.
        cardPresenter = new ServicePresenter(fragment);
        fuliList = itemView.findViewById(R.id.fuli_list);
        fuliList.setLayoutManager(new NoScrollGridLayoutManager(fragment.getContext(), 2));
    }

    @Override
    public void bindContent(MyCardVO myCardVO) {
        List<Customize> customizes = cardPresenter.getCustomizes(10);
        if (CollectionUtils.isNotEmpty(customizes)) {
            // Worked example: 5 entries become the first 4, which is even and kept; 3 entries
            // become 4? no, 3 stay 3 and then drop to 2.
            if (customizes.size() > 4) {
                customizes = customizes.subList(0, 4);
            }
            // An odd count loses its last entry, so one entry alone is trimmed to an empty list.
            if (customizes.size() % 2 == 1) {
                customizes = customizes.subList(0, customizes.size() - 1);
            }
        }
        // Checked again after trimming, because a single entry leaves an empty list and the card
        // must then be hidden, not shown empty.
        if (CollectionUtils.isEmpty(customizes)) {
            hideItem();
        } else {
            showItem();
            // A new adapter is set on every bind, so the grid never keeps entries from the card
            // bound before.
            fuliList.setAdapter(new FuliViewAdapter(itemView.getContext(), R.layout.fragment_service_fuli_item, customizes));
        }
    }
}
