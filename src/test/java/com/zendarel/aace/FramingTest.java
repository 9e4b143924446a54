/*
 * Checks that MessageParser rebuilds length-prefixed frames however the bytes are split across
 * reads, reports a lone zero byte between frames as a heartbeat, and reports a stream that does
 * not open with a valid header as a channel error. Frames are built the way the sender builds
 * them, with a MsgHeader header in front of the payload. The anonymous Connection appends one
 * event name per callback, and the payload for messages, so each test can assert both which
 * callbacks ran and in what order.
 */
package com.zendarel.aace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zendarel.msgio.MessageParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The reader's framing: frames that arrive split over reads, heartbeats, and a stream that is not ours.
 */
@RunWith(RobolectricTestRunner.class)
public class FramingTest {
    /**
     * Callback names in arrival order; JUnit makes a new instance per test, so this list starts
     * empty in each one.
     */
    private final List<String> events = new ArrayList<>();
    private final List<byte[]> frames = new ArrayList<>();

    private final Connection connection = new Connection() {
        @Override
        public void onMessage(byte[] frame_) {
            events.add("message");
            frames.add(frame_);
        }

        @Override
        public void onHeartbeat() {
            events.add("heartbeat");
        }

        @Override
        public void onChannelError(SocketChannel channel_) {
            events.add("error");
        }
    };

    /**
     * Builds a frame as the sender would: the packed header for the payload length, then the
     * payload. Payload bytes are i*7 cut to a byte, so a 3-byte payload is 0, 7, 14, which makes a
     * misplaced byte show up when frames are compared.
     */
    private static byte[] frame(int payloadLength) {
        byte[] payload = new byte[payloadLength];
        for (int i = 0; i < payloadLength; i++) payload[i] = (byte) (i * 7);
        com.belrebex.base.component.aace.packer.MsgHeader h = new com.belrebex.base.component.aace.packer.MsgHeader();
        byte[] head = h.packHeader(payloadLength);
        byte[] f = Arrays.copyOf(head, head.length + payloadLength);
        System.arraycopy(payload, 0, f, head.length, payloadLength);
        return f;
    }

    @Test
    public void framesSplitOverReadsAreJoinedAndHeartbeatsSeen() {
        // The 70000-byte payload makes one frame span many 4096-byte reads, so the parser has to
        // keep partial data between parse calls.
        byte[] big = frame(70000);
        byte[] small = frame(3);
        byte[] stream = new byte[big.length + 1 + small.length];
        System.arraycopy(big, 0, stream, 0, big.length);
        // The single zero byte between the two frames is what the expected event order reads as
        // the heartbeat between the two messages.
        stream[big.length] = 0;
        System.arraycopy(small, 0, stream, big.length + 1, small.length);

        MessageParser parser = new MessageParser(connection);
        // Reads of 1, then 4096 bytes at a time, cutting the length prefix and the frames anywhere.
        int pos = 0;
        int chunk = 1;
        while (pos < stream.length) {
            int n = Math.min(chunk, stream.length - pos);
            parser.parse(Arrays.copyOfRange(stream, pos, pos + n));
            pos += n;
            // Set after each read, so only the first read is one byte long; that splits the very
            // first header and tests the parser's partial-header path.
            chunk = 4096;
        }
        assertEquals(Arrays.asList("message", "heartbeat", "message"), events);
        // The first delivered frame is expected to equal the built frame without its first three
        // bytes.
        assertArrayEquals(Arrays.copyOfRange(big, 3, big.length), frames.get(0));
        assertEquals(9, frames.get(1).length);
    }

    @Test
    public void streamThatIsNotOursIsAChannelError() {
        MessageParser parser = new MessageParser(connection);
        // The first byte, followed by the text of an HTTP status line, must give exactly one error
        // event and no message or heartbeat.
        parser.parse(new byte[]{20, 'H', 'T', 'T', 'P', '/', '1', '.', '1'});
        assertEquals(Arrays.asList("error"), events);
    }
}
