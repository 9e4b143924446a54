/*
 * Encodes and decodes big-endian shorts, ints and longs in byte arrays. The position is a Cursor2,
 * and each call moves it past the bytes it touched. The file helpers move shorts and ints to and
 * from a RandomAccessFile at its current file pointer. On read they turn short reads and I/O
 * errors into -1, and on write they ignore errors.
 */
package com.zendarel.dictionary;

import java.io.IOException;
import java.io.RandomAccessFile;

public class BinaryIo {

    /**
     * The high byte goes first, so 0x1234 is written as 0x12 then 0x34.
     */
    public static void writeShort (short n, byte[] buf, Cursor2 pos) {
        int off = pos.getOffset();
        for (int i = 0; i < 2; i++) {
            buf[off++] = (byte)(n >> ((1 - i) * 8));
        }
        pos.setOffset(off);
    }

    public static void writeInt (int n, byte[] buf, Cursor2 pos) {
        int off = pos.getOffset();
        for (int i = 0; i < 4; i++) {
            buf[off++] = (byte)(n >> ((3 - i) * 8));
        }
        pos.setOffset(off);
    }

    public static void writeLong (long n, byte[] buf, Cursor2 pos) {
        int off = pos.getOffset();
        for (int i = 0; i < 8; i++) {
            buf[off++] = (byte)(n >> ((7 - i) * 8));
        }
        pos.setOffset(off);
    }

    public static short readShort (byte[] buf, Cursor2 pos) {
        int off = pos.getOffset();
        short n = 0;
        n = (short)((buf[off++] << 8) | (buf[off++] & 0x00ff));
        pos.setOffset(off);
        return n;
    }

    public static int readInt (byte[] buf, Cursor2 pos) {
        int off = pos.getOffset();
        int n = 0;
        // Each shifted byte is masked so the sign extension of a negative byte cannot spill into
        // the higher bytes already placed; the bytes 0x80, 0, 0, 1 give 0x80000001.
        n = (buf[off++] << 24) |
                ((buf[off++] << 16) & 0x00ffffff) |
                ((buf[off++] << 8) & 0x0000ffff) |
                (buf[off++] & 0x000000ff);
        pos.setOffset(off);
        return n;
    }

    public static long readLong (byte[] buf, Cursor2 pos) {
        long n = 0;
        // The low half is masked to 32 bits so a negative low int does not fill the high half with
        // ones.
        n = ((long)(readInt(buf, pos)) << 32) | (((long)readInt(buf, pos)) & 0xffffffffL);
        return n;
    }

    public static short readShortFrom (RandomAccessFile file) {
        // Returns -1 when fewer than two bytes remain or the read throws, so a stored -1 cannot be
        // told apart from a failed read.
        short n = -1;
        try {
            byte[] buf = new byte[2];
            if (file.read(buf) < 2) {
                n= -1;
            } else {
                n = readShort(buf, new Cursor2(0));
            }
        } catch (IOException e) {
            n = -1;
        }
        return n;
    }

    public static void writeShortTo (RandomAccessFile file, short n) {
        byte[] buf = new byte[2];
        Cursor2 pos = new Cursor2(0);
        writeShort(n, buf, pos);
        try {
            file.write(buf);
        } catch (IOException e) {
        }
    }

    public static int readIntFrom (RandomAccessFile file) {
        int n = -1;
        try {
            byte[] buf = new byte[4];
            if (file.read(buf) < 4) {
                n= -1;
            } else {
                n = readInt(buf, new Cursor2(0));
            }
        } catch (IOException e) {
            n = -1;
        }
        return n;
    }

    public static void writeIntTo (RandomAccessFile file, int n) {
        byte[] buf = new byte[4];
        Cursor2 pos = new Cursor2(0);
        writeInt(n, buf, pos);
        try {
            file.write(buf);
        } catch (IOException e) {
        }
    }

}
