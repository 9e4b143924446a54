/*
 * Mutable byte offset passed through BinaryIo calls so consecutive reads and writes continue where
 * the previous one stopped.
 */
package com.zendarel.dictionary;

public class Cursor2 {

    protected int               offset;

    public Cursor2() {
        offset  = 0;
    }

    public Cursor2(int offset) {
        this.offset = offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
