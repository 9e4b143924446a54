package com.zendarel.functions;

import io.reactivex.functions.Consumer;

/**
 * RxJava's Consumer under the name the code uses.
 */
public interface ValueConsumer<T> extends Consumer<T> {
}
