/*
 * Decodes BASE64 text: encode hands the string to the inherited encodeString, and writeBlock turns
 * up to four alphabet characters into at most three bytes.
 */
package com.valrerex.analitics.common;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * 把 BASE64 文本还原为字节：每块 4 个字符还原为至多 3 个字节，跳过换行与空白，遇到 '=' 即止。
 */
public class Encryptor extends BlockCodec {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public byte[] encode(String value) throws IOException {
        return encodeString(value);
    }

    @Override
    protected int blockSize() {
        return 4;
    }

    @Override
    protected int headerSize() {
        return 72;
    }

    @Override
    protected void writeBlock(PushbackInputStream pbIn, OutputStream out, int len) throws IOException {
        int[] values = new int[4];
        int count = 0;
        while (count < len) {
            int c = pbIn.read();
            if (c == -1 || c == '=') {
                break;
            }
            // The index in the alphabet is the character's 6-bit value.
            int v = ALPHABET.indexOf(c);
            if (v < 0) {
                // line breaks and other characters outside the alphabet are skipped
                continue;
            }
            values[count++] = v;
        }
        // A block with no alphabet characters throws CEStreamExhausted, which marks the end of the
        // input.
        if (count == 0) {
            throw new CEStreamExhausted();
        }
        if (count > 1) {
            // Example: "TWFu" gives values 19, 22, 5, 46; the first byte is 19<<2 | 22>>4 = 77,
            // then 6<<4 | 1 = 97, then 1<<6 | 46 = 110; a block with a single value writes
            // nothing.
            out.write((values[0] << 2) | (values[1] >> 4));
        }
        if (count > 2) {
            out.write(((values[1] & 0x0f) << 4) | (values[2] >> 2));
        }
        if (count > 3) {
            out.write(((values[2] & 0x03) << 6) | values[3]);
        }
    }
}
