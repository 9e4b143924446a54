/*
 * Holds two references in final public fields, so a pair never changes after construction; callers
 * may read the fields directly or through the getters, which return the same references.
 */
package com.belrebex.base.core.utils;

/**
 * Two values handed back together, nulls included.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    /**
     * Same as of; each call builds a new instance.
     */
    public static <F, S> Pair<F, S> create(F first, S second) {
        return new Pair<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "Pair{first=" + first + ", second=" + second + '}';
    }
}
