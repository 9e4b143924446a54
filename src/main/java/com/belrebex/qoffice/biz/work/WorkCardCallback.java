/*
 * Declares two callbacks for work-card views: one passes an int code with a HomeCardVo, the other
 * a HomeCardVo with an IndustryViewHolder.ShortcutAdapter.
 */
package com.belrebex.qoffice.biz.work;

import com.belrebex.qoffice.biz.work.adapter.workholder.IndustryViewHolder;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

public interface WorkCardCallback
{
    void onCardSelected(int code, HomeCardVo card);

    void onShortcutBound(HomeCardVo card, IndustryViewHolder.ShortcutAdapter adapter);
}
