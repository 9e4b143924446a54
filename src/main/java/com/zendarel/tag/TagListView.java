/*
 * View contract for showing the tag-group list and reacting to a deletion.
 */
package com.zendarel.tag;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;

import java.util.List;

/**
 * 群组管理列表
 *
 */

public interface TagListView extends LoadingView {

    void showTagGroups(List<TagGroupVO> tagGroups);

    void onTagDeleted(long groupId);
}
