package com.belrebex.base.component.aace.packer;

/**
 * Packs a struct on its own into a byte array (a message body carried inside another call), and reads
 * it back.
 */
public class PackerUtils {
    private PackerUtils() {
    }

    public static byte[] pack(Packable struct) {
        byte[] data = new byte[struct.size()];
        PackData o = new PackData();
        o.useBuffer(data);
        struct.packData(o);
        return data;
    }

    public static byte[] pack(PackStruct struct) {
        byte[] data = new byte[struct.size()];
        PackData o = new PackData();
        o.useBuffer(data);
        struct.packData(o);
        return data;
    }

    /**
     * @return true when data held the struct, false when it failed to parse (the struct then keeps what
     * was read before the failure)
     */
    public static boolean unpack(byte[] data, Packable struct) {
        if (data == null || struct == null) return false;
        PackData o = new PackData();
        o.setData(data);
        try {
            struct.unpackData(o);
            return true;
        } catch (PackException e) {
            return false;
        }
    }

    public static boolean unpack(byte[] data, PackStruct struct) {
        if (data == null || struct == null) return false;
        PackData o = new PackData();
        o.setData(data);
        try {
            struct.unpackData(o);
            return true;
        } catch (PackException e) {
            return false;
        }
    }
}
