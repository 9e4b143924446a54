/*
 * View contract that extends LoadingView with a single remind-success callback.
 */
package com.zendarel.meetinvite;

import com.belrebex.base.core.LoadingView;

public interface MeetRemindView extends LoadingView{

  void onRemindSuccess();
}
