/*
 * Stores Record entries in a file with a four-byte record count at offset 0, followed by 12-byte
 * records, record i at 4 + 12 * i. insert threads records into chains ordered by descending key,
 * each chain known by the index of its first record. It appends the new record and relinks its
 * predecessor. open must succeed before insert.
 */
package com.zendarel.dictionary;

import java.io.RandomAccessFile;

public class RecordFile {

    protected RandomAccessFile file;
    protected boolean opened;
    protected int count;

    public RecordFile() {
        opened = false;
        count = 0;
    }

    public boolean open(String filename) {
        if (opened) {
            return true;
        }

        try {
            file = new RandomAccessFile(filename, "rw");
            if ((file.getFD() == null) || !file.getFD().valid()) {
                close();
                return false;
            }
            file.seek(0);
            // When the header cannot be read, the in-memory count starts at 0.
            count = BinaryIo.readIntFrom(file);
            if (count < 0) {
                file.seek(0);
                BinaryIo.writeIntTo(file, count);
                count = 0;
            } else {
                // A file holding more whole records than the header says wins: a 40-byte file
                // gives (40 - 4) / 12 = 3.
                int fsize = (int)((file.length() - 4) / Record.size());

                if (fsize > count) {
                    count = fsize;
                    file.seek(0);
                    BinaryIo.writeIntTo(file, count);
                }
            }

        } catch (Exception e) {
            close();
            return false;
        }
        opened = true;
        return true;
    }

    public void close() {
        try {
            if (file != null) {
                file.close();
                file = null;
            }
        } catch (Exception e) {
        }
        count = 0;
        opened = false;
    }

    /**
     * Index must be below count; index 2 is read from byte 28.
     */
    public synchronized Record readRecord(int index) {
        if ((index < 0) || (index >= count)) {
            return null;
        }

        try {
            int offset = index * Record.size() + 4;
            file.seek(offset);

            byte[]  buf = new byte[Record.size()];
            file.read(buf);

            Record  item = new Record();
            item.readFrom(buf);
            return item;
        } catch (Throwable e) {
            return null;
        }
    }

    private synchronized void writeRecord(int index, Record item) {
        if ((index < 0) || (index >= count)) {
            return;
        }

        try {
            byte[] buf = item.toBytes();
            int offset = index * Record.size() + 4;
            file.seek(offset);
            file.write(buf);
        } catch (Exception e) {
        }
    }

    /**
     * Writes past the last record, then rewrites the header; the returned index is the old count.
     */
    private synchronized int appendRecord(Record item) {
        int index;
        try {
            byte[] buf = item.toBytes();
            int offset = count * Record.size() + 4;
            file.seek(offset);
            file.write(buf);
            index = count++;
        } catch (Exception e) {
            return 0;
        }
        try {
            file.seek(0);
            BinaryIo.writeIntTo(file, count);
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * Returns the head of the chain after adding key to the chain starting at after, where -1
     * starts a new chain; an existing key returns after unchanged. For the chain 9 at index 0 then
     * 5 at index 1, inserting 7 passes 9, stops at 5, appends (7, link 1) at index 2, points 9 at
     * 2 and returns 0. Inserting 12 stops at once, appends (12, link 0) and returns its index as
     * the new head.
     */
    public synchronized int insert(long key, int after) {
        if (!opened) {
            return -1;
        }

        int curr = after;
        int pred = -1;
        int link = -1;

        // records are chained by descending key; find where the new key goes
        while (true) {
            if (curr >= 0) {
                Record item = readRecord(curr);
                if (item == null) {
                    if (pred >= 0) {
                        readRecord(pred);
                        break;
                    }
                } else if (item.getKey() == key) {
                    return after;
                } else if (item.getKey() > key) {
                    int next = item.getLink();
                    pred = curr;
                    // A record linking to itself ends the walk, and the new record gets no
                    // successor.
                    if (next == curr) {
                        break;
                    }
                    curr = next;
                    continue;
                }
            }
            link = curr;
            break;
        }

        int index = appendRecord(new Record(key, link));

        if (pred >= 0) {
            Record item = readRecord(pred);
            if (item != null) {
                item.setLink(index);
                writeRecord(pred, item);
            }
            index = after;
        }
        return index;
    }

}
