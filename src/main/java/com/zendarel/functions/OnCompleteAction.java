package com.zendarel.functions;

import io.reactivex.functions.Action;

/**
 * RxJava's Action under the name the code uses.
 */
public interface OnCompleteAction extends Action {
}
