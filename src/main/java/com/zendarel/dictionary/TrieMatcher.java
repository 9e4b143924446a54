/*
 * Stores lower-cased keys in a trie kept in NodeStore and ties each word end to a record chain in
 * the RecordFile decoder. match() must run first, since it sets that decoder. resolve() locates a
 * path and fills a SearchResult, from which each decode() call returns one record id.
 */
package com.zendarel.dictionary;

import java.util.LinkedList;

public class TrieMatcher extends NodeStore {
	
	protected RecordFile decoder;

	public boolean match(String dictName, RecordFile decoder) {
		this.decoder = decoder;
		return open(dictName);
	}

	/**
	 * Walks the key backwards, then once more with i = -1 to add a terminating 0 key, so "Ab"
	 * gives 'b', 'a', 0; characters classified -1 end the current word, so one key can insert
	 * several words.
	 */
	public boolean encode(long recId, String key) {//记录ID, key
		TrieNode	node = root;
		Cursor2			Cursor2 = new Cursor2(0);
		int			lastOffset = 0;
		int			i;

		for (i = key.length() - 1; i >= -1; i--) {

			short	kc = 0;

			if (i >= 0) {
				char	ch = key.charAt(i);

				// 大写字母转小写
				if (ch >= 'A' && ch <= 'Z') ch += 32;
				kc = (short) ch;
			}
			int		keyType = classify((char)kc);

			if (0 == keyType) continue;
			if (keyType == -1) {
				if (node == root) continue;
				kc = 0;
			}
			TrieNode	found = findChild(kc, node, Cursor2);

			if (found == null) {
				found = new TrieNode(kc, lastOffset);
				int	offset = appendNode(found);

				node.setNext(offset);
				writeNode(lastOffset, node);
				Cursor2.setOffset(offset);
			} else if (found.getKey() != kc) {
				TrieNode	fork = new TrieNode(kc, lastOffset);

				// A terminal is moved to a new offset, and the fork written into its old slot
				// points to it as child.
				if (found.getKey() == 0) {
					int		offset = appendNode(found);

					fork.setChild(offset);
					writeNode(Cursor2.getOffset(), fork);
				} else {
					int		offset = appendNode(fork);

					found.setChild(offset);
					writeNode(Cursor2.getOffset(), found);
					Cursor2.setOffset(offset);
				}
				found = fork;
			}
			lastOffset = Cursor2.getOffset();
			if (kc == 0) {

				// The decoder receives the record and the old chain head; a different returned id
				// becomes the terminal's next value.
				int		symbolId = decoder.insert(recId, found.getNext());

				if (symbolId != found.getNext()) {
					found.setNext(symbolId);
					writeNode(lastOffset, found);
				}
				// 一个词结束, 从根节点重新开始
				node = root;
				lastOffset = 0;

			} else
				node = found;
		}
		return true;
	}

	public boolean resolve(SearchResult result) {

		if (result.getPath() != null && result.getPath().size() != 0) {

			LinkedList<Integer>	path = result.getPath();
			int			i;
			TrieNode	node = root;
			Cursor2			Cursor2 = new Cursor2(0);

			for (i = path.size() - 1; i >= 0; i--) {

				int		kc = path.get(i).shortValue();
				TrieNode	found = findChild((short) kc, node, Cursor2);

				if (found == null || found.getKey() != kc) return false;
				node = found;
			}
			// lastNode marks the matched node where decode() stops; the next links then lead to
			// the 0-key terminal, whose next value is the first record index.
			int		offset = Cursor2.getOffset();

			result.setLastNode(offset);
			while (node.getKey() != 0) {

				offset = node.getNext();
				node = getNode(offset);
				if (node == null) {
					result.setLastNode(-1);
					return false;
				}
			}
			result.setLastOffset(offset);
			result.setDepth(node.getNext());
			return true;
		}
		return false;
	}

	public long decode(SearchResult result) {

		if (result.getDepth() >= 0) {

			Record	rec = decoder.readRecord(result.getDepth());
	
			if (rec != null) {
				result.setDepth(rec.getLink());
				return rec.getKey();
			}
			result.setDepth(-1);
		}

		// Once records run out, walks from lastOffset toward lastNode, taking each node's child
		// or, if it has none, its parent, and recurses at each 0-key node reached; -1 means the
		// walk ended.
		int		offset = result.getLastOffset();

		while (offset != result.getLastNode()) {

			TrieNode	node = getNode(offset);

			if (node == null) break;

			offset = node.getChild();
			if (offset < 0) {

				offset = node.getParent();
				continue;
			}

			// Find first symbol offset
			TrieNode	child = getNode(offset);

			if (child == null) break;

			while (child.getKey() != 0) {

				offset = child.getNext();
				child = getNode(offset);
				if (child == null) break;
			}
			if (child == null) break;

			result.setLastOffset(offset);
			result.setDepth(child.getNext());

			return decode(result);
		}
		result.setLastNode(-1);
		return -1;
	}
}
