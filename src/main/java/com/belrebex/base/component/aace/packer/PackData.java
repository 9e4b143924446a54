/*
 * Reads and writes protocol values on one byte array with a single cursor. Writers advance
 * position through a buffer that the caller must size exactly from the size methods. Readers
 * advance it through received bytes and throw PackException when the data runs out or a length
 * cannot fit. Integers of every width share one zigzag varint form, so a value written as int
 * reads back as long. Type tags are read recursively into FieldType, which lets skipField step
 * over fields the reader does not know. The static helpers checksum, compress and decompress each
 * work on an array from an offset to its end.
 */
package com.belrebex.base.component.aace.packer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The codec of the service protocol. Values are written into a byte array sized beforehand with the
 * size methods, and read back from a received array.
 * <p>
 * Type tags: 1 bool, 2 integer (byte, short, int and long alike, as a zigzag varint), 3 string or binary
 * (varint length and the bytes, UTF-8 for a string; null is written as empty), 4 list (element type,
 * count, elements), 5 map (key type, value type, count, pairs), 6 struct (field count, then tagged
 * fields), 7 double (8 bytes), 8 float (4 bytes).
 * <p>
 * The generated files call the same operations under several names (write/put/pack, read/get/unpack);
 * they are all here.
 */
public class PackData {
    public static final byte TYPE_BOOL = 1;
    public static final byte TYPE_INT = 2;
    public static final byte TYPE_STRING = 3;
    public static final byte TYPE_LIST = 4;
    public static final byte TYPE_MAP = 5;
    public static final byte TYPE_STRUCT = 6;
    /**
     * Binary shares tag 3 with string; both are written as a varint length followed by raw bytes,
     * so the tag alone cannot tell them apart.
     */
    public static final byte TYPE_BINARY = 3;
    public static final byte TYPE_DOUBLE = 7;
    public static final byte TYPE_FLOAT = 8;

    /**
     * Every string length and size is counted in UTF-8 bytes, not in Java chars.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected byte[] buffer;
    /**
     * Index of the next byte to write or read; every pack and unpack call moves it forward and
     * nothing moves it back.
     */
    protected int position;

    public PackData() {
    }

    // ---- buffers

    public void setBuffer(byte[] data) {
        // Resets position to 0, so one PackData can be reused for a new buffer; the array is kept
        // by reference.
        buffer = data;
        position = 0;
    }

    /**
     * These aliases all reset the cursor in the same way and do not tell input buffers from output
     * buffers.
     */
    public void useBuffer(byte[] data) { setBuffer(data); }

    public void setOutBuffer(byte[] data) { setBuffer(data); }

    public void setOutputBuffer(byte[] data) { setBuffer(data); }

    public void setOutput(byte[] data) { setBuffer(data); }

    public void setPackBuffer(byte[] data) { setBuffer(data); }

    public void setData(byte[] data) { setBuffer(data); }

    public void setInput(byte[] data) { setBuffer(data); }

    public void setInBuffer(byte[] data) { setBuffer(data); }

    public void setInputBuffer(byte[] data) { setBuffer(data); }

    public void setUnpackBuffer(byte[] data) { setBuffer(data); }

    /**
     * After packing, position is the number of bytes written; MessageHeader.pack uses it as the
     * offset for the body that follows.
     */
    public int getPosition() {
        return position;
    }

    // ---- sizes

    public static int varintSize(long v) {
        // Counts 7-bit groups: 0 to 127 take 1 byte, and 300 takes 2; a negative long has its top
        // bit set and always takes 10.
        int n = 1;
        while ((v & ~0x7FL) != 0) {
            v >>>= 7;
            n++;
        }
        return n;
    }

    /**
     * Maps signed to unsigned so small magnitudes stay short: 0→0, -1→1, 1→2, -64→127 (1 byte),
     * 64→128 (2 bytes); v>>63 is all ones for a negative v.
     */
    private static long zigzag(long v) {
        return (v << 1) ^ (v >> 63);
    }

    /**
     * Sizes must match packLong exactly, because writers do no bounds growth: an undersized buffer
     * ends in ArrayIndexOutOfBoundsException.
     */
    public static int sizeOfLong(long v) { return varintSize(zigzag(v)); }

    public static int sizeOfInt(int v) { return sizeOfLong(v); }

    public static int sizeOfShort(short v) { return sizeOfLong(v); }

    public static int sizeOfByte(byte v) { return sizeOfLong(v); }

    public static int sizeOfBool(boolean v) { return 1; }

    public static int sizeOfDouble(double v) { return 8; }

    public static int sizeOfFloat(float v) { return 4; }

    /**
     * Null counts as an empty string: a single zero length byte, matching packString.
     */
    public static int sizeOfString(String s) {
        int n = s == null ? 0 : s.getBytes(UTF8).length;
        return varintSize(n) + n;
    }

    /**
     * Null is sized as an empty array, the same way packBytes writes it.
     */
    public static int sizeOfBytes(byte[] b) {
        int n = b == null ? 0 : b.length;
        return varintSize(n) + n;
    }

    public static int longSize(long v) { return sizeOfLong(v); }

    public static int intSize(int v) { return sizeOfInt(v); }

    public static int shortSize(short v) { return sizeOfShort(v); }

    public static int boolSize(boolean v) { return 1; }

    public static int doubleSize(double v) { return 8; }

    public static int floatSize(float v) { return 4; }

    public static int stringSize(String s) { return sizeOfString(s); }

    public static int bytesSize(byte[] b) { return sizeOfBytes(b); }

    public static int binarySize(byte[] b) { return sizeOfBytes(b); }

    public static int sizeOfBinary(byte[] b) { return sizeOfBytes(b); }

    /**
     * Plain equality, so a field tagged 3 matches both TYPE_STRING and TYPE_BINARY.
     */
    public static boolean matchType(byte actual, byte expected) {
        return actual == expected;
    }

    public static boolean typeMatches(byte actual, byte expected) {
        return matchType(actual, expected);
    }

    // ---- writing

    public void packByte(byte b) {
        // No bounds check here; correctness depends on the buffer having been sized from the size
        // methods.
        buffer[position++] = b;
    }

    public void putByte(byte b) { packByte(b); }

    public void writeType(byte b) { packByte(b); }

    public void writeByte(byte b) { packByte(b); }

    /**
     * Low 7 bits first, with the high bit marking that more bytes follow: 300 is written as 0xAC
     * 0x02.
     */
    protected void packVarint(long v) {
        while ((v & ~0x7FL) != 0) {
            packByte((byte) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        packByte((byte) v);
    }

    /**
     * byte, short and int all widen to long before this call, so every width shares one wire form.
     */
    public void packLong(long v) { packVarint(zigzag(v)); }

    public void putLong(long v) { packLong(v); }

    public void writeLong(long v) { packLong(v); }

    public void packInt(int v) { packLong(v); }

    public void putInt(int v) { packLong(v); }

    public void writeInt(int v) { packLong(v); }

    public void packShort(short v) { packLong(v); }

    public void putShort(short v) { packLong(v); }

    public void writeShort(short v) { packLong(v); }

    /**
     * True is written as 1 and false as 0; unpackBool treats any nonzero byte as true.
     */
    public void packBool(boolean v) { packByte(v ? (byte) 1 : (byte) 0); }

    public void packBoolean(boolean v) { packBool(v); }

    public void putBoolean(boolean v) { packBool(v); }

    public void writeBoolean(boolean v) { packBool(v); }

    /**
     * Encodes to UTF-8 once and writes that byte length, which is the same count sizeOfString
     * returned.
     */
    public void packString(String s) {
        byte[] b = s == null ? new byte[0] : s.getBytes(UTF8);
        packVarint(b.length);
        System.arraycopy(b, 0, buffer, position, b.length);
        position += b.length;
    }

    public void putString(String s) { packString(s); }

    public void writeString(String s) { packString(s); }

    /**
     * Position advances by n even when n is 0, which keeps it consistent with the zero length byte
     * just written.
     */
    public void packBytes(byte[] b) {
        int n = b == null ? 0 : b.length;
        packVarint(n);
        if (n > 0) System.arraycopy(b, 0, buffer, position, n);
        position += n;
    }

    public void putBytes(byte[] b) { packBytes(b); }

    public void writeBytes(byte[] b) { packBytes(b); }

    public void writeBinary(byte[] b) { packBytes(b); }

    public void putBinary(byte[] b) { packBytes(b); }

    public void packBinary(byte[] b) { packBytes(b); }

    /**
     * Writes the IEEE bit pattern as 8 bytes, most significant first.
     */
    public void packDouble(double v) { packFixed(Double.doubleToLongBits(v), 8); }

    public void putDouble(double v) { packDouble(v); }

    public void writeDouble(double v) { packDouble(v); }

    /**
     * The mask keeps the 32 float bits unsigned; packFixed writes only the low 4 bytes in any
     * case.
     */
    public void packFloat(float v) { packFixed(Float.floatToIntBits(v) & 0xFFFFFFFFL, 4); }

    public void putFloat(float v) { packFloat(v); }

    public void writeFloat(float v) { packFloat(v); }

    /**
     * Big-endian: with n 4 the shifts are 24, 16, 8 and 0.
     */
    private void packFixed(long bits, int n) {
        for (int i = n - 1; i >= 0; i--) {
            packByte((byte) (bits >>> (8 * i)));
        }
    }

    // ---- reading

    public byte unpackByte() throws PackException {
        // Every read goes through this check, so running past the end of the buffer, or reading
        // with no buffer set, surfaces as PACK_LENGTH_ERROR instead of an array exception.
        if (buffer == null || position >= buffer.length) {
            throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }
        return buffer[position++];
    }

    public byte getByte() throws PackException { return unpackByte(); }

    public byte readByte() throws PackException { return unpackByte(); }

    /**
     * A length or field count read this way is a single signed byte, so counts above 127 come back
     * negative.
     */
    public byte readLength() throws PackException { return unpackByte(); }

    public byte getFieldCount() throws PackException { return unpackByte(); }

    protected long unpackVarint() throws PackException {
        long v = 0;
        // Shifts 0 through 63 allow at most 10 bytes; if the tenth byte still has its continuation
        // bit set, the loop ends and the read fails.
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = unpackByte();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
        throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
    }

    public long unpackLong() throws PackException {
        long z = unpackVarint();
        // Undoes zigzag: z 3 gives 1 ^ -1 = -2, and z 2 gives 1 ^ 0 = 1.
        return (z >>> 1) ^ -(z & 1);
    }

    public long getLong() throws PackException { return unpackLong(); }

    public long readLong() throws PackException { return unpackLong(); }

    /**
     * The cast keeps only the low 32 bits, so a long too large for an int wraps rather than
     * failing.
     */
    public int unpackInt() throws PackException { return (int) unpackLong(); }

    public int getInt() throws PackException { return unpackInt(); }

    public int readInt() throws PackException { return unpackInt(); }

    public short unpackShort() throws PackException { return (short) unpackLong(); }

    public short getShort() throws PackException { return unpackShort(); }

    public short readShort() throws PackException { return unpackShort(); }

    public boolean unpackBool() throws PackException { return unpackByte() != 0; }

    public boolean unpackBoolean() throws PackException { return unpackBool(); }

    public boolean getBoolean() throws PackException { return unpackBool(); }

    public boolean readBoolean() throws PackException { return unpackBool(); }

    private int unpackLengthPrefix() throws PackException {
        long n = unpackVarint();
        // A negative n comes from a varint that sets bit 63; the upper bound rejects a length that
        // runs past the received data before any array is allocated or copied.
        if (n < 0 || n > buffer.length - position) {
            throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }
        return (int) n;
    }

    public String unpackString() throws PackException {
        int n = unpackLengthPrefix();
        // Malformed UTF-8 sequences are decoded to the replacement character, not rejected.
        String s = new String(buffer, position, n, UTF8);
        position += n;
        return s;
    }

    public String getString() throws PackException { return unpackString(); }

    public String readString() throws PackException { return unpackString(); }

    /**
     * Returns a new copy of the bytes; a zero length gives an empty array, never null.
     */
    public byte[] unpackBytes() throws PackException {
        int n = unpackLengthPrefix();
        byte[] b = new byte[n];
        System.arraycopy(buffer, position, b, 0, n);
        position += n;
        return b;
    }

    public byte[] getBytes() throws PackException { return unpackBytes(); }

    public byte[] readBytes() throws PackException { return unpackBytes(); }

    public byte[] readBinary() throws PackException { return unpackBytes(); }

    public byte[] getBinary() throws PackException { return unpackBytes(); }

    public byte[] unpackBinary() throws PackException { return unpackBytes(); }

    /**
     * Big-endian, the inverse of packFixed; each byte is masked so its sign does not spread into
     * v.
     */
    private long unpackFixed(int n) throws PackException {
        long v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | (unpackByte() & 0xFF);
        }
        return v;
    }

    public double unpackDouble() throws PackException { return Double.longBitsToDouble(unpackFixed(8)); }

    public double getDouble() throws PackException { return unpackDouble(); }

    public double readDouble() throws PackException { return unpackDouble(); }

    /**
     * The (int) cast keeps the 32 bits that were read, and they become the float's bit pattern.
     */
    public float unpackFloat() throws PackException { return Float.intBitsToFloat((int) unpackFixed(4)); }

    public float getFloat() throws PackException { return unpackFloat(); }

    public float readFloat() throws PackException { return unpackFloat(); }

    /**
     * Reads the type information of the next value: its tag, and for a list or map the nested types.
     */
    public FieldType unpackFieldType() throws PackException {
        // Recursive: a list of map<int,string> reads the tags 4, 5, 2, 3 and builds a tree three
        // levels deep.
        FieldType ft = new FieldType(unpackByte());
        if (ft.baseType == TYPE_LIST) {
            ft.elementType = unpackFieldType();
        } else if (ft.baseType == TYPE_MAP) {
            ft.keyType = unpackFieldType();
            ft.valueType = unpackFieldType();
        }
        return ft;
    }

    public FieldType readTypeInfo() throws PackException { return unpackFieldType(); }

    public FieldType getFieldType() throws PackException { return unpackFieldType(); }

    public FieldType readFieldType() throws PackException { return unpackFieldType(); }

    /**
     * Like the other aliases this consumes the type bytes and advances position.
     */
    public FieldType peekFieldType() throws PackException { return unpackFieldType(); }

    /**
     * Skips one tagged value (a field a newer sender added).
     */
    public void skipField() throws PackException {
        // Reads the field's own type tags, then uses them to step over its value.
        skipValue(unpackFieldType());
    }

    public void skip() throws PackException { skipField(); }

    /**
     * Inner list elements and map entries carry no tags of their own; the types read from the list
     * or map head drive the recursion.
     */
    protected void skipValue(FieldType ft) throws PackException {
        switch (ft.baseType) {
            case TYPE_BOOL:
                unpackByte();
                break;
            case TYPE_INT:
                unpackVarint();
                break;
            // Covers both string and binary; the bounds-checked length keeps the jump inside the
            // buffer.
            case TYPE_STRING: {
                int n = unpackLengthPrefix();
                position += n;
                break;
            }
            // The count is a zigzag int, and a count of zero or less skips nothing.
            case TYPE_LIST: {
                int n = unpackInt();
                for (int i = 0; i < n; i++) skipValue(ft.elementType);
                break;
            }
            case TYPE_MAP: {
                int n = unpackInt();
                for (int i = 0; i < n; i++) {
                    skipValue(ft.keyType);
                    skipValue(ft.valueType);
                }
                break;
            }
            // A struct's fields each carry their own tag, so each one goes back through skipField.
            case TYPE_STRUCT: {
                int n = unpackByte();
                for (int i = 0; i < n; i++) skipField();
                break;
            }
            case TYPE_DOUBLE:
                unpackFixed(8);
                break;
            case TYPE_FLOAT:
                unpackFixed(4);
                break;
            // An unknown tag cannot be measured, so the rest of the data cannot be parsed.
            default:
                throw new PackException(PackException.PACK_INVALID_TYPE, "PACK_INVALID_TYPE");
        }
    }

    // ---- packet helpers

    /**
     * CRC-32 of data from offset to its end.
     */
    public static long checksum(byte[] data, int offset) {
        // An offset equal to data.length checksums nothing and yields 0.
        CRC32 crc = new CRC32();
        crc.update(data, offset, data.length - offset);
        return crc.getValue();
    }

    /**
     * Deflates data from offset to its end.
     */
    public static byte[] compress(byte[] data, int offset) {
        // A default Deflater writes the zlib format, and decompress reads the same format back.
        Deflater deflater = new Deflater();
        deflater.setInput(data, offset, data.length - offset);
        deflater.finish();
        // The initial capacity is only a size hint; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        byte[] chunk = new byte[8192];
        // finish() was called, so deflate keeps producing output until the whole input has been
        // flushed.
        while (!deflater.finished()) {
            int n = deflater.deflate(chunk);
            out.write(chunk, 0, n);
        }
        // Frees the native zlib memory at once instead of leaving it to garbage collection.
        deflater.end();
        return out.toByteArray();
    }

    /**
     * Inflates what {@link #compress} made.
     */
    public static byte[] decompress(byte[] data, int offset) throws PackException {
        // Expects the zlib stream that compress produced, starting at offset.
        Inflater inflater = new Inflater();
        inflater.setInput(data, offset, data.length - offset);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16);
        byte[] chunk = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                // With no output and the input used up, the stream is truncated, and a stream that
                // asks for a preset dictionary cannot be read either; both throw here, since
                // looping on would never finish.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
                }
                out.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            // Corrupt compressed data is reported under the invalid-type code.
            throw new PackException(PackException.PACK_INVALID_TYPE, "PACK_INVALID_TYPE");
        } finally {
            // Runs on success and on failure alike, so the native inflater memory is always
            // released.
            inflater.end();
        }
        return out.toByteArray();
    }
}
