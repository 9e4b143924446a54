/*
 * Keyword index built from a RecordFile, a TrieStore and a TrieMatcher, and open must succeed
 * before add or search. add inserts the keyword into the trie and hands the document id and
 * keyword to the TrieMatcher. search locates the keyword in the trie and returns a SearchResult
 * whose getNextIndex pulls document ids through walk. Every method that touches the stores is
 * synchronized on the dictionary.
 */
package com.zendarel.dictionary;

public class Dictionary {

    protected boolean           opened;
    /**
     * Set by the first successful open; only mode 0 preloads node caches during add.
     */
    protected int               mode;

    protected RecordFile        keyFile;
    protected TrieStore         trie;
    protected TrieMatcher      postings;

    public Dictionary() {
        opened = false;
        mode    = 0;
        keyFile = new RecordFile();
        trie = new TrieStore();
        postings = new TrieMatcher();
    }

    public boolean isOpen() {
        return opened;
    }

    public void setOpen(boolean opened) {
        this.opened = opened;
    }

    public synchronized void close() {
        if (keyFile != null) {
            keyFile.close();
        }
        if (trie != null) {
            trie.close();
        }
        if (postings != null) {
            postings.close();
        }
        opened = false;
    }

    public synchronized void flush() {
        if (trie != null) {
            trie.sync2();
        }
        if (postings != null) {
            postings.sync2();
        }
    }

    public synchronized boolean open(String keyPath, String triePath,
                                     String hashPath, int mode) {
        // A repeated open succeeds only for the same mode and leaves the open files as they are.
        if (opened) {
            return ((this.mode == mode) ? true : false);
        }
        if (!keyFile.open(keyPath)) {
            return false;
        }
        this.mode = mode;
        if (!trie.open(triePath)) {
            return false;
        }
        if (!postings.match(hashPath, keyFile)) {
            return false;
        }
        opened = true;
        return true;
    }

    public synchronized boolean addWithReset(long docId, String keyword, boolean reset) {
        if (!opened) {
            return false;
        }
        // Keywords must be 1 to 1024 characters long.
        if ((keyword == null) || (keyword.length() == 0) ||
                (keyword.length() > 1024)) {
            return false;
        }
        // Once the trie cache is loaded, its node writes stay in memory until flush writes them
        // out.
        if (mode == 0 && reset) {
            trie.loadCache();
            postings.loadCache();
        }
        if (!trie.insert(keyword)) {
            return false;
        }
        if (!postings.encode(docId, keyword)) {
            return false;
        }
        return true;
    }

    public synchronized boolean add(long docId, String keyword) {
        return addWithReset(docId, keyword, true);
    }

    public synchronized SearchResult search(String keyword) {
        SearchResult info = new SearchResult();

        info.setTree(this);
        if ((keyword == null) || (keyword.length() == 0)) {
            return info;
        }
        // A keyword not in the trie gives endPos -1 with startPos still -1, so isFound is false.
        if (!trie.search(keyword, info)) {
            info.setEndPos(-1);
            return info;
        }
        postings.resolve(info);
        return info;
    }

    /**
     * Returns the next document id for the match. It first tries the current position, then steps
     * the trie to later completions and takes the first id of at least 0. It returns -1 once all
     * completions are used.
     */
    public synchronized long walk(SearchResult info) {
        long docId = postings.decode(info);
        if (docId != -1) {
            return docId;
        }
        while (trie.advance(info)) {
            if (!postings.resolve(info)) {
                continue;
            }
            docId = postings.decode(info);
            if (docId >= 0) {
                return docId;
            }
        }
        return -1;
    }
}
