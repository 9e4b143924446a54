/*
 * Stand-in for the app's backend (not the real server): the value codec of its wire format, written
 * on its own from the format the app's clients pack and unpack (type tags 1 bool, 2 integer as a zigzag
 * varint, 3 string or binary, 4 list, 5 map, 6 struct, 7 double, 8 float). A tag-3 value is read as a
 * String when its bytes are UTF-8 text, else as a byte[].
 */
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Wire {
    public static final byte BOOL = 1, INT = 2, STRING = 3, LIST = 4, MAP = 5, STRUCT = 6, DOUBLE = 7, FLOAT = 8;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Wire() {
    }

    /** A struct value: its fields in order. */
    public static final class Struct {
        public final List<Object> fields;

        public Struct(Object... fields) {
            this.fields = new ArrayList<>(Arrays.asList(fields));
        }

        public Struct(List<Object> fields) {
            this.fields = fields;
        }

        public Object get(int i) {
            return i < fields.size() ? fields.get(i) : null;
        }

        @Override
        public String toString() {
            return "Struct" + fields;
        }
    }

    /** The type information of a value: a tag and, for lists and maps, the nested types. */
    public static final class Type {
        public final byte tag;
        public final Type element;
        public final Type key;
        public final Type value;

        public Type(byte tag, Type element, Type key, Type value) {
            this.tag = tag;
            this.element = element;
            this.key = key;
            this.value = value;
        }

        public static Type of(byte tag) {
            return new Type(tag, null, null, null);
        }

        public static Type listOf(Type element) {
            return new Type(LIST, element, null, null);
        }
    }

    /** A list that keeps its element type, so an empty one is written back as it came. */
    public static final class TypedList extends ArrayList<Object> {
        public final Type elementType;

        public TypedList(Type elementType) {
            this.elementType = elementType;
        }
    }

    /** A map that keeps its key and value types. */
    public static final class TypedMap extends LinkedHashMap<Object, Object> {
        public final Type keyType;
        public final Type valueType;

        public TypedMap(Type keyType, Type valueType) {
            this.keyType = keyType;
            this.valueType = valueType;
        }
    }

    // ---- writing

    public static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Writer raw(int b) {
            out.write(b);
            return this;
        }

        public Writer varint(long v) {
            while ((v & ~0x7FL) != 0) {
                out.write((int) ((v & 0x7F) | 0x80));
                v >>>= 7;
            }
            out.write((int) v);
            return this;
        }

        public Writer integer(long v) {
            return varint((v << 1) ^ (v >> 63));
        }

        public Writer string(String s) {
            byte[] b = s == null ? new byte[0] : s.getBytes(UTF8);
            varint(b.length);
            out.write(b, 0, b.length);
            return this;
        }

        public Writer type(Type t) {
            raw(t.tag);
            if (t.tag == LIST) type(t.element);
            if (t.tag == MAP) {
                type(t.key);
                type(t.value);
            }
            return this;
        }

        /** A value with its type information in front. */
        public Writer tagged(Object v) {
            Type t = typeOf(v);
            type(t);
            return value(t, v);
        }

        /** A value without type information, as its type t says. */
        public Writer value(Type t, Object v) {
            switch (t.tag) {
                case BOOL:
                    return raw(Boolean.TRUE.equals(v) ? 1 : 0);
                case INT:
                    return integer(v == null ? 0 : ((Number) v).longValue());
                case STRING: {
                    if (!(v instanceof byte[])) return string(v == null ? "" : v.toString());
                    byte[] b = (byte[]) v;
                    varint(b.length);
                    out.write(b, 0, b.length);
                    return this;
                }
                case DOUBLE:
                    return fixed(Double.doubleToLongBits(v == null ? 0 : ((Number) v).doubleValue()), 8);
                case FLOAT:
                    return fixed(Float.floatToIntBits(v == null ? 0 : ((Number) v).floatValue()) & 0xFFFFFFFFL, 4);
                case LIST: {
                    List<?> list = v == null ? new ArrayList<>() : (List<?>) v;
                    integer(list.size());
                    for (Object e : list) value(t.element, e);
                    return this;
                }
                case MAP: {
                    Map<?, ?> map = v == null ? new LinkedHashMap<>() : (Map<?, ?>) v;
                    integer(map.size());
                    for (Map.Entry<?, ?> e : map.entrySet()) {
                        value(t.key, e.getKey());
                        value(t.value, e.getValue());
                    }
                    return this;
                }
                case STRUCT: {
                    Struct s = v == null ? new Struct() : (Struct) v;
                    raw(s.fields.size());
                    for (Object f : s.fields) tagged(f);
                    return this;
                }
                default:
                    throw new IllegalArgumentException("type " + t.tag);
            }
        }

        private Writer fixed(long bits, int n) {
            for (int i = n - 1; i >= 0; i--) out.write((int) (bits >>> (8 * i)));
            return this;
        }

        public byte[] toBytes() {
            return out.toByteArray();
        }
    }

    /** The type a Java value is written as. */
    public static Type typeOf(Object v) {
        if (v instanceof Boolean) return Type.of(BOOL);
        if (v instanceof Byte || v instanceof Short || v instanceof Integer || v instanceof Long) return Type.of(INT);
        if (v instanceof String || v == null) return Type.of(STRING);
        if (v instanceof byte[]) return Type.of(STRING);
        if (v instanceof Double) return Type.of(DOUBLE);
        if (v instanceof Float) return Type.of(FLOAT);
        if (v instanceof Struct) return Type.of(STRUCT);
        if (v instanceof TypedList) return Type.listOf(((TypedList) v).elementType);
        if (v instanceof List) {
            List<?> l = (List<?>) v;
            return Type.listOf(l.isEmpty() ? Type.of(STRUCT) : typeOf(l.get(0)));
        }
        if (v instanceof TypedMap) return new Type(MAP, null, ((TypedMap) v).keyType, ((TypedMap) v).valueType);
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            if (m.isEmpty()) return new Type(MAP, null, Type.of(STRING), Type.of(STRING));
            Map.Entry<?, ?> e = m.entrySet().iterator().next();
            return new Type(MAP, null, typeOf(e.getKey()), typeOf(e.getValue()));
        }
        throw new IllegalArgumentException("no wire type for " + v.getClass());
    }

    // ---- reading

    public static final class Reader {
        private final byte[] data;
        private int pos;

        public Reader(byte[] data, int pos) {
            this.data = data;
            this.pos = pos;
        }

        public int position() {
            return pos;
        }

        public int raw() {
            if (pos >= data.length) throw new IllegalStateException("data ends at " + pos);
            return data[pos++];
        }

        public long varint() {
            long v = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                int b = raw();
                v |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return v;
            }
            throw new IllegalStateException("varint too long");
        }

        public long integer() {
            long z = varint();
            return (z >>> 1) ^ -(z & 1);
        }

        public String string() {
            int n = (int) varint();
            String s = new String(data, pos, n, UTF8);
            pos += n;
            return s;
        }

        public Type type() {
            byte tag = (byte) raw();
            if (tag == LIST) return new Type(tag, type(), null, null);
            if (tag == MAP) {
                Type k = type();
                return new Type(tag, null, k, type());
            }
            return Type.of(tag);
        }

        public Object tagged() {
            return value(type());
        }

        public Object value(Type t) {
            switch (t.tag) {
                case BOOL:
                    return raw() != 0;
                case INT:
                    return integer();
                case STRING: {
                    int n = (int) varint();
                    byte[] b = Arrays.copyOfRange(data, pos, pos + n);
                    pos += n;
                    try {
                        return UTF8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                                .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
                    } catch (CharacterCodingException e) {
                        return b;
                    }
                }
                case DOUBLE:
                    return Double.longBitsToDouble(fixed(8));
                case FLOAT:
                    return Float.intBitsToFloat((int) fixed(4));
                case LIST: {
                    long n = integer();
                    TypedList list = new TypedList(t.element);
                    for (long i = 0; i < n; i++) list.add(value(t.element));
                    return list;
                }
                case MAP: {
                    long n = integer();
                    TypedMap map = new TypedMap(t.key, t.value);
                    for (long i = 0; i < n; i++) map.put(value(t.key), value(t.value));
                    return map;
                }
                case STRUCT: {
                    int n = raw();
                    List<Object> fields = new ArrayList<>(n);
                    for (int i = 0; i < n; i++) fields.add(tagged());
                    return new Struct(fields);
                }
                default:
                    throw new IllegalStateException("unknown type " + t.tag);
            }
        }

        private long fixed(int n) {
            long v = 0;
            for (int i = 0; i < n; i++) v = (v << 8) | (raw() & 0xFF);
            return v;
        }
    }
}
