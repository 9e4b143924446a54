/*
 * Receives the sectioned room choice list with the begin and end it was built for.
 */
package com.zendarel.meetingroom;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;

import java.util.List;

public interface ChooseRoomView extends LoadingView {

    void showRoomChoices(long begin, long end, List<RoomChoiceVo> list);
}
