/*
 * Uses a 16-byte MD5 digest as the key. encrypt then decrypt must give back the text. Decrypting
 * with another digest may return null or different bytes; either passes.
 */
package com.zendarel.payload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.security.MessageDigest;
import java.util.Arrays;

public class PayloadTransformerTest {

    @Test
    public void sealedValueOpensWithItsKeyOnly() throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest("appvendor_42".getBytes("UTF-8"));
        byte[] other = MessageDigest.getInstance("MD5").digest("appvendor_43".getBytes("UTF-8"));
        byte[] text = "会议 at 10:00".getBytes("UTF-8");

        byte[] sealed = PayloadTransformer.encrypt(text, key);
        assertArrayEquals(text, PayloadTransformer.decrypt(sealed, key));
        byte[] wrong = PayloadTransformer.decrypt(sealed, other);
        assertTrue(wrong == null || !Arrays.equals(text, wrong));
    }
}
