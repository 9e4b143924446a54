/*
 * Contract for a search result: whether it matched, and the next index from it.
 */
package com.zendarel.dictionary;

public interface Searchable {

    boolean isFound();

    long getNextIndex();
}
