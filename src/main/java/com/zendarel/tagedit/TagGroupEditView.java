/*
 * View callbacks for a tag group's create and update completing.
 */
package com.zendarel.tagedit;

import com.belrebex.base.core.LoadingView;

/**
 * 新建修改群组
 *
 */

public interface TagGroupEditView extends LoadingView {
    void onTagGroupCreated();

    void onTagGroupUpdated();
}
