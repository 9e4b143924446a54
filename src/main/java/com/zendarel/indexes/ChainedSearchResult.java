/*
 * Merges a list of per-source search results into one Searchable, read in list order. isFound
 * moves position forward past sources that find nothing, while getNextIndex reads the source at
 * position and returns -1 on any exception, such as position being past the end.
 */
package com.zendarel.indexes;

import com.zendarel.dictionary.SearchResult;
import com.zendarel.dictionary.Searchable;

import java.util.List;

public class ChainedSearchResult implements Searchable {

	private List<SearchResult> sources;
	private int position;

	public ChainedSearchResult(List<SearchResult> sources) {
		this.sources = sources;
		position = 0;
	}

	@Override
	public boolean isFound() {
		try {
			for (; position < sources.size(); position++) {
				SearchResult result = sources.get(position);
				if (result.isFound()) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public long getNextIndex() {
		try {
			SearchResult result = sources.get(position);
			return result.getNextIndex();
		} catch (Exception e) {
			return -1;
		}
	}
}
