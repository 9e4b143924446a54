/*
 * Key and link pair stored as 12 bytes, with the big-endian long key in bytes 0 to 7 and the int
 * link in bytes 8 to 11; RecordFile chains records through the link.
 */
package com.zendarel.dictionary;

public class Record {

    protected long              key;
    protected int               link;

    public Record() {
        key = -1;
        link = -1;
    }

    public Record(long key, int link) {
        this.key  = key;
        this.link = link;
    }

    public long getKey() {
        return key;
    }

    public int getLink() {
        return link;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public byte[] toBytes() {
        byte[]  buf = new byte[size()];
        Cursor2 pos = new Cursor2(0);

        BinaryIo.writeLong(key, buf, pos);
        BinaryIo.writeInt(link, buf, pos);

        return buf;
    }

    /**
     * Returns false without touching the fields when the buffer holds fewer than 12 bytes.
     */
    public boolean readFrom(byte[] buf) {
        try {
            if (buf.length < size()) {
                return false;
            }

            Cursor2 pos = new Cursor2(0);
            key = BinaryIo.readLong(buf, pos);
            link = BinaryIo.readInt(buf, pos);

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int size() {
        return 12;
    }
}
