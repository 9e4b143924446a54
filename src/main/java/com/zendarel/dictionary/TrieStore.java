/*
 * Trie over the node store. insert lowercases ASCII letters, drops class-0 characters and ends a
 * word at class -1 characters. It stores each word and, when the word was new, its later suffixes,
 * each closed by a key-0 node. search follows the query down and then along first branches to a
 * complete word. advance moves a SearchResult to the next word sharing that prefix.
 */
package com.zendarel.dictionary;

import java.util.LinkedList;

public class TrieStore extends NodeStore {

    public TrieStore() {
        super();
    }

    public boolean insert(String query) {
        TrieNode node   = root;
        TrieNode back;
        Cursor2 prev = new Cursor2(0);
        // set once a node has been added for the current word
        boolean run = false;
        int     index;
        int     offset  = 0;
        int     origin  = 0;
        int     ctype;
        short   wideC;
        char    narrowC;
        // Runs one step past the end so the end of the string acts as a word-ending 0.
        for (int pos = 0; pos <= query.length(); ) {

            if (pos < query.length()) {
                narrowC = query.charAt(pos);
                if ((narrowC >= 'A') && (narrowC <= 'Z')) {
                    narrowC += ' ';
                }
                wideC = (short)narrowC;
            } else {
                wideC = 0;
            }
            pos++;

            ctype = classify((char)wideC);
            // Class-0 characters are skipped even inside a word, so "a-b" is stored as "ab"; class
            // -1 characters before a word only move its start.
            if ((ctype == 0) || ((ctype == -1) && (offset == 0))) {
                if (offset == 0) {
                    origin  = pos;
                }
                continue;
            } else if (ctype == -1) {
                wideC   = 0;
            }
            back = findChild(wideC, node, prev);
            // Empty chain, so the new node becomes the first one below the current node.
            if (back == null) {
                back = new TrieNode(wideC, offset);
                index = appendNode(back);
                node.setNext(index);
                writeNode(offset, node);
                prev.setOffset(index);
                run = true;
            } else if (back.getKey() != wideC) {
                TrieNode    next;
                next = new TrieNode(wideC, offset);
                // The end marker is kept last in its chain: the new node takes the marker's slot
                // and a copy of the marker is appended behind it. Otherwise the new node is
                // appended after the tail.
                if (back.getKey() == 0) {
                    index = appendNode(back);
                    next.setChild(index);
                    writeNode(prev.getOffset(), next);
                } else {
                    index = appendNode(next);
                    back.setChild(index);
                    writeNode(prev.getOffset(), back);
                    prev.setOffset(index);
                }
                back = next;
                run = true;
            }
            offset = prev.getOffset();
            // For "ab" on an empty trie this stores "ab", restarts one character later and stores
            // "b"; the next pass sees only the end of the string and the loop ends.
            if (wideC == 0) {
                node    = root;
                if (run) {
                    // word was new: insert its next suffix as well
                    pos     = ++origin;
                    run     = false;
                } else {
                    origin  = pos;
                }
                offset  = 0;
            } else {
                node    = back;
            }
        }
        return true;
    }

    public boolean search(String query, SearchResult info) {
        TrieNode    node    = root;
        TrieNode    back;
        Cursor2     prev = new Cursor2(0);
        LinkedList<Integer> wideChars = new LinkedList<Integer>();
        char    narrowC;
        short   wideC;

        int     pos = 0;
        while (pos < query.length()) {
            narrowC = query.charAt(pos);
            if ((narrowC >= 'A') && (narrowC <= 'Z')) {
                narrowC += ' ';
            }
            pos++;
            wideC   = (short)narrowC;
            // Class 0 and -1 characters are skipped entirely, so they never end a query word.
            if (classify((char)wideC) <= 0) {
                continue;
            }
            wideChars.add(new Integer(wideC));
            back    = findChild(wideC, node, prev);
            if ((back == null) || (back.getKey() != wideC)) {
                return false;
            }
            node    = back;
        }
        if (wideChars.isEmpty()) {
            return false;
        }
        // prev holds the offset of the last matched node; from there the first branches are
        // followed down to an end marker, collecting their keys, so endPos lands on that marker.
        int offset  = prev.getOffset();
        info.setStartPos(offset);
        info.setEndPos(offset);
        offset      = node.getNext();

        while (offset >= 0) {
            node    = getNode(offset);
            if (node == null) {
                return false;
            }
            info.setEndPos(offset);
            if (node.getKey() == 0) {
                break;
            }
            wideChars.add(new Integer(node.getKey()));
            offset  = node.getNext();
        }
        info.setPath(wideChars);
        return true;
    }

    /**
     * From the current end marker it climbs through parents, dropping the last collected character
     * at each climb, until a node has a sibling. It then descends from that sibling through first
     * branches to the next end marker. Reaching the query node at startPos clears path and
     * startPos and returns false.
     */
    public boolean advance(SearchResult info) {
        if (info.getStartPos() < 0) {
            return false;
        }
        LinkedList<Integer> wideChars = info.getPath();
        if (wideChars == null || wideChars.size() == 0) {
            info.setPath(null);
            info.setStartPos(-1);
            return false;
        }

        int     offset;
        TrieNode    node;
        int     lastOffset = info.getEndPos();

        while ((lastOffset != info.getStartPos()) &&
                ((node = getNode(lastOffset)) != null) &&
                (wideChars.size() != 0)) {
            offset = node.getChild();
            if (offset < 0) {
                wideChars.removeLast();
                lastOffset  = node.getParent();
                continue;
            }
            while (offset >= 0) {
                node    = getNode(offset);
                if (node == null) {
                    break;
                }
                info.setEndPos(offset);
                if (node.getKey() == 0) {
                    break;
                }
                wideChars.add(new Integer(node.getKey()));
                offset  = node.getNext();
            }
            if (node == null) {
                break;
            }
            info.setPath(wideChars);
            return true;
        }
        info.setPath(null);
        info.setStartPos(-1);
        return false;
    }
}
