/*
 * Renders search suggestion rows, where each row's title shows the item's name. A click opens the
 * item's action through CommonRedirectActivity and sends a tracking event carrying that name. The
 * base adapter's convert hook does the work, while bindItem leads to bindFind, which does nothing.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.content.Context;
import android.widget.TextView;

import com.zendarel.click.ClickObservables;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.Message2;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.advert.data.model.Customize.SearchFind;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchFindAdapter extends CommonAdapter {
    @Override
    protected void bindItem(ViewHolder holder, Object item) {
        bindFind(holder, (SearchFind) item);
    }

    @Override
    public void convert(ViewHolder h, Object t, int position) {
        bindFindView(h, (SearchFind) t, position);
    }

    public SearchFindAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    public void bindFindView(ViewHolder holder, SearchFind item, int position) {
        TextView tvFindTitle = (TextView) holder.getView(R.id.tv_find_title);
        tvFindTitle.setText(item.getName());
        // throttleFirst passes the first click and drops any others within the next 500 ms, so a
        // double tap launches once.
        ClickObservables.clicks(tvFindTitle).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onFindClick(item, o));
    }


    private void onFindClick(SearchFind item, Object o) throws Exception {
        CommonRedirectActivity.launch(context, item.getAction());
        // message2 is the same object as TrackEvents.SEARCH_FIND_CLICK, so setId changes that
        // shared event before it is sent.
        Message2 message2 = TrackEvents.SEARCH_FIND_CLICK;
        message2.setId(item.getName());
        LinkHandler.sendMessage(message2);
    }

    protected void bindFind(ViewHolder holder, SearchFind item) {

    }
}
