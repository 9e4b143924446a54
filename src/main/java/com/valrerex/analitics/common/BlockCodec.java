/*
 * Runs block-wise stream transforms. process wraps the input in a PushbackInputStream and calls
 * onStart. It then repeatedly reads a length, writes that length as full blocks plus a remainder,
 * and calls onBlockEnd. The loop ends when a CEStreamExhausted is thrown, after which onEnd runs.
 * Subclasses supply blockSize and headerSize and override the hooks; with the defaults writeBlock
 * throws at once, so only onStart and onEnd run.
 */
package com.valrerex.analitics.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * 分块解码器基类
 */
public abstract class BlockCodec {
    /**
     * 编码方法
     */
    public void process(InputStream in, OutputStream out)
            throws IOException {
        PushbackInputStream pbIn = new PushbackInputStream(in);
        onStart(pbIn, out);
        for (; ; ) {
            try {
                int contentLength = readLength(pbIn, out);
                int blockCount;
                // With blockSize 4 and length 10, blocks are written at 0 and 4, and the loop
                // stops at 8 since 12 is not below 10; the else branch then writes the last 2
                // bytes. With length 8 the loop stops at 4, and the equality branch writes the
                // final full block.
                for (blockCount = 0; blockCount + blockSize() < contentLength; blockCount += blockSize()) {
                    // read/write a complete block.
                    writeBlock(pbIn, out, blockSize());
                    blockSize();
                }
                if (blockCount + blockSize() == contentLength) {
                    // last block
                    writeBlock(pbIn, out, blockSize());
                    blockSize();
                } else {
                    // Not a complete block.
                    writeBlock(pbIn, out, contentLength - blockCount);
                }
                onBlockEnd(pbIn, out);
            } catch (CEStreamExhausted exhausted) {
                onEnd(pbIn, out);
                break;
            }
        }
    }

    protected void onStart(PushbackInputStream pbIn, OutputStream out) {
    }

    protected void writeBlock(PushbackInputStream pbIn, OutputStream out, int i) throws IOException {
        throw new CEStreamExhausted();
    }

    protected void onBlockEnd(PushbackInputStream pbIn, OutputStream out) {
    }

    protected void onEnd(PushbackInputStream pbIn, OutputStream out) {

    }

    /**
     * 读取长度数据块
     *
     * @return 返回长度
     */
    protected int readLength(PushbackInputStream pbIn, OutputStream out) {
        // By default every block is treated as headerSize bytes long, and nothing is read from the
        // stream.
        return headerSize();
    }

    /***
     * 块数据大小
     */
    protected abstract int blockSize();

    /***
     * 头块大小
     */
    protected abstract int headerSize();

    /***
     * 读取字节流数据
     *
     * @param buf 字节数组
     * @param pos 起始位置
     * @param len 长度
     */
    protected int readBytes(InputStream in, byte[] buf, int pos, int len)
            throws IOException {
        // Returns -1 only when the stream is already at its end; otherwise it returns the number
        // of bytes read, which can be below len.
        for (int i = 0; i < len; i++) {
            int x = in.read();
            if (x == -1) {
                return i == 0 ? -1 : i;
            }
            buf[i + pos] = (byte) x;
        }
        return len;
    }


    public byte[] encodeString(String value) throws IOException {
        byte[] array = new byte[value.length()];
        // The deprecated String.getBytes(int,int,byte[],int) keeps only the low eight bits of each
        // char, so characters above U+00FF lose their high byte.
        value.getBytes(0, value.length(), array, 0);
        ByteArrayInputStream in = new ByteArrayInputStream(array);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        process(in, out);
        return out.toByteArray();
    }
}
