package com.zendarel.functions;

import io.reactivex.functions.Function;

/**
 * RxJava's Function under the name the code uses.
 */
public interface MapFunction<T, R> extends Function<T, R> {
}
