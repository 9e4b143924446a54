/*
 * Carries two references in final public fields set once by the constructor; the fields can be
 * read directly or through the getters, which return the same references unchanged.
 */
package com.belrebex.base.core.utils;

/**
 * Two values handed back together, nulls included.
 */
public class ValuePair<F, S> {
    public final F first;
    public final S second;

    public ValuePair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> ValuePair<F, S> of(F first, S second) {
        return new ValuePair<>(first, second);
    }

    /**
     * Same result as of; each call yields a new instance.
     */
    public static <F, S> ValuePair<F, S> create(F first, S second) {
        return new ValuePair<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "ValuePair{first=" + first + ", second=" + second + '}';
    }
}
