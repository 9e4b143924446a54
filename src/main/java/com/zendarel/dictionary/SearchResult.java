/*
 * Cursor over a Dictionary search, holding the trie offsets and collected characters of the
 * current completion. TrieStore.advance moves it forward, and Dictionary.walk reads it to produce
 * document ids.
 */
package com.zendarel.dictionary;

import java.util.LinkedList;

public class SearchResult implements Searchable {

    protected Dictionary tree;

    /**
     * Characters of the query plus those of the completion found so far.
     */
    protected LinkedList<Integer> path;

    /**
     * Offset of the trie node for the last query character; below 0 when nothing matched or every
     * completion was used.
     */
    protected int startPos;

    /**
     * Offset of the end marker of the current completion.
     */
    protected int endPos;

    protected int lastNode;

    protected int lastOffset;

    protected int depth;

    public SearchResult() {
        tree    = null;
        path    = null;
        startPos = -1;
        endPos  = -1;
        lastNode = -1;
        lastOffset = -1;
        depth = -1;
    }

    public void setTree(Dictionary tree) {
        this.tree = tree;
    }

    public LinkedList<Integer> getPath() {
        return path;
    }

    public void setPath(LinkedList<Integer> path) {
        this.path = path;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getLastNode() {
        return lastNode;
    }

    public void setLastNode(int lastNode) {
        this.lastNode = lastNode;
    }

    public int getLastOffset() {
        return lastOffset;
    }

    public void setLastOffset(int lastOffset) {
        this.lastOffset = lastOffset;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean isFound() {
        return (startPos >= 0);
    }

    /**
     * Each call returns the next document id, or -1 when none is left or no dictionary is
     * attached.
     */
    public long getNextIndex() {
        if (tree == null) {
            return -1;
        }
        return tree.walk(this);
    }
}
