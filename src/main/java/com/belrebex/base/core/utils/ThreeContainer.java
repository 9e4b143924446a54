/*
 * Holds three values of unrelated types that cannot be changed after creation and are built only
 * through the static of() factory. equals and hashCode are not overridden, so two containers
 * holding the same values compare unequal.
 */
package com.belrebex.base.core.utils;

public class ThreeContainer<T, K, R> {
    private T first;
    private K second;
    private R third;

    public static <T, K, R> ThreeContainer<T, K, R> of(T first, K second, R third) {
        return new ThreeContainer<>(first, second, third);
    }

    /**
     * Private, so of() is the only way to build one.
     */
    private ThreeContainer(T first, K second, R third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public T getFirst() {
        return first;
    }

    public K getSecond() {
        return second;
    }

    public R getThird() {
        return third;
    }

    @Override
    public String toString() {
        return "ThreeContainer{" +
                "first=" + first +
                ", second=" + second +
                ", third=" + third +
                '}';
    }
}
