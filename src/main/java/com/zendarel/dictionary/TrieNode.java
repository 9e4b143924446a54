/*
 * Trie node serialized to 14 bytes: a big-endian short key, then next, child and parent offsets as
 * ints, each -1 when absent. In the trie code, next points to the first node one level down, child
 * to the following sibling in the same chain, and parent to the node one level up. Key 0 marks the
 * end of a stored word.
 */
package com.zendarel.dictionary;

public class TrieNode {

    protected short             key;
    protected int               next;
    protected int               child;
    protected int               parent;

    public TrieNode() {
        key = 0;
        next = -1;
        child = -1;
        parent = -1;
    }

    public TrieNode(short key, int parent) {
        this.key = key;
        this.next = -1;
        this.child = -1;
        this.parent = parent;
    }

    public short getKey() {
        return key;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public int getParent() {
        return parent;
    }

    public byte[] toBytes() {
        byte[]  buf = new byte[size()];
        Cursor2 pos = new Cursor2(0);

        BinaryIo.writeShort(key, buf, pos);
        BinaryIo.writeInt(next, buf, pos);
        BinaryIo.writeInt(child, buf, pos);
        BinaryIo.writeInt(parent, buf, pos);

        return buf;
    }

    /**
     * Returns false without changes for a buffer shorter than 14 bytes.
     */
    public boolean readFrom(byte[] buf) {
        if (buf.length < size()) {
            return false;
        }
        Cursor2 pos = new Cursor2(0);
        key = BinaryIo.readShort(buf, pos);
        next = BinaryIo.readInt(buf, pos);
        child = BinaryIo.readInt(buf, pos);
        parent = BinaryIo.readInt(buf, pos);
        return true;
    }

    public static int size() {
        return 14;
    }
}
