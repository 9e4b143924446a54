/*
 * Bundles two references in final public fields that never change after construction; callers may
 * read the fields directly or use the getters, which hand back the same references.
 */
package com.belrebex.base.core.utils;

/**
 * Two values handed back together, nulls included.
 */
public class ResultPair<F, S> {
    public final F first;
    public final S second;

    public ResultPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> ResultPair<F, S> of(F first, S second) {
        return new ResultPair<>(first, second);
    }

    /**
     * Identical to of; each call returns a new instance.
     */
    public static <F, S> ResultPair<F, S> create(F first, S second) {
        return new ResultPair<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "ResultPair{first=" + first + ", second=" + second + '}';
    }
}
