/*
 * Holds three values of independent types as one immutable result; of(...) is shorthand for the
 * constructor, and the public final fields and the getters return the same values, any of which
 * may be null.
 */
package com.belrebex.base.core.model;

/**
 * Three values handed back together, nulls included.
 */
public class Triplet<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public Triplet(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <F, S, T> Triplet<F, S, T> of(F first, S second, T third) {
        return new Triplet<>(first, second, third);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public T getThird() {
        return third;
    }
}
