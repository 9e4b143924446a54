package com.zendarel.holder;

/**
 * Makes the Holder for each page of a banner.
 */
public interface HolderCreator {
    Object createHolder();
}
