/*
 * Keeps trie nodes in a file. The file holds a two-byte marker at offset 0, a node count at offset
 * 2 and 14-byte TrieNode records from offset 6. Slot 0 holds the root, which is also kept in
 * memory. Reads and writes by index go straight to the file until loadCache; after that they work
 * on an in-memory list that sync2 writes back in one pass.
 */
package com.zendarel.dictionary;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class NodeStore {

    /**
     * Slots in use, root included; begins at 1.
     */
    protected int               count;
    protected RandomAccessFile  file;
    protected TrieNode          root;
    /**
     * When set, node writes land only here until flushCache.
     */
    protected ArrayList<TrieNode> cache;

    public NodeStore() {
        count   = 1;
        file    = null;
        root    = null;
        cache   = null;
    }

    /**
     * Rewrites the header for a store holding just the root, so nodes beyond it stop being
     * counted.
     */
    protected void flushHeader() throws IOException {
        if (file == null) {
            return;
        }

        count = 1;
        file.seek(2);
        BinaryIo.writeIntTo(file, count);
        byte[] buf = root.toBytes();
        file.seek(6);
        file.write(buf);
    }

    public boolean open(String filename) {
        try {
            file = new RandomAccessFile(filename, "rw");
        } catch (FileNotFoundException e) {
            close();
            return false;
        }

        try {
            root = new TrieNode();
            // readShortFrom gives -1 when fewer than two bytes exist, so a new file gets the
            // marker and a root, while any marker other than 257 is rejected.
            short magic = BinaryIo.readShortFrom(file);
            if (magic == -1) {
                file.seek(0);
                BinaryIo.writeShortTo(file, (short) 257);
                flushHeader();
                return true;
            } else if (magic != 257) {
                close();
                return false;
            }
            count = BinaryIo.readIntFrom(file);
            if (count < 1) {
                flushHeader();
                return true;
            }
            // Reading the marker and count leaves the file pointer at offset 6, so this read
            // yields the root; a short read resets the header instead of failing.
            byte[] buf = new byte[TrieNode.size()];
            if (file.read(buf) < TrieNode.size()) {
                flushHeader();
                return true;
            }
            root.readFrom(buf);
            return true;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    protected TrieNode readNode(int index) {
        if (file == null) {
            return null;
        }
        if ((index < 0) || (index >= count)) {
            return null;
        }
        // Node i starts at 6 + 14 * i, so node 3 is at byte 48.
        int offset = index * TrieNode.size() + 6;
        try {
            file.seek(offset);

            byte[] buf = new byte[TrieNode.size()];
            file.read(buf);

            TrieNode node = new TrieNode();
            node.readFrom(buf);
            return node;
        } catch (Exception e) {
        }
        return null;
    }

    public TrieNode getNode(int index) {
        if (cache != null) {
            if ((index < 0) || (index >= cache.size())) {
                return null;
            }
            return cache.get(index);
        }
        return readNode(index);
    }

    public void loadCache() {
        if (cache != null) {
            return;
        }

        // Slot 0 is the in-memory root rather than a fresh read, and loading stops at the first
        // node that cannot be read.
        cache = new ArrayList<TrieNode>(count);
        cache.add(root);
        for (int idx = 1; idx < count; idx++) {
            TrieNode node = readNode(idx);
            if (node == null) {
                break;
            }
            cache.add(node);
        }
    }

    protected void flushCache() {
        if (file == null) {
            return;
        }
        if ((cache == null) || (cache.size() == 0)) {
            return;
        }

        try {
            file.seek(6);
            root = cache.get(0);
            int idx, pos, num;
            byte buf[];
            // Writes batches of at most 100 nodes: 250 cached nodes go out as 100, 100 and 50.
            for (pos = 0; pos < cache.size(); pos += num) {
                if ((pos + 100) > cache.size()) {
                    num = cache.size() - pos;
                } else {
                    num = 100;
                }
                buf = new byte[TrieNode.size() * num];
                for (idx = 0; idx < num; idx++) {
                    System.arraycopy(cache.get(pos + idx).toBytes(), 0, buf,
                            TrieNode.size() * idx, TrieNode.size());
                }
                file.write(buf);
            }
            count = cache.size();
            file.seek(2);
            BinaryIo.writeIntTo(file, count);
        } catch (Exception e) {
            return;
        }
        // Reached only when every write succeeded; after an exception the cache stays in use.
        cache = null;
    }

    /**
     * Cached writes replace an existing entry and wait for the next flush; uncached writes must
     * hit a slot below count.
     */
    public boolean writeNode(int index, TrieNode node) {
        if (file == null) {
            return false;
        }
        if (index < 0) {
            return false;
        }
        if (cache != null) {
            if (index >= cache.size()) {
                return false;
            }
            cache.set(index, node);
            return true;
        }
        if (index >= count) {
            return false;
        }

        int offset = index * TrieNode.size() + 6;
        byte[] buf = node.toBytes();
        try {
            file.seek(offset);
            file.write(buf);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Uncached appends also rewrite the header count; -1 means no file is open or the write
     * failed.
     */
    public int appendNode(TrieNode node) {
        if (file == null) {
            return -1;
        }

        if (cache != null) {
            int index = cache.size();
            cache.add(node);
            count = cache.size();
            return index;
        }

        int offset = count * TrieNode.size() + 6;
        byte[] buf = node.toBytes();
        try {
            file.seek(offset);
            file.write(buf);
            int index = count++;

            file.seek(2);
            BinaryIo.writeIntTo(file, count);
            return index;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Walks the sibling chain that begins at node.next and continues through each node's child
     * field. Returns the node whose key matches, otherwise the last node reached, or null when
     * nothing could be read. prev gets the offset of the last node reached, or -1 if none, so
     * callers must still compare keys.
     */
    public TrieNode findChild(int keyword, TrieNode node, Cursor2 prev) {
        int offset = node.getNext();
        int before = -1;
        TrieNode back = null;
        while (offset >= 0) {
            back = getNode(offset);
            if (back == null) {
                break;
            }
            if (back.getKey() == keyword) {
                before = offset;
                break;
            }
            before = offset;
            offset = back.getChild();
        }
        prev.setOffset(before);
        return back;
    }

    public void close() {
        if (file != null) {
            try {
                file.close();
            } catch (Exception e) {
            }
            file = null;
        }
        cache = null;
    }

    /**
     * Writes back and drops any cache, then forces the file to the device, ignoring failures.
     */
    public void sync2() {
        if (cache != null) {
            flushCache();
        }
        if (file != null) {
            try {
                file.getFD().sync();
            } catch (Throwable t) { }
        }
    }

    /**
     * Returns 0 for space, parentheses, '-', '+' and '&'. Returns 1 for '.', '@' and characters
     * from '0' through 'z' or above 127, except 0x3000 to 0x303f and from 0xff00 up. Returns -1
     * otherwise, so 'a' and '[' give 1 while '!' gives -1.
     */
    public static int classify(char ch) {
        switch (ch) {

            case ' ':
            case '(':
            case ')':
            case '-':
            case '+':
            case '&':
                return 0;

            case '.':
            case '@':
                return 1;

            default:
                break;
        }
        if ((ch >= '0') && ((ch <= 'z') || (ch > 127))) {
            if ((ch >= 0x3000) && (ch <= 0x303f)) {
                return -1;
            } else if (ch >= 0xff00) {
                return -1;
            }
            return 1;
        }

        return -1;
    }
}
