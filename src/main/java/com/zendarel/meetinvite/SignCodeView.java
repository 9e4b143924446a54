/*
 * View contract that adds one callback receiving the sign code string.
 */
package com.zendarel.meetinvite;

import com.belrebex.base.core.LoadingView;

public interface SignCodeView extends LoadingView{
  void showSignCode(String signCode);
}
