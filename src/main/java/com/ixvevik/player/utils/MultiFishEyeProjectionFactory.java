/*
 * Supplies the vrlib projection strategy for one custom type number: MULTI_FISH_EYE_TYPE yields a
 * MultiFishEyeProjection built with fixed arguments.
 */
package com.ixvevik.player.utils;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.strategy.projection.MultiFishEyeProjection;

public class MultiFishEyeProjectionFactory implements IMDProjectionFactory {

  public static final int MULTI_FISH_EYE_TYPE = 9611;

  @Override
  public AbsProjectionStrategy createStrategy(int type) {
    switch (type) {
      case MULTI_FISH_EYE_TYPE:
        return new MultiFishEyeProjection(0.745f, MDDirection.VERTICAL);
    }
    // Any other type gets null.
    return null;
  }
}
