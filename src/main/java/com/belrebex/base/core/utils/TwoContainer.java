/*
 * Keeps two references in final public fields, fixed once constructed; callers can read the fields
 * directly or go through the getters, which return those same references.
 */
package com.belrebex.base.core.utils;

/**
 * Two values handed back together, nulls included.
 */
public class TwoContainer<F, S> {
    public final F first;
    public final S second;

    public TwoContainer(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> TwoContainer<F, S> of(F first, S second) {
        return new TwoContainer<>(first, second);
    }

    /**
     * Does exactly what of does; every call makes a new instance.
     */
    public static <F, S> TwoContainer<F, S> create(F first, S second) {
        return new TwoContainer<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "TwoContainer{first=" + first + ", second=" + second + '}';
    }
}
