/*
 * Contract for the shield screen: it receives the loaded users and departments as one pair and is
 * told when a save succeeds.
 */
package com.zendarel.circle.presenter;

import android.util.Pair;

import com.belrebex.base.core.LoadingView;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;

import java.util.List;

/**
 * 屏蔽对象
 *
 */
public interface ShieldView extends LoadingView {

    void showShieldInfo(Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>> shieldInfo);

    void onSaveSuccess();
}
