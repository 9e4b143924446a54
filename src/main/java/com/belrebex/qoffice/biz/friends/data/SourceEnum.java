/*
 * Names the source passed to addFriendRequest, each constant holding a label read from app string
 * resources when the enum is first initialized, so AppContext must already hold a context by then;
 * SOURCE_NULL has an empty label.
 */
package com.belrebex.qoffice.biz.friends.data;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;

public enum SourceEnum {
    SOURCE_MOBILE(AppContext.getContext().getString(R.string.mobile_list)),
    SOURCE_CONTACTS(AppContext.getContext().getString(R.string.contacts_tab)),
    SOURCE_NET(AppContext.getContext().getString(R.string.source_net)),
    SOURCE_SCAN(AppContext.getContext().getString(R.string.source_scan)),
    SOURCE_TRIB(AppContext.getContext().getString(R.string.source_trib)),
    SOURCE_NULL("");

    private String source;

    SourceEnum(String s) {
        this.source = s;
    }

    public String getSource() {
        return source;
    }
}
